import com.mexa.opgl.OpglGraphics;
import java.io.InputStream;

import ksg.Camera;
import ksg.KSGBase;
import ksg.Model;
import ksg.ModelInst;

public class Game {
    private Vector camAng;    // カメラの視点の向き
    private Transform camMtx;
    private int camDispAng;
    private Vector camLeft;
    private Vector camRight;
    private Vector camLook;
    private Vector camUp;
    private Chara pl;    	 // プレイヤーキャラクター
    private int pl_area;
    private Texture efemdlTex;   // eff mdl 汎用テクスチャ
    private Model stgMdl;     // ステージのモデル
    private ksg.Texture[] stgTex;
    private Model sky_mdl;    // 天
    private ksg.Texture[] sky_tex;
    private ModelInst sky_mdlInst;
    private Figure snowMdl;
    private ActionTable snowMtn;
    private int sky_type;

    // 地面、コリジョン関係
    int el_n_h, el_n_v;
    int el_x, el_z, el_w, el_h;
    float el_y;
    int el_suf;
    int[] el_nFs;
    int[][] el_sufIdx;
    Vector[][] el_norm;
    Vector[][] el_vert1, el_vert2, el_vert3;
    short[][] el_bbMinX, el_bbMinZ, el_bbMaxX, el_bbMaxZ;
    int ge_n_h, ge_n_v;
    Vector ge_vec;
    int[] ge_nFs;
    int[][] ge_sufIdx;
    Vector[][] ge_norm;
    Vector[][] ge_vert1, ge_vert2;
    int ge_suf;
    private int f_cnt_st;

    private Vector vec, b_dir;
    private Vector l_vec, r_vec;
    private Vector cp_v, ca_v;
    private Vector[] v_vec, p_vec;
    private Vector3D v3d1, v3d2, v3d3;
    private Transform mtx, rotMtx, compMtx, bil_mtx;
    private InputStream is;
    private boolean isSky_flow, isSky_rev;
    private float sky_ang, sky_flow_spd;

    protected OpglGraphics m_GL;

    Plane m_Shadow;
    private ksg.Texture[] m_ShadowTex;

    Vector vecCross;

    private void Dw_Shadow(Chara p) {
        // Without a shadow texture nothing is drawn.
        if (m_ShadowTex == null) return;
        m_Shadow.BeginRender();
        OpglGraphics GL = KSGBase.GetGL();
        // テクスチャの設定
        GL.glEnable(GL.GL_TEXTURE_2D);
        m_ShadowTex[0].Bind();
        compMtx.setIdentity();
        // Placed 10 units above p.sy, scaled by 64.
        compMtx.rotXYsclXYZtrsXYZ(p.ang.x, p.ang.y, 64, 64, 64, p.pos.x, p.sy + 10, p.pos.z);

        GL.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        GL.glEnable(GL.GL_BLEND);
        m_Shadow.Render(compMtx);
        m_Shadow.EndRender();
        // Blending is left disabled afterward.
        GL.glDisable(GL.GL_BLEND);
    }

private void Dw_LinkPit(Vector v1, float h1, float h2, float ofsH1) {
}

    private void Dw_Moon() {
    }

    private void Dp_Stage() {
        compMtx.SetIdentity();
        // Z is mirrored. Lighting is turned off and fog on only for the stage, and both are set
        // back afterward.
        compMtx.scale(1.0f, 1.0f, -1.0f);
        m_GL.glDisable(m_GL.GL_LIGHTING);
        m_GL.glEnable(m_GL.GL_FOG);
        ModelInst.RenderDirect(stgMdl, stgTex, compMtx);
        m_GL.glEnable(m_GL.GL_LIGHTING);
        m_GL.glDisable(m_GL.GL_FOG);
    }

    private void Dp_Sky() {
        if (isSky_flow) { // スカイフロー系
            if (sky_type != 2) {
                sky_ang += sky_flow_spd;
                // Keeps the angle below 360. Sky type 2 never advances.
                if (sky_ang > 360) sky_ang %= 360;
            }
        }
        compMtx.setIdentity();
        if (isSky_rev) sky_ang *= -1;
        // The sky is centred on the player, 2000 units below, so it never comes closer as the
        // player moves.
        compMtx.rotXYtrsXYZsclXYZ(0, sky_ang, pl.pos.x, pl.pos.y - 2000, pl.pos.z, 2, 2, 2);
        m_GL.glDisable(m_GL.GL_LIGHTING);
        sky_mdlInst.RenderDirect(sky_mdl, sky_tex[0], compMtx);
        m_GL.glEnable(m_GL.GL_LIGHTING);
    }

private void Dw_Snow() {
        rotMtx.setIdentity();
        mtx.setIdentity();
        // Angles here use 4096 units per turn. For example, 1024 gives 90 degrees.
        mtx.rotate(0, 1, 0, camAng.y * 360 / 4096);
        rotMtx.multiply(mtx);
        Gb.copyMtx(compMtx, camMtx);
        mtx.setIdentity();
        // Player position is scaled down by 64 to the snow model's space.
        mtx.translate(pl.pos.x / 64, pl.pos.y / 64, pl.pos.z / 64);
        compMtx.multiply(mtx);
        compMtx.multiply(rotMtx);

        snowMdl.setTexture(efemdlTex);
        snowMdl.setAction(snowMtn, 0);
        // The animation loops every 40 frames. The frame number goes into the upper 16 bits.
        snowMdl.setTime((f_cnt_st % 40) << 16);
        snowMdl.setPerspectiveCorrectionEnabled(true);
        render3D(snowMdl, compMtx);
    }

    private boolean getElev(Vector pv) {
        float f1 = (float) pv.x - el_x;
        float f2 = (float) pv.z - el_z;
        // Reject points outside the grid. The grid spans el_w*el_n_h by el_h*el_n_v from (el_x,
        // el_z), and the check keeps idx in range.
        if (f1 < 0 || el_w * el_n_h <= f1 || f2 < 0 || el_h * el_n_v <= f2) return false;
        // Row-major cell index. For example, with el_w = el_h = 100 and el_n_h = 4, an offset of
        // (250, 130) gives column 2, row 1, so idx = 2 + 1*4 = 6.
        int idx = (int) (f1 / el_w) + (int) (f2 / el_h) * el_n_h;
        int[] f = new int[3];

        for (int i = 0; i < el_nFs[idx]; i++) {
            // Cheap bounding-box reject before the cross-product test.
            if (pv.x < el_bbMinX[idx][i] || el_bbMaxX[idx][i] < pv.x
                    || pv.z < el_bbMinZ[idx][i] || el_bbMaxZ[idx][i] < pv.z) continue;
            Gb.subVec2D(v_vec[0], el_vert2[idx][i], el_vert1[idx][i]);
            Gb.subVec2D(v_vec[1], el_vert3[idx][i], el_vert2[idx][i]);
            Gb.subVec2D(v_vec[2], el_vert1[idx][i], el_vert3[idx][i]);
            Gb.setVec(p_vec[0], pv.x - el_vert1[idx][i].x, 0.0f, pv.z - el_vert1[idx][i].z);
            Gb.setVec(p_vec[1], pv.x - el_vert2[idx][i].x, 0.0f, pv.z - el_vert2[idx][i].z);
            Gb.setVec(p_vec[2], pv.x - el_vert3[idx][i].x, 0.0f, pv.z - el_vert3[idx][i].z);
            for (int j = 0; j < 3; j++) {
                f[j] = (int) Gb.getCross2D(v_vec[j], p_vec[j]);
            }
            // 外積がすべて同符号なら三角形の内側
            if (!((f[0] <= 0 && f[1] <= 0 && f[2] <= 0)
                    || (0 <= f[0] && 0 <= f[1] && 0 <= f[2]))) continue;
            // A face with a zero normal Y has no height. The search stops there and returns false
            // instead of trying the remaining faces.
            if (el_norm[idx][i].y == 0) break;
            f1 = (float) pv.x - el_vert1[idx][i].x;
            f2 = (float) pv.z - el_vert1[idx][i].z;
            // Solves n·(p - v1) = 0 for y, giving the height of the triangle's plane at (pv.x,
            // pv.z).
            el_y = (float) el_vert1[idx][i].y - ((f1 * (float) el_norm[idx][i].x + f2 * (float) el_norm[idx][i].z)
                    / (float) el_norm[idx][i].y);
            el_suf = el_sufIdx[idx][i];
            return true;
        }
        return false;
    }

    private boolean getGeo(Vector contPos, Vector p_vec, Vector v_vec, float WallWidth, int dist, int sameWallDist,
                           boolean b) {
        // p_vec から v_vec への移動線と壁の線分の交点を求め、その点を元に contPos を壁の手前に置く
        int idx;
        boolean flag = false;

        // Every cell is scanned, not only the one under the path. The first wall hit found is
        // used, not the nearest.
        for (int y = 0; y < ge_n_v; y++) {
            for (int x = 0; x < ge_n_h; x++) {
                idx = x + y * ge_n_h;

                for (int i = 0; i < ge_nFs[idx]; i++) {
                    if (b && ((ge_sufIdx[idx][i] == 10 || ge_sufIdx[idx][i] == 11 || ge_sufIdx[idx][i] == 20 || ge_sufIdx[idx][i] == 21) ||
                            (0 <= ge_sufIdx[idx][i] && ge_sufIdx[idx][i] <= 3))) continue;
                    // 交わる点を計算する
                    flag = Gb.getCrossPntLimitedLineAndLimitedLine2D(vec, p_vec, v_vec, ge_vert1[idx][i], ge_vert2[idx][i], sameWallDist);
                    if (flag) {
                        // The raw hit point stays in vecCross for callers.
                        Gb.copyVec(vecCross, vec);
                        Gb.copyVec(b_dir, ge_norm[idx][i]);
                        // Pushes the result dist units off the wall along its normal. It then
                        // steps 10 units toward v_vec.
                        Gb.normalize2D(b_dir, dist);
                        Gb.addVec2D(contPos, vec, b_dir);
                        Gb.subVec2D(vec, v_vec, contPos);
                        Gb.normalize2D(vec, 10);
                        Gb.addVec2D(contPos, contPos, vec);
                        ge_suf = ge_sufIdx[idx][i];

                        // For surfaces 0 to 3 the move is not blocked: contPos becomes the target
                        // and ge_suf becomes 11. The exceptions are the two pl_area pairings. When
                        // b is true these surfaces are already skipped above.
                        if(!(ge_suf == 0 && pl_area == 0x93)
                                && !(ge_suf == 1 && pl_area == 0x8f)
                                && ( ge_suf == 0 || ge_suf == 1
                                || ge_suf == 3 || ge_suf == 2)) {
                            ge_suf = 11;
                            Gb.copyVec(contPos, v_vec);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean getGeo2(Vector contPos, Vector p_vec, Vector v_vec, float WallWidth, int dist, int sameWallDist,
                            boolean b) {
        int idx;
        int mV1;
        // 最も近い交点までの距離(整数に切り捨て)、未検出なら -1
        mV1 = -1;
        int idx_x = 0, idx_y = 0, idx_i = 0;
        for (int y = 0; y < ge_n_v; y++) {
            for (int x = 0; x < ge_n_h; x++) {
                idx = x + y * ge_n_h;
                for (int i = 0; i < ge_nFs[idx]; i++) {
                    // 交わる点を計算する

                    if (b && ((ge_sufIdx[idx][i] == 10 || ge_sufIdx[idx][i] == 11 || ge_sufIdx[idx][i] == 20 || ge_sufIdx[idx][i] == 21) ||
                            (0 <= ge_sufIdx[idx][i] && ge_sufIdx[idx][i] <= 3))) continue;
                    if (Gb.getCrossPntLimitedLineAndLimitedLine2D(vec, p_vec, v_vec, ge_vert1[idx][i], ge_vert2[idx][i], sameWallDist)) {
                        float f = Gb.getDist2D(vec, v_vec);
                        if (f < mV1 || mV1 == -1) {
                            Gb.copyVec(ge_vec, vec);
                            mV1 = (int) f;
                            idx_x = x;
                            idx_y = y;
                            idx_i = i;
                        }
                    }
                }
            }
        }
        // Only the nearest hit is resolved. Unlike getGeo, there is no extra 10-unit step toward
        // v_vec.
        if (mV1 >= 0) {
            Gb.copyVec(b_dir, ge_norm[idx_x + idx_y * ge_n_h][idx_i]);
            Gb.normalize2D(b_dir, dist);
            Gb.addVec2D(contPos, ge_vec, b_dir);
            ge_suf = ge_sufIdx[idx_x + idx_y * ge_n_h][idx_i];
            if(!(ge_suf == 0 && pl_area == 0x93)
                        && !(ge_suf == 1 && pl_area == 0x8f)
                        && ( ge_suf == 0
                        || ge_suf == 1
                        || ge_suf == 3
                        || ge_suf == 2)) {
                Gb.copyVec(contPos, v_vec);
                ge_suf = 11;
            }
            return true;
        }
        // With no hit, contPos falls back to the start point.
        Gb.copyVec(contPos, p_vec);
        return false;
    }

    private void setCamPosAng(Vector ct, Vector cv) {
        Gb.setVec(cp_v, (float) ct.x, (float) ct.y, (float) ct.z);
        Gb.setVec(ca_v, (float) cv.x, (float) cv.y, (float) cv.z);
        // The look point is the position plus the forward unit vector turned by yaw and pitch.
        Gb.setVec(camLook, 0, 0, -1);
        compMtx.setIdentity();
        compMtx.rotYX(ca_v.y, ca_v.x);
        camLook.getVec(v3d1);
        compMtx.transVector(v3d1, v3d1);
        camLook.setVec(v3d1);
        Gb.addVec3D(camLook, camLook, cp_v);
        Gb.setVec(camUp, 0, 1, 0);
        // Roll is applied after yaw and pitch and affects only the up vector.
        compMtx.rotate(0, 0, 1, ca_v.z);
        camUp.getVec(v3d1);
        compMtx.transVector(v3d1, v3d1);
        camUp.setVec(v3d1);

        camMtx.setIdentity();
        cp_v.getVec(v3d1);
        camLook.getVec(v3d2);
        camUp.getVec(v3d3);
        camMtx.lookAt(v3d1, v3d2, v3d3);

        m_Camera.m_vPos.Set(v3d1);
        m_Camera.m_vRef.Set(v3d2);
        m_Camera.UpdateW2VMatrix();
    }

    private void setCamDispAng(Vector cp, Vector ca, int disp) {
        m_Camera.m_fNear = 1.0f;
        m_Camera.m_fFar = 48000;
        camDispAng = disp;
        m_Camera.m_fFov = disp;
        m_Camera.UpdateV2CMatrix();
        m_Camera.Apply();
        Gb.setVec(camLeft, 0, 0, -0x1000);
        Gb.setVec(camRight, 0, 0, -0x1000);

        Gb.setVec(r_vec, 0, 0, 100);
        // 0x100 + 0xc0 = 448 of 4096 units, about 39.4 degrees to either side of the view.
        Gb.revVecY(mtx, r_vec, (float) (ca.y + 0x100 + 0xc0));
        Gb.setVec(l_vec, 0, 0, 100);
        Gb.revVecY(mtx, l_vec, (float) (ca.y - 0x100 - 0xc0));
        bil_mtx.setIdentity();
        // Y軸ビルボード用の回転行列
        bil_mtx.rotate(0, 1, 0, ca.y * 360 / 4096);
    }


}
