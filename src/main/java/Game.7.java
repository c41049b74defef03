import java.io.DataInputStream;
import java.io.InputStream;
import ksg.SimpleLight;

/**
 * Holds level data read from binary tables. Each buffer is a set of parallel arrays indexed by
 * record, with its length in the matching n_ field.
 */
public class Game {

    private int[][] plWP;
    private String[] plWpN;
    private int[] plWpAT;
    private int[] plWpUn;

    private int n_miri;
    private int[] pl_bukuns;

    private String[] pl_miris;
    private String[] goei_ranks, goei_miris;
    private int[][] goeiPR;

    private Obj w_obj[];
    private Obj fire[];
    /***************************************
     * Pose Buffer
     ***************************************  */
    private int n_wpb;
    private short wpb_id[];
    private short wpb_gid[];
    private Vector wpb_pos[];
    private short wpb_n_go[];
    private short wpb_go[][];

    /**
     * Unit slot capacity per side for pose buffer records; index 0 and 1 size the two sides.
     */
    private final int N_POCH_UNIT[];

    private int wpb_n_unit[][];
    private Unit wpb_unit[][][];
    private boolean wpb_isBatl[];
    private int wpb_lose[];

    /***************************************
     * Woad Debug Buffer
     ***************************************  */
    private int n_wdb;
    private short wdb_id[];
    private short wdb_gid[];
    private Vector wdb_pos[];
    private int wdb_rds[];

    /***************************************
     * Woad Item Buffer
     ***************************************  */
    private int n_wib;
    private short wib_id[];
    private short wib_gid[];
    private Vector wib_pos[];
    private byte wib_dir[];
    private byte wib_type[];
    private byte wib_item[];
    private byte wib_in[];
    private byte wib_act[];

    /***************************************
     * Enemy Buffer
     ***************************************  */
    private int n_eb;
    private short eb_id[];
    private Vector eb_pos[];
    private byte eb_dir[];
    private byte eb_type[];
    private byte eb_act[];

    /***************************************
     * Player Buffer
     ***************************************  */
    private int n_pb;
    private short pb_id[];
    private Vector pb_pos[];

    /***************************************
     * Land Buffer
     ***************************************  */
    private int[] lb_gid;
    private int n_lb;
    private byte lb_dir[];
    private Vector lb_pos[];

    /***************************************
     * Atmosphere
     ***************************************  */
    private int sky_type;
    private int sky_fog_r, sky_fog_g, sky_fog_b;
    /**
     * Depth and distance values are held after the load multiplies them by 64.
     */
    private float sky_deep, sky_dst;
    private int fl_fog_r, fl_fog_g, fl_fog_b;
    private float fl_deep, fl_dst;
    private int rnb_fog_r, rnb_fog_g, rnb_fog_b;
    private float rnb_deep, rnb_dst;
    private int fl_rnb_fog_r, fl_rnb_fog_g, fl_rnb_fog_b;
    private float fl_rnb_deep, fl_rnb_dst;

    /***************************************
     * Fire Buffer
     ***************************************  */
    private int n_fb;
    private short fb_id[];
    private byte fb_act[];
    private Vector fb_pos[];
    private Vector fb_scl[];

    /***************************************
     * Debug Buffer
     ***************************************  */
    private int n_db;
    private short db_id[];
    private Vector db_pos[];
    private int db_rds[];

    /**
     * Scratch array replaced on every string read, so its contents last only until the next read.
     */
    private byte buf[];
    private InputStream is;
    private DataInputStream dis_b;
    private int lit_dir_r, lit_dir_g, lit_dir_b, lit_amb_r, lit_amb_g, lit_amb_b;
    private Vector lit_ang;
    private float lit_dir_int, lit_amb_int;
    protected SimpleLight[] m_Light;

    /*===================================
    Purpose    : Load Pose Buffer
    ====================================== */
    private boolean LoadWpb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read wpb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("wpb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_wpb = dis_b.readInt();
        Gb.tr("total " + n_wpb);

        wpb_id = new short[n_wpb];
        wpb_gid = new short[n_wpb];
        wpb_pos = new Vector[n_wpb];
        wpb_n_go = new short[n_wpb];
        // The inner arrays here are placeholders; the loop replaces each with one sized per
        // record.
        wpb_go = new short[n_wpb][1];
        wpb_n_unit = new int[n_wpb][2];
        wpb_unit = new Unit[n_wpb][2][1];
        wpb_isBatl = new boolean[n_wpb];
        wpb_lose = new int[n_wpb];

        for (int i = 0; i < n_wpb; i++) {

            wpb_pos[i] = new Vector();
            // Each record starts with empty unit slots for both sides, sized by N_POCH_UNIT[0] and
            // N_POCH_UNIT[1], with zero counts and the battle flag off.
            wpb_n_unit[i][0] = 0;
            wpb_n_unit[i][1] = 0;
            wpb_unit[i][0] = new Unit[N_POCH_UNIT[0]];
            for (int j = 0; j < N_POCH_UNIT[0]; j++) {
                wpb_unit[i][0][j] = null;
            }
            wpb_unit[i][1] = new Unit[N_POCH_UNIT[1]];
            for (int j = 0; j < N_POCH_UNIT[1]; j++) {
                wpb_unit[i][1][j] = null; 
            }
            wpb_isBatl[i] = false; 

            // body  
            wpb_id[i] = dis_b.readShort();
            wpb_gid[i] = dis_b.readShort();

            wpb_pos[i].x = dis_b.readInt();
            wpb_pos[i].z = dis_b.readInt();

            wpb_n_go[i] = dis_b.readShort();
            // The single-slot placeholder from the allocation above is replaced by an array sized
            // to the stored count; a negative count throws.
            wpb_go[i] = new short[wpb_n_go[i]];

            for (int j = 0; j < wpb_n_go[i]; j++) {
                wpb_go[i][j] = dis_b.readShort();
            }
        }
        return true;
    }

    /*===================================
    Purpose    : Load Woad Debug Buffer
    ====================================== */
    private boolean LoadWdb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read wdb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("wdb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_wdb = dis_b.readInt();
        Gb.tr("total " + n_wdb);

        wdb_id = new short[n_wdb];
        wdb_gid = new short[n_wdb];
        wdb_pos = new Vector[n_wdb];
        wdb_rds = new int[n_wdb];

        for (int i = 0; i < n_wdb; i++) {
            wdb_pos[i] = new Vector();

            // body  
            wdb_id[i] = dis_b.readShort();
            wdb_gid[i] = dis_b.readShort();

            wdb_pos[i].x = dis_b.readInt();
            wdb_pos[i].z = dis_b.readInt();

            wdb_rds[i] = dis_b.readInt();
        }

        return true;
    }

    /*===================================
    Purpose    : Load Woad Item Buffer
    ====================================== */
    private boolean LoadWib(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read wib format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("wib version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_wib = dis_b.readInt();
        Gb.tr("total " + n_wib);

        wib_id = new short[n_wib];
        wib_gid = new short[n_wib];
        wib_pos = new Vector[n_wib];
        wib_dir = new byte[n_wib];
        wib_type = new byte[n_wib];
        wib_item = new byte[n_wib];
        wib_in = new byte[n_wib];
        wib_act = new byte[n_wib];
        // w_obj is sized to match the records, but its entries are left null here.
        w_obj = new Obj[n_wib];

        for (int i = 0; i < n_wib; i++) {

            wib_pos[i] = new Vector();

            // body  
            wib_id[i] = dis_b.readShort();
            wib_gid[i] = dis_b.readShort();
            wib_pos[i].x = dis_b.readInt();
            wib_pos[i].z = dis_b.readInt();
            wib_dir[i] = dis_b.readByte();
            wib_type[i] = dis_b.readByte();
            wib_item[i] = dis_b.readByte();
            wib_in[i] = dis_b.readByte();
            wib_act[i] = dis_b.readByte();
        }

        return true;
    }

    /*===================================
    Purpose    : Load Player Buffer
    ====================================== */
    private boolean LoadPb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read pb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("pb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_pb = dis_b.readInt();
        Gb.tr("total " + n_pb);

        pb_id = new short[n_pb];
        pb_pos = new Vector[n_pb];

        for (int i = 0; i < n_pb; i++) {

            pb_pos[i] = new Vector();

            // body  
            pb_id[i] = dis_b.readShort();

            pb_pos[i].x = dis_b.readInt();
            pb_pos[i].z = dis_b.readInt();

        }
        return true;
    }

    /*===================================
    Purpose    : Load EnemyBuffer
    ====================================== */
    private boolean LoadEb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read eb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("eb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_eb = dis_b.readInt();
        Gb.tr("total " + n_eb);

        eb_id = new short[n_eb];
        eb_pos = new Vector[n_eb];
        eb_dir = new byte[n_eb];
        eb_type = new byte[n_eb];
        eb_act = new byte[n_eb];

        for (int i = 0; i < n_eb; i++) {

            eb_pos[i] = new Vector();

            // body  
            eb_type[i] = dis_b.readByte();
            eb_id[i] = dis_b.readShort();

            eb_pos[i].x = dis_b.readInt();
            eb_pos[i].z = dis_b.readInt();

            eb_dir[i] = dis_b.readByte();
            eb_act[i] = dis_b.readByte();

        }
        return true;
    }

    /*===================================
    Purpose    : Load Land Buffer
    ====================================== */
    private boolean LoadLb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read lb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("lb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // landgid     
        lb_gid[0] = dis_b.readShort();
        lb_gid[1] = dis_b.readShort();
        lb_gid[2] = dis_b.readShort();
        lb_gid[3] = dis_b.readShort();

        // total data   
        n_lb = dis_b.readInt();
        Gb.tr("total " + n_lb);

        lb_dir = new byte[n_lb];
        lb_pos = new Vector[n_lb];

        for (int i = 0; i < n_lb; i++) {

            lb_pos[i] = new Vector();

            // body  
            lb_dir[i] = dis_b.readByte();

            lb_pos[i].x = dis_b.readInt();
            lb_pos[i].z = dis_b.readInt();
        }
        return true;
    }

    /*===================================
    Purpose    : Load Atmosphere Buffer
    ====================================== */
    private boolean LoadAb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read ab format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("ab version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // This buffer has no record count. After the header come a type byte, then four fog groups
        // of three colour shorts and two floats each. Ambient and directional groups of three
        // shorts and a float follow, 77 bytes in all.
        sky_type = dis_b.readByte();

        sky_fog_r = dis_b.readShort();
        sky_fog_g = dis_b.readShort();
        sky_fog_b = dis_b.readShort();

        // Depth and distance floats are multiplied by 64 on load, so a stored 2.5 becomes 160.
        sky_deep = dis_b.readFloat() * 64.0f;
        sky_dst = dis_b.readFloat() * 64.0f;

        // The stream order is sky, rnb, fl, fl_rnb, which is not the order the fields are declared
        // in.
        rnb_fog_r = dis_b.readShort();
        rnb_fog_g = dis_b.readShort();
        rnb_fog_b = dis_b.readShort();

        rnb_deep = dis_b.readFloat() * 64.0f;
        rnb_dst = dis_b.readFloat() * 64.0f;

        fl_fog_r = dis_b.readShort();
        fl_fog_g = dis_b.readShort();
        fl_fog_b = dis_b.readShort();

        fl_deep = dis_b.readFloat() * 64.0f;
        fl_dst = dis_b.readFloat() * 64.0f;

        fl_rnb_fog_r = dis_b.readShort();
        fl_rnb_fog_g = dis_b.readShort();
        fl_rnb_fog_b = dis_b.readShort();

        fl_rnb_deep = dis_b.readFloat() * 64.0f;
        fl_rnb_dst = dis_b.readFloat() * 64.0f;

        lit_amb_r = dis_b.readShort();
        lit_amb_g = dis_b.readShort();
        lit_amb_b = dis_b.readShort();
        lit_amb_int = dis_b.readFloat();

        lit_dir_r = dis_b.readShort();
        lit_dir_g = dis_b.readShort();
        lit_dir_b = dis_b.readShort();
        lit_dir_int = dis_b.readFloat();

        // set to Light; lights other than the first get half intensity 
        for (int i = 0; i < m_Light.length; i++) {
            // Colour shorts are scaled from 0..255 to 0..1, so 255 gives 1.0 and 128 gives about
            // 0.502. Every light past index 0 gets half that, so 255 gives 0.5. Slot 3 takes the
            // intensity unchanged for every light.
            m_Light[i].m_fAmbient[0] = (i == 0) ? lit_amb_r / 255.0f : (lit_amb_r / 255.0f) * 0.5f;
            m_Light[i].m_fAmbient[1] = (i == 0) ? lit_amb_g / 255.0f : (lit_amb_g / 255.0f) * 0.5f;
            m_Light[i].m_fAmbient[2] = (i == 0) ? lit_amb_b / 255.0f : (lit_amb_b / 255.0f) * 0.5f;
            m_Light[i].m_fAmbient[3] = lit_amb_int;

            m_Light[i].m_fDiffuse[0] = (i == 0) ? lit_dir_r / 255.0f : (lit_dir_r / 255.0f) * 0.5f;
            m_Light[i].m_fDiffuse[1] = (i == 0) ? lit_dir_g / 255.0f : (lit_dir_g / 255.0f) * 0.5f;
            m_Light[i].m_fDiffuse[2] = (i == 0) ? lit_dir_b / 255.0f : (lit_dir_b / 255.0f) * 0.5f;
            m_Light[i].m_fDiffuse[3] = lit_dir_int;

            // lit_ang is not read from the stream; its present value is copied into every light,
            // so it must be non-null and already set.
            m_Light[i].m_fDirection[0] = lit_ang.x;
            m_Light[i].m_fDirection[1] = lit_ang.y;
            m_Light[i].m_fDirection[2] = lit_ang.z;

            // second light mirrors the first on x and z
            if (i == 1) {
                // Only the light at index 1 is moved, and it copies light 0's current position, so
                // light 0 must be placed before this runs. Lights past index 1 keep their own
                // positions.
                m_Light[i].m_fPos[0] = m_Light[0].m_fPos[0] * -1;
                m_Light[i].m_fPos[1] = m_Light[0].m_fPos[1];
                m_Light[i].m_fPos[2] = m_Light[0].m_fPos[2] * -1;
            }
        }

        return true;
    }

    /*===================================
    Purpose    : Load Fire Buffer
    ====================================== */
    private boolean LoadFb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read fb format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("fb version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_fb = dis_b.readInt();
        Gb.tr("total " + n_fb);

        fb_id = new short[n_fb];
        fb_act = new byte[n_fb];
        fb_pos = new Vector[n_fb];
        fb_scl = new Vector[n_fb];
        fire = new Obj[n_fb];

        for (int i = 0; i < n_fb; i++) {

            fb_pos[i] = new Vector();
            fb_scl[i] = new Vector();
            // Fire objects start inactive; the stored act byte goes to fb_act, not to isAct.
            fire[i] = new Obj();

            fire[i].isAct = false;

            // body  
            fb_id[i] = dis_b.readShort();
            fb_act[i] = dis_b.readByte();
            // Positions here are three floats rather than ints, and scale reads only x and y. A
            // record is 23 bytes.
            fb_pos[i].x = dis_b.readFloat();
            fb_pos[i].y = dis_b.readFloat();
            fb_pos[i].z = dis_b.readFloat();
            fb_scl[i].x = dis_b.readFloat();
            fb_scl[i].y = dis_b.readFloat();
        }
        return true;
    }

    /*===================================
    Purpose    : Load Debug Buffer
    ====================================== */
    private boolean LoadDb(DataInputStream dis) throws Exception {
        int version;

        Gb.tr("read db format!");

        // format 
        if (dis_b.readByte() != 80) {
            Gb.tr("err format -P-");
            return false;
        }
        if (dis_b.readByte() != 73) {
            Gb.tr("err format -I-");
            return false;
        }
        if (dis_b.readByte() != 89) {
            Gb.tr("err format -Y-");
            return false;
        }
        if (dis_b.readByte() != 79) {
            Gb.tr("err format -O-");
            return false;
        }
        // version 
        version = dis_b.readInt();
        Gb.tr("db version " + version);
        if (version != 47) {
            Gb.tr("err format version");
            return false;
        }

        // total data   
        n_db = dis_b.readInt();
        Gb.tr("total " + n_db);

        db_id = new short[n_db];
        db_pos = new Vector[n_db];
        db_rds = new int[n_db];

        for (int i = 0; i < n_db; i++) {

            db_pos[i] = new Vector();

            // body  
            db_id[i] = dis_b.readShort();

            db_pos[i].x = dis_b.readInt();
            db_pos[i].z = dis_b.readInt();

            db_rds[i] = dis_b.readInt();

        }

        return true;
    }

    /*===================================
      Purpose    : Build attack table grouped by the first column (1-based group)
    ====================================== */
    private int[][][] CreAtkData(DataInputStream dis) throws Exception {
        int[][][] ATKPR;
        int[] cnt = new int[19];
        short group = 0;
        short lgth = dis.readShort();
        short width = dis.readShort();
        // Rows never filled stay all zero. A filled row always has at least 1 in column 0, so a
        // zero there marks an unused row; the per-group count itself is not returned. Width must
        // be at least 1, or group stays 0 and cnt[-1] throws.
        ATKPR = new int[19][26][width];
        for (int i = 0; i < lgth; i++) {
            for (int j = 0; j < width; j++) {
                short tmp = dis.readShort();
                if (j == 0) {
                    group = tmp;
                    // Column 0 is the 1-based group number and is kept in the row, so group 3
                    // lands in ATKPR[2]. Groups must be 1..19 and each may hold at most 26 rows,
                    // or indexing throws.
                    ATKPR[group - 1][cnt[group - 1]][j] = group;
                } else {
                    ATKPR[group - 1][cnt[group - 1]][j] = tmp;
                }
            }
            // cnt holds the next free row of each group, so rows of one group keep their stream
            // order even when mixed with other groups.
            cnt[group - 1]++;
        }
        return ATKPR;
    }

    private int[] CreParam(DataInputStream dis) throws Exception {
        int np[];
        // The row count is read and ignored, so only the first row of width shorts is consumed.
        dis.readShort();
        short width = dis.readShort();
        np = new int[width];
        for (int i = 0; i < width; i++) {
            np[i] = dis.readShort();
        }
        return np;
    }

    /*===================================
      Purpose    : Last row holds plWpUn; other rows end with plWpAT and plWpN
    ====================================== */
    private void CreWP(DataInputStream dis) throws Exception {
        short m, n;
        short lgth = dis.readShort();
        short width = dis.readShort();
        // lgth and width must both be at least 1, or an array size goes negative and the
        // allocation throws.
        plWP = new int[lgth - 1][width - 1];
        plWpN = new String[lgth - 1];
        plWpAT = new int[lgth - 1];
        plWpUn = new int[width - 1];
        for (short i = 0; i < lgth; i++) {
            for (short j = 0; j < width; j++) {
                // The last row holds plWpUn in its first width-1 columns. Its final column reads
                // no bytes, so the stream must not store a value there.
                if (i == (lgth - 1)) {
                    if (j == (width - 1)) {
                        ;
                    } else if (j == (width - 1)) {
                        ;
                    } else {
                        plWpUn[j] = dis.readShort();
                    }

                } else if (j == (width - 1)) {
                    m = dis.readShort();
                    buf = new byte[m];
                    dis.read(buf);
                    plWpN[i] = new String(buf);
                } else if (j == (width - 2)) {
                    n = dis.readShort();
                    plWpAT[i] = n;
                } else {
                    plWP[i][j] = dis.readShort();
                }
            }
        }
    }

    private void CreMiritry(DataInputStream dis) throws Exception {
        short m, n, o;
        short lgth = dis.readShort();
        short width = dis.readShort();
        n_miri = lgth;
        pl_miris = new String[n_miri];
        pl_bukuns = new int[n_miri];
        goei_ranks = new String[n_miri];
        goei_miris = new String[n_miri];
        // Eleven entries matches the fixed length that SetPR and AddPR copy and add.
        goeiPR = new int[n_miri][11];

        for (short i = 0; i < lgth; i++) {
            for (short j = 0; j < width; j++) {
                switch (j) {
                    case 0:
                        m = dis.readShort();
                        buf = new byte[m];
                        dis.read(buf);
                        // The stored name bytes are still consumed before the fixed name replaces
                        // them, so the next column stays aligned.
                        if (i == 0 && Menu.sel_name == 27) {
                            pl_miris[i] = "天公将軍";
                        } else {
                            pl_miris[i] = new String(buf);
                        }
                        break;
                    case 1:
                        // Columns 1 and 2 are summed into one value, so 3 and 4 give 7; two shorts
                        // cannot overflow the int.
                        n = dis.readShort();
                        pl_bukuns[i] = n;
                        break;
                    case 2:
                        o = dis.readShort();
                        pl_bukuns[i] += o;
                        break;
                    case 3:
                        m = dis.readShort();
                        buf = new byte[m];
                        dis.read(buf);
                        goei_ranks[i] = new String(buf);
                        break;
                    case 4:
                        m = dis.readShort();
                        buf = new byte[m];
                        dis.read(buf);
                        goei_miris[i] = new String(buf);
                        break;
                    default:
                        // Columns from 5 on fill goeiPR starting at index 0. goeiPR has 11 slots,
                        // so width must not exceed 16 or this throws.
                        goeiPR[i][j - 5] = dis.readShort();
                }
            }
        }
    }

    /**
     * Copies exactly 11 entries, so both arrays must hold at least that many, as goeiPR rows do.
     */
    private void SetPR(int rslt[], int src[]) {

        for (int i = 0; i < 11; i++) {
            rslt[i] = src[i];
        }
    }

    /**
     * Adds 11 entries in place, with no limit on the result.
     */
    private void AddPR(int rslt[], int src[]) {

        for (int i = 0; i < 11; i++) {
            rslt[i] += src[i];
        }
    }

    private String[] LoadMes(DataInputStream dis) throws Exception {

        short lgth = dis.readShort();
        // The column count is skipped. Each of the lgth rows is a short byte length followed by
        // that many bytes, decoded with the platform default charset.
        dis.readShort();

        String mes[] = new String[lgth];
        for (int i = 0; i < lgth; i++) {
            short m = dis.readShort();
            buf = new byte[m];
            dis.read(buf);
            mes[i] = new String(buf);
        }
        return mes;
    }

}
