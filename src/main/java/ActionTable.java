import java.io.InputStream;

public class ActionTable {
    public ActionTable(InputStream is) {
    }

    /**
     * Reports zero actions, so loops over action indices never run.
     */
    public int getNumActions() {
        return 0;
    }

    public int getMaxFrame(int i) {
        return 0;
    }

    public void dispose() {
    }
}
