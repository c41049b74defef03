import ksg.KSGBase;

public class Game {
    /**
     * Scratch corners reused by every call. Their values only matter between a case's setVec calls
     * and the writes into varr.
     */
    private Vector v1, v2, v3, v4;
    /**
     * Scratch vector used to rotate each corner in turn.
     */
    private Vector3D v3d1;
    private Transform bil_mtx; // ビルボード

	/**
	 * Number of quads already written into the shared vertex and texture-coordinate arrays, which
	 * is also the slot index for the next one.
	 */
	private int n_prm;                         // プリミティブ数
	
    //---------------------------------------------------------------------------
    // アイテムの描画
    //---------------------------------------------------------------------------
    private void Dw_Item(Obj obj) {
        // 描画チェック
        if (!DrawCheck(obj.pos, 2000,true)) return;

        KSGBase.GetGL();

        // Each primitive takes 18 floats here: two triangles of three xyz corners, written at vofs
        // + 0 to 17.
        int vofs = n_prm * Primitive.PLANE_VERTEX_NUM;                                        // プリミティブにおける頂点の配列索引のオフセット
        // Each primitive takes 12 floats here: six uv pairs, one per vertex, written at cofs + 0
        // to 11.
        int cofs = n_prm * Primitive.PLANE_TEXCODE_NUM;                                        // プリミティブにおけるテクスチャ座標(頂点カラー)の配列索引のオフセット
        float[] varr = Primitive.getVertexArray();
        float[] carr = Primitive.getTextureCoordArray();

		// In every case h equals the quad's half-height, so adding it to y lifts the quad's centre
		// by half its size. For example, type 1 reaches 44 × 0.75 = 33 each side of centre, and h
		// = 33.
		int h = 0;
        switch (obj.type) {

        case 1:
            h = 33;

            // Type 1's 96 × 88 extent is scaled by 0.75, giving a 72 × 66 quad with half extents
            // 36 and 33. Types 2 to 4 reuse this size.
            Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            // UV pairs follow the vertex order v1 v2 v3 v3 v4 v1. v1 is the bottom-left corner and
            // gets the larger v. This sprite spans u 0.125 to 0.25 and v 0 to 0.125, which is one
            // 1/8 cell.
            carr[cofs + 0] = 0.125f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.125f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.25f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.25f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.25f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.125f;
            carr[cofs + 11] = 0.125f;
            break;

        case 2:
            h = 33;

        	Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            carr[cofs + 0] = 0.25f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.25f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.375f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.375f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.375f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.25f;
            carr[cofs + 11] = 0.125f;
            break;

        case 3:
            h = 33;

            Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            carr[cofs + 0] = 0.375f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] =  0.375f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.500f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.500f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.500f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.375f;
            carr[cofs + 11] = 0.125f;
            break;

        case 4:
            h = 33;

            Gb.setVec(v1, -48 * 0.75f, -44 * 0.75f, 0);
            Gb.setVec(v2, -48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v3,  48 * 0.75f,  44 * 0.75f, 0);
            Gb.setVec(v4,  48 * 0.75f, -44 * 0.75f, 0);

            // Type 4 has the same size as types 1 to 3, but its cell comes from the row at v 0.5
            // to 0.625.
            carr[cofs +  0] = 0.750f;
            carr[cofs +  1] = 0.625f;
            carr[cofs +  2] = 0.750f;
            carr[cofs +  3] = 0.500f;
            carr[cofs +  4] = 0.875f;
            carr[cofs +  5] = 0.500f;
            carr[cofs +  6] = 0.875f;
            carr[cofs +  7] = 0.500f;
            carr[cofs +  8] = 0.875f;
            carr[cofs +  9] = 0.625f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.625f;
            break;

        case 5:
            h = 60;

            Gb.setVec(v1, -55,  -60, 0);
            Gb.setVec(v2, -55,  60 , 0);
            Gb.setVec(v3,  55,  60 , 0);
            Gb.setVec(v4,  55, -60, 0);

            // This sprite covers a block two cells wide and two tall: u 0 to 0.25, v 0.125 to
            // 0.375. That matches the 110 × 120 quad.
            carr[cofs + 0] = 0.000f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.000f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.250f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.250f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.250f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.000f;
            carr[cofs + 11] = 0.375f;
            break;

        case 6:
            h = 45;

            Gb.setVec(v1, -45, -45, 0);
            Gb.setVec(v2, -45,  45, 0);
            Gb.setVec(v3,  45,  45, 0);
            Gb.setVec(v4,  45, -45, 0);

            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.625f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.625f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.625f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.125f;
            break;

        case 7:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.750f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.750f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.750f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.125f;
            break;

        case 8:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0 / 1024f;
            carr[cofs + 4] = 0.875f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 0.875f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 0.875f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.125f;
            break;

        case 9:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.125f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0 / 1024f;
            // The right edge stops at 1020/1024 instead of 1.0, which is 4/1024 inside the
            // texture. The same 4/1024 inset appears at 636, 764 and 892, each 4 short of a
            // 128/1024 cell boundary.
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0 / 1024f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0 / 1024f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.125f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.125f;
            break;

        case 10:
            h = 40;

            Gb.setVec(v1, -36, -40, 0);
            Gb.setVec(v2, -36,  40, 0);
            Gb.setVec(v3,  36,  40, 0);
            Gb.setVec(v4,  36, -40, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.250f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.750f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.750f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.750f;
            carr[cofs + 9] = 0.250f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.250f;
            break;

        case 11:
            h = 80;

            Gb.setVec(v1, -36, -80, 0);
            Gb.setVec(v2, -36,  80, 0);
            Gb.setVec(v3,  36,  80, 0);
            Gb.setVec(v4,  36, -80, 0);

            // This cell is one wide and two tall (v 0.125 to 0.375), which matches the 72 × 160
            // quad.
            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.625f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.625f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.625f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.375f;
            break;

        case 12:
            h = 55;

            Gb.setVec(v1, -55, -55, 0);
            Gb.setVec(v2, -55,  55, 0);
            Gb.setVec(v3,  55,  55, 0);
            Gb.setVec(v4,  55, -55, 0);

            carr[cofs + 0] = 0.250f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.250f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.500f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.500f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.500f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.250f;
            carr[cofs + 11] = 0.375f;
            break;

        case 13:
            h = 32;

            Gb.setVec(v1, -32, -32, 0);
            Gb.setVec(v2, -32,  32, 0);
            Gb.setVec(v3,  32,  32, 0);
            Gb.setVec(v4,  32, -32, 0);

            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0.500f;
            // 636/1024 ends 4/1024 short of 0.625, the same inset used at the other right edges.
            carr[cofs + 4] = 636 / 1024f;
            carr[cofs + 5] = 0.500f;
            carr[cofs + 6] = 636 / 1024f;
            carr[cofs + 7] = 0.500f;
            carr[cofs + 8] = 636 / 1024f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.625f;
            break;

        case 14:
            h = 64;

            Gb.setVec(v1, -32, -64, 0);
            Gb.setVec(v2, -32,  64, 0);
            Gb.setVec(v3,  32,  64, 0);
            Gb.setVec(v4,  32, -64, 0);

            carr[cofs + 0] = 0.000f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.000f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 0.125f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 0.125f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 0.125f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.000f;
            carr[cofs + 11] = 0.625f;
            break;

        case 15:
            h = 66;

            Gb.setVec(v1, -32, -66, 0);
            Gb.setVec(v2, -32,  66, 0);
            Gb.setVec(v3,  32,  66, 0);
            Gb.setVec(v4,  32, -66, 0);

            carr[cofs + 0] = 0.125f;
            // Indices 01 to 07 are octal literals. Below 8 they equal their decimal values, so
            // this case fills the same slots 0 to 11 as the other cases.
            carr[cofs + 01] = 0.625f;
            carr[cofs + 02] = 0.125f;
            carr[cofs + 03] = 0.375f;
            carr[cofs + 04] = 0.250f;
            carr[cofs + 05] = 0.375f;
            carr[cofs + 06] = 0.250f;
            carr[cofs + 07] = 0.375f;
            carr[cofs + 8] = 0.250f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.125f;
            carr[cofs + 11] = 0.625f;
            break;

        case 16:
            h = 68;

            Gb.setVec(v1, -34, -68, 0);
            Gb.setVec(v2, -34,  68, 0);
            Gb.setVec(v3,  34,  68, 0);
            Gb.setVec(v4,  34, -68, 0);

            carr[cofs + 0] = 0.250f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.250f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 0.375f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 0.375f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 0.375f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.250f;
            carr[cofs + 11] = 0.625f;
            break;

        case 17:
            h = 72;

            Gb.setVec(v1, -36, -72, 0);
            Gb.setVec(v2, -36,  72, 0);
            Gb.setVec(v3,  36,  72, 0);
            Gb.setVec(v4,  36, -72, 0);

            carr[cofs + 0] = 0.375f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.375f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 0.500f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 0.500f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 0.500f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.375f;
            carr[cofs + 11] = 0.625f;
            break;

        case 18:
            h = 32;

            Gb.setVec(v1, -32, -32, 0);
            Gb.setVec(v2, -32,  32, 0);
            Gb.setVec(v3,  32,  32, 0);
            Gb.setVec(v4,  32, -32, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.250f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 0.875f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 0.875f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 0.875f;
            carr[cofs + 9] = 0.250f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.250f;
            break;

        case 19:
            h = 34;

            Gb.setVec(v1, -34, -34, 0);
            Gb.setVec(v2, -34,  34, 0);
            Gb.setVec(v3,  34,  34, 0);
            Gb.setVec(v4,  34, -34, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.250f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.125f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.125f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.125f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.250f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.250f;
            break;

        case 20:
            h = 36;

            Gb.setVec(v1, -36, -36, 0);
            Gb.setVec(v2, -36,  36, 0);
            Gb.setVec(v3,  36,  36, 0);
            Gb.setVec(v4,  36, -36, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0.250f;
            carr[cofs + 4] = 0.875f;
            carr[cofs + 5] = 0.250f;
            carr[cofs + 6] = 0.875f;
            carr[cofs + 7] = 0.250f;
            carr[cofs + 8] = 0.875f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.375f;
            break;

        case 21:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.250f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.250f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.250f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.375f;
            break;

        case 22:
            h = 32;

            Gb.setVec(v1, -50, -32, 0);
            Gb.setVec(v2, -50,  32, 0);
            Gb.setVec(v3,  50,  32, 0);
            Gb.setVec(v4,  50, -32, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.625f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.500f;
            carr[cofs + 4] = 764 / 1024f;
            carr[cofs + 5] = 0.500f;
            carr[cofs + 6] = 764 / 1024f;
            carr[cofs + 7] = 0.500f;
            carr[cofs + 8] = 764 / 1024f;
            carr[cofs + 9] = 0.625f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.625f;
            break;

        case 23:
            h = 64;

            Gb.setVec(v1, -60, -64, 0);
            Gb.setVec(v2, -60,  64, 0);
            Gb.setVec(v3,  60,  64, 0);
            Gb.setVec(v4,  60, -64, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.375f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.250f;
            carr[cofs + 4] = 0.750f;
            carr[cofs + 5] = 0.250f;
            carr[cofs + 6] = 0.750f;
            carr[cofs + 7] = 0.250f;
            carr[cofs + 8] = 0.750f;
            carr[cofs + 9] = 0.375f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.375f;
            break;

        case 24:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.750f;
            carr[cofs + 1] = 0.500f;
            carr[cofs + 2] = 0.750f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 892 / 1024f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 892 / 1024f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 892 / 1024f;
            carr[cofs + 9] = 0.500f;
            carr[cofs + 10] = 0.750f;
            carr[cofs + 11] = 0.500f;
            break;

        case 25:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.500f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.500f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.500f;
            break;

        // Types 26, 27 and 28 share one sprite and size. The quad spans two cells in u, from 0.5
        // to 764/1024.
        case 26:
        case 27:
        case 28:
            h = 45;

            Gb.setVec(v1, -64, -45, 0);
            Gb.setVec(v2, -64,  45, 0);
            Gb.setVec(v3,  64,  45, 0);
            Gb.setVec(v4,  64,  -45, 0);

            carr[cofs + 0] = 0.500f;
            carr[cofs + 1] = 0.500f;
            carr[cofs + 2] = 0.500f;
            carr[cofs + 3] = 0.375f;
            carr[cofs + 4] = 764 / 1024f;
            carr[cofs + 5] = 0.375f;
            carr[cofs + 6] = 764 / 1024f;
            carr[cofs + 7] = 0.375f;
            carr[cofs + 8] = 764 / 1024f;
            carr[cofs + 9] = 0.500f;
            carr[cofs + 10] = 0.500f;
            carr[cofs + 11] = 0.500f;
            break;

        case 29:
            h = 45;

            Gb.setVec(v1, -64, -45, 0);
            Gb.setVec(v2, -64,  45, 0);
            Gb.setVec(v3,  64,  45, 0);
            Gb.setVec(v4,  64, -45, 0);

            carr[cofs + 0] = 0.625f;
            carr[cofs + 1] = 0.750f;
            carr[cofs + 2] = 0.625f;
            carr[cofs + 3] = 0.625f;
            carr[cofs + 4] = 892 / 1024f;
            carr[cofs + 5] = 0.625f;
            carr[cofs + 6] = 892 / 1024f;
            carr[cofs + 7] = 0.625f;
            carr[cofs + 8] = 892 / 1024f;
            carr[cofs + 9] = 0.750f;
            carr[cofs + 10] = 0.625f;
            carr[cofs + 11] = 0.750f;
            break;

        case 30:
            h = 40;

            Gb.setVec(v1, -40, -40, 0);
            Gb.setVec(v2, -40,  40, 0);
            Gb.setVec(v3,  40,  40, 0);
            Gb.setVec(v4,  40, -40, 0);

            carr[cofs + 0] = 0.875f;
            carr[cofs + 1] = 0.750f;
            carr[cofs + 2] = 0.875f;
            carr[cofs + 3] = 0.625f;
            carr[cofs + 4] = 1020 / 1024f;
            carr[cofs + 5] = 0.625f;
            carr[cofs + 6] = 1020 / 1024f;
            carr[cofs + 7] = 0.625f;
            carr[cofs + 8] = 1020 / 1024f;
            carr[cofs + 9] = 0.750f;
            carr[cofs + 10] = 0.875f;
            carr[cofs + 11] = 0.750f;
            break;

        // Unknown types return here, before any array write and before n_prm++, so they draw
        // nothing and use no primitive slot.
        default:
            return;
        }

        // 回転
        v1.getVec(v3d1);
        // Corners are built in the local XY plane at z = 0. The billboard matrix turns them to
        // face the view, and only afterwards are obj.pos and h added, so neither is rotated.
        bil_mtx.transVector(v3d1, v3d1);
        v1.setVec(v3d1);

        v2.getVec(v3d1);
        bil_mtx.transVector(v3d1, v3d1);
        v2.setVec(v3d1);

        v3.getVec(v3d1);
        bil_mtx.transVector(v3d1, v3d1);
        v3.setVec(v3d1);

        v4.getVec(v3d1);
        bil_mtx.transVector(v3d1, v3d1);
        v4.setVec(v3d1);

        // The corner order here (v1 v2 v3, then v3 v4 v1) must stay in step with the six UV pairs
        // written in every case. Reordering one without the other mirrors or scrambles the sprite.
        varr[vofs +  0] = v1.x + obj.pos.x;           // 1枚目(123)
        varr[vofs +  1] = v1.y + obj.pos.y + h;
        varr[vofs +  2] = v1.z + obj.pos.z;

        varr[vofs +  3] = v2.x + obj.pos.x;
        varr[vofs +  4] = v2.y + obj.pos.y + h;
        varr[vofs +  5] = v2.z + obj.pos.z;

        varr[vofs +  6] = v3.x + obj.pos.x;
        varr[vofs +  7] = v3.y + obj.pos.y + h;
        varr[vofs +  8] = v3.z + obj.pos.z;

        // The second triangle reuses v3 and v1, so the two triangles share the v3 to v1 diagonal
        // and together cover the quad.
        varr[vofs + 9] = v3.x + obj.pos.x;               // 2枚目(341)
        varr[vofs +  10] = v3.y + obj.pos.y + h;
        varr[vofs +  11] = v3.z + obj.pos.z;

        varr[vofs + 12] = v4.x + obj.pos.x;
        varr[vofs + 13] = v4.y + obj.pos.y + h;
        varr[vofs + 14] = v4.z + obj.pos.z;

        varr[vofs + 15] = v1.x + obj.pos.x;
        varr[vofs + 16] = v1.y + obj.pos.y + h;
        varr[vofs + 17] = v1.z + obj.pos.z;

        // Advancing only after both arrays are filled makes the next call write the following
        // slot. The arrays and the counter are shared by every primitive written through n_prm.
        n_prm++;
    }

}
