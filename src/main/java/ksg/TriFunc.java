package ksg;

/**
 * 三角関数を扱うクラス
 */

public class TriFunc {
    /** 2π */
    private static float PI_2 = 2 * 3.141592653589793f;
    /** 単位変換用 */
    private static float NUM_DIV_ANG = 0;
    /** 単位変換用(360°) */
    private static float NUM_DIV_ANG_360 = 0;
    /** 単位変換用(4096°) */
    private static float NUM_DIV_ANG_4096 = 0;

    /** SIN_TABLE */
    private static float[] SIN_TABLE = null;
    /** COS_TABLE */
    private static float[] COS_TABLE = null;
    /** TAN_TABLE */
    private static float[] TAN_TABLE = null;

    /**
     * 初期化
     *
     * @param nNumDiv 分割数
     */
    public static void Init(int nNumDiv) {
        // Init must run before any lookup; until then the tables are null and every Sin, Cos or
        // Tan call throws NullPointerException. With nNumDiv 4096, NUM_DIV_ANG is 4096/2π, about
        // 651.9, and NUM_DIV_ANG_360 is about 11.38.
        NUM_DIV_ANG = nNumDiv / PI_2;
        NUM_DIV_ANG_360 = nNumDiv / 360.0f;
        NUM_DIV_ANG_4096 = nNumDiv / 4096.0f;
        SIN_TABLE = new float[nNumDiv];
        COS_TABLE = new float[nNumDiv];
        TAN_TABLE = new float[nNumDiv];
        for (int i = 0; i < nNumDiv; i++) {
            // Entry i holds the value at i/nNumDiv of a full turn. For example, with nNumDiv 360,
            // entry 90 is a quarter turn.
            double r_deg = (double) PI_2 * i / nNumDiv;
            COS_TABLE[i] = (float) Math.cos(r_deg);
            SIN_TABLE[i] = (float) Math.sin(r_deg);
            TAN_TABLE[i] = (float) Math.tan(r_deg);
        }
    }

    /**
     * 指定された単位で角度を調整する
     *
     * @param nang 角度
     * @param deg_max   最大角度
     * @return 調整された角度
     */
    public static float GetAdjustAng(float nang, float deg_max) {
        // Wraps the angle into the range 0 up to but not including deg_max. For deg_max 360, 370
        // gives 10 and -30 gives 330.
        float rdeg = nang;
        if (nang >= deg_max) {
            rdeg = nang % deg_max;
        } else if (nang < 0) {
            rdeg = deg_max + (nang % deg_max);
        }
        // The final modulo catches negative multiples. -360 gives 360 + (-0) = 360, which this
        // turns into 0.
        return (rdeg % deg_max);
    }

    /**
     * インデックスを取得する
     *
     * @param nang 角度(ラジアン)
     * @return テーブルのインデックス
     */
    public static int GetTableIndex(float nang) {
        float rdeg = GetAdjustAng(nang, PI_2);
        // The index is truncated, not rounded, so any angle inside one table step returns the
        // lower entry's value.
        return (int) (NUM_DIV_ANG * rdeg);
    }

    /**
     * インデックスを取得する(360)
     *
     * @param nang 角度(360°)
     * @return テーブルのインデックス
     */
    public static int GetTableIndex360(float nang) {
        float rdeg = GetAdjustAng(nang, 360.0f);
        return (int) (NUM_DIV_ANG_360 * rdeg);
    }

    /**
     * インデックスを取得する(4096)
     *
     * @param nang 角度(4096)
     * @return テーブルのインデックス
     */
    public static int GetTableIndex4096(float nang) {
        float rdeg = GetAdjustAng(nang, 4096.0f);
        // This unit splits a full turn into 4096 steps, so 1024 is a quarter turn whatever nNumDiv
        // is.
        return (int) (NUM_DIV_ANG_4096 * rdeg);
    }

    /**
     * sin値を取得する
     *
     * @param nang 角度(ラジアン)
     * @return sin値
     */
    public static float Sin(float nang) {
        int index = GetTableIndex(nang);
        return SIN_TABLE[index];
    }

    /**
     * cos値を取得する
     *
     * @param nang 角度(ラジアン)
     * @return cos値
     */
    public static float Cos(float nang) {
        int index = GetTableIndex(nang);
        return COS_TABLE[index];
    }

    /**
     * tan値を取得する
     *
     * @param nang 角度(ラジアン)
     * @return tan値
     */
    public static float Tan(float nang) {
        int index = GetTableIndex(nang);
        return TAN_TABLE[index];
    }

    /**
     * sin値を取得する(360°)
     *
     * @param nang 角度(360°)
     * @return sin値
     */
    public static float Sin360(float nang) {
        int index = GetTableIndex360(nang);
        return SIN_TABLE[index];
    }

    /**
     * cos値を取得する(360°)
     *
     * @param nang 角度(360°)
     * @return cos値
     */
    public static float Cos360(float nang) {
        int index = GetTableIndex360(nang);
        return COS_TABLE[index];
    }

    /**
     * tan値を取得する(360°)
     *
     * @param nang 角度(360°)
     * @return tan値
     */
    public static float Tan360(float nang) {
        int index = GetTableIndex360(nang);
        return TAN_TABLE[index];
    }

    /**
     * cos値を取得する(4096)
     *
     * @param nang 角度(4096)
     * @return cos値
     */
    public static float Cos4096(float nang) {
        int index = GetTableIndex4096(nang);
        return COS_TABLE[index];
    }

    /**
     * sin値を取得する(4096)
     *
     * @param nang 角度(4096)
     * @return sin値
     */
    public static float Sin4096(float nang) {
        int index = GetTableIndex4096(nang);
        return SIN_TABLE[index];
    }

}
