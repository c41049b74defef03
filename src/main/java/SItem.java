/**
 * 行動アイコン表示情報
 */
final class SItem {
	/** 名前のY位置 */
	public final int top;
	/** 名前の表示幅 */
	public final int size;

//====startIndex>コンストラクタ

	public SItem(int top, int size) {
		// Both values are stored exactly as given, with no range checks.
		this.top = top;
		this.size = size;
	}

}
