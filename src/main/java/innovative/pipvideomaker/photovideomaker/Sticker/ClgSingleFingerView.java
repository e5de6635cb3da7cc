package innovative.pipvideomaker.photovideomaker.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * A picture sticker worked with one finger: the root of raw_image_sticker.xml, covering the
 * sticker container. It places its picture (clgImage) by a centre, a scale and an angle, and
 * puts its delete control (clgDelete) on the picture's top-left corner and its scale/rotate
 * handle (clgHandle) on the bottom-right one. A finger on the picture moves it and shows the
 * controls (hiding those of the other stickers of this kind beside it); the handle scales and
 * turns it; the delete control removes the view from its parent. A touch that misses the picture
 * and the shown controls is not consumed.
 */
public class ClgSingleFingerView extends FrameLayout {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ImageView image;
    private ImageView deleteControl;
    private ImageView handleControl;

    private int baseWidth;
    private int baseHeight;
    private boolean placed;
    private boolean controlsShown = true;
    private float centerX;
    private float centerY;
    private float scale = 1f;
    private float angle;

    /** What the current touch started on (a StickerGeometry part), and where it was. */
    private int mode = StickerGeometry.NONE;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private float downScale;
    private float downAngle;

    public ClgSingleFingerView(Context c, AttributeSet a) {
        super(c, a);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = findViewById(R.id.clgImage);
        deleteControl = findViewById(R.id.clgDelete);
        handleControl = findViewById(R.id.clgHandle);
    }

    /** Shows this picture at its own size (shrunk to fit), centred once the view has a size. */
    public void setDrawable(Drawable d) {
        image.setImageDrawable(d);
        baseWidth = Math.max(1, d.getIntrinsicWidth());
        baseHeight = Math.max(1, d.getIntrinsicHeight());
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = baseWidth;
        params.height = baseHeight;
        image.setLayoutParams(params);
        placed = false;
    }

    /** Puts the picture and the controls where the centre, scale and angle say. */
    public void refresh() {
        place();
        image.setTranslationX(centerX - baseWidth / 2f);
        image.setTranslationY(centerY - baseHeight / 2f);
        image.setPivotX(baseWidth / 2f);
        image.setPivotY(baseHeight / 2f);
        image.setScaleX(scale);
        image.setScaleY(scale);
        image.setRotation(angle);
        putControl(deleteControl, -1, -1);
        putControl(handleControl, 1, 1);
        invalidate();
    }

    /** Hides the border and both controls, so they take no touches and are not captured. */
    public void hideControls() {
        setControls(false);
    }

    public boolean areControlsShown() {
        return controlsShown;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }

    /** What a touch at (x, y) falls on: a StickerGeometry part. */
    public int hitTest(float x, float y) {
        if (baseWidth == 0) {
            return StickerGeometry.NONE;
        }
        return StickerGeometry.hit(x, y, centerX, centerY, baseWidth * scale, baseHeight * scale, angle,
                controlsShown, controlRadius());
    }

    private float controlRadius() {
        return deleteControl.getLayoutParams().width / 2f;
    }

    private void setControls(boolean shown) {
        controlsShown = shown;
        int visibility = shown ? View.VISIBLE : View.GONE;
        deleteControl.setVisibility(visibility);
        handleControl.setVisibility(visibility);
        invalidate();
    }

    private void putControl(ImageView control, int sx, int sy) {
        float[] at = StickerGeometry.corner(centerX, centerY, baseWidth * scale, baseHeight * scale, angle, sx, sy);
        control.setTranslationX(at[0] - control.getLayoutParams().width / 2f);
        control.setTranslationY(at[1] - control.getLayoutParams().height / 2f);
    }

    /** Centres the picture once there is a size, shrunk to 80% of the view if it is larger. */
    private void place() {
        if (placed || baseWidth == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        scale = Math.min(1f, Math.min(0.8f * getWidth() / baseWidth, 0.8f * getHeight() / baseHeight));
        angle = 0f;
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && baseWidth > 0) {
            refresh();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!controlsShown || baseWidth == 0) {
            return;
        }
        float w = baseWidth * scale;
        float h = baseHeight * scale;
        float[] tl = StickerGeometry.corner(centerX, centerY, w, h, angle, -1, -1);
        float[] tr = StickerGeometry.corner(centerX, centerY, w, h, angle, 1, -1);
        float[] br = StickerGeometry.corner(centerX, centerY, w, h, angle, 1, 1);
        float[] bl = StickerGeometry.corner(centerX, centerY, w, h, angle, -1, 1);
        Path border = new Path();
        border.moveTo(tl[0], tl[1]);
        border.lineTo(tr[0], tr[1]);
        border.lineTo(br[0], br[1]);
        border.lineTo(bl[0], bl[1]);
        border.close();
        canvas.drawPath(border, borderPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The children only show things; this view decides what every touch does.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                    showOnlyMyControls();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == StickerGeometry.BODY) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    refresh();
                } else if (mode == StickerGeometry.HANDLE) {
                    float least = 2f * controlRadius() / Math.max(baseWidth, baseHeight);
                    scale = Math.max(least,
                            StickerGeometry.dragScale(centerX, centerY, downX, downY, x, y, downScale));
                    angle = StickerGeometry.dragAngle(centerX, centerY, downX, downY, x, y, downAngle);
                    refresh();
                }
                lastX = x;
                lastY = y;
                return mode != StickerGeometry.NONE;
            case MotionEvent.ACTION_UP:
                boolean delete = mode == StickerGeometry.DELETE && hitTest(x, y) == StickerGeometry.DELETE;
                boolean handled = mode != StickerGeometry.NONE;
                mode = StickerGeometry.NONE;
                if (delete && getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                return handled;
            case MotionEvent.ACTION_CANCEL:
                mode = StickerGeometry.NONE;
                return true;
            default:
                return mode != StickerGeometry.NONE;
        }
    }

    /** Only one sticker of this kind shows its controls at a time. */
    private void showOnlyMyControls() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof ClgSingleFingerView) {
                    ((ClgSingleFingerView) child).hideControls();
                }
            }
        }
        setControls(true);
    }
}
