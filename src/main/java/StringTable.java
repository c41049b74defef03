/**
 * Holds the game's Japanese on-screen text as static constants: single labels, messages, and
 * arrays whose elements are successive display lines. Many entries are built by concatenating base
 * words declared above them, such as CARD, TURN, ALLIANCE or INVASION, so editing a base word
 * changes every message built from it. Entries containing %s are templates whose slots are filled
 * left to right, and the number of slots differs from entry to entry. The private constructor
 * leaves the static fields as the only way to use the class.
 */
public class StringTable {
	/**
	 * BREAK_NUM_H is an int, so the concatenation in AREA_WIN_TERM gives half-width "25人撃破", while
	 * BREAK_NUM holds the same count as full-width text for AREA_WIN_TERM_WITH_GUARD; the two are
	 * not linked, so changing the count means editing both.
	 */
	static final int BREAK_NUM_H = 25;
	static final String BREAK_NUM = "２５";

	static final String GAME = "ゲーム";
	
	static final String WORLD = "ワールド";
	
	static final String USER = "プレイヤー";
	static final String PLAY = "プレイ";
	
	static final String ACSESS = "アクセス";
	
	static final String CARD = "カード";
	static final String TIME = "タイム";
	
	static final String MODE = "モード";
	
	static final String PASSWORD = "パスワード";
	
	static final String AREA = "国";
	static final String CLEAR = "クリア";
	
	static final String LV = "レベル";
	
	static final String TURN = "ターン";
	
	static final String RULE = "ルール";
	static final String HELP = "ヘルプ";
	static final String MENU = "ﾒﾆｭｰ";
	
	static final String ME = "自国";
	
	static final String RIVAL = "相手";
	
	static final String SLASH = " / ";
	
	static final String CONNECTING = "通信中";
	
	static final String BACK = "戻る";
	static final String NEXT = "次へ";
	static final String CHECK = "確認";
	static final String FIX = "決定";
	static final String UPDATE = "更新";
	static final String END = "終了";
	static final String GET = "入手";
	static final String LOGOUT = "中断";
	
	static final String INFO = "情報";
	
	static final String SERCH = "検索";
	
	static final String ENTER = "参加";
	
	static final Object NULL = null;

	static final String HISTORY = "履歴";
	
	static final String ALLIANCE = "外交";
	static final String INVASION = "武将";
	static final String RENOUNCE = "破棄";
	static final String SPECIAL = "特殊";
	
	static final String ATTACK = "侵攻";
	static final String GUARD = "防御";
	static final String FRIEND = "同盟";
	
	static final String WIN_AREA_TERM = "勝利条件";
	static final String WIN_WORLD_TERM = "クリア条件";

	static final String TIME_LIMIT = "制限時間";

	static final String JOIN_NUM = "参加人数";
	
	/**
	 * Concatenating two constant strings yields "ターン間隔", and it is still a compile-time constant
	 * like the plain literals.
	 */
	static final String TURN_INTERVAL = TURN + "間隔";

	static final String[] DUMP_CARD = new String[]{
		"カードを" + RENOUNCE + "しても", "よろしいですか？",
	};
	/**
	 * The first element is the card title built from INVASION; the other four are the description,
	 * wrapped by hand in mid-phrase, so each element is one screen line rather than one sentence.
	 */
	static final String[] HELP_INVASION = new String[]{
		INVASION + "カード",
		"隣接国へ使用し勝利する",
		"とその国を占領できます",
		"自国へ使用するとその国",
		"を" + GUARD + "できます",
	};
	static final String[] HELP_ALLIANCE = new String[]{
		ALLIANCE + "カード",
		"相手に使用すると同盟を",
		"結ぶことができます",
		"すでにある同盟関係を",
		RENOUNCE + "することもできます",
	};
	
	static final String[] HELP_RENOUNCE = new String[]{
	};
	
	static final String[] HELP_SPECIAL = new String[]{
	};

	/**
	 * The "7" and "24" here are only text; the 24 matches the number of AREA_NAMES entries.
	 */
	static final String[] WORLD_CLEAR_TERMS = new String[]{
		"主要7国制圧",	
		"全24国制圧",
	};
	
	static final String[] WORLD_LIMITS = new String[]{
		"制限なし",	
		"限定",
	};

	/**
	 * Ordered from 未勝利 (no wins yet) up to 上級, so a higher index reads as a higher rank.
	 */
	static final String[] RANKS = new String[]{
		"未勝利",
		"初級",
		"中級",
		"上級",
	};
		
	/**
	 * Index 0 is 24 hours and index 1 is 12 hours, the same order in which the second HELP_STRING
	 * page lists them.
	 */
	static final String[] TURN_INTERVALS = new String[]{
		"24時間",	
		"12時間",
	};
	
	/**
	 * Entries take 0, 2 and 4 slots; each "%sLv%s" pair takes one value before "Lv" and one after
	 * it, e.g. the pair filled with X and 3 reads "XLv3".
	 */
	static final String[] AREA_WIN_TERM = new String[] {
		BREAK_NUM_H + "人撃破",
		"%sLv%sの撃破",
		"%sLv%s、%sLv%sの撃破",
	};

	/**
	 * Each entry has one more "%sLv%s" pair than the AREA_WIN_TERM entry at the same index, so
	 * entries take 2, 4 and 6 slots; index 0 becomes "２５人撃破、XLv3の撃破" when filled with X and 3.
	 */
	static final String[] AREA_WIN_TERM_WITH_GUARD = new String[] {
		BREAK_NUM + "人撃破、%sLv%sの撃破",
		"%sLv%s、%sLv%sの撃破",
		"%sLv%s、%sLv%s、%sLv%sの撃破",
	};
	
	static final String[] SETTING_YES_NO = new String[]{
		"設定する", 
		"設定しない", 
	};
	
	/**
	 * Index 0 is yes and index 1 is no; RESUME_MESSAGE quotes the "いいえ" text, so a change here
	 * needs the same change there.
	 */
	static final String[] YES_NO = new String[]{
		"はい", 
		"いいえ", 
	};
	
	static final String[] WATCH_PLAY = new String[]{
		"対戦参加", 
		"戦況確認", 
	};
	
	static final String[] USE_DUMP_HELP = new String[] {
		"使 用",
		"破 棄",
		"説 明",
	};
	/**
	 * 24 names in six rows of four; an index maps to a name only by its position, so reordering
	 * changes which name each index shows.
	 */
	static final String[] AREA_NAMES = new String[] {
		"西涼", "天水", "長安", "晋陽",
		"北平", "洛陽", "平原", "漢中",
		"襄陽", "⑱陽", "北海", "許昌",
		"下⑰", "成都", "永安", "江陵",
		"合肥", "建寧", "零陵", "長沙",
		"建業", "交趾", "南海", "柴桑",
	}; 
	
	/**
	 * The hand wrapping splits "ください" across the second and third elements, so any wording change
	 * means re-wrapping the neighbouring lines too.
	 */
	static final String[] ONLINE_MANNER = new String[] {
		"このモードはオンライン専用です",
		"通信環境のよいところでお遊びくださ",
		"い。また、常に通信が発生しますので",
		"パケット通信料定額サービスにご加入",
		"の上でのご利用をお勧めいたします",
	};
	
	/**
	 * Eight help pages, each an inner array whose element 0 is the page title and the rest body
	 * lines; pages hold 7 to 9 elements. Page 0 has one slot for the maximum player count, and the
	 * card page has two, for the starting card count and then the maximum.
	 */
	static final String[][] HELP_STRING = new String[][]{
		//対戦モードとは
		{"対戦モードとは",
		"最大%s人のプレイヤーで、中国大陸の",
		"制覇を競うモードです。",
		"希望するクリア条件・ターン間隔・参",
		"加条件のワールドを選択し、プレイを",
		"開始してください。",
		"参加しているプレイヤーの誰かがクリ",
		"ア条件を満たすと、ゲーム終了となり",
		"ます"
		},

		//ワールドの設定
		{"ワールドの設定",
		"ワールドごとにゲームのクリアに必要",
		"な条件が設定されています。",
		"　主要7国制圧：特定7国の制圧で勝利",
		"　全24国制圧：大陸全土の制圧で勝利",
		"ターン間隔は、24時間制と12時間制の",
		"2種類があります。それぞれワールド",
		"が作成された日時を基準に、自動的に",
		"ターン更新されます"
		},

		//ワールド参加条件
		{"ワールドの参加条件",
		"誰でも自由に参加できるフリー対戦と",
		"パスワードを知っている友人同士のみ",
		"で楽しめるフレンド対戦があります。",
		"フリー対戦は、ランクによって参加が",
		"制限されている場合があります。",
		"ランクは、対戦を重ねることで上げる",
		"ことができます。フレンド対戦ではラ",
		"ンクは上がりません"
		},

		//ワールドの作成
		{"ワールドの作成",
		"希望する条件のワールドがない場合は",
		"条件を設定して新しいワールドを作成",
		"することもできます。",
		"新しいワールドが作成された時点では",
		"プレイヤーはあなた一人しかいません",
		"が、他のプレイヤーが入るのを待たず",
		"にプレイを開始することができます"
		},

		//ターンの更新
		{"ターンの更新",
		"ワールドが作成された日時から一定の",
		"時間(24時間または12時間)が経過する",
		"ごとに自動的にターン更新されます。",
		"ターン開始時にカードが配られます。",
		"ターン中は所持しているカードを使用",
		"することで行動します。",
		"次のターン更新までに、そのターンの",
		"行動をすべて終えておきましょう"
		},

		//カードについて
		{"カードについて",
		"カードには、武将カードと外交カード",
		"の2種類があります。ターン開始時に",
		"所持上限枚数まで補充されます。",
		"このとき、武将カードは本編でプレイ",
		"可能な武将から選ばれます。",
		"カードの所持上限枚数は、ゲーム開始",
		"時は%s枚です。主要国を占領するごと",
		"に1枚ずつ増え、最大で%s枚になります"
		},

		//武将カード
		{"武将カード",
		"武将カードは、隣接する敵国か中立国",
		"へ侵攻するときに使用します。",
		"定められた勝利条件を満たすと、その",
		"国を占領でき、勝利時のタイムにより",
		"その後の勝利条件が更新されます。",
		"武将カードを自国に使用すると、次の",
		"ターンのカード配布時まで他国からの",
		"侵攻に対して防御を固められます"
		},

		//外交カード
		{"外交カード",
		"外交カードは、特定の相手と同盟する",
		"ときに使用します。",
		"同盟している国には、おたがいに侵攻",
		"することができません。",
		"外交カードを同盟相手に使用すると、",
		"同盟を破棄できます"
		},
	};
	
	static final String[] MAINTENANCE = new String[]{
		"現在メンテナンス中のため",
		"ご利用いただけません"
	};
	static final String[] MAINTENANCE_START = new String[]{
		"メンテナンスが開始されました",
		"対戦モードを中断いたします"
	};
	/**
	 * One slot, for a number of hours, inside the first line.
	 */
	static final String[] DELETED_ROOM = new String[]{
		"ご利用のワールドは%s時間アクセスが",
		"なかったため閉鎖されました",
		"お客様は敗北となります",
		"履歴は確認できません",
		"他のワールドでプレイしてください",
	};
	/**
	 * Two slots, for the winner and then the hours since the end; the first three lines read the
	 * same as WIN_OTHER.
	 */
	static final String[] DELETED_ROOM_WIN = new String[]{
		"このワールドは",
		"%sの勝利により",
		"終了しました",
		"終了後%s時間が経過したため",
		"履歴は確認できません",
	};
	static final String[] FULL_ROOM = new String[]{
		"参加人数が上限に達したため、この",
		"ワールドではプレイできません",
		"他のワールドでプレイしてください",
	};
	static final String[] CANT_IN = new String[]{
		"一度退出したワールドには",
		"再び参加することが出来ません",
	};
	static final String SELECT_MODE = "対戦モードを選択してください";
	static final String ERROR_MESSAGE = "通信エラーが発生しました";
	static final String SET_FIRST_AREA = "開始国を選択してください";
	/**
	 * One slot, for the name of the chosen starting country.
	 */
	static final String FIX_FIRST_AREA = "開始国を%sに決定します";
	static final String CHECK_TERM = "この条件でよろしいですか？";
	static final String WAKE_GUARD_CARD = "敵の防御カード発動！";
	static final String BAD_FIRST_AREA = "その国には配置できません";
	static final String CREATE_PASSWORD = "パスワードを設定します";
	static final String INPUT_PASSWORD = "パスワードを入力してください";
	static final String INVALID_CREATE_PASSWORD = "このパスワードは無効です";
	static final String NONE_PASSWORD = "このパスワードは確認できません";
	static final String USING_PASSWORD = "このパスワードは使用中です";
	static final String WORLD_NAME_RULE = "※全角カタカナ・数字6文字まで";
	static final String INVALID_LICENCE = "ランクが違うため参加できません";
	static final String NONE_ENABLE_WORLD = "参加可能なワールドがありません";
	static final String NONE_SPACE_AREA = "選択できる国がありません";
	static final String WORLD_ENDED = "このワールドは終了しました";
	static final String HAVE_JOIN_WAIT = "しばらく参加できません";
	static final String HAVE_CREATE_WAIT = "しばらく作成できません";
	static final String TITLE_WORLD = "メニューを選択してください";
	static final String TITLE_WORLD_LIST = "ワールドを選択してください";
	static final String TITLE_WATCH = "このワールドに参加しますか？";
	static final String LEAVE_MESSAGE = "ワールドから退出します";
	/**
	 * The slot, in the first line, takes the country proposing the alliance; RENOUNCE_DIALOG below
	 * follows the same layout.
	 */
	static final String[] FRIEND_DIALOG = new String[]{
		"%sから同盟を", "申し込まれました", 
	};
	static final String[] RENOUNCE_DIALOG = new String[]{
		"%sとの同盟が", "破棄されました", 
	};
	static final String AUTO_AREA_DIALOG = "開始国が自動設定されました";
	static final String[] MAX_CARD_UP = new String[]{
		"主要国を占領したことにより",
		"カードの制限枚数が増加しました",
	};
	/**
	 * Two slots, for the captured country and then the new time limit, in separate lines.
	 */
	static final String[] INVERT_TIME_MESSAGE = new String[]{
		"%sを占領し", "制限時間を%sに", "更新しました",
	};
	static final String INVERT_MESSAGE = "%sを占領しました";
	static final String WORLD_LOST = "%sは滅ぼされました";
	static final String NOW_BATTLE = "現在交戦中です";
	static final String[] BREAK_GUARD_MESSAGE = new String[]{
		"防御についていた", "%sを撃破しました",
	};
	static final String[] TIMEOVER_MESSAGE = new String[]{
		"制限時間を過ぎたため", "侵攻は無効となりました",
	};
	/**
	 * The third line tells the player that choosing "いいえ" forfeits, which ties it to the wording
	 * of YES_NO.
	 */
	static final String[] RESUME_MESSAGE = new String[]{
		"すでに参加中のワールドがあります", "このワールドの対戦を再開しますか？",
		"｢いいえ｣を選ぶと投了になります",
	};
	static final String[] GIVE_UP = new String[]{
		"投了すると、敗北になりますが", "よろしいですか？",
	};
	/**
	 * Follow-up to GIVE_UP that warns that repeated forfeits block play for a period.
	 */
	static final String[] GIVE_UP_LAST = new String[]{
		"本当によろしいですか？","なお、連続で投了すると一定期間", 
		"対戦を行うことができなくなります",
	};
	/**
	 * Each world-menu array is a pair: the menu label, then a one-line subtitle.
	 */
	static final String[] WORLD_MENU_CREATE = new String[]{
		"新たにワールドを作る", "新規に対戦者を募る方はこちら",
	};
	static final String[] WORLD_MENU_FRIEND = new String[]{
		"フレンド対戦で遊ぶ", "パスワードを入力し友達と対戦",
	};
	static final String[] WORLD_MENU_BATTLE = new String[]{
		"フリー対戦で遊ぶ", "対戦中のワールドに参加する",
	};
	static final String[] WORLD_MENU_HELP = new String[]{
		"ヘルプを見る", "初めての方は最初にここを確認",
	};
	static final String[] WORLD_MODES = new String[]{
			"フリー対戦", "フレンド対戦"
	};
		
	/**
	 * The final line is "次回ターン更新：%s", built from TURN and UPDATE, with one slot; LOGOUT_NONE_CARD
	 * is this array without its first line.
	 */
	static final String[] NONE_CARD = new String[]{
			"すべての" + CARD + "を使用しました",
			"次のターンまで対戦を中断しますか？",
			"次回" + TURN + UPDATE + "：%s",
	};

	static final String[] LOGOUT_NONE_CARD = new String[]{
			"次のターンまで対戦を中断しますか？",
			"次回" + TURN + UPDATE + "：%s",
	};
	
	/**
	 * Shares NONE_CARD's final line and slot, but warns about unused cards.
	 */
	static final String[] LOGOUT_HAVE_CARD = new String[]{
			"未使用のカードがありますが",
			"対戦を中断しますか？",
			"次回" + TURN + UPDATE + "：%s",
	};

	static final String[] SINGLE_WORLD_OVER = new String[]{
			"同条件のワールドが多数あるため",
			"新たにワールドを作成できません",
			"既存のワールドを検索しますか？",
	};
	
	static final String[] GET_INVASION = new String[]{
			"%sの" + INVASION + "カードを", "入手しました", 
	};

	/**
	 * Two slots, for the general's name in the first line and a number of seconds in the fourth.
	 */
	static final String[] GET_INVASION_ADD_TIME = new String[]{
			"%sの" + INVASION + "カードを", "入手しました",
			"侵攻時のタイムが", "%s秒増加！！",
	};
	
	/**
	 * States the same alliance rule as INVASION_TO_ALLIANCE in five longer lines; the other array
	 * splits its text into four shorter lines.
	 */
	static final String[] INVASION_TO_ALLIANCE_ME = new String[]{
			"同盟中の相手には", "侵攻できません",
			"侵攻するためには",	ALLIANCE + "カードを使用して",
			"同盟を" + RENOUNCE + "してください",
	};

	static final String[] INVASION_TO_ALLIANCE = new String[]{
			"その相手とは同盟中", "です。侵攻するには",
			ALLIANCE + "カードを使用し", "てください",
	};
	
	static final String[] ATTACK_MESSAGE = new String[]{
			"%sの" + INVASION + "カードを", "使用しますか？",
	};

	/**
	 * Asks the player to confirm a guard; GUARD_SAME_GENERAL and GUARD_RESET_GENERAL give the
	 * refusals and warnings around it.
	 */
	static final String[] GUARD_MESSAGE = new String[]{
			"自国に" + INVASION + "を配置し", "次のカード取得まで",
			"防御させますか？",
	};
	
	static final String[] GUARD_SAME_GENERAL = new String[]{
			"勝利条件の武将と", "同一の" + INVASION + "カードは",
			"防御に使用できません", 
	};

	/**
	 * Two slots, for the current guard's name and level, around "Lv".
	 */
	static final String[] GUARD_RESET_GENERAL = new String[]{
			"現在防御中の", "%sLv%sが失われます", "よろしいですか？",
	};

	//武将カード裏面
	static final String[] INVASION_TO_ME = new String[]{
	};

	static final String[] INVASION_TO_WAR = new String[]{
			"交戦中の国には", INVASION + "カードを", "使用できません",
	};

	/**
	 * Lists the only two uses an INVASION card allows, an attack on a neighbouring country or a
	 * guard of the player's own country.
	 */
	static final String[] INVASION_TO_NEAR = new String[]{
			"隣接国への侵攻または", "自国の" + GUARD + "以外には",
			INVASION + "カードを", "使用できません",
	};;
	
	//外交カード
	static final String[] GET_ALLIANCE = new String[]{
			ALLIANCE + "カードを入手！！", 
			ALLIANCE + "カードを使用すると",
			"相手からの" + ATTACK + "を", "防ぐことができます"
	};

	/**
	 * Repeats the last three lines of GET_ALLIANCE, then adds the use prompt.
	 */
	static final String[] USE_ALLIANCE = new String[]{
			ALLIANCE + "カードを使用すると",
			"相手からの" + ATTACK + "を", "防ぐことができます", "使用しますか？",
	};	

	static final String[] ALLIANCE_TO_ALLIANCE = new String[]{
	};

	static final String[] ALLIANCE_TO_ME = new String[]{
			"自国には" + ALLIANCE + "カードを", "使用できません",
	};

	static final String[] ALLIANCE_TO_NEUTRAL = new String[]{
			"中立国には" + ALLIANCE + "カードを", "使用できません",
	};

	static final String[] ALLIANCE_TO_WAR = new String[]{
			"交戦中の国には" + ALLIANCE, "カードを使用できません",
	};

	//外交カード裏面
	static final String[] GET_RENOUNCE = new String[]{
	};

	/**
	 * Same layout as USE_ALLIANCE, but it describes breaking an alliance.
	 */
	static final String[] USE_RENOUNCE = new String[]{
			ALLIANCE + "カードを使用すると",
			"相手との同盟を", "破棄することができます", "使用しますか？",
	};
	
	static final String[] CANT_RENOUNCE_TO_ME = new String[]{
	};

	static final String[] CANT_RENOUNCE_NO_ALLIANCE = new String[]{
	};
	
	static final String[] CANT_RENOUNCE_TO_NEUTRAL = new String[]{
	};

	static final String[] CANT_RENOUNCE_TO_WAR = new String[]{
	};
	
	//特殊カード
	static final String[] GET_SPECIAL = {
	};
	
	static final String[] USE_SPECIAL = new String[]{
	};

	static final String[] CANT_SPECIAL_TO_ME = new String[]{
	};
	
	static final String[] CANT_SPECIAL_TO_NEUTRAL = new String[]{
	};
	
	static final String[] CANT_SPECIAL_TO_WAR = new String[]{
	};
	
	//終了ワールド
	static final String[] WIN_OTHER = new String[]{
			"このワールドは",
			"%sの勝利により", "終了しました",
	};
	
	/**
	 * Private, so the class is never instantiated and only its static fields are used.
	 */
	private StringTable() {}
}
