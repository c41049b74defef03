/*
 * Plays sound codes through a phrase player with four phrase tracks and one audio track, and
 * through a SMAF player for the MIDI-music type. Per-code tables drive loading and playback: file
 * name, part count, loop state, type and whether to load. The loaders fill rows of `ms` from
 * "/name_part.spf" resources, and `init` must have filled the track arrays before any playback.
 * `sePlay` picks a channel and hands off to `_play`, which records per-channel state in `stat`,
 * `codes`, `types` and `playTickStock`. `bgmPlay` and `bgmStop` track the current music code, so
 * `resumeSnd` can restart it.
 */
import com.jblend.media.smaf.SmafData;
import com.jblend.media.smaf.SmafPlayer;
import com.jblend.media.smaf.phrase.AudioPhrase;
import com.jblend.media.smaf.phrase.AudioPhraseTrack;
import com.jblend.media.smaf.phrase.Phrase;
import com.jblend.media.smaf.phrase.PhrasePlayer;
import com.jblend.media.smaf.phrase.PhraseTrack;

public class Snd {

	// 4ch同時発声に
	private static boolean play4ch = true;
	
	private static boolean mfiPhrase = false;

	/****************************/
	/*		サウンド周り		*/
	/****************************/

	//フレーズ本体
	public static PhrasePlayer ap;

	//音楽トラック
	public static final int BGM_TRACK = 3;
	/**
	 * Four channels: music uses tracks 0 to 2, one per part, while sound effects search from
	 * channel 3 up to `n_ch`, which with four channels means only track 3.
	 */
	public static PhraseTrack[] music_tr;
	/**
	 * Used only for TYPE_VOICE codes and played at `se_volume`.
	 */
	public static AudioPhraseTrack apt_tr;

	//フレーズ定義
	public static Phrase[][] ms;
	/**
	 * Indexed by code minus (SE_MAX + BGM_MAX), so VC_RNB (28) maps to slot 0 and VC_GEKI (29) to
	 * slot 1.
	 */
	public static AudioPhrase[] ams;

	//状態定義
	private static int[] stat;

	/**
	 * Holds the time in milliseconds of the last successful play on each channel; `_play` refuses
	 * another play on that channel within BETWEEN_TICK of it.
	 */
	public static long[] playTickStock;			
	private static final long BETWEEN_TICK = 200;
	public static final int ERR = 0x80;

	//コード定義
	private static int[] codes;

	//種類定義
	private static int[] types;

	/**
	 * Used unscaled until the first `setBgmVolume` call, which replaces it with a value from 0 to
	 * 127.
	 */
	private static int bgm_volume = 60;
	/**
	 * Same as `bgm_volume`: the start value is used as is, and after `setSeVolume` it lies in 0 to
	 * 127.
	 */
	private static int se_volume = 100;
	/**
	 * When false, `_play` reports success without playing anything and `_stop` does nothing.
	 */
	private static boolean soundPlaySW = true;
	public static int N_VOL = 3;
	public static int VOL_SIZE = 33;
	
	// フレーズデータファイル名
	private static final String[] soundFileName = {
		"ss00",		// se00選択
		"ss02mono",	//		  決定
		"ss01",		// 	      取消
		"as00",		// bgm00 波音
		"as04",		// 	      金属音
		"as16",		// 	      炎
		"as22",		// 	      風
		"as31",		// 	      つららの落ちる音
		"as23",		// 	      呼吸音
		"as24",		// 	      山賊のはまり
		"ess00",	// 	      鉄砲sweep
		"ess01",	// 	      蹴り
		"ess03",	// 	      転がる
		"ess04",	// 	      落ちる
		"ess07",	// 	      爆発
		"ess08",	// 	      箱
		"bgm24",	// bgm00 タイトル
		"bgm28",	// 	      ステージ00
		"bgm29",	//       ステージ01
		"bgm30",	//       ステージ02
		"bgm31",	//       ステージ03
		"bgm16",	//       キャラセレ
		"bgm17",	//       モードセレ
		"bgm18",	//       ステージデモ
		"bgm02",	//       リザルト
		"bgm32",	//       ウインドウ
		"bgm33",	//       ウインドウ
		"bgm26",	//       エンディング
		"rnb",		// bgm07 個別音声
		"geki",		// bgm07 激声
	};
	
	// 各グループのデータ個数
	private static final int[] soundFileCount = {
		1,	// se00選択
		1,	// 	      決定
		1,	// 	      取消
		1,	// bgm00 波音
		1,	// 	      金属音
		1,	// 	      炎
		1,	// 	      風
		1,	// 	      つららの落ちる音
		1,	// 	      呼吸音
		1,	// 	      山賊のはまり
		1,	// 	      鉄砲sweep
		1,	// 	      蹴り
		1,	// 	      転がる
		1,	// 	      落ちる
		1,	// 	      爆発
		1,	// 	      箱
		3,	// bgm00 タイトル
		2,	// 	      ステージ00
		2,	//       ステージ01
		2,	//       ステージ02
		3,	//       ステージ03
		3,	//       キャラセレ
		3,	//       モードセレ
		3,	//       ステージデモ
		2,	//       リザルト
		3,	//       ウインドウ
		3,	//       ウインドウ
		2,	//       エンディング
		1,	// bgm07 個別音声
		1,	// bgm07 激声
	};

	// SE
	private static final int SND_NONE	= -1;
	/**
	 * Each code indexes every per-code table by position, so code 0 uses `soundFileName[0]`,
	 * `soundFileCount[0]` and so on.
	 */
	public static final int SE_CHOISE    = 0 ; //0	pelvis0	00	8
	public static final int SE_OK        = 1 ; //1	FTru	01	9
	public static final int SE_CANCEL    = 2 ; //2	FOsarai	02	8
	public static final int SE_WAVE 	 = 3 ; //3	晴れる	03	5
	public static final int SE_HIT_SW    = 4 ; //4	ICE	04	4
	public static final int SE_GUARD     = 5 ; //5	BTAKB	05	5
	public static final int SE_CHARGE    = 6 ; //6	SATKA	06	7
	public static final int SE_SP_MAX    = 7 ; //7	Taikoa	07	8
	public static final int SE_MUSOU     = 8 ; //8	Midle1	08	6
	public static final int SE_BK_BOX    = 9 ; //9	LFAT	09	3
	public static final int SE_ITEM_ACT  = 10; //10	RF	0A	3
	public static final int SE_ITEM_GET  = 11; //11	ITETOR	0B	3
	public static final int SE_BK_JAR 	 = 12; //12	FIREC	0C	3
	public static final int SE_HIT_SP_FULL=13; //13	Bomar	0D	5
	public static final int SE_EVENT 	 = 14; //14	DSIGN	0E	10
	public static final int SE_TITLE 	 = 15; //15	mor	0F	4
	/**
	 * Sound-effect codes are 0 to 15, and music codes start at this value, 16.
	 */
	public static final int SE_MAX       = 16;
	
	// BGM
	public static final int BGM_OPENING    = SE_MAX;
	/**
	 * Opening, character select and mode select all resolve to code 16, the same music.
	 */
	public static final int BGM_CHAR_SEL   = SE_MAX;
	public static final int BGM_RESULT     = 19;
	public static final int BGM_MODE       = SE_MAX;

	public static final int BGM_STORY       = 21;
	public static final int BGM_FREE        = 22;
	public static final int BGM_CHALLENGE   = 23;

	public static final int BGM_MAP_CL      = 24; 	
	public static final int BGM_JINGLE_WIN  = 25; 	
	public static final int BGM_JINGLE_LOSE = 26;
	public static final int BGM_ENDING      = 27;
	public static final int BGM_BRIFING 	= 21;

	/**
	 * Music covers codes 16 to 27 (SE_MAX + BGM_MAX = 28), which places the voice codes at 28 and
	 * 29.
	 */
	public static final int BGM_MAX  	 = 12;
	
	// VOICE
	public static final int VC_RNB		 = SE_MAX + BGM_MAX + 0;
	public static final int VC_GEKI	     = SE_MAX + BGM_MAX + 1;
	public static final int VC_MAX       = 2;
	
	/**
	 * Equals 30, the length of every per-code table.
	 */
	public static final int TOTAL_SND = SE_MAX + BGM_MAX + VC_MAX;

	/**
	 * Equals 28, the number of rows in `ms`; the voice codes are kept out of it and go to `ams`.
	 */
	public static final int LOAD_SND = (SE_MAX + BGM_MAX);
	
	// 状態
	public static final int PLAYNON	= 0;
	/**
	 * Used as a bit: `_play` stores `stat0 | PLAYING`, so a LOOPED code leaves 2 | 1 = 3, and
	 * `_stop` clears only this bit.
	 */
	public static final int PLAYING	= 1;
	public static final int LOOPED	= 2;

	// 本編仕様によりON = LOOP  OFFサウンドの強制再生禁止を解除
	private static final int[] playStatTBL = {
		PLAYNON,	// se00選択
		PLAYNON,	// 	      決定
		PLAYNON,	// 	      取消
		PLAYNON,	// bgm00 波音
		PLAYNON,	// 	      金属音
		PLAYNON,	// 	      炎
		PLAYNON,	// 	      風
		PLAYNON,	// 	      つららの落ちる音
		PLAYNON,	// 	      呼吸音
		PLAYNON,	// 	      山賊のはまり
		PLAYNON,	// 	      鉄砲sweep
		PLAYNON,	// 	      蹴り
		PLAYNON,	// 	      転がる
		PLAYNON,	// 	      落ちる
		PLAYNON,	// 	      爆発
		PLAYNON,	// 	      箱
		LOOPED,		// bgm00 タイトル
		LOOPED,		// 	      ステージ00
		LOOPED,		//       ステージ01
		LOOPED,		//       ステージ02
		LOOPED,		//       ステージ03
		LOOPED,		//       キャラセレ
		LOOPED,		//       モードセレ
		LOOPED,		//       ステージデモ
		LOOPED,		//       リザルト
		PLAYNON,	//       ウインドウ
		PLAYNON,	//       ウインドウ
		PLAYNON,	//       エンディング
		PLAYNON,	// bgm07 個別音声
		PLAYNON,	// bgm07 激声
	};

	// KVMにより形式が異なる
	//		MA3		mld	はい開発環境を完全に利用する場合の専用
	//		MMF		mmf	dR合に利用可
	//		MFI		mfi	効果音・S組、MIDIを含む普通の形式
	public static final int TYPE_NONE   = 0x10;
	public static final int TYPE_SE     = 0x11;
	public static final int TYPE_BGM    = 0x12;
	public static final int TYPE_VOICE  = 0x13;
	/**
	 * Selects the SMAF path in `_play` and `bgmStop`; no entry of `playTypeTBL` holds this value.
	 */
	public static final int TYPE_MIDIBGM= 0x14;
	
	// 本編仕様による変更済
	private static final int[] playTypeTBL = {
		TYPE_SE,	// se00選択
		TYPE_SE,	// 	      決定
		TYPE_SE,	// 	      取消
		TYPE_SE,	// bgm00 波音
		TYPE_SE,	// 	      金属音
		TYPE_SE,	// 	      炎
		TYPE_SE,	// 	      風
		TYPE_SE,	// 	      つららの落ちる音
		TYPE_SE,	// 	      呼吸音
		TYPE_SE,	// 	      山賊のはまり
		TYPE_SE,	// 	      鉄砲sweep
		TYPE_SE,	// 	      蹴り
		TYPE_SE,	// 	      転がる
		TYPE_SE,	// 	      落ちる
		TYPE_SE,	// 	      爆発
		TYPE_SE,	// 	      箱
		TYPE_BGM,	// bgm00 タイトル
		TYPE_BGM,	// 	      ステージ00
		TYPE_BGM,	//       ステージ01
		TYPE_BGM,	//       ステージ02
		TYPE_BGM,	//       ステージ03
		TYPE_BGM,	//       キャラセレ
		TYPE_BGM,	//       モードセレ
		TYPE_BGM,	//       ステージデモ
		TYPE_BGM,	//       リザルト
		TYPE_BGM,	//       ウインドウ
		TYPE_BGM,	//       ウインドウ
		TYPE_BGM,	//       エンディング
		TYPE_VOICE,	// bgm07 個別音声
		TYPE_VOICE,	// bgm07 激声
	};

	// true=データ読み込み false=読み込まない
	private static final boolean[] enableDataTBL = {
		false,	// se00選択
		true,	// 	      決定
		false,	// 	      取消
		true,	// bgm00 波音
		true,	// 	      金属音
		false,	// 	      炎
		true,	// 	      風
		false,	// 	      つららの落ちる音
		true,	// 	      呼吸音
		true,	// 	      山賊のはまり
		true,	// 	      鉄砲sweep
		false,	// 	      蹴り
		false,	// 	      転がる
		true,	// 	      落ちる
		false,	// 	      爆発
		false,	// 	      箱
		true,	// bgm00 タイトル
		false,	// 	      ステージ00
		false,	//       ステージ01
		false,	//       ステージ02
		false,	//       ステージ03
		true,	//       キャラセレ
		false,	//       モードセレ
		false,	//       ステージデモ
		false,	//       リザルト
		true,	//       ウインドウ
		true,	//       ウインドウ
		false,	//       エンディング
		false,	// bgm07 個別音声
		false,	// bgm07 激声
	};

	/**
	 * Two slots, indexed by code minus 25.
	 */
	public static SmafData[] a_pSmafData=new SmafData[2];
	public static SmafPlayer m_pSmafPlayer;
	
	/*******************************/
	/*		サウンド関数群		   */
	/*******************************/

	private static int n_ch = 4;
	/**
	 * Sentinel value meaning no music is current; it is stored in `bgmPlaingCode`.
	 */
	private static int BGM_PLAY_NON = 255;
	private static int bgmPlaingCh;
	private static int bgmPlaingCode = BGM_PLAY_NON;
	
	/**
	 * Replaced only when `init` receives a non-null value, so `init(null)` keeps the earlier one.
	 */
	private static Util util;
	/**
	 * Written by `DisposeAll` to mark the rows that held phrases, and read by `reLoadAll` to
	 * decide which rows to rebuild.
	 */
	static boolean[] before_data = new boolean[TOTAL_SND];
	/**
	 * Set after a sound-effect channel starts; while it is true, `sePlay` returns -1 for every
	 * code that is not TYPE_BGM.
	 */
	public static boolean isSoundFlag = false;

	public static void init( Util _util )
	{  
		// `bgmStop` calls `init(null)` to rebuild the player and tracks after the SMAF path has
		// disposed them.
		if( _util != null )			{
			 util = _util;
		}
		ap = PhrasePlayer.getPlayer();
		music_tr = new PhraseTrack[4];
		stat = new int[4];
		codes = new int[4];
		types = new int[4];
		playTickStock = new long[4];
		n_ch = 4;
		// Each channel gets a fresh track and is reset to idle with no code, so any earlier
		// bookkeeping is discarded.
		for ( int i = 0; i < n_ch; i++ )						{
			music_tr[i] = ap.getTrack();
			
			stat[i] = 0;
			codes[i] = SND_NONE;
			types[i] = TYPE_NONE;
			playTickStock[i] = 0;
		}
		apt_tr = ap.getAudioTrack();
	}

	public static void LoadSnd_Init(){
		// Replaces the whole table, so this must run before `LoadSnd_Menu` and `LoadSnd_Game`,
		// which write into its rows.
		ms = new Phrase[LOAD_SND][4];
		ams = new AudioPhrase[VC_MAX];
		try 
		{
			// Of codes 0 to 2, only code 1 is enabled, so only "/ss02mono_0.spf" loads.
			final int[] ids = new int[]{
				(0),	// se00選択
				(1),	// 	      決定
				(2),	// 	      取消
				};
			for(int i=0;i<ids.length;i++){
				if(enableDataTBL[ids[i]]){
					Gb.tr( "/" + soundFileName[ids[i]] + ".spf READ" );
					// The row is resized to the code's part count, and part j comes from
					// "/name_j.spf".
					ms[ids[i]] = new Phrase[soundFileCount[ids[i]]];
					for(int j=0;j<soundFileCount[ids[i]];j++){
						ms[ids[i]][j] = new Phrase( "/" + soundFileName[ids[i]] + "_" + j + ".spf" );
					}
				}
				else {
					Gb.tr( "/" + soundFileName[ids[i]]  + ".spf PASS" );
				}
			}
			
		}catch(Exception e) {Gb.tr("load sound err init!!");}
		System.gc();
	}

	public static void LoadSnd_Menu(){
		try 
		{
			// Enabled here are 3, 6 and 16; code 16 is listed three times, so its three parts
			// (bgm24_0 to bgm24_2) are rebuilt three times.
			final int[] ids = new int[]{
				(3),
				(6),
				(11),
				(15),
				(16),
				(16),
				(16),
				(24)
				};
			for(int i=0;i<ids.length;i++){
				if(enableDataTBL[ids[i]])	{
					Gb.tr( "/" + soundFileName[ids[i]] + ".spf READ" );
					ms[ids[i]] = new Phrase[soundFileCount[ids[i]]];
					for(int j=0;j<soundFileCount[ids[i]];j++){
						ms[ids[i]][j] = new Phrase( "/" + soundFileName[ids[i]] + "_" + j + ".spf" );
					}
				}
				else	{
					Gb.tr( "/" + soundFileName[ids[i]]  + ".spf PASS" );
				}
			}
		}catch(Exception e) {Gb.tr("load sound err menu!!"+e.toString());}
		System.gc();
	}

	public static void LoadSnd_Game( int _rnb_id ){
		try 
		{
			final int[] ids = new int[]{
					(3),
					(4),
					(5),
					(6),
					(7),
					(8),
					(9),
					(10),
					(11),
					(12),
					(13),
					(14),
					(15),
					(21),
					(19),
					(25),
					(26),
					(27),
					};
				for(int i=0;i<ids.length;i++)	{
				// Every listed code has type SE or BGM, so the phrase branch runs for each of
				// them.
				if(playTypeTBL[ids[i]]!=TYPE_MIDIBGM){
					if(enableDataTBL[ids[i]])	{						
						Gb.tr( "/" + soundFileName[ids[i]] + ".spf READ" );
						ms[ids[i]] = new Phrase[soundFileCount[ids[i]]];
						for(int j=0;j<soundFileCount[ids[i]];j++){
							ms[ids[i]][j] = new Phrase( "/" + soundFileName[ids[i]] + "_" + j + ".spf" );
						}
					}
					else	{
						Gb.tr( "/" + soundFileName[ids[i]]  + ".spf PASS" );
					}
				}
				else				{
					if(enableDataTBL[ids[i]])	{
						// The slot is the code minus 25.
						a_pSmafData[ids[i]-25] = new SmafData( "/" + soundFileName[ids[i]] + ".mmf" );
					}
					else	{
						Gb.tr( "/" + soundFileName[ids[i]]  + ".mmf PASS" );
					}
				}
			}

			
			//   == stage bgm読み込み == 
			int stage = 0;
			// Modes 3 and 4 choose BGM_CHALLENGE (23), mode 0 chooses BGM_STORY (21), and any
			// other mode chooses BGM_FREE (22).
			if( Menu.sel_mode == 4 || Menu.sel_mode == 3 )	{
				stage = Snd.BGM_CHALLENGE;
			}
			else
			if( Menu.sel_mode == 0 ) stage = Snd.BGM_STORY;
			else					stage = Snd.BGM_FREE;



			int _max = 0;
			// The row is replaced even when the code is disabled, leaving nulls; for example, mode
			// 1 gives code 22 and three null parts.
			ms[stage] = new Phrase[soundFileCount[stage]];
			if( enableDataTBL[stage] )	{
				Gb.tr( "/" + soundFileName[stage] + ".spf READ" );
				_max = soundFileCount[stage];

				for( int i=0; i < _max; i++ )		{
					ms[stage][i] = new Phrase( "/" + soundFileName[stage] + "_" + i + ".spf" );
				}
			}
			else 	{
				Gb.tr( "/" + soundFileName[stage] + ".spf PASS" );
			}
		}catch(Exception e) {Gb.tr("load sound err game!!"+e.toString());}
		System.gc();
	}

	public static void LoadSnd_Voice( JarInflater _jarInflater ){
		try {
			
			Phrase music_tr_voice 				= null;
                             
    }
    catch(Exception e) {Gb.tr("load sound err voice!!");}
	System.gc();
}

	public static void DisposeSnd(){
		// Starts at row 3, so the three menu sound effects stay loaded; row arrays remain and only
		// their entries are nulled.
		for(int i=3;i<ms.length;i++){

			if(ms[i]!=null	){
				for(int j=0;j<soundFileCount[i];j++){
					if(ms[i][j]!=null) ms[i][j]=null;
				}
			}
		}
		System.gc();
	}

	public static void DisposeAll(){
		// SND_NONE + 1 is 0, so every row is cleared and its loaded state is recorded first.
		for(int i=SND_NONE+1;i<ms.length;i++){

			if(ms[i]!=null	){
				// A row counts as loaded only when at least one of its slots holds a phrase.
				before_data[i] = false;
				for(int j=0;j<soundFileCount[i];j++)	{
					if(ms[i][j]!=null)	{
					 before_data[i] = true;
					 ms[i][j]=null;
					}
				}
			}
			else before_data[i]=false;
		}
		System.gc();
	}

	public static void reLoadAll(){
		try 
		{
			// An exception in one row is traced and the remaining rows still load.
			for(int i=SND_NONE+1;i<ms.length;i++){

				// Rebuilds from the "_j.spf" files whether or not `enableDataTBL` allows the code,
				// because the flag records only what was present.
				if(before_data[i]){
					try {
					ms[i] =  new Phrase[soundFileCount[i]];
					for(int j=0;j<soundFileCount[i];j++)	ms[i][j] = new Phrase( "/" + soundFileName[i] + "_" + j + ".spf" );
					} catch(Exception e) { Gb.tr( "reload sound err " + soundFileName[i] + " " + e ); }
				}
			}
		}catch(Exception e){
		}
		System.gc();
	}

	//レジューム時にステートがおかしいのを正常に戻す
	public static void resumeSnd()
	{
		// Every channel's bookkeeping is reset even if the track calls throw, so later plays see
		// the channels as free.
		for ( int i = 0; i < n_ch; i++ )	{
			try {
				// 3 = 再生中
				if ( music_tr[i].getState() == 3 )	music_tr[i].stop();
				// 2 = 再生準備完了
				if ( music_tr[i].getState() == 2 )	music_tr[i].removePhrase();
			} catch(Exception e) { Gb.tr( "resumeSnd ERR ." + e ); }
			stat[i] = PLAYNON;
			codes[i] = SND_NONE;
			types[i] = TYPE_NONE;
		}

		Gb.tr( "Bgm Play Code " + bgmPlaingCode );
		if( bgmPlaingCode != BGM_PLAY_NON )	{
			int _c = bgmPlaingCode;
			// Cleared before the replay because `bgmPlay` ignores a code equal to the current one.
			bgmPlaingCode = BGM_PLAY_NON;
			bgmPlay( _c );
		}  
	}
	
	// 指定ch,code phraseを再生
	private static boolean _play(int ch,int code,int stat0,int type)
	{
		// Reports success, so `sePlay` returns the channel even though nothing plays.
		if( !soundPlaySW )	return true;

		if( ch < 0 || ch >= n_ch )	return false;

		// 同じ発声音を間隔200msec以下で発声しない処理
		long playTicks;
		long playTickStock1;
		playTickStock1 = System.currentTimeMillis();
		playTicks = playTickStock1 - playTickStock[ ch ];
		// The check is per channel, not per sound: a play at 1000 ms followed by one at 1150 ms
		// gives 150 < 200, which is refused. A negative gap, when the clock goes back, is allowed.
		if( playTicks < BETWEEN_TICK && playTicks >= 0 )		{
			Gb.tr("not play sound objects.");
			return false;
		}

		try {

			// The audio track is stopped if playing and always emptied before the new voice phrase
			// is set.
			if( type == TYPE_VOICE ) 			{
				// 3 = 再生中
				if( apt_tr.getState() == 3 )			{
					apt_tr.stop();
				}				apt_tr.removePhrase();
				
				if(!enableDataTBL[code]) return false;
				apt_tr.setPhrase( ams[code-SE_MAX-BGM_MAX] );
				apt_tr.setVolume( se_volume );
				apt_tr.play();
			}
			else
				if( type == TYPE_MIDIBGM )				{			
					// bgm停止
					if( apt_tr.getState() == 3 )					{
						apt_tr.stop();
					}
					
					bgmStop();
					stop( ch );
					
					try 	{ music_tr[0].removePhrase(); } catch(Exception e){}
					try 	{ music_tr[1].removePhrase(); } catch(Exception e){}
					try 	{ music_tr[2].removePhrase(); } catch(Exception e){}
					try 	{ music_tr[3].removePhrase(); } catch(Exception e){}
					
					// After this block the player and every track are null until `init` runs
					// again.
					ap.kill();
					
					try 	{ ap.disposeTrack( music_tr[0] ); } catch(Exception e){}
					try 	{ ap.disposeTrack( music_tr[1] ); } catch(Exception e){}
					try 	{ ap.disposeTrack( music_tr[2] ); } catch(Exception e){}
					try 	{ ap.disposeTrack( music_tr[3] ); } catch(Exception e){}
					try 	{ ap.disposeAudioTrack( apt_tr ); } catch(Exception e){}
					music_tr[0] = null;
					music_tr[1] = null;
					music_tr[2] = null;
					music_tr[3] = null;
					apt_tr = null;
					
										// Disposes the sound objects.
					try { ap.disposePlayer(); } catch(Exception e){}
					ap = null;
					
					Thread.yield();
					
					if( m_pSmafPlayer != null )					{ 
						if( m_pSmafPlayer.getState() == 3 )						{
							m_pSmafPlayer.stop();
						}
					}	
					
					if(!enableDataTBL[code]) return false;
					
					// A new SMAF player is built on each play; LOOPED codes play with repeat set
					// to true.
					m_pSmafPlayer = new SmafPlayer( a_pSmafData[code-25] );
					m_pSmafPlayer.setVolume( bgm_volume );
					if( playStatTBL[code] == LOOPED )
					{
						m_pSmafPlayer.play( true );
					}
					else
						{
							m_pSmafPlayer.play( false );
						}
				}
			else 
				if( type == TYPE_BGM ){
					// The current music is stopped before its tracks are reused.
					bgmStop();
					if(!enableDataTBL[code]) return false;
     
				    // One track per part: code 16 has three parts, so tracks 0 to 2 are used, and
				    // tracks 1 and 2 are made subject to track 0.
				    for(int i = 0;i < soundFileCount[code] ;i++){
				    	music_tr[i].setPhrase(ms[code][i]);
						music_tr[i].setVolume( bgm_volume );
						if(i!=0)	{
							music_tr[i].setSubjectTo( music_tr[0] );
						}
					}
					// LOOPED codes use `play(0)`, and all other codes use `play()`.
					for(int i = 0;i < soundFileCount[code] ;i++)	{
						if( playStatTBL[code] == LOOPED )	{
							music_tr[i].play( 0 ); 
						}
						else	
						music_tr[i].play(); 
					}
				} else  {
					// The channel is stopped first; the play goes ahead only if the track has no
					// phrase (state 1) and reaches ready (state 2) after `setPhrase`.
					stop( ch ); 
					if( !enableDataTBL[ code ] ) 
						return false;

					//音楽トラックの状態確認 (1 = フレーズ未設定)
					if( music_tr[ ch ].getState() != 1 ) 
						return false;
				
					//音声の設定
					music_tr[ ch ].setPhrase( ms[code][0] );
					//ボリュームの設定
					music_tr[ ch ].setVolume(se_volume);
					//再生開始 (2 = 再生準備完了)
					if( music_tr[ ch ].getState() != 2 )
						return false;
					if( playStatTBL[code] == LOOPED )
						music_tr[ ch ].play( 0 );
					else
						music_tr[ ch ].play();
					isSoundFlag = true;
				}
		}catch( Exception e ) {
			Gb.tr( "SOUND STOP in play before." + e );
			return false;
		}
		
		// Reached only when no exception was caught, so the channel is recorded as playing this
		// code.
		playTickStock[ ch ] = System.currentTimeMillis();
		// For example, a LOOPED music code stores 2 | 1 = 3, and a PLAYNON code stores 1.
		stat[ch] = stat0 | PLAYING;
		codes[ch] = code;
		types[ch] = type;

		return true;
	}

	// 停止
	public static void stop( int ch )
	{
		_stop( ch );
	}
	
	// 指定chの再生を停止させます。
	public static void _stop( int ch )
	{
		if( ch < 0 || ch >= n_ch ) 
			return;

		if( !soundPlaySW )	return;

		
		// Only channels marked PLAYING are touched.
		if ( ( stat[ch] & PLAYING ) > 0 )
		{
			try {

				// 3 = 再生中
				if ( music_tr[ch].getState() == 3 ){
					music_tr[ch].stop();
				}
				// 2 = 再生準備完了
				if ( music_tr[ch].getState() == 2 ){
					// Bookkeeping is cleared only when the track reaches ready state 2; in any
					// other state the channel stays recorded as playing.
					music_tr[ch].removePhrase();
					
					// Any LOOPED bit is kept, so the channel no longer equals PLAYNON and
					// `sePlay`'s free-channel search skips it.
					stat[ch] = stat[ch] & ~PLAYING;
					codes[ch] = SND_NONE;
					types[ch] = TYPE_NONE;
				}
			} catch(Exception e) { Gb.tr( "_stop ERR ." + e ); }
		}
	}

	public static void bgmPlay( int code )
	{
		// Repeated calls with the current code do nothing, so a caller may request the same music
		// every frame.
		if(bgmPlaingCode!=code)	{
			if(bgmPlaingCode != BGM_PLAY_NON) bgmStop();
			bgmPlaingCh = sePlay(code,false,-1);
			// On failure `bgmPlaingCode` stays at BGM_PLAY_NON, so the next call tries again.
			if(bgmPlaingCh != -1) bgmPlaingCode = code;
		}
	}

	public static void bgmStop()
	{
		// The current code is cleared before the tracks are touched in both paths.
		if(bgmPlaingCode != BGM_PLAY_NON){
			if( playTypeTBL[bgmPlaingCode] == TYPE_MIDIBGM )			{
				bgmPlaingCode = BGM_PLAY_NON;
				if ( apt_tr.getState() == 3 ){
					m_pSmafPlayer.stop();
				}
				m_pSmafPlayer = null;
				init( null );
			}
			else						{
				bgmPlaingCode = BGM_PLAY_NON;
				// Resets channel 0's throttle so the next music can start at once.
				playTickStock[0] = 0;
				// Stops tracks 0 to 2 and detaches tracks 1 and 2 from track 0, then removes every
				// phrase.
				for(int i = 0; i < BGM_TRACK;i++)		{
					if ( music_tr[i].getState() == 3 ){
						music_tr[i].stop();
						if(i!=0) 	{
							music_tr[i].setSubjectTo( null );
						}
					}
				}
				for(int i = 0; i < BGM_TRACK;i++)		{
					music_tr[i].removePhrase();
				}
			}
		}
	}

	public static void setBgmVolume(int v)
	{
		if     (v > 100) v = 100;
		else if(v < 0)   v = 0;

		// Clamped to 0–100, then scaled to 0–127 with integer division: 50 gives 6350 / 100 = 63,
		// and 100 gives 127.
		bgm_volume = (v) * 127 / 100;

		for(int c = 0; c <BGM_TRACK; c++){
			music_tr[c].setVolume( bgm_volume );
		}
	}

	public static boolean chackBgmPlay(){
		if( bgmPlaingCode != BGM_PLAY_NON ) return true;
		else return false;
	}

	public static int sePlay( int code, boolean _loop,  int _arg ) 
	{

		int  playStat = playStatTBL[code];
		int  playType = playTypeTBL[code];
		
		// Music codes bypass the `isSoundFlag` block; every other type is refused while it is set.
		if( playType != TYPE_BGM )				{
			if( isSoundFlag ) 					{
				return -1;
			}
		}
		// If a sound-effect channel already holds this code, it is restarted in place and -1 is
		// returned without calling `_play`.
		if( _loop )		{
			for(int i=3;i<n_ch;i++)
			{
				if ( codes[ i ] == code )				{
					// 3 = 再生中
					if ( music_tr[ i ].getState() == 3 ) {
						music_tr[ i ].stop();
					}
					
					// 2 = 再生準備完了
					if ( music_tr[ i ].getState() == 2 ) {
						music_tr[ i ].play();
					}
					return -1;  

				} 
			}
		}//end _loop
		
		int ch = -1;
		// Music, MIDI music and voice always use channel 0.
		if ( playType == TYPE_BGM ) {
			ch = 0;
		} 
		else if ( playType == TYPE_MIDIBGM ) {
			ch = 0;
		} 
		else if ( playType == TYPE_VOICE ) {
			ch = 0;
		} 
		else 			{
			// Takes the first idle channel from 3 upward.
			for ( int i = 3; i < n_ch; i++ )		{
				if ( stat[ i ] == PLAYNON )			{
					ch = i;
					break;
				}			
			}
			// If no channel is idle, `ch` is still -1; the loop then takes the channel with the
			// oldest `playTickStock`, and since `_last` starts at -1 the first candidate is always
			// taken.
			if ( ch < 1 )			{
			    	long _last = -1;
				for ( int i = 3; i < n_ch; i++ )				{					
					if ( playTickStock[ i ] < _last || _last < 0 )					{
						ch = i;					
						_last = playTickStock[ i ];			  
					}				
				}			
			}		
		}                         
		// Returns -1 on failure; otherwise it returns the channel used.
		if ( !_play( ch, code, playStat, playType ) ) 
		{
			ch |= ERR;
			ch = -1;
		}
		
		return ch;
	}
	
	public static void seStop()
	{
		// Only tracks in state 3 (playing) are stopped, and `stop` acts only if the channel's
		// PLAYING bit is set.
		for(int i=3;i<n_ch;i++)	{

			// 3 = 再生中
			if( music_tr[i].getState() == 3 )	{
				stop(i);
			}
		}
	}

	public static void voiceStop()
	{			apt_tr.stop();	}
	
	public static void setSeVolume(int v)
	{
		if     (v > 100) v = 100;
		else if(v < 0)   v = 0;

		// Uses the same clamp and 0–127 scaling as `setBgmVolume`, applied to the sound-effect
		// tracks and the voice audio track.
		se_volume = (v) * 127 / 100;

		for(int c = 3; c <n_ch; c++)
		{
			music_tr[c].setVolume( se_volume );
		}
		apt_tr.setVolume( se_volume );
	} 

}
