import java.io.InputStream;

public class ActionTable {
    public ActionTable(InputStream is) {
    }

    /**
     * Reports one action with no frames, so playback that waits for the last action (the service
     * record, Game.updateSenrekiModel) ends at once.
     */
    public int getNumActions() {
        return 1;
    }

    public int getMaxFrame(int i) {
        return 0;
    }

    public void dispose() {
    }
}
