import java.io.DataInputStream;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

public class Game {

	private int difcul;
	private boolean isClear;
	private boolean isOver;
	private boolean isEvClear;
	private boolean isEvOver;
	private boolean isClear100;
	private boolean isClearOG;

	private int N_UNITS;
	private Unit[] unit;
	private Unit pl_un;
	private Unit fl_un;
	private Unit en_un;
	private int un_cnt;
	private int[] kill_name_id;
	private int kill_name_idx;
	private boolean isMS_fig;

	private int pl_area;
	private int pl_area_idx;
	private Model flMdl;
	private ksg.Texture[] flTex;
	private Motion[] flMtn;
	private ModelInst flMdlInst;
	private Model enMdl;
	private ksg.Texture[] enTex;
	private Motion[] enMtn;
	private ModelInst enMdlInst;

	private boolean isDpRock;
	private boolean isBgRock;
	private boolean isTornado;
	private boolean isArrow;

	private Obj[] w_obj;

	private Image[] event_is;
	private byte[][] event_dis;

	private int stage_w;
	private int stage_h;

	private int n_wb;
	private short[] wb_gid;
	private byte[] wb_area;
	private boolean[] wb_fire;
	private boolean[] wb_map;
	private byte[] wb_fms_bs;
	private int wb_stg;

	private int n_wpb;
	private short[] wpb_gid;
	private Vector[] wpb_pos;
	private final int[] N_POCH_UNIT;
	private int[][] wpb_n_unit;
	private Unit[][][] wpb_unit;
	private boolean[] wpb_isBatl;
	private Vector[] wdb_pos;
	private int[] wdb_rds;

	private String[] cut_in_mes;
	private String[] event_mes;
	private int n_event_dat;
	private boolean[] event_act;
	private int[][][] event_cond;
	private int[][][] event_efct;
	private int[] mes_val;
	private int[] event_timer;
	private boolean[] isEvent_timer;

	private DataInputStream[] col_dis;
	private int f_cnt_tm;
	private int f_cnt_cl;

	private long limit_time;

	/**
	 * The order of checks sets priority: time-out wins over every clear, and a clear wins over
	 * player or ally defeat. Each outcome returning true takes two calls. The first sets the flag
	 * (and may start a cut event), and the second requests the scene.
	 */
	private boolean CheckGame()
	{
		//over check
		if(limit_time - f_cnt_tm <= 0)
		{
			isOver = true;
			ReqNewScene(3);
			return true;
		}

		//original clear
		if(!isClearOG)
		{
			// The original clear is reached once no active first-state unit of rank 9 is left. The
			// story clear below is only checked on later calls, after this flag is set.
			int n_un = 0;
			for(int i = 0; i < N_UNITS; i++)
			{
				if(unit[i].isAct && unit[i].isFirst)
				{
					if(unit[i].rank == 9)
					{
						n_un++;
					}
				}
			}
			if(n_un <= 0)
			{
				isClearOG = true;

				Gb.tr("original clear !!!!");
			}
		}

		//story clear
		else if(en_un.hp <= 0)
		{
			// In mode 3 the death cut event is skipped and the scene is requested at once.
			if(isClear || Menu.sel_mode == 3)
			{
				ReqNewScene(2);

			}
			else
			{
				isClear = true;
				if(isMS_fig)
				{
					SetCutEvent3D(enMdl,enMtn,enTex,enMdlInst,0,
								Gb.serifu[en_un.cap_name_idx][3+Gb.getRand(3, true)]);
				}
				else
				{
					SetCutEvent3D(enMdl,enMtn,enTex,enMdlInst,0,
								Gb.serifu[en_un.cap_name_idx][6]);
				}

			}
			return true;
		}

		//normal clear
		else if(isClear100)
		{
			if(Menu.sel_mode == 4)
			{
				if(pl_un.n_kill >= 100)
				{
					// The scene is requested on the third call that meets the kill target, so the
					// first two return false.
					f_cnt_cl++;
					if(f_cnt_cl > 2)
					{
						ReqNewScene(2);
						return true;
					}
					return false;
				}
			}
			else if(Menu.sel_mode == 3)
			{
				if(pl_un.n_kill >= 25)
				{
					f_cnt_cl++;
					if(f_cnt_cl > 2)
					{
						ReqNewScene(2);
						return true;
					}
					return false;
				}
			}
			
		}


		// Event clear takes effect only if none of the branches above returned.
		if(isEvClear)
		{
			if(isClear)
				ReqNewScene(2);

			else
				isClear = true;

			return true;
		}

		if(pl_un.hp <= 0)
		{
			ReqNewScene(4);
			return true;
		}

		if(fl_un.hp <= 0)
		{

			if(isOver)
			{
				ReqNewScene(3);
			}
			else
			{
				isOver = true;

				isMS_fig = false;
				SetCutEvent3D(flMdl,flMtn,flTex,flMdlInst,0,
							Gb.serifu[fl_un.cap_name_idx][6]);
			}

			return true;
		}

		if(isEvOver)
		{
			if(isOver)
			{
				ReqNewScene(3);
			}
			else
			{
				isOver = true;
			}
			return true;
		}
		return false;
	}


	private void CheckEvent()
	{
		Unit tg_un = null;
		int event_cnt;
		float tg_dst;

		// An event fires at most once and only when every condition counts. An event with an empty
		// condition list fires on its first check.
		for(int i = 0; i < n_event_dat; i++)
		{
			if(event_act[i])
				continue;

			event_cnt = 0;
			for(int c = 0; c < event_cond[i].length; c++)
			{
				// The value 0xff in a unit id field selects the player unit instead of an index
				// into unit.
				switch(event_cond[i][c][0])
				{
					//(event_cond[i][c][1]:time)
					case 0:
					if(f_cnt_tm >= event_cond[i][c][1])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					case 1:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(!tg_un.isFirst)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:gid)
					//(event_cond[i][c][3]:wdb id)
					case 2:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.gid == event_cond[i][c][2])
					{
						
						tg_dst = Gb.getDist2D(tg_un.pos, wdb_pos[event_cond[i][c][3]]);
						if(tg_dst < wdb_rds[event_cond[i][c][3]])
						{
							event_cnt++;
						}
					}
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:mem limit)
					case 3:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
					{
						if(tg_un.mem < event_cond[i][c][2])
						{
							event_cnt++;
						}
					}
					break;

					//(event_cond[i][c][1]:event id)
					case 4:
					// This depends on loop order: an earlier event that fired in this same pass
					// already counts here.
					if(event_act[event_cond[i][c][1]])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:event id)
					case 5:
					if(!event_act[event_cond[i][c][1]])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					case 6:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:unit id)
					case 7:
					{
						
						Unit tmp_un = null;
						Unit tmp_pl = null;

						
						if(event_cond[i][c][1] == 0xff)
							tmp_un = pl_un;
						else
							tmp_un = unit[event_cond[i][c][1]];

						if(tmp_un.isAct && tmp_un.isFirst)
						{
							if(event_cond[i][c][2] == 0xff)
							{
								tmp_pl = pl_un;
							}
							else
							{
								tmp_pl = unit[event_cond[i][c][2]];
							}

							if(tmp_pl.isAct && tmp_pl.isFirst)
							{
								if(tmp_un.gid == tmp_pl.gid)
								{
									// Counts only when both units are active, first-state, share a
									// group and stand closer than 1500 on the ground plane.
									if(Gb.getDist2D(tmp_un.pos,tmp_pl.pos)<1500.0f)
									{
										event_cnt++;
									}
								}
							}
						}
					}
					break;

					//(event_cond[i][c][1]:timer id)
					//(event_cond[i][c][2]:time)
					//(event_cond[i][c][3]:compare type)
					case 8:
					// An unstarted timer never counts, whatever the compare type.
					if(!isEvent_timer[event_cond[i][c][1]])
						break;

					if(event_cond[i][c][3] == 0)
					{
						if(event_timer[event_cond[i][c][1]] ==
											event_cond[i][c][2])

							event_cnt++;
					}

					else if(event_cond[i][c][3] == 1)
					{
						if(event_timer[event_cond[i][c][1]] >
										event_cond[i][c][2])

							event_cnt++;
					}

					else if(event_cond[i][c][3] == 2)
					{
						if(event_timer[event_cond[i][c][1]] <
											event_cond[i][c][2])

							event_cnt++;
					}
					break;

					//(event_cond[i][c][1]:hero id)
					case 9:
					if(pl_un.cap_name_idx == event_cond[i][c][1])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:diff level)
					case 10:
					if(event_cond[i][c][1] == difcul)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:hero id)
					case 11:
					if(pl_un.cap_name_idx != event_cond[i][c][1])
						event_cnt++;
					break;

					//(event_cond[i][c][1]:hero id)
					case 12:
					for(int j = 0; j < kill_name_idx; j++)
					{
						if(kill_name_id[j] == event_cond[i][c][1])
						{
							event_cnt++;
							break;
						}
					}
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:moral)
					//(event_cond[i][c][3]:compare type)
					case 13:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
					{
						// Type 0 counts when the unit's moral is above the value, 1 when equal,
						// and 2 when below.
						if(event_cond[i][c][3] == 0)
						{
							if(event_cond[i][c][2] < tg_un.moral)
								event_cnt++;
						}
						else if(event_cond[i][c][3] == 1)
						{
							if(event_cond[i][c][2] == tg_un.moral)
								event_cnt++;
						}
						else if(event_cond[i][c][3] == 2)
						{
							if(event_cond[i][c][2] > tg_un.moral)
								event_cnt++;
						}
					}
					break;

					//(event_cond[i][c][1]:area id)
					case 14:
					// Counts while the player is anywhere except the given area.
					if(event_cond[i][c][1] != pl_area_idx)
						event_cnt++;
					break;

					//(event_cond[i][c][1]:unit id)
					//(event_cond[i][c][2]:poch id)
					case 15:
					if(event_cond[i][c][1] == 0xff)
						tg_un = pl_un;
					else
						tg_un = unit[event_cond[i][c][1]];

					if(tg_un.isAct && tg_un.isFirst)
					{
						if(tg_un.now_poch == event_cond[i][c][2])
							event_cnt++;
					}
					break;
				}
			}

			if(event_cond[i].length == event_cnt)
			{

				// The event is marked before its effects run, so effects that test or set
				// event_act see it as fired.
				event_act[i] = true;

				for(int j = 0; j < event_efct[i].length; j++)
				{
					switch(event_efct[i][j][0])
					{

						//(event_efct[i][j][1]:cut in event number)
						//(event_efct[i][j][2]:cut type)
						//(event_efct[i][j][3]:cut move)
						//(event_efct[i][j][4]:cut string number)
						case 0:

						if(Menu.isEvent)
						{
							Gb.tr(i+" set cutEvent no "+event_efct[i][j][1]);

							// Image plus data uses the 2D2 cut. Image alone uses the plain 2D cut
							// with a message. With no image nothing is shown.
							if(event_is[event_efct[i][j][1]] != null &&
										event_dis[event_efct[i][j][1]] != null)
							{
								SetCutEvent2D2(event_efct[i][j][1]);
							}
							else if(event_is[event_efct[i][j][1]] != null)
							{
								SetCutEvent2D(event_efct[i][j][1], event_efct[i][j][2],
											event_efct[i][j][3],cut_in_mes[event_efct[i][j][4]]);
							}
						}
						break;

						//(event_efct[i][j][1]:string)
						//(event_efct[i][j][2]:type, 1: dialog)
						//(event_efct[i][j][3]:pos x, unit id for dialog)
						//(event_efct[i][j][4]:pos z)
						case 1:

						if(event_efct[i][j][2] == 1)
						{
							if(event_efct[i][j][3] == 0xff)
							{
								tg_un = pl_un;
							}
							else
							{
								tg_un = unit[event_efct[i][j][3]];
							}

							if(tg_un.isFirst)
							{
								SetDialog(event_mes[event_efct[i][j][1]],tg_un.cap_name_idx,tg_un.tm_type,-1);
							}
						}
						else
						{
							mes_val[0] = 0;
							//type
							int ev_type = 0;
							// Maps effect types 2, 3, 4 to event types 1, 3, 2. Any other type
							// gives 0.
							if(event_efct[i][j][2] == 2)
							{
								ev_type = 1;
							}
							else if(event_efct[i][j][2] == 3)
							{
								ev_type = 3;
							}
							else if(event_efct[i][j][2] == 4)
							{
								ev_type = 2;
							}
							//set pos
							float pos_w = stage_w/240;
							float pos_h = stage_h/240;
							// Both divisions are integer divisions, so the grid step is truncated.
							// With stage_w = 1000, pos_w is 4 rather than 4.17, and x = 120 maps
							// to 480 - 500 = -20.
							float x = (event_efct[i][j][3]*pos_w)-stage_w/2;
							float y = (event_efct[i][j][4]*pos_h)-stage_h/2;

							SetEvent(event_mes[event_efct[i][j][1]],x,y,ev_type,0,-1,mes_val);
						}
						break;

						case 2:

						isDpRock = true;
						break;

						case 3:

						isDpRock = false;
						break;

						case 4:

						isBgRock = true;
						break;

						case 5:

						isBgRock = false;
						break;

						case 17:

						w_obj[event_efct[i][j][1]].isAct = true;
						break;

						case 22:
						//(event_efct[i][j][1]:wb id)
						wb_map[event_efct[i][j][1]] = true;
						break;

						case 23:

						wb_stg = 1;
						break;

						case 9:

						if(event_efct[i][j][1] == 0xff)
							tg_un = pl_un;
						else
							tg_un = unit[event_efct[i][j][1]];

						if(tg_un.isAct && tg_un.isFirst)
						{


							// The old group's count is lowered before gid is overwritten, because
							// the search matches on the current gid. Only cap_name_idx up to 38 is
							// counted in wb_fms_bs.
							if(tg_un.cap_name_idx <= 38)
							{
								for(int k = 0; k < n_wb; k++)
								{
									if(tg_un.gid == wb_gid[k])
									{
										wb_fms_bs[k] -= 1;
										break;
									}
								}
							}

							tg_un.gid = event_efct[i][j][2];
							tg_un.pos.x = wdb_pos[event_efct[i][j][3]].x;
							tg_un.pos.z = wdb_pos[event_efct[i][j][3]].z;
							tg_un.tg_poch = event_efct[i][j][4];

							if(tg_un.cap_name_idx <= 38)
							{
								for(int k = 0; k < n_wb; k++)
								{
									if(tg_un.gid == wb_gid[k])
									{
										wb_fms_bs[k] += 1;
										break;
									}
								}
							}

							if(tg_un.now_poch >= 0)
							{

								// Frees the unit's slot in its current poch. A poch whose side has
								// no units left stops being in battle.
								for(int k = 0; k < N_POCH_UNIT[tg_un.tm_type]; k++)
								{
									if(wpb_unit[tg_un.now_poch][tg_un.tm_type][k] == tg_un)
									{
										wpb_n_unit[tg_un.now_poch][tg_un.tm_type]--;
										wpb_unit[tg_un.now_poch][tg_un.tm_type][k] = null;
										if(wpb_n_unit[tg_un.now_poch][tg_un.tm_type] <= 0)
										{
											wpb_isBatl[tg_un.now_poch] = false;
										}

										break;
									}
								}
							}

							// Route state is reset, and move_dst of -1 marks "no candidate yet".
							// If the new group owns no poch, next_poch stays -1.
							tg_un.next_poch = -1;
							tg_un.now_poch = -1;
							tg_un.prev_poch = -1;
							tg_un.move_dst = -1.0f;

							//nearest poch of the new group
							for(int p = 0; p < n_wpb; p++)
							{
								if(tg_un.gid == wpb_gid[p])
								{
									float dst = Gb.getDist2D(tg_un.pos,wpb_pos[p]);
									if(dst < tg_un.move_dst || tg_un.move_dst < 0.0f)
									{

										tg_un.move_dst = dst;
										tg_un.next_poch = p;
									}
								}
							}

						}
						break;

						case 20:

						isEvClear = true;
						break;

						case 21:

						isEvOver = true;
						break;

						case 18:
						//(event_efct[i][j][1..4]:event id)

						//start all but one random event

						int res = Gb.getRand(4, true);
						// Three of the four listed events are marked as fired, so their effects
						// never run. Only the one at position res stays eligible.
						for(int k = 0; k < 4; k++)
						{
							if(k == res)
								continue;

							event_act[event_efct[i][j][k+1]] = true;
						}
						break;

						case 7:

						// Marks the event as fired without running its effects.
						event_act[event_efct[i][j][1]] = true;
						break;

						case 8:

						//(event_efct[i][j][1]:unit id)

						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						// Only a unit with data, not yet active and in first state is switched on.
						if(tg_un.isDat && !tg_un.isAct)
						{
							if(tg_un.isFirst)
							{
								tg_un.isAct = true;
							}
						}
						break;

						case 13:
						//(event_efct[i][j][1]:unit id)
						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						if(tg_un.isDat && tg_un.isAct && tg_un.isFirst)
						{

							// The linked unit is zeroed and switched off before the unit is
							// disposed.
							if(tg_un.c != null)
							{
								tg_un.c.hp = 0;
								tg_un.c.isAct = false;
							}
							DisposeUnit(tg_un ,null, true, false, false);
						}
						break;

						case 15:
						//(event_efct[i][j][1]:timer id)
						isEvent_timer[event_efct[i][j][1]] = true;
						// Starting or stopping a timer always resets it to 0.
						event_timer[event_efct[i][j][1]] = 0;
						break;

						case 16:
						//(event_efct[i][j][1]:timer id)
						isEvent_timer[event_efct[i][j][1]] = false;
						event_timer[event_efct[i][j][1]] = 0;
						break;

						case 6:
						//all wb

						for(int k = 0; k < n_wb; k++)
						{
							// Every group moves to area 1. Collision data is reloaded only for the
							// group matching the player's area. A failed or throwing load is only
							// logged, and play goes on.
							wb_area[k] = 1;
							if(pl_area == wb_gid[k])
							{
								if(col_dis[wb_area[k]] != null)
								{
									try
									{
										if(! CreGData(col_dis[wb_area[k]]))
										{
											Gb.tr("err col");
										}
									}
									catch(Exception e)
									{
										Gb.tr("col read err:"+e.toString());
									}
								}
							}
						}
						break;

						case 14:
						//(event_efct[i][j][1]:wb id)

						wb_area[event_efct[i][j][1]] = 1;
						if(pl_area == wb_gid[event_efct[i][j][1]])
						{
							if(col_dis[wb_area[event_efct[i][j][1]]] != null)
							{
								try
								{
									if(! CreGData(col_dis[wb_area[event_efct[i][j][1]]]))
									{
										Gb.tr("err col");
									}
								}
								catch(Exception e)
								{
									Gb.tr("col read err:"+e.toString());
								}
							}
						}
						break;

						case 24:
						isTornado = true;
						break;

						case 25:
						//arrow attack
						isArrow = true;
						break;

						case 19:
						//(event_efct[i][j][1]:wb id)

						wb_fire[event_efct[i][j][1]] = true;
						break;

						case 10:
						//(event_efct[i][j][1]:unit id)
						//(event_efct[i][j][2]:moral)

						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						if(tg_un.isFirst)
						{
							tg_un.addMoral(event_efct[i][j][2]);
						}
						break;

						case 11:
						//(event_efct[i][j][1]:fl type, 1: at unit pos)
						//(event_efct[i][j][2]:x, unit id for type 1)
						//(event_efct[i][j][3]:z)
						//(event_efct[i][j][4]:fl id)


						if(Menu.isEvent)
						{
							if(event_efct[i][j][1] == 1)
							{
								if(event_efct[i][j][2] == 0xff)
								{
									tg_un = pl_un;
								}
								else
								{
									tg_un = unit[event_efct[i][j][2]];
								}

								if(tg_un.isFirst)
								{
									// Type 1 places the effect at the unit's position, truncated
									// to int.
									setFlarTM(event_efct[i][j][1],
										(int)tg_un.pos.x, (int)tg_un.pos.z, event_efct[i][j][4]);
								}
							}
							else
							{
								setFlarTM(event_efct[i][j][1],
										event_efct[i][j][2], event_efct[i][j][3], event_efct[i][j][4]);
							}
						}

						break;
						case 12:
						//(event_efct[i][j][1]:un id)
						//(event_efct[i][j][2]:tg_poch)

						if(event_efct[i][j][1] == 0xff)
						{
							tg_un = pl_un;
						}
						else
						{
							tg_un = unit[event_efct[i][j][1]];
						}

						// Units with th_type 0 are left unchanged.
						if(tg_un.isFirst && tg_un.th_type != 0)
						{
							tg_un.th_type = 1;
							tg_un.tg_poch = event_efct[i][j][2];
						}
						break;

						default:
					}
				}
			}
		}
	}


	/**
	 * Returns false without changing tmp_un once un_cnt has reached N_UNITS. This method does not
	 * advance un_cnt itself.
	 */
	private boolean Ge_Unit(Unit tmp_un, int name_id, Vector evmap, float agl,
								int poch, int wb_num, int kknt, int rank, int typ, int tmt_typ, int pl_type, int itm,
								int dpoch, int wb_id, int fi_poch, int pow, int exp, int num, int l_mn,
								int l_hp, int l_hit, int l_scl, int l_evd,int l_luk, int l_mov, int culn, int culh,
								int culhs, int cula, int mor,int alod)
	{
		if(un_cnt >= N_UNITS)

			return false;

		Init_Unit(tmp_un, evmap, agl,  poch,  wb_num,  kknt,  rank,  typ,  tmt_typ,  pl_type,
				 itm,  dpoch,  wb_id,  fi_poch,  pow,  exp,  num,  l_mn,  l_hp,  l_hit,
				 l_scl,  l_evd,  l_luk,  l_mov,  culn,  culh,  culhs,  cula,  mor,  alod);

		// no_unit is assigned after Init_Unit, so this is the value left on the unit.
		tmp_un.no_unit = name_id;
		return true;
	}

}
