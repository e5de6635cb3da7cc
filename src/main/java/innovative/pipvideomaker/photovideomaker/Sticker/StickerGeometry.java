package innovative.pipvideomaker.photovideomaker.Sticker;

/**
 * The plain maths both sticker views share. A sticker is a picture with its centre at (cx, cy),
 * a drawn size w by h (already scaled) and an angle in degrees, clockwise as on the screen. Its
 * delete control sits on the top-left corner and its scale/rotate handle on the bottom-right one.
 */
public final class StickerGeometry {

    /** What a touch falls on. */
    public static final int NONE = 0;
    public static final int BODY = 1;
    public static final int DELETE = 2;
    public static final int HANDLE = 3;

    private StickerGeometry() {
    }

    /**
     * The corner (sx, sy each -1 or 1: left/top or right/bottom) of the turned picture, as {x, y}.
     */
    public static float[] corner(float cx, float cy, float w, float h, float angle, int sx, int sy) {
        double rad = Math.toRadians(angle);
        float dx = sx * w / 2f;
        float dy = sy * h / 2f;
        float x = (float) (cx + dx * Math.cos(rad) - dy * Math.sin(rad));
        float y = (float) (cy + dx * Math.sin(rad) + dy * Math.cos(rad));
        return new float[]{x, y};
    }

    /** Whether (x, y) lies on the turned picture. */
    public static boolean inside(float x, float y, float cx, float cy, float w, float h, float angle) {
        double rad = Math.toRadians(-angle);
        float dx = x - cx;
        float dy = y - cy;
        double u = dx * Math.cos(rad) - dy * Math.sin(rad);
        double v = dx * Math.sin(rad) + dy * Math.cos(rad);
        return Math.abs(u) <= w / 2f && Math.abs(v) <= h / 2f;
    }

    /**
     * What (x, y) touches: a control (only when the controls are shown; they win over the picture
     * because they lie on its corners), the picture, or nothing.
     */
    public static int hit(float x, float y, float cx, float cy, float w, float h, float angle,
                          boolean controls, float radius) {
        if (controls) {
            if (near(x, y, corner(cx, cy, w, h, angle, -1, -1), radius)) {
                return DELETE;
            }
            if (near(x, y, corner(cx, cy, w, h, angle, 1, 1), radius)) {
                return HANDLE;
            }
        }
        return inside(x, y, cx, cy, w, h, angle) ? BODY : NONE;
    }

    private static boolean near(float x, float y, float[] point, float radius) {
        return Math.hypot(x - point[0], y - point[1]) <= radius;
    }

    /**
     * The scale after the handle moved from (fromX, fromY) to (toX, toY): the start scale times
     * how much farther from the centre the finger now is.
     */
    public static float dragScale(float cx, float cy, float fromX, float fromY, float toX, float toY,
                                  float startScale) {
        double from = Math.hypot(fromX - cx, fromY - cy);
        if (from == 0) {
            return startScale;
        }
        return (float) (startScale * Math.hypot(toX - cx, toY - cy) / from);
    }

    /**
     * The angle after the handle moved from (fromX, fromY) to (toX, toY): the start angle plus
     * the turn of the finger around the centre, kept within (-180, 180].
     */
    public static float dragAngle(float cx, float cy, float fromX, float fromY, float toX, float toY,
                                  float startAngle) {
        double turn = Math.toDegrees(Math.atan2(toY - cy, toX - cx) - Math.atan2(fromY - cy, fromX - cx));
        double angle = (startAngle + turn) % 360;
        if (angle > 180) {
            angle -= 360;
        } else if (angle <= -180) {
            angle += 360;
        }
        return (float) angle;
    }
}
