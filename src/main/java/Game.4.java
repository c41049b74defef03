import com.mexa.opgl.OpglGraphics;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import ksg.Model;
import ksg.ModelInst;
import ksg.Motion;

/**
 * Loads the game scene's models, motions and textures from packed archives, and advances the
 * loading gauge between stages.
 */
public class Game {
    private Graphics gc;
    private int sc_w;
    private int sc_h;
    private Util util;
    private int stg_wep;
    private int bs_wep;
    private boolean isAllBsFl;
    private boolean isAllBsEn;
    private boolean isGmRes;
    private boolean isNameRes;
    private ksg.Texture[][][] names_tex;
    private Plane m_NamePlane;
    private Image[] names_img;
    private Image gundan_img;
    private int N_UNITS;
    private Unit[] unit;
    private Unit pl_un;
    private Model flMdl;
    private ksg.Texture[] flTex;
    private Motion[] flMtn;
    private int[] flPR;
    private int[][][] flAD;
    private Model enMdl;
    private ksg.Texture[] enTex;
    private Motion[] enMtn;
    private int[] enPR;
    private int[][][] enAD;
    private Model[] zkMdl;
    private ksg.Texture[][] zkTex1;
    private ksg.Texture[][] zkTex2;
    private Motion[][] zkMtn;
    private ModelInst[][][] zkMslInst;
    private int[] zkPR;
    private int[][][][] zkAD;
    private ksg.Texture[][] billTex_p;
    private Model[] dp_rockMdl;
    private ksg.Texture[] dp_rockTex;
    private Motion[] dp_rockMtn;
    private ModelInst[] dp_rockMdlInst;
    private Model[] bg_rockMdl;
    private ksg.Texture[] bg_rockTex;
    private Motion[] bg_rockMtn;
    private ModelInst[] bg_rockMdlInst;
    private Model[] wboxMdl;
    private ksg.Texture[][] wboxTex;
    private Motion wboxMtn;
    private ModelInst[] wboxMdlIst;
    private Model[] jarMdl;
    private ksg.Texture[][] jarTex;
    private Motion jarMtn;
    private ModelInst[] jarMdlIst;
    private Image fadeImg;
    private Figure snowMdl;
    private ActionTable snowMtn;
    private int sky_type;
    private InputStream jis;
    private JarInflater ji;
    private InputStream is;
    protected OpglGraphics m_GL;
    protected int gage_param;
    protected int max_param;
    protected int back_param;
    Plane m_Shadow;
    private ksg.Texture[] m_ShadowTex;
    private ksg.Texture[] m_EffectTex;
    private ksg.Texture[] m_EffMdlTex;
    private ksg.Texture[] m_ArrowTex;
    private Model[] m_EffMdl;
    private Motion[] m_EffMtn;
    private ModelInst[] m_EffMdlInst;
    private ksg.Texture[] m_ItemTex;
    private Plane m_ChPlane;
    private ksg.Texture[] maskTex;

    public void setGageReset(int p) {
        // The counter starts at 1, so the first wait-screen update already shows 100 / p percent.
        this.gage_param = 1;
        this.max_param = p;
    }

    /**
     * Saves the counter so roolBackGageNum can return the bar to this point.
     */
    public void setBackGageNum() {
        this.back_param = this.gage_param;
    }

    public void roolBackGageNum() {
        this.gage_param = this.back_param;
    }

    public void updateGage() {
        updateGage(true);
    }

    public void updateGage(boolean release) {
        if (!Gb.isWaitScreen()) {
            // With release false the caller holds no binding, so bind only for the clear and
            // release again.
            if (!release) {
                this.m_GL.bind(this.gc);
            }
            this.m_GL.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // color buffer bit | depth buffer bit
            this.m_GL.glClear(0x4000 | 0x100);
            if (!release) {
                this.m_GL.release();
            }
        } else {
            // With release true the caller holds the GL binding. It is released around the
            // wait-screen flush and rebound afterwards, so the caller still holds it on return.
            if (release) {
                this.m_GL.release();
            }
            // Percent shown is gage_param * 100 / max_param with integer division, e.g. 3 of 12
            // gives 25. A max_param of 0 throws ArithmeticException. Calls beyond max_param show
            // more than 100.
            this.util.flushWaitScreen((this.gage_param * 100) / this.max_param);
            this.gage_param++;
            if (release) {
                this.m_GL.bind(this.gc);
            }
        }
    }

    /**
     * Game resources load once. isGmRes is set after all stages even if a stage logged an error,
     * so a failed stage is not retried on later calls. LoadPnRes and the last updateGage run on
     * every call. Each archive is read in its own try block, so a failure leaves that stage's
     * fields unset and loading moves on. updateGage() runs with release true, so the GL binding
     * must be held on entry.
     */
    private void LoadGmRes() {
        if (!this.isGmRes) {
            updateGage();
            // Collect before each archive so the previous stage's buffers are freed before the
            // next one is inflated.
            System.gc();
            try {
                this.jis = DtoSLib.loadFile("res2.osd");
                this.ji = new JarInflater(this.jis);
                this.is = this.ji.getInputStream("mask.png");
                this.fadeImg = Image.createImage(this.is);
                this.is.close();
                this.maskTex = ksg.Texture.CreateFromJFTX2("resource:///mask.jft");
                this.ji.close();
                this.jis.close();
            } catch (Exception e) {
                Gb.tr("resdata read err:" + e.toString());
            }
            updateGage();
            System.gc();
            try {
                this.jis = DtoSLib.loadFile("effect.osd");
                this.ji = new JarInflater(this.jis);
                // Each entry's index must match m_EffMdl, m_EffMtn and m_EffMdlInst. The table
                // holds 17 names, so an m_EffMdl longer than 17 throws, and the catch below logs
                // it and skips the rest of effect.osd. The four trailing "arrow" entries load the
                // same files into separate slots, so each slot gets its own Model, Motion and
                // ModelInst.
                String[] effname_table = new String[]{"hit_spark", "ranbu_st", "musou_charge", "tubazeri_spark", "tubazeri_line", "slicer", "slicer2", "charge_a_line", "typhoon", "beam", "beam_circle", "musou_charge_ed", "guard_spark", "arrow", "arrow", "arrow", "arrow"};
                for (int i = 0; i < this.m_EffMdl.length; i++) {
                    this.is = this.ji.getInputStream(effname_table[i] + ".jkm");
                    this.m_EffMdl[i] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream(effname_table[i] + ".jmt");
                    this.m_EffMtn[i] = new Motion(this.is);
                    this.is.close();
                    this.m_EffMdlInst[i] = new ModelInst(this.m_EffMdl[i].GetNodeNum());
                }
                this.is = this.ji.getInputStream("effect2.jft");
                this.m_EffMdlTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("arrow.jft");
                this.m_ArrowTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("effect1.jft");
                this.m_EffectTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("alpha.jft");
                this.m_ItemTex = ksg.Texture.CreateFromJFTX2(this.is);
                this.is.close();
                this.m_Shadow = new Plane();
                // A 2.6 × 2.6 square in the XZ plane, 0.01 above y = 0 so it does not lie exactly
                // on the ground. Corners run (-,-), (+,-), (-,+), (+,+), matching the UV corners.
                float[] aux_pos = new float[]{-1.3f, 0.01f, -1.3f, 1.3f, 0.01f, -1.3f, -1.3f, 0.01f, 1.3f, 1.3f, 0.01f, 1.3f};
                float[] aux_uv = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
                this.m_Shadow.Create(aux_pos, aux_uv);
                this.is = this.ji.getInputStream("shadow.jft");
                this.m_ShadowTex = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.ji.close();
                this.jis.close();
            } catch (Exception e2) {
                Gb.tr("effect read err:" + e2.toString());
            }
            updateGage();
            System.gc();
            try {
                this.jis = DtoSLib.loadFile("object.osd");
                this.ji = new JarInflater(this.jis);
                // Snow data loads only when sky_type is 4. Otherwise snowMdl and snowMtn keep
                // whatever they held.
                if (this.sky_type == 4) {
                    this.is = this.ji.getInputStream("snow.mtra");
                    this.snowMtn = new ActionTable(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("snow.mbac");
                    this.snowMdl = new Figure(this.is);
                    this.is.close();
                }
                // Rock models load only for stages 0 and 11. Elsewhere the rock arrays are left as
                // they are.
                if (Menu.sel_stage_no == 0 || Menu.sel_stage_no == 11) {
                    this.is = this.ji.getInputStream("sky_rock1.jkm");
                    this.dp_rockMdl[0] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("sky_rock2.jkm");
                    this.dp_rockMdl[1] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("rock.jft");
                    this.dp_rockTex = ksg.Texture.CreateFromJFTX(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("sky_rock1.jmt");
                    this.dp_rockMtn[0] = new Motion(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("sky_rock2.jmt");
                    this.dp_rockMtn[1] = new Motion(this.is);
                    this.is.close();
                    this.dp_rockMdlInst[0] = new ModelInst(this.dp_rockMdl[0].GetNodeNum());
                    this.dp_rockMdlInst[1] = new ModelInst(this.dp_rockMdl[1].GetNodeNum());
                    this.is = this.ji.getInputStream("big_rock1.jkm");
                    this.bg_rockMdl[0] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock2.jkm");
                    this.bg_rockMdl[1] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock.jft");
                    this.bg_rockTex = ksg.Texture.CreateFromJFTX(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock1.jmt");
                    this.bg_rockMtn[0] = new Motion(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("big_rock2.jmt");
                    this.bg_rockMtn[1] = new Motion(this.is);
                    this.is.close();
                    this.bg_rockMdlInst[0] = new ModelInst(this.bg_rockMdl[0].GetNodeNum());
                    this.bg_rockMdlInst[1] = new ModelInst(this.bg_rockMdl[1].GetNodeNum());
                }
                this.is = this.ji.getInputStream("kibako.jkm");
                this.wboxMdl[0] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("kibako.jft");
                this.wboxTex[0] = ksg.Texture.CreateFromJFTX2(this.is);
                this.is.close();
                this.wboxMdlIst[0] = new ModelInst(this.wboxMdl[0].GetNodeNum());
                this.is = this.ji.getInputStream("kibako_break.jkm");
                this.wboxMdl[1] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("kibako_break.jft");
                this.wboxTex[1] = ksg.Texture.CreateFromJFTX2(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("kibako_break.jmt");
                this.wboxMtn = new Motion(this.is);
                this.is.close();
                this.wboxMdlIst[1] = new ModelInst(this.wboxMdl[1].GetNodeNum());
                this.is = this.ji.getInputStream("tubo.jkm");
                this.jarMdl[0] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("tubo.jft");
                this.jarTex[0] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.jarMdlIst[0] = new ModelInst(this.jarMdl[0].GetNodeNum());
                this.is = this.ji.getInputStream("tubo_break.jkm");
                this.jarMdl[1] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("tubo_break.jft");
                this.jarTex[1] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("tubo_break.jmt");
                this.jarMtn = new Motion(this.is);
                this.is.close();
                this.jarMdlIst[1] = new ModelInst(this.jarMdl[1].GetNodeNum());
                this.ji.close();
                this.jis.close();
            } catch (Exception e22) {
                Gb.tr("object read err:" + e22.toString());
            }
            System.gc();
            updateGage();
            try {
                // This archive comes through the SD binding, so closeSDConnection follows the
                // stream closes.
                this.jis = DtoSLib.getSDBindingData("zako.osd");
                this.ji = new JarInflater(this.jis);
                // Only stg_wep 0 or 1 loads a model here; any other value leaves slots 0 and 1
                // unset.
                if (this.stg_wep == 0) {
                    this.is = this.ji.getInputStream("zako_ken.jkm");
                    this.zkMdl[0] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("zako_ken.pmjt");
                    this.zkMtn[0] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[0] = newModelInst(this.zkMdl[0], this.zkMtn[0]);
                }
                if (this.stg_wep == 1) {
                    this.is = this.ji.getInputStream("zako_yari.jkm");
                    this.zkMdl[1] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("zako_yari.pmjt");
                    this.zkMtn[1] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[1] = newModelInst(this.zkMdl[1], this.zkMtn[1]);
                }
                // These textures always go to index 1, whatever stg_wep is, so zkTex1[0] and
                // zkTex2[0] are never set here.
                this.is = this.ji.getInputStream("zako.jft");
                this.zkTex1[1] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_enem.jft");
                this.zkTex2[1] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi.jkm");
                this.zkMdl[2] = new Model(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi.jft");
                this.zkTex1[2] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi_enem.jft");
                this.zkTex2[2] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("zako_yumi.pmjt");
                this.zkMtn[2] = DtoSLib.readMotionData(this.is);
                this.is.close();
                this.zkMslInst[2] = newModelInst(this.zkMdl[2], this.zkMtn[2]);
                this.ji.close();
                this.jis.close();
                DtoSLib.closeSDConnection();
            } catch (Exception e222) {
                Gb.tr("zako read err:" + e222.toString());
            }
            updateGage();
            System.gc();
            try {
                this.jis = DtoSLib.getSDBindingData("busyou.osd");
                this.ji = new JarInflater(this.jis);
                if (this.stg_wep == 0) {
                    this.is = this.ji.getInputStream("busyou_ken.jkm");
                    this.zkMdl[3] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("busyou_ken.pmjt");
                    this.zkMtn[3] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[3] = newModelInst(this.zkMdl[3], this.zkMtn[3]);
                }
                if (this.stg_wep == 1) {
                    this.is = this.ji.getInputStream("busyou_yari.jkm");
                    this.zkMdl[4] = new Model(this.is);
                    this.is.close();
                    this.is = this.ji.getInputStream("busyou_yari.pmjt");
                    this.zkMtn[4] = DtoSLib.readMotionData(this.is);
                    this.is.close();
                    this.zkMslInst[4] = newModelInst(this.zkMdl[4], this.zkMtn[4]);
                }
                this.is = this.ji.getInputStream("busyou.jft");
                this.zkTex1[4] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                this.is = this.ji.getInputStream("busyou_enem.jft");
                this.zkTex2[4] = ksg.Texture.CreateFromJFTX(this.is);
                this.is.close();
                // Busyou models sit at zkMdl[3] for stg_wep 0 and zkMdl[4] for stg_wep 1, but
                // their textures are stored only at index 4. bs_wep must name the slot that was
                // actually loaded above, or flMdl/enMdl and flMtn/enMtn take an unset entry. flPR
                // and enPR are given the zkPR array itself, not a copy, so a write through any one
                // of them is seen through all three.
                if (this.isAllBsFl) {
                    this.flMdl = this.zkMdl[this.bs_wep];
                    this.flTex = this.zkTex1[4];
                    this.flMtn = this.zkMtn[this.bs_wep];
                    this.flPR = this.zkPR;
                    this.flAD = this.zkAD[this.bs_wep];
                }
                if (this.isAllBsEn) {
                    this.enMdl = this.zkMdl[this.bs_wep];
                    this.enTex = this.zkTex2[4];
                    this.enMtn = this.zkMtn[this.bs_wep];
                    this.enPR = this.zkPR;
                    this.enAD = this.zkAD[this.bs_wep];
                }
                this.ji.close();
                this.jis.close();
                DtoSLib.closeSDConnection();
            } catch (Exception e2222) {
                Gb.tr("busyou read err:" + e2222.toString());
            }
            updateGage();
            System.gc();
            CreateBillBord();
            if (!this.isNameRes) {
                Image sys_img = Image.createImage(240, 20);
                // This local gc shadows the field. Name text is drawn through the scratch 240×20
                // image's Graphics, and Gb.setGraphics is pointed at it too.
                Graphics gc = sys_img.getGraphics();
                Gb.setGraphics(gc);
                gc.setFont(Gb.font);
                gc.setColor(DtoSLib.getColorOfRGB(0, 0, 0));
                gc.fillRect(0, 0, this.sc_w, this.sc_h);
                int bg_col = 0;
                String name = new String();
                // Name textures are cached per team type and name index, so one name used by both
                // sides gets two textures. Background 1 is for the player's team and 2 for the
                // others.
                for (int i2 = 0; i2 < this.N_UNITS; i2++) {
                    if (this.unit[i2].isDat) {
                        if (this.pl_un.tm_type == this.unit[i2].tm_type) {
                            bg_col = 1;
                        } else {
                            bg_col = 2;
                        }
                        if (this.names_tex[this.unit[i2].tm_type][this.unit[i2].cap_name_idx] == null) {
                            // Two-character names get two leading spaces and three-character names
                            // one, so short names sit further in on the fixed 64-wide texture.
                            // Longer names are used as they are.
                            if (Gb.names[this.unit[i2].cap_name_idx].length() == 2) {
                                name = "  " + Gb.names[this.unit[i2].cap_name_idx];
                            } else if (Gb.names[this.unit[i2].cap_name_idx].length() == 3) {
                                name = " " + Gb.names[this.unit[i2].cap_name_idx];
                            } else {
                                name = Gb.names[this.unit[i2].cap_name_idx];
                            }
                            this.names_tex[this.unit[i2].tm_type][this.unit[i2].cap_name_idx] = getStrTexture(gc, 0, 2, 64, 16, bg_col, name);
                            // Image width is 12 per character plus 4, e.g. 4 characters give 52.
                            // names_img is keyed by name index only, so both teams share one image
                            // drawn with colour 3.
                            int nsize = (Gb.names[this.unit[i2].cap_name_idx].length() * 12) + 4;
                            if (this.names_img[this.unit[i2].cap_name_idx] == null) {
                                this.names_img[this.unit[i2].cap_name_idx] = getStrImage2(gc, 0, 2, nsize, 16, 3, Gb.names[this.unit[i2].cap_name_idx]);
                            }
                        }
                        if (this.names_tex[this.unit[i2].tm_type][this.unit[i2].mem_name_idx] == null) {
                            if (Gb.names[this.unit[i2].mem_name_idx].length() == 2) {
                                name = "  " + Gb.names[this.unit[i2].mem_name_idx];
                            } else if (Gb.names[this.unit[i2].mem_name_idx].length() == 3) {
                                name = " " + Gb.names[this.unit[i2].mem_name_idx];
                            } else {
                                name = Gb.names[this.unit[i2].mem_name_idx];
                            }
                            this.names_tex[this.unit[i2].tm_type][this.unit[i2].mem_name_idx] = getStrTexture(gc, 0, 2, 64, 16, bg_col, name);
                            int nsize2 = (Gb.names[this.unit[i2].mem_name_idx].length() * 12) + 4;
                            if (this.names_img[this.unit[i2].mem_name_idx] == null) {
                                this.names_img[this.unit[i2].mem_name_idx] = getStrImage2(gc, 0, 2, nsize2, 16, 3, Gb.names[this.unit[i2].mem_name_idx]);
                            }
                        }
                    }
                }
                this.m_NamePlane = new Plane();
                float[] aux_pos2 = new float[]{-8.0f, 0.0f, 0.0f, -8.0f, 2.0f, 0.0f, 8.0f, 0.0f, 0.0f, 8.0f, 2.0f, 0.0f};
                // U runs only to 0.8125, which is 52 of 64 texture columns. V is 1 at the bottom
                // edge (y = 0) and 0 at the top, so the text shows upright on the 16 × 2 plane.
                float[] aux_uv2 = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 0.8125f, 1.0f, 0.8125f, 0.0f};
                this.m_NamePlane.Create(aux_pos2, aux_uv2);
                this.gundan_img = getStrImage2(gc, 0, 2, 26, 16, 3, "\u8ecd\u56e3");
                // Dropping the scratch image and its Graphics lets the following System.gc()
                // reclaim them.
                sys_img = null;
                gc = null;
                this.isNameRes = true;
            }
            updateGage();
            System.gc();
            this.isGmRes = true;
            updateGage();
            Gb.tr("load Game");
        }
        LoadPnRes();
        updateGage();
    }

    /**
     * Billboard textures are built once, and a non-null billTex_p[0] marks them done. If
     * createTexture throws, m_ChPlane is not created and a later call tries again. pr.term() runs
     * either way.
     */
    private void CreateBillBord() {
        if (this.billTex_p[0] == null) {
            Pricra pr = new Pricra(this.gc);
            try {
                pr.createTexture(this.billTex_p, this.stg_wep);
                float[] aux_pos = new float[]{-1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
                // U is mirrored, 1 at x = -1 and 0 at x = +1, so the texture shows flipped left to
                // right on this 2 × 2 quad.
                float[] aux_uv = new float[]{1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
                this.m_ChPlane = new Plane();
                this.m_ChPlane.Create(aux_pos, aux_uv);
            } catch (Exception ee) {
                Gb.tr("createTexture err");
            }
            pr.term();
            pr = null;
        }
    }
}
