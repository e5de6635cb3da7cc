package innovative.pipvideomaker.photovideomaker.Sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

/**
 * What both sticker views share: where the picture stands (its unscaled size, a centre, a scale
 * and an angle), whether its controls are shown, the one-finger touch that moves, scales, turns
 * or deletes it, and its border. A finger on the picture moves it; on the handle it scales and
 * turns it round the centre (never below the size of two controls); lifted on the delete control
 * it went down on, it deletes it. A touch that misses the picture and the shown controls is not
 * consumed. Each view says in the hooks what its own side of this is.
 */
abstract class StickerGesture {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The picture's unscaled size; 0 while there is none. */
    int baseWidth;
    int baseHeight;
    /** Whether the picture has been centred in the view since it was set. */
    boolean placed;
    /** Whether the border and the controls are shown and the controls take touches. */
    boolean controlsShown;
    /** Half the size of a control: how near a touch must be to its corner. */
    float controlRadius;
    float centerX;
    float centerY;
    float scale = 1f;
    float angle;

    /** What the current touch started on (a StickerGeometry part), and where it was. */
    private int mode = StickerGeometry.NONE;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private float downScale;
    private float downAngle;

    /** @param density the display density, for the border's width */
    StickerGesture(float density) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * density);
        borderPaint.setColor(Color.WHITE);
    }

    /** A touch went down on the picture itself. */
    abstract void onBodyDown();

    /** The centre, scale or angle changed: show it. */
    abstract void onMoved();

    /** The finger went down and came up on the delete control. */
    abstract void onDeleteTapped();

    /** The scale the picture starts at in a view of this size. */
    abstract float fitScale(int width, int height);

    /** A new picture of this unscaled size (0 for none): it is to be centred again. */
    void setPicture(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        placed = false;
    }

    /** Centres the picture at its starting scale, once there are a picture and a view size. */
    void place(int width, int height) {
        if (placed || baseWidth == 0 || width == 0 || height == 0) {
            return;
        }
        centerX = width / 2f;
        centerY = height / 2f;
        scale = fitScale(width, height);
        angle = 0f;
        placed = true;
    }

    /** The corner (sx, sy each -1 or 1) of the picture as it is drawn now, as {x, y}. */
    float[] corner(int sx, int sy) {
        return StickerGeometry.corner(centerX, centerY, baseWidth * scale, baseHeight * scale, angle, sx, sy);
    }

    /** What a touch at (x, y) falls on: a StickerGeometry part. */
    int hitTest(float x, float y) {
        if (baseWidth == 0) {
            return StickerGeometry.NONE;
        }
        return StickerGeometry.hit(x, y, centerX, centerY, baseWidth * scale, baseHeight * scale, angle,
                controlsShown, controlRadius);
    }

    /** Draws the border round the turned picture when the controls are shown; says if it did. */
    boolean drawBorder(Canvas canvas) {
        if (!controlsShown || baseWidth == 0) {
            return false;
        }
        float[] tl = corner(-1, -1);
        float[] tr = corner(1, -1);
        float[] br = corner(1, 1);
        float[] bl = corner(-1, 1);
        Path border = new Path();
        border.moveTo(tl[0], tl[1]);
        border.lineTo(tr[0], tr[1]);
        border.lineTo(br[0], br[1]);
        border.lineTo(bl[0], bl[1]);
        border.close();
        canvas.drawPath(border, borderPaint);
        return true;
    }

    /** The view's onTouchEvent: whether the touch is consumed. */
    boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hitTest(x, y);
                if (mode == StickerGeometry.NONE) {
                    return false;
                }
                lastX = x;
                lastY = y;
                downX = x;
                downY = y;
                downScale = scale;
                downAngle = angle;
                if (mode == StickerGeometry.BODY) {
                    onBodyDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == StickerGeometry.BODY) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    onMoved();
                } else if (mode == StickerGeometry.HANDLE) {
                    float least = 2f * controlRadius / Math.max(baseWidth, baseHeight);
                    scale = Math.max(least,
                            StickerGeometry.dragScale(centerX, centerY, downX, downY, x, y, downScale));
                    angle = StickerGeometry.dragAngle(centerX, centerY, downX, downY, x, y, downAngle);
                    onMoved();
                }
                lastX = x;
                lastY = y;
                return mode != StickerGeometry.NONE;
            case MotionEvent.ACTION_UP:
                boolean delete = mode == StickerGeometry.DELETE && hitTest(x, y) == StickerGeometry.DELETE;
                boolean handled = mode != StickerGeometry.NONE;
                mode = StickerGeometry.NONE;
                if (delete) {
                    onDeleteTapped();
                }
                return handled;
            case MotionEvent.ACTION_CANCEL:
                mode = StickerGeometry.NONE;
                return true;
            default:
                return mode != StickerGeometry.NONE;
        }
    }
}
