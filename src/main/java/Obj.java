/**
 * World object of the battle: trap, effect, item, fire or breakable box/jar.
 */
public class Obj {
	public boolean isAct;
	public Vector pos = new Vector();
	public Vector ang = new Vector();
	public Vector mov = new Vector();
	public Vector pr_pos = new Vector();

	public int type, val1, val2, d_cnt, d_max, sy;
	public int gid, item_id, eqitem_id, init_cnt;

	public Chara hit_ch, shot_ch;
	/** Lightning-bolt targets and the step each is hit at: one slot per character (N_CHARAS 18). */
	public Chara[] hit_chs = new Chara[18];
	public int[] hit_cnt = new int[18];
	public int n_hit_ch;
}
