package ksg;

/**
 * 3次元ベクトルを扱うクラス
 */

public class Vector3 {
    /** 要素(x) */
    public float x;
    /** 要素(y) */
    public float y;
    /** 要素(z) */
    public float z;

    /**
     * コンストラクタ
     */
    public Vector3() {
        Zero();
    }

    /**
     * コンストラクタ
     *
     * @param px 要素:x
     * @param py 要素:y
     * @param pz 要素:z
     */
    public Vector3(float px, float py, float pz) {
        x = px;
        y = py;
        z = pz;
    }

    /**
     * 設定する
     *
     * @param vec3  ベクター：要素の元
     */
    public void Set(Vector3 vec3) {
        x = vec3.x;
        y = vec3.y;
        z = vec3.z;
    }

    /**
     * 設定する
     *
     * @param px 要素:x
     * @param py 要素:y
     * @param pz 要素:z
     */
    public void Set(float px, float py, float pz) {
        x = px;
        y = py;
        z = pz;
    }

    /**
     * 値が等しいか
     *
     * @param value ベクター：要素の元
     * @return 値が同じならtrueを返す
     */
    public boolean equals(Vector3 value) {
        // This overloads rather than overrides equals(Object), so collections and calls through an
        // Object reference do not use it. Components compare with ==, so NaN is never equal and
        // 0.0f equals -0.0f.
        return ((x == value.x) && (y == value.y) && (z == value.z));
    }

    /**
     * ベクターを文字化したものに変換する
     *
     * @return 文字化ベクター要素の文字化
     */
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }

    /**
     * ベクトルのすべての要素を 0 に設定する
     */
    public void Zero() {
        z = 0.0f;
        y = 0.0f;
        x = 0.0f;
    }

    /**
     * ベクトルとこれを足し算する。その結果をこれに入れる
     *
     * @param vec3  ベクター：要素の元
     */
    public void Add(Vector3 vec3) {
        x += vec3.x;
        y += vec3.y;
        z += vec3.z;
    }

    /**
     * ベクトルとベクトルを足し算する。その結果をこれに入れる
     *
     * @param a ベクター要素の元A
     * @param b ベクター要素の元B
     */
    public void Add(Vector3 a, Vector3 b) {
        x = a.x + b.x;
        y = a.y + b.y;
        z = a.z + b.z;
    }

    /**
     * これからベクトルを引き算する。その結果をこれに入れる
     *
     * @param vec3  ベクター：要素の元
     */
    public void Sub(Vector3 vec3) {
        x -= vec3.x;
        y -= vec3.y;
        z -= vec3.z;
    }

    /**
     * ベクトルからベクトルを引き算する。その結果をこれに入れる
     *
     * @param a ベクター要素の元A
     * @param b ベクター要素の元B
     */
    public void Sub(Vector3 a, Vector3 b) {
        x = a.x - b.x;
        y = a.y - b.y;
        z = a.z - b.z;
    }

    /**
     * ベクトルに指定スケールを乗算し設定する
     *
     * @param scale スケール
     */
    public void Scale(float scale) {
        x *= scale;
        y *= scale;
        z *= scale;
    }

    /**
     * ベクトルに指定スケールを乗算し設定する
     *
     * @param vec3  ベクター：要素の元
     * @param scale スケール
     */
    public void Scale(Vector3 vec3, float scale) {
        x = vec3.x * scale;
        y = vec3.y * scale;
        z = vec3.z * scale;
    }

    /**
     * ベクトルの長さを返す
     *
     * @return ベクター長さ
     */
    public float Length() {
        return (float) Math.sqrt(Dot(this));
    }

    /**
     * 指定ベクトルまでの長さを返す
     *
     * @param vec3  ベクター：要素の元
     * @return 指定位置までの長さ
     */
    public float Length(Vector3 vec3) {
        // Distance from this point to vec3.
        float vx = vec3.x - x;
        float vy = vec3.y - y;
        float vz = vec3.z - z;
        return (float) Math.sqrt((vx * vx) + (vy * vy) + (vz * vz));
    }

    /**
     * 指定したベクトルとの内積
     *
     * @param vec3  ベクター：要素の元
     * @return 内積結果
     */
    public float Dot(Vector3 vec3) {
        return (x * vec3.x) + (y * vec3.y) + (z * vec3.z);
    }

    /**
     * 外積を設定する
     *
     * @param a ベクター要素の元A
     * @param b ベクター要素の元B
     */
    public void Cross(Vector3 a, Vector3 b) {
        // Neither a nor b may be this, because x is overwritten before the y and z lines read a.x
        // and b.x.
        x = (a.y * b.z) - (a.z * b.y);
        y = (a.z * b.x) - (a.x * b.z);
        z = (a.x * b.y) - (a.y * b.x);
    }

    /**
     * 自分のベクトルを正規化する
     */
    public void Normalize() {
        Normalize(this);
    }

    /**
     * 指定したベクトルを正規化する
     *
     * @param vec3  ベクター：要素の元
     */
    public void Normalize(Vector3 vec3) {
        // The reciprocal is taken before any component is written, which is what lets Normalize
        // pass this. A zero-length vector gives an infinite reciprocal and NaN components.
        float den = 1.0f / vec3.Length();
        x = vec3.x * den;
        y = vec3.y * den;
        z = vec3.z * den;
    }

    /**
     * ベクターを補完する
     *
     * @param p1 ベクター：要素の元1
     * @param p2 ベクター：要素の元2
     * @param t  補完値（0 では p1、 1 では p2、0.5 では中間となる）
     */
    public void Interpolate(Vector3 p1, Vector3 p2, float t) {
        // t is not clamped. With p1 (0,0,0) and p2 (10,0,0), t 0.25 gives (2.5,0,0) and t 2
        // extrapolates to (20,0,0).
        float pm = 1.0f - t;
        x = (pm * p1.x) + (t * p2.x);
        y = (pm * p1.y) + (t * p2.y);
        z = (pm * p1.z) + (t * p2.z);
    }

    /** ワーク数 */
    private static final int WORK_NUM = 16;

    /** 使用済ワーク */
    private static int m_nUsedWorkNum = 0;

    /** ワーク */
    private static Vector3[] WORKS = new Vector3[WORK_NUM];

    /**
     * システムによるInitialize
     */
    protected static void SystemInit() {
        for (int i = 0; i < WORKS.length; i++) {
            WORKS[i] = new Vector3();
        }
        m_nUsedWorkNum = 0;
    }

    /**
     * ワークを取り出す
     * なるべく、一つのファイル内で取り出しが完結するようにPOPした方がよい
     *
     * @return ワーク
     */
    public static Vector3 Push() {
        // Returns a shared object still holding whatever values its last user left, since it is
        // not cleared. SystemInit must run first. At most 16 may be taken before Pop, and the 17th
        // throws ArrayIndexOutOfBoundsException.
        return WORKS[(m_nUsedWorkNum++)];
    }

    /**
     * ワークを返す
     *
     * @param nNum 返す個数
     */
    public static void Pop(int nNum) {
        // Only a count is tracked, so Pop must return exactly as many as were pushed. Any
        // reference still held after Pop will be handed out again.
        m_nUsedWorkNum -= nNum;
    }
}
