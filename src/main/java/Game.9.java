import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

/**
 * Holds one battle's live state and stores it to, and restores it from, the continue record in
 * ScratchPad.
 */
public class Game {

	// scene flag
	private boolean isReqChange;
	private int newCode;

	// save data関係
	private int difcul;// 難易度
	private int f_cnt_tm;
	private int ms_time;

	private int n_kill_io; // 討伐数

	private boolean isBar;
	private boolean isAutoAtk;
	private boolean isAutoMov;

	// unit関係
	private int N_UNITS;
	private Unit[] unit;
	private Unit pl_un;
	private int un_cnt; // 残ユニット数

	private int kill_point;
	private int[] kill_name_id;
	private int kill_name_idx;
	private boolean isGoei;
	private int[] plGrowPR;
	private int pleq;
	private int[] pleq_item;
	private int n_get_eqitem;
	private int[] get_eqitem_in;
	private int n_get_eqwep;
	private int[] get_eqwep_in;
	private int pl_goei;
	private int pl_goei_pol;
	private int pl_goei_hp;

	private int pl_area;
	private int pl_area_idx;

	// obj flag

	private boolean isDpRock;
	private boolean isBgRock;
	private boolean isTornado;
	private boolean isArrow;

	// base info
	private Obj[] w_obj;
	private int n_event_stm;
	private Image[] event_is;
	private byte[][] event_dis;

	private int n_wb; // world base max
	private byte[] wb_area;
	private boolean[] wb_fire;
	private boolean[] wb_map;

	private int wb_stg;

	private int n_wgb; // world ground base max
	private boolean[] wgb_act;
	private int[] wgb_cnt;
	private int[] wgb_num;

	private int n_wpb; // world pass base
	private int[][] wpb_n_unit;
	private Unit[][][] wpb_unit;
	private boolean[] wpb_isBatl;
	private int[] wpb_lose;

	private int n_wib;
	private int n_event_dat;
	private boolean[] event_act;
	private int[] event_timer;
	private boolean[] isEvent_timer;

	/**
	 * Each __dis helper returns true only when given a non-null object. Only some overloads
	 * release it; the Motion and ModelInst ones just report whether it was non-null.
	 */
	private boolean __disObj(Plane o) {
		if (o != null) {
			o.Destroy();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Model o) {
		if (o != null) {
			o.Destroy();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Motion[] o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Motion o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every element must be non-null, since each one is destroyed without a check.
	 */
	private boolean __disObj(ksg.Texture[] o) {
		if (o != null) {
			for (int i = 0; i < o.length; i++) {
				o[i].Destroy();
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(ModelInst o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(ModelInst[][] o) {
		if (o != null) {
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Figure o) {
		if (o != null) {
			o.dispose();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(ActionTable o) {
		if (o != null) {
			o.dispose();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disObj(Texture o) {
		if (o != null) {
			o.dispose();
			return true;
		} else {
			return false;
		}
	}

	private boolean __disImg(Image o) {
		if (o != null) {
			o = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A failing close() is passed to the caller rather than swallowed.
	 */
	private boolean __disIs(InputStream o) throws Exception {
		if (o != null) {
			o.close();
			return true;
		}
		return false;
	}

	private boolean __disDis(DataInputStream o) throws Exception {
		if (o != null) {
			o.close();
			return true;
		}
		return false;
	}

	/**
	 * The write order and field widths here are the record layout. _ContinueLoad reads the same
	 * sequence back, so any field added, removed or resized must change both methods in step.
	 */
	private void _ContinueSave() {
		int tmp;

		Gb.tr("continue save start !!");

		try {
			// Continue record. The player escort values and the auto settings go to separate
			// offsets below.
			ScratchPad.set(8627);

			ScratchPad.writeBoolean(true);
			ScratchPad.writeByte(Menu.sel_mode);
			ScratchPad.writeByte(Menu.sel_stage_no);
			ScratchPad.writeByte(Menu.sel_sina_no);
			ScratchPad.writeByte(Menu.sel_ch_no);
			ScratchPad.writeByte(Menu.sel_name);
			ScratchPad.writeByte(Menu.sel_army);
			ScratchPad.writeByte(difcul);
			Gb.tr(" dif " + difcul);
			// Both counters are packed into one int. For example, f_cnt_tm 123 and ms_time 4 give
			// 1234. This only reads back correctly while ms_time stays between 0 and 9.
			tmp = f_cnt_tm * 10 + ms_time;
			ScratchPad.writeInt(tmp);
			Gb.tr(" time " + tmp);
			ScratchPad.writeByte(n_kill_io);
			Gb.tr(" io_kill " + n_kill_io);

			ScratchPad.writeByte(pleq);
			Gb.tr(" pleq " + pleq);
			// Five equipment slots, so pleq_item must hold at least 5 entries.
			for (int i = 0; i < 4 + 1; i++) {
				ScratchPad.writeByte(pleq_item[i]);
				Gb.tr("  pleq_it " + i + ":" + pleq_item[i]);
			}
			ScratchPad.writeShort(pl_goei_hp);
			Gb.tr(" pl_goei_hp " + pl_goei_hp);

			ScratchPad.writeByte(kill_name_idx);
			Gb.tr(" n_kill_name " + kill_name_idx);
			ScratchPad.writeShort(kill_point);
			Gb.tr(" kill_point " + kill_point);
			// Each list is written as its count followed by that many entries, and the load relies
			// on this to size its reads. The counts go out as single bytes.
			for (int i = 0; i < kill_name_idx; i++) {
				ScratchPad.writeShort(kill_name_id[i]);
			}

			ScratchPad.writeByte(n_get_eqwep);
			Gb.tr(" n_get_eqwep " + n_get_eqwep);
			for (int i = 0; i < n_get_eqwep; i++) {
				ScratchPad.writeByte(get_eqwep_in[i]);
			}
			ScratchPad.writeByte(n_get_eqitem);
			Gb.tr(" n_get_eqitem " + n_get_eqitem);
			for (int i = 0; i < n_get_eqitem; i++) {
				ScratchPad.writeByte(get_eqitem_in[i]);
			}

			for (int i = 0; i < 4; i++) {
				ScratchPad.writeShort(plGrowPR[i]);
				Gb.tr("  pl grow prm " + i + ":" + plGrowPR[i]);
			}

			ScratchPad.writeBoolean(isDpRock);
			Gb.tr(" isDpRock " + isDpRock);
			ScratchPad.writeBoolean(isBgRock);
			Gb.tr(" isBgRock " + isBgRock);
			ScratchPad.writeBoolean(isTornado);
			Gb.tr(" isTornado " + isTornado);
			ScratchPad.writeBoolean(isArrow);
			Gb.tr(" isArrow " + isArrow);

			// w_obj entries 0 to n_wib-1 must be non-null, both here and on load.
			for (int i = 0; i < n_wib; i++) {
				ScratchPad.writeBoolean(w_obj[i].isAct);
			}

			ScratchPad.writeByte(wb_stg);
			Gb.tr(" wb_stg " + wb_stg);

			for (int i = 0; i < n_wb; i++) {
				ScratchPad.writeByte(wb_area[i]);
				ScratchPad.writeBoolean(wb_fire[i]);
				ScratchPad.writeBoolean(wb_map[i]);
				Gb.tr("  wb_area " + i + ":" + wb_area[i]);
				Gb.tr("  wb_fire " + i + ":" + wb_fire[i]);
				Gb.tr("  wb_map " + i + ":" + wb_map[i]);
			}

			// Only whether each event image is present is stored, not the image itself.
			for (int i = 0; i < n_event_stm; i++) {
				if (event_is[i] != null) {
					ScratchPad.writeBoolean(true);
					Gb.tr(" event_is " + i + ":" + true);
				} else {
					ScratchPad.writeBoolean(false);
					Gb.tr(" event_is " + i + ":" + false);
				}
			}

			for (int i = 0; i < n_event_dat; i++) {
				ScratchPad.writeBoolean(event_act[i]);
				Gb.tr("  event_act " + i + ":" + event_act[i]);
			}

			for (int i = 0; i < 4; i++) {
				ScratchPad.writeShort(event_timer[i]);
				ScratchPad.writeBoolean(isEvent_timer[i]);
				Gb.tr(" event_timer " + i + ":" + event_timer[i]);
				Gb.tr(" isEvent_timer " + i + ":" + isEvent_timer[i]);
			}

			for (int i = 0; i < n_wgb; i++) {
				ScratchPad.writeBoolean(wgb_act[i]);
				ScratchPad.writeShort(wgb_cnt[i]);
				ScratchPad.writeShort(wgb_num[i]);
				Gb.tr("  wgb_act " + i + ":" + wgb_act[i]);
				Gb.tr("  wgb_cnt " + i + ":" + wgb_cnt[i]);
				Gb.tr("  wgb_num " + i + ":" + wgb_num[i]);
			}

			ScratchPad.writeShort(pl_area);
			ScratchPad.writeByte(pl_area_idx);
			Gb.tr(" pl_area " + pl_area);
			Gb.tr(" pl_area_idx " + pl_area_idx);

			// Every unit is written, whether active or not, so N_UNITS must be the same at save
			// and at load.
			for (int i = 0; i < N_UNITS; i++) {
				ScratchPad.writeBoolean(unit[i].isAct);
				ScratchPad.writeBoolean(unit[i].isFirst);
				ScratchPad.writeFloat(unit[i].pos.x);
				ScratchPad.writeFloat(unit[i].pos.z);
				// The angle, muso and move_dst are cast to int before being stored as shorts, so
				// their fractional parts are lost.
				ScratchPad.writeShort((int) unit[i].ang.y);
				ScratchPad.writeShort(unit[i].gid);

				ScratchPad.writeShort(unit[i].cap_name_idx);
				ScratchPad.writeShort(unit[i].mem_name_idx);
				ScratchPad.writeByte(unit[i].rank);
				ScratchPad.writeShort(unit[i].blog_id);
				ScratchPad.writeShort(unit[i].moral);
				ScratchPad.writeShort(unit[i].force);
				ScratchPad.writeByte(unit[i].th_type);
				ScratchPad.writeByte(unit[i].mem);
				ScratchPad.writeByte(unit[i].mem_max);
				ScratchPad.writeByte(unit[i].cap_lv);
				ScratchPad.writeByte(unit[i].mem_lv);
				ScratchPad.writeShort(unit[i].add_hp);
				ScratchPad.writeShort(unit[i].add_atk);
				ScratchPad.writeShort(unit[i].add_def);
				ScratchPad.writeShort(unit[i].hp);
				ScratchPad.writeShort((int) unit[i].muso);
				ScratchPad.writeShort(unit[i].n_kill);
				ScratchPad.writeByte(unit[i].perc);

				ScratchPad.writeByte(unit[i].n_batl_unit);
				for (int j = 0; j < unit[i].n_batl_unit; j++) {
					ScratchPad.writeShort(unit[i].batl_unit_id[j]);
				}

				ScratchPad.writeShort(unit[i].tg_poch);
				ScratchPad.writeShort(unit[i].prev_poch);
				ScratchPad.writeShort(unit[i].now_poch);
				ScratchPad.writeShort(unit[i].next_poch);
				ScratchPad.writeShort((int) unit[i].move_dst);
				ScratchPad.writeShort(unit[i].move_cnt);
				ScratchPad.writeShort(unit[i].batl_cnt);

			}

			for (int i = 0; i < n_wpb; i++) {
				ScratchPad.writeBoolean(wpb_isBatl[i]);
				ScratchPad.writeByte(wpb_lose[i]);
			}

			// An end marker written after the record. _ContinueLoad does not read it.
			ScratchPad.writeShort(46764); // end point
		} catch (Exception e) {
			Gb.tr("err continue save");
		}

		// Each region has its own try, so a failure in one region does not skip the regions after
		// it.
		try {
			ScratchPad.set(7672);
			ScratchPad.writeBoolean(isGoei);
			ScratchPad.writeByte(pl_goei);
			ScratchPad.writeByte(pl_goei_pol);

		} catch (Exception e) {
			Gb.tr("err pl save");
		}

		try {
			ScratchPad.set(8527);
			ScratchPad.writeBoolean(isAutoMov);
			ScratchPad.writeBoolean(isAutoAtk);
			ScratchPad.writeBoolean(isBar);

		} catch (Exception e) {
			Gb.tr("err auto save");
		}

		// The writes are only committed here, even if some earlier block failed.
		try {
			ScratchPad.update();
		} catch (Exception e) {
			Gb.tr("continue save update err : " + e.toString());
		}

		Gb.tr("continue save end !!");
	}

	/**
	 * Reads the record in the exact order _ContinueSave writes it. Any exception stops the read
	 * partway, and fields after that point keep their previous values.
	 */
	private void _ContinueLoad() {
		int tmp;

		Gb.tr("continue load start !!");

		try {
			// The first seven values are read only to move past them; their count and widths must
			// match the save.
			ScratchPad.set(8627);

			// skip the continue flag and menu selections
			ScratchPad.readBoolean();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();
			ScratchPad.readByte();

			difcul = ScratchPad.readByte();
			Gb.tr(" dif " + difcul);
			// Undoes the packing from the save: 1234 becomes f_cnt_tm 123 and ms_time 4.
			tmp = ScratchPad.readInt();
			f_cnt_tm = tmp / 10;
			ms_time = tmp - (f_cnt_tm * 10);
			Gb.tr(" time " + tmp);
			n_kill_io = ScratchPad.readByte();
			Gb.tr(" io_kill " + n_kill_io);

			pleq = ScratchPad.readByte();
			Gb.tr(" pleq " + pleq);
			for (int i = 0; i < 4 + 1; i++) {
				pleq_item[i] = ScratchPad.readByte();
				Gb.tr("  pleq_it " + i + ":" + pleq_item[i]);
			}

			pl_goei_hp = ScratchPad.readShort();
			Gb.tr(" pl_goei_hp " + pl_goei_hp);

			kill_name_idx = ScratchPad.readByte();
			Gb.tr(" n_kill_name " + kill_name_idx);
			kill_point = ScratchPad.readShort();
			Gb.tr(" kill_point " + kill_point);
			for (int i = 0; i < kill_name_idx; i++) {
				kill_name_id[i] = ScratchPad.readShort();
			}

			n_get_eqwep = ScratchPad.readByte();
			Gb.tr(" n_get_eqwep " + n_get_eqwep);
			for (int i = 0; i < n_get_eqwep; i++) {
				get_eqwep_in[i] = ScratchPad.readByte();
			}
			n_get_eqitem = ScratchPad.readByte();
			Gb.tr(" n_get_eqitem " + n_get_eqitem);
			for (int i = 0; i < n_get_eqitem; i++) {
				get_eqitem_in[i] = ScratchPad.readByte();
			}

			for (int i = 0; i < 4; i++) {
				plGrowPR[i] = ScratchPad.readShort();
				Gb.tr(" pl grow prm " + i + ":" + plGrowPR[i]);
			}

			isDpRock = ScratchPad.readBoolean();
			Gb.tr(" isDpRock " + isDpRock);
			isBgRock = ScratchPad.readBoolean();
			Gb.tr(" isBgRock " + isBgRock);
			isTornado = ScratchPad.readBoolean();
			Gb.tr(" isTornado " + isTornado);
			isArrow = ScratchPad.readBoolean();
			Gb.tr(" isArrow " + isArrow);

			for (int i = 0; i < n_wib; i++) {
				w_obj[i].isAct = ScratchPad.readBoolean();
			}

			wb_stg = ScratchPad.readByte();
			Gb.tr(" wb_stg " + wb_stg);

			for (int i = 0; i < n_wb; i++) {
				wb_area[i] = ScratchPad.readByte();
				wb_fire[i] = ScratchPad.readBoolean();
				wb_map[i] = ScratchPad.readBoolean();
				Gb.tr(" wb_area " + i + ":" + wb_area[i]);
				Gb.tr(" wb_fire " + i + ":" + wb_fire[i]);
				Gb.tr(" wb_map " + i + ":" + wb_map[i]);
			}

			// Absent events have their image and data cleared. Present ones keep whatever is
			// already loaded, since no image is rebuilt here.
			for (int i = 0; i < n_event_stm; i++) {
				if (!ScratchPad.readBoolean()) {
					event_is[i] = null;
					event_dis[i] = null;
					Gb.tr(" event_is " + i + ":" + true);
				}
			}

			for (int i = 0; i < n_event_dat; i++) {
				event_act[i] = ScratchPad.readBoolean();
				Gb.tr("  event_act " + i + ":" + event_act[i]);
			}

			for (int i = 0; i < 4; i++) {
				event_timer[i] = ScratchPad.readShort();
				isEvent_timer[i] = ScratchPad.readBoolean();
				Gb.tr(" event_timer " + i + ":" + event_timer[i]);
				Gb.tr(" isEvent_timer " + i + ":" + isEvent_timer[i]);
			}

			for (int i = 0; i < n_wgb; i++) {
				wgb_act[i] = ScratchPad.readBoolean();
				wgb_cnt[i] = ScratchPad.readShort();
				wgb_num[i] = ScratchPad.readShort();
				Gb.tr("  wgb_act " + i + ":" + wgb_act[i]);
				Gb.tr("  wgb_cnt " + i + ":" + wgb_cnt[i]);
				Gb.tr("  wgb_num " + i + ":" + wgb_num[i]);
			}

			pl_area = ScratchPad.readShort();
			pl_area_idx = ScratchPad.readByte();
			Gb.tr(" pl_area " + pl_area);
			Gb.tr(" pl_area_idx " + pl_area_idx);

			for (int i = 0; i < N_UNITS; i++) {
				unit[i].isAct = ScratchPad.readBoolean();
				unit[i].isFirst = ScratchPad.readBoolean();
				// item_id, eqitem_id and point are not part of the record, so they are reset when
				// isFirst is false.
				if (!unit[i].isFirst) {
					unit[i].item_id = -1;
					unit[i].eqitem_id = -1;
					unit[i].point = 0;
				}
				unit[i].pos.x = ScratchPad.readFloat();
				unit[i].pos.z = ScratchPad.readFloat();

				unit[i].ang.y = ScratchPad.readShort();
				unit[i].gid = ScratchPad.readShort();

				unit[i].cap_name_idx = ScratchPad.readShort();
				unit[i].mem_name_idx = ScratchPad.readShort();
				unit[i].rank = ScratchPad.readByte();
				unit[i].blog_id = ScratchPad.readShort();
				// blog_id must index into unit. The link is taken from the array as it stands, so
				// the target's other fields may not be restored yet.
				unit[i].blog_u = unit[unit[i].blog_id];
				unit[i].moral = ScratchPad.readShort();
				unit[i].force = ScratchPad.readShort();
				unit[i].th_type = ScratchPad.readByte();
				unit[i].mem = ScratchPad.readByte();
				unit[i].mem_max = ScratchPad.readByte();
				unit[i].cap_lv = ScratchPad.readByte();
				unit[i].mem_lv = ScratchPad.readByte();
				unit[i].add_hp = ScratchPad.readShort();
				unit[i].add_atk = ScratchPad.readShort();
				unit[i].add_def = ScratchPad.readShort();
				unit[i].hp = ScratchPad.readShort();
				unit[i].muso = ScratchPad.readShort();
				unit[i].n_kill = ScratchPad.readShort();
				unit[i].perc = ScratchPad.readByte();

				unit[i].n_batl_unit = ScratchPad.readByte();

				for (int j = 0; j < unit[i].n_batl_unit; j++) {
					unit[i].batl_unit_id[j] = ScratchPad.readShort();
				}

				unit[i].tg_poch = ScratchPad.readShort();
				unit[i].prev_poch = ScratchPad.readShort();
				unit[i].now_poch = ScratchPad.readShort();
				unit[i].next_poch = ScratchPad.readShort();
				unit[i].move_dst = ScratchPad.readShort();
				unit[i].move_cnt = ScratchPad.readShort();
				unit[i].batl_cnt = ScratchPad.readShort();
			}

			// battle cnt
			for (int i = 0; i < n_wpb; i++) {
				wpb_isBatl[i] = ScratchPad.readBoolean();
				wpb_lose[i] = ScratchPad.readByte();
			}

			// unit cnt
			un_cnt = 0;
			for (int i = 0; i < N_UNITS; i++) {
				if (unit[i].isAct) {
					un_cnt++;
				}
			}

			// wpb
			for (int i = 0; i < n_wpb; i++) {
				for (int j = 0; j < wpb_n_unit[i].length; j++) {
					wpb_n_unit[i][j] = 0;
					for (int m = 0; m < wpb_unit[i][j].length; m++) {
						wpb_unit[i][j][m] = null;
					}
				}
			}

			// wpb set
			for (int i = 0; i < N_UNITS; i++) {
				Unit u = unit[i];
				if (u.now_poch >= 0 && u.isAct) {
					wpb_unit[u.now_poch][u.tm_type][wpb_n_unit[u.now_poch][u.tm_type]] = u;
					wpb_n_unit[u.now_poch][u.tm_type]++;
				}
			}

			// Guarantees the player resumes with at least 1 hp.
			if(pl_un != null && pl_un.hp <= 0){
				pl_un.hp = 1;
			}
			
		} catch (Exception e) {
			Gb.tr("err continue load " + e.getMessage());
		}

		Gb.tr("continue load end !!");

	}

	/**
	 * Only the first request is kept until isReqChange is cleared; later calls are ignored.
	 */
	private void ReqNewScene(int nc) {
		if (isReqChange)
			return;
		isReqChange = true;
		newCode = nc;
	}
}
