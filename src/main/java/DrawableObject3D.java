/**
 * Holds two blend-mode constants, both with the value zero.
 */
public class DrawableObject3D {
    public static final int BLEND_ALPHA = 0;
    public static final int BLEND_NORMAL = 0;
}
