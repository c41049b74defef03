class Unit {
  boolean isAct;

  //捕虜かダミーか否か
  boolean isDat;

  //初回沸き判断
  boolean isFirst;

  //位置
  Vector pos;
  Vector ang;  
  Vector mov;  //移動量

  int  no_unit; //実体の場所

  int  gid; //所属

  int  set_id;  //小隊番号(ｰ1で無し)
  int  ge_id;   //一般値

  //名前(こっちはインデックス)(弓兵とか一騎当千)
  int  cap_name_idx;
  int  mem_name_idx;

  //アイテム
  int   item_id;
  int  eqitem_id;  //装備中アイテム、戦闘中に色々すり変わる

  //ランク
  int  rank;     //学校ランク
  int  pw_rank;  //戦場ランク
  
  //司令部ID 付属
  int   blog_id;
  Unit  blog_u;  //上の人

  //累積撃破
  int  kill_sol;

  int moral;  //士気
  int force;  //武力
  int point;  //スキルポイント

  int team;   //チーム
  int tm_type; //役割

  int wp_type; //武器タイプ
  int th_type; //脅威タイプ
  int  sol_type; //兵士種
  int mem;       //人数

  int  mem_max;  //最大人数 >ｰ1 で無限
  int  cap_lv; //モデルID、士官人数にも
  int  mem_lv;   //兵Lv

  int  add_hp;   //HP増加値(リミットブレイク用)
  int  add_atk;  //攻撃増加値(リミットブレイク用)
  int  add_def;  //防御増加値(リミットブレイク用)

  Chara c;

  //戦場データ
  int hp;
  float  muso;
  int n_kill;  //連続撃破

  boolean  isRide; //騎乗しているか否か

  int perc;   //陣営構成度合い

  int think_cnt;   //思考完了
  int  next_poch;  //移動先番号
  int  now_poch;   //現時点番号
  int  prev_poch;  //最後に通った場所
  int  tg_poch;    //最優先攻撃先重要拠点番号
  
  boolean isCh;      //このフレーム突撃
  int  move_cnt;    //移動アニメ用
  float  move_dst;  //移動距離(キャラのアニメーション単位移動距離補正)

  int batl_cnt;    //エンドアニメ用

  //交戦経験値
  int  n_batl_unit;    //交戦経験NUM
  int[] batl_unit_id; //交戦経験あり
  
  int  recv_cnt;  //回復カウンタ

  int mdl_id;    //モデル

  int  pnt;
  
  int  trans_cnt; //変形アニメ

  /**
   * The vectors and the 12-slot history are allocated once per Unit.
   */
  Unit() {
    pos = new Vector();
    ang = new Vector();
    mov = new Vector();
    batl_unit_id = new int [12];
  }
  
  /**
   * Moral stays clamped to 0..800. Either method also accepts negative amounts.
   */
  void addMoral(int dm){
    moral += dm;
    if(moral < 0) moral = 0;
    if(moral > 800) moral = 800;
  }

  void subMoral(int dm){
    moral -= dm;
    if(moral < 0) moral = 0;
    if(moral > 800) moral = 800;
  }

  void setThinkCnt(){
    think_cnt = 5;
    // Starts at 5 plus Gb.getRand(10, true).
    think_cnt += Gb.getRand(10, true);
  }

  //戦闘済み？
  boolean checkVS( int id ) {
    // Only the first n_batl_unit slots are checked.
    for(int i = 0; i < n_batl_unit; i++)
    {
      if(batl_unit_id[i] == id)
      {
        return true;
      }
    }
    
    return false;
  }
  
  //戦闘経験を積む
  void  setVS( int id ){
    // Only 12 opponents are remembered. Later ones are dropped silently, and duplicates are not
    // filtered.
    if(batl_unit_id.length <= n_batl_unit) return;
    batl_unit_id[n_batl_unit] = id;
    n_batl_unit++;
  }

  //変形アニメのカウンタ設定
  void setTrans() {
    // Indexes up to 220 start the counter at 0, and higher ones at 3.
    if(cap_name_idx <= 220){
      trans_cnt = 0;
    }else{
      trans_cnt = 3;
    }
  }
}
