import java.io.DataInputStream;

public class Game {

  //////////////////////////////////////////////////////////////////////////////
  //                     GAME DATA
  //////////////////////////////////////////////////////////////////////////////
	/** ユニット最大数 */
	private int N_UNITS;
	private Unit[] unit;

    /** ワープゾーンの有無 */
    private boolean[] link_pit_act;

    /** ワープゾーンごとのさくり、の数 */
    private int[]     link_pit_num;

    /** リンク「さくり」の中央位置 */
    private Vector[] link_pit_mid;

    /** リンク「さくり」の位置とリンク中点との距離 */
    private int[]   link_pit_dst;

    /** リンク「さくり」の方向ベクトル */
    private Vector[] link_pit_rev;

    /** ワープゾーン位置 */
    private Vector[][] link_pit_pos;
  
  // stage data
  private int stage_w, stage_h;
  
  // team data
  private byte  team_type1, team_type2, team_type3;
  private short team_moral1,team_moral2,team_moral3;
  
  // time data
  private byte tg_time;

  // write base data
  private int       n_wb;
  private short[]   wb_gid;
  private Vector[]  wb_wh;
  private Vector[]  wb_pos;
  private byte[]    wb_area;
  private boolean[] wb_fire;
  private boolean[] wb_map;
  private byte[]    wb_fms_bs;
  
  // write unit data
  private int       n_wub;
  private short[]   wub_id;
  private short[]   wub_gid;
  private Vector[]  wub_pos;
  private int[]     wub_wait;
  private short[]   wub_force;
  private short[]   wub_blog;
  private short[]   wub_ge_id;
  private short[]   wub_tg_poch;
  private short[]   wub_point;
  private byte[]    wub_ang;
  private byte[]    wub_think;
  private byte[]    wub_thinkEx;
  private byte[]    wub_pw_rank;
  private byte[]    wub_army;
  private byte[]    wub_item;
  private byte[]    wub_in;
  private byte[]    wub_team;
  private byte[]    wub_act;
  private short[]   wub_moral;  
  private short[]   wub_cap_name;
  private short[]   wub_cap_hp;
  private byte[]    wub_cap_maxlv;
  private byte[]    wub_cap_lv;
  private byte[]    wub_type;
  private byte[]    wub_rank;
  private byte[]    wub_cap_def;
  private byte[]    wub_cap_atk;
  private short[]   wub_mem_name;
  private byte[]    wub_num;
  private byte[]    wub_mem_maxlv;
  private byte[]    wub_mem_lv;
  private byte[]    wub_mem_perc;
  
  // write ground data
  private int       n_wgb;
  private short[]   wgb_id;
  private short[]   wgb_gid;
  private Vector[]  wgb_pos; 
  private byte[]    wgb_team;
  private short[]   wgb_gd_id;
  private short[]   wgb_moral;  
  private short[]   wgb_cap_name;
  private short[]   wgb_cap_hp;
  private byte[]    wgb_cap_maxlv;
  private byte[]    wgb_cap_lv;
  private byte[]    wgb_type;
  private byte[]    wgb_rank;
  private byte[]    wgb_cap_def;
  private byte[]    wgb_cap_atk;
  private short[]   wgb_mem_name;
  private byte[]    wgb_mem_maxlv;
  private byte[]    wgb_mem_lv;
  private byte[]    wgb_mem_perc; 
  private boolean[] wgb_act;
  private int[]     wgb_cnt;
  private int[]     wgb_num;

  
  //=========================================
  // ElevData
  //=========================================
  int     el_n_h, el_n_v;
  int     el_x, el_z, el_w, el_h;

  float el_y;
  int[]             el_nFs;
  int[][]           el_sufIdx;
  Vector[][]        el_norm;
  Vector[][]        el_vert1;
  Vector[][]        el_vert2;
  Vector[][]        el_vert3;
  short[][]         el_bbMinX;
  short[][]         el_bbMinZ;
  short[][]         el_bbMaxX;
  short[][]         el_bbMaxZ;
  
  //=========================================
  // GeodesicData
  //=========================================
  int     ge_n_h, ge_n_v;
  int     ge_x, ge_z, ge_w, ge_h;
  
  int[]             ge_nFs;
  int[][]           ge_sufIdx;
  Vector[][]        ge_norm;
  Vector[][]        ge_vert1;
  Vector[][]        ge_vert2;
  
  private DataInputStream dis_b;
  private Vector vec;

  //////////////////////////////////////////////////////////////////////////////
  // CreGData：エレベーションと測地線データの作成
  //
  // バイナリファイルからエレベーションデータとメッシュデータを読み込む．
  // [引数]
  //     DataInputStream dis_b：バイナリファイル用ストリーム
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean CreGData(DataInputStream dis_b) throws Exception{

    // 地形のグリッドデータ数と位置データ作成
    int i, j, k, u;

    // The header int and the version 100 must both match exactly or loading stops with false.
    // Every early return leaves the stream already advanced and keeps whatever fields were set so
    // far.
    if (dis_b.readInt() != 575092066) {
      return false;
    }
    
    if (dis_b.readInt() != 100) {
      return false;
    }

    //*----------------------------------*/
    // エレベーションデータ作成
    //*----------------------------------*/
    el_n_h = dis_b.readByte();
    el_n_v = dis_b.readByte();
    // Grid sizes are read as signed bytes, so a grid has at most 127 by 127 cells. A stored byte
    // above 127 reads as negative and is rejected here.
    if (el_n_h <= 0 || el_n_v <= 0) {
      return false;
    }
    
    el_x = dis_b.readShort();
    el_z = dis_b.readShort();
    el_w = dis_b.readShort();
    el_h = dis_b.readShort();

    el_nFs     = new int[el_n_h * el_n_v];
    // Each cell starts with a length-1 placeholder, which is replaced only when the cell's face
    // count is positive. Cells with a zero or negative count keep one null or zero entry and read
    // no face records.
    el_sufIdx  = new int[el_n_h * el_n_v][1];
    el_norm    = new Vector[el_n_h * el_n_v][1];
    el_vert1   = new Vector[el_n_h * el_n_v][1];
    el_vert2   = new Vector[el_n_h * el_n_v][1];
    el_vert3   = new Vector[el_n_h * el_n_v][1];
    el_bbMinX  = new short[el_n_h * el_n_v][1];
    el_bbMinZ  = new short[el_n_h * el_n_v][1];
    el_bbMaxX  = new short[el_n_h * el_n_v][1];
    el_bbMaxZ  = new short[el_n_h * el_n_v][1];

    for (i = 0; i < el_n_v; i++) {
      for (j = 0; j < el_n_h; j++) {
        // Cells are stored row by row. With el_n_h = 4, row 2, column 1 is index 2*4+1 = 9.
        int ib = (i * el_n_h) + j;
        el_nFs   [ib] = dis_b.readInt();

        if (el_nFs[ib] > 0) {
          el_sufIdx[ib] = new int[el_nFs[ib]];
          el_norm[ib]   = new Vector[el_nFs[ib]];
          el_vert1[ib]  = new Vector[el_nFs[ib]];
          el_vert2[ib]  = new Vector[el_nFs[ib]];
          el_vert3[ib]  = new Vector[el_nFs[ib]];
          el_bbMinX[ib] = new short[el_nFs[ib]];
          el_bbMinZ[ib] = new short[el_nFs[ib]];
          el_bbMaxX[ib] = new short[el_nFs[ib]];
          el_bbMaxZ[ib] = new short[el_nFs[ib]];
          for (k = 0; k < el_nFs[ib]; k++) {
            el_norm[ib][k]  = new Vector();
            el_vert1[ib][k] = new Vector();
            el_vert2[ib][k] = new Vector();
            el_vert3[ib][k] = new Vector();
          }
          // Each face record is 25 bytes: a signed index byte, then twelve shorts for the normal
          // and the three vertices.
          for (k = 0; k < el_nFs[ib]; k++) {
            el_sufIdx[ib][k]   = dis_b.readByte();

            el_norm[ib][k].x   = dis_b.readShort();
            el_norm[ib][k].y   = dis_b.readShort();
            el_norm[ib][k].z   = dis_b.readShort();
            el_vert1[ib][k].x  = dis_b.readShort();
            el_vert1[ib][k].y  = dis_b.readShort();
            el_vert1[ib][k].z  = dis_b.readShort();
            el_vert2[ib][k].x  = dis_b.readShort();
            el_vert2[ib][k].y  = dis_b.readShort();
            el_vert2[ib][k].z  = dis_b.readShort();
            el_vert3[ib][k].x  = dis_b.readShort();
            el_vert3[ib][k].y  = dis_b.readShort();
            el_vert3[ib][k].z  = dis_b.readShort();

            // The box starts at vert1, so a later coordinate can fall below the minimum or above
            // the maximum but never both. That is why else-if is enough.
            el_bbMinX[ib][k] = el_bbMaxX[ib][k] = (short)el_vert1[ib][k].x;
            el_bbMinZ[ib][k] = el_bbMaxZ[ib][k] = (short)el_vert1[ib][k].z;
            if (el_vert2[ib][k].x < el_bbMinX[ib][k]) {
              el_bbMinX[ib][k] = (short)el_vert2[ib][k].x;
            } else if (el_bbMaxX[ib][k] < el_vert2[ib][k].x) {
              el_bbMaxX[ib][k] = (short)el_vert2[ib][k].x;
            }
            if (el_vert2[ib][k].z < el_bbMinZ[ib][k]) {
              el_bbMinZ[ib][k] = (short)el_vert2[ib][k].z;
            } else if (el_bbMaxZ[ib][k] < el_vert2[ib][k].z) {
              el_bbMaxZ[ib][k] = (short)el_vert2[ib][k].z;
            }
            if (el_vert3[ib][k].x < el_bbMinX[ib][k]) {
              el_bbMinX[ib][k] = (short)el_vert3[ib][k].x;
            } else if (el_bbMaxX[ib][k] < el_vert3[ib][k].x) {
              el_bbMaxX[ib][k] = (short)el_vert3[ib][k].x;
            }
            if (el_vert3[ib][k].z < el_bbMinZ[ib][k]) {
              el_bbMinZ[ib][k] = (short)el_vert3[ib][k].z;
            } else if (el_bbMaxZ[ib][k] < el_vert3[ib][k].z) {
              el_bbMaxZ[ib][k] = (short)el_vert3[ib][k].z;
            }
          }
        }
      }
    }

    // 測地線メッシュデータ作成
    ge_n_h = dis_b.readByte();
    ge_n_v = dis_b.readByte();
    // If this check fails, the link pit slots below are not reset and keep their earlier contents.
    if (ge_n_h <= 0 || ge_n_v <= 0) {
      return false;
    }
    
    ge_x = dis_b.readShort();
    ge_z = dis_b.readShort();
    ge_w = dis_b.readShort();
    ge_h = dis_b.readShort();

    ge_nFs     = new int[ge_n_h * ge_n_v];
    ge_sufIdx  = new int[ge_n_h * ge_n_v][1];
    ge_norm    = new Vector[ge_n_h * ge_n_v][1];
    ge_vert1   = new Vector[ge_n_h * ge_n_v][1];
    ge_vert2   = new Vector[ge_n_h * ge_n_v][1];
    
    //サクリフィス初期化
    for (u = 0; u < 4; u++) {
      link_pit_act[u] = false;
      link_pit_mid[u] = new Vector();
      link_pit_rev[u] = new Vector();
    }
    
    for (i = 0; i < ge_n_v; i++) {
      for (j = 0; j < ge_n_h; j++) {
        int ib = (i * ge_n_h) + j;
        ge_nFs   [ib] = dis_b.readInt();

        if (ge_nFs[ib] > 0) {
          ge_sufIdx[ib] = new int[ge_nFs[ib]];
          ge_norm[ib]   = new Vector[ge_nFs[ib]];
          ge_vert1[ib]  = new Vector[ge_nFs[ib]];
          ge_vert2[ib]  = new Vector[ge_nFs[ib]];
          for (k = 0; k < ge_nFs[ib]; k++) {
            ge_norm[ib][k]  = new Vector();
            ge_vert1[ib][k] = new Vector();
            ge_vert2[ib][k] = new Vector();
          }
          // Each face record here is 13 bytes: an index byte and six shorts. No y is stored, and
          // every y is set to 0.
          for (k = 0; k < ge_nFs[ib]; k++) {
            ge_sufIdx[ib][k] = dis_b.readByte();

            ge_norm[ib][k].x = dis_b.readShort();
            ge_norm[ib][k].y = 0f;
            ge_norm[ib][k].z = dis_b.readShort();

            ge_vert1[ib][k].x = dis_b.readShort();
            ge_vert1[ib][k].y = 0f;
            ge_vert1[ib][k].z = dis_b.readShort();

            ge_vert2[ib][k].x = dis_b.readShort();
            ge_vert2[ib][k].y = 0f;
            ge_vert2[ib][k].z = dis_b.readShort();
            
            // Only face indices 0 to 3 mark a link edge, one per link_pit slot. A later edge with
            // the same index overwrites the earlier one's values, and link_pit_act stays true once
            // set.
            if(0 <= ge_sufIdx [ib][k] && ge_sufIdx [ib][k] <= 3){
              int U = ge_sufIdx [ib][k];
              link_pit_act[U] = true;
              Gb.subVec2D(link_pit_rev[U],ge_vert1[ib][k],ge_vert2[ib][k]);
              int LEN = (int)Gb.getLength2D(link_pit_rev[U]);
              // Integer division by 200 gives the number of points along the edge. A length of 950
              // gives 4, and any length under 200 gives 0, which leaves an empty position array.
              link_pit_num[U] = LEN / 200;

              //中心を測る
              Gb.getMidPoint2D(link_pit_mid[U], ge_vert1[ib][k], ge_vert2[ib][k]);
              // vec is a shared scratch field and must be allocated before this method runs.
              Gb.subVec2D(vec, link_pit_mid[U], ge_vert1[ib][k]);
              link_pit_dst[U] = (int)Gb.getLength2D(vec);

              // The midpoint gets a height only when getElev reports success. Otherwise its y is
              // left as it was.
              if(getElev(link_pit_mid[U])){
                link_pit_mid[U].y = (int)el_y;
              }
              // The step used to place the points is scaled with 200, matching the divisor above.
              // Afterwards it is rescaled with 40, and that is the value later readers of
              // link_pit_rev get.
              Gb.normalize2D(link_pit_rev[U], -200);
              link_pit_pos[U] = new Vector[link_pit_num[U]];
              for (int p = 0; p < link_pit_num[U]; p++){
                link_pit_pos[U][p] = new Vector();
                // The first point is built from vert1 and each later one from the point before it,
                // all with the same step.
                if(p == 0){
                  Gb.addVec2D(link_pit_pos[U][p], ge_vert1[ib][k], link_pit_rev[U]);
                }else {
                  Gb.addVec2D(link_pit_pos[U][p], link_pit_pos[U][p - 1], link_pit_rev[U]);
                }
              }
              Gb.normalize2D(link_pit_rev[U], -40);
            }
          }
        }
      }
    }
    return true;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // LoadWb：拠点の読み込み
  //
  // 読み込みにはフィールドの dis_b を使う．
  // [引数]
  //     DataInputStream stream：未使用
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean LoadWb(DataInputStream stream) throws Exception {

    int i, version;

    Gb.tr("read wb format!");

    // dis_b must already be positioned at the signature. The four bytes are checked one at a time,
    // so a mismatch returns after consuming the bad byte and any before it.
    if (dis_b.readByte() != 'P') {
      Gb.tr("err format -P-");
      return false;
    }
    if (dis_b.readByte() != 'I') {
      Gb.tr("err format -I-");
      return false;
    }
    if (dis_b.readByte() != 'Y') {
      Gb.tr("err format -Y-");
      return false;
    }
    if (dis_b.readByte() != 'O') {
      Gb.tr("err format -O-");
      return false;
    }
    
    version = dis_b.readInt();
    Gb.tr("wb version " + version);
    if(version != 47){
      Gb.tr("err format version");
      return false;
    }
  
    stage_w = dis_b.readInt();
    stage_h = dis_b.readInt();
    Gb.tr("stg_w " + stage_w);
    Gb.tr("stg_h " + stage_h);
    
    team_type1 = dis_b.readByte();
    team_moral1 = dis_b.readShort();
    team_type2 = dis_b.readByte();
    team_moral2 = dis_b.readShort();
    team_type3 = dis_b.readByte();
    team_moral3 = dis_b.readShort();

    tg_time = dis_b.readByte();

    // A negative count makes the array allocation throw. Zero gives empty arrays and still returns
    // true.
    n_wb = dis_b.readInt();
    Gb.tr("total " + n_wb);

    wb_gid  = new short[n_wb];
    wb_wh   = new Vector[n_wb];
    wb_pos  = new Vector[n_wb];
    wb_area = new byte[n_wb];
    wb_fire = new boolean[n_wb];
    wb_map  = new boolean[n_wb];
    wb_fms_bs= new byte[n_wb];

    // Each record is 18 bytes: a short, then four ints. The y of both vectors is never read, and
    // area, fire, map and fms_bs are reset to defaults rather than read.
    for (i = 0; i < n_wb; i++) {
      wb_wh[i]    =new Vector();
      wb_pos[i]   =new Vector();
      wb_area[i]  = 0;
      wb_fire[i]  = false;
      wb_map[i]  = false;
      wb_fms_bs[i]= 0;
      
      wb_gid[i] = dis_b.readShort();
      wb_wh[i].x    = dis_b.readInt();
      wb_wh[i].z    = dis_b.readInt();
      wb_pos[i].x   = dis_b.readInt();
      wb_pos[i].z   = dis_b.readInt();
    }
    return true;
  }
  
  //////////////////////////////////////////////////////////////////////////////
  // LoadWub：ユニットのデータを読み込む。
  //
  // 読み込みにはフィールドの dis_b を使う．
  // [引数]
  //     DataInputStream stream：未使用
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean LoadWub(DataInputStream stream) throws Exception{

    int i, version;

    Gb.tr("read wub format!");

    // dis_b must already be positioned at the signature; the checks and version rule match LoadWb.
    if (dis_b.readByte() != 'P') {
      Gb.tr("err format -P-");
      return false;
    }
    if (dis_b.readByte() != 'I') {
      Gb.tr("err format -I-");
      return false;
    }
    if (dis_b.readByte() != 'Y') {
      Gb.tr("err format -Y-");
      return false;
    }
    if (dis_b.readByte() != 'O') {
      Gb.tr("err format -O-");
      return false;
    }

    version = dis_b.readInt(); 
    Gb.tr("wub version " + version);
    if(version != 47){
      Gb.tr("err format version");
      return false;
    }
    
    // ユニット数読み込み
    n_wub = dis_b.readInt();
    // A negative count makes the allocations throw, and zero gives empty arrays.
    Gb.tr("total " + n_wub);

    wub_id       = new short[n_wub];
    wub_gid      = new short[n_wub];
    wub_pos      = new Vector[n_wub];
    wub_wait     = new int[n_wub];
    wub_force    = new short[n_wub];
    wub_blog     = new short[n_wub];
    wub_ge_id    = new short[n_wub];
    wub_tg_poch  = new short[n_wub];
    wub_point    = new short[n_wub];
    wub_ang      = new byte[n_wub];
    wub_think    = new byte[n_wub];
    wub_thinkEx  = new byte[n_wub];
    wub_pw_rank  = new byte[n_wub];
    wub_army     = new byte[n_wub];
    wub_item     = new byte[n_wub];
    wub_in       = new byte[n_wub];
    wub_team     = new byte[n_wub];
    wub_act      = new byte[n_wub];
    wub_moral    = new short[n_wub];
    wub_cap_name = new short[n_wub];
    wub_cap_hp   = new short[n_wub];
    wub_cap_maxlv = new byte[n_wub];
    wub_cap_lv   = new byte[n_wub];
    wub_type     = new byte[n_wub];
    wub_rank     = new byte[n_wub];
    wub_cap_def  = new byte[n_wub];
    wub_cap_atk  = new byte[n_wub];
    wub_mem_name = new short[n_wub];
    wub_num      = new byte[n_wub];
    wub_mem_maxlv = new byte[n_wub];
    wub_mem_lv   = new byte[n_wub];
    wub_mem_perc = new byte[n_wub];
    
    // The unit array takes its size from the file count, but its entries stay null here.
    N_UNITS = n_wub;
    unit = new Unit[N_UNITS];
    
    //ユニットの初期位置読み込み
    for (i=0; i<n_wub; i++) {
      wub_pos[i] = new Vector();
      
      wub_id[i]       = dis_b.readShort();
      wub_gid[i]      = dis_b.readShort();
      wub_pos[i].x    = dis_b.readInt();
      wub_pos[i].z    = dis_b.readInt();

      wub_wait[i]     = dis_b.readInt();
      wub_force[i]    = dis_b.readShort();
      wub_blog[i]     = dis_b.readShort();
      wub_ge_id[i]    = dis_b.readShort();
      wub_tg_poch[i]  = dis_b.readShort();
      wub_point[i]    = dis_b.readShort();
      wub_ang[i]      = dis_b.readByte();
      wub_think[i]    = dis_b.readByte();
      wub_thinkEx[i]  = dis_b.readByte();
      wub_pw_rank[i]  = dis_b.readByte();
      wub_army[i]     = dis_b.readByte();
      wub_item[i]     = dis_b.readByte();
      wub_in[i]       = dis_b.readByte();
      wub_team[i]     = dis_b.readByte();
      wub_act[i]      = dis_b.readByte();
      wub_moral[i]    = dis_b.readShort();
      wub_cap_name[i] = dis_b.readShort();
      wub_cap_hp[i]   = dis_b.readShort();
      wub_cap_maxlv[i] = dis_b.readByte();
      wub_cap_lv[i]   = dis_b.readByte();
      wub_type[i]     = dis_b.readByte();
      wub_rank[i]     = dis_b.readByte();
      wub_cap_def[i]  = dis_b.readByte();
      wub_cap_atk[i]  = dis_b.readByte();
      wub_mem_name[i] = dis_b.readShort();
      wub_num[i]      = dis_b.readByte();
      wub_mem_maxlv[i]= dis_b.readByte();
      wub_mem_lv[i]   = dis_b.readByte();
      wub_mem_perc[i] = dis_b.readByte();
    }
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////
  // LoadWgb：オブジェクトのデータを読み込む。
  //
  // 読み込みにはフィールドの dis_b を使う．
  // [引数]
  //     DataInputStream stream：未使用
  // [戻り値]
  //     boolean： true（読込OK）， false（読込失敗）
  //////////////////////////////////////////////////////////////////////////////
  private boolean LoadWgb(DataInputStream stream) throws Exception{

    int i, version;

    Gb.tr("read wgb format!");

    // dis_b must already be positioned at the signature; the checks and version rule match LoadWb.
    if (dis_b.readByte() != 'P') {
      Gb.tr("err format -P-");
      return false;
    }
    if (dis_b.readByte() != 'I') {
      Gb.tr("err format -I-");
      return false;
    }
    if (dis_b.readByte() != 'Y') {
      Gb.tr("err format -Y-");
      return false;
    }
    if (dis_b.readByte() != 'O') {
      Gb.tr("err format -O-");
      return false;
    }

    version = dis_b.readInt();
    Gb.tr("wgb version " + version);
    if(version != 47){
      Gb.tr("err format version");
      return false;
    }

    n_wgb = dis_b.readInt();
    Gb.tr("total " + n_wgb);

    wgb_id        = new short[n_wgb];
    wgb_gid       = new short[n_wgb];
    wgb_pos       = new Vector[n_wgb];
    wgb_team      = new byte[n_wgb];
    wgb_gd_id     = new short[n_wgb];
    wgb_moral     = new short[n_wgb];
    wgb_cap_name  = new short[n_wgb];
    wgb_cap_hp    = new short[n_wgb];
    wgb_cap_maxlv = new byte[n_wgb];
    wgb_cap_lv    = new byte[n_wgb];
    wgb_type      = new byte[n_wgb];
    wgb_rank      = new byte[n_wgb];
    wgb_cap_def   = new byte[n_wgb];
    wgb_cap_atk   = new byte[n_wgb];
    wgb_mem_name  = new short[n_wgb];
    wgb_mem_maxlv = new byte[n_wgb];
    wgb_mem_lv    = new byte[n_wgb];
    wgb_mem_perc  = new byte[n_wgb];
    wgb_act       = new boolean[n_wgb];
    wgb_cnt       = new int[n_wgb];
    wgb_num       = new int[n_wgb];

    // Each record is 32 bytes, in the read order below.
    for (i=0; i<n_wgb; i++) {
      wgb_pos[i] = new Vector();

      // act, cnt and num are set to starting values here and are not read from the file.
      wgb_act[i] = true;
      wgb_cnt[i] = -1;
      wgb_num[i] = 0;
        
      wgb_id[i]       = dis_b.readShort();
      wgb_gid[i]      = dis_b.readShort();
      wgb_pos[i].x    = dis_b.readInt();
      wgb_pos[i].z    = dis_b.readInt();
      wgb_team[i]     = dis_b.readByte();
      wgb_gd_id[i]    = dis_b.readShort();
      wgb_moral[i]    = dis_b.readShort();
      wgb_cap_name[i] = dis_b.readShort();
      wgb_cap_hp[i]   = dis_b.readShort();
      wgb_cap_maxlv[i]= dis_b.readByte();
      wgb_cap_lv[i]   = dis_b.readByte();
      wgb_type[i]     = dis_b.readByte();
      wgb_rank[i]     = dis_b.readByte();
      wgb_cap_def[i]  = dis_b.readByte();
      wgb_cap_atk[i]  = dis_b.readByte();
      wgb_mem_name[i] = dis_b.readShort();
      wgb_mem_maxlv[i]= dis_b.readByte();
      wgb_mem_lv[i]   = dis_b.readByte();
      wgb_mem_perc[i] = dis_b.readByte();
    }
    return true;
  }

}
