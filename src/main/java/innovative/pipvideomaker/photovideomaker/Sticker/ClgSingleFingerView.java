package innovative.pipvideomaker.photovideomaker.Sticker;

import android.content.Context;
import android.graphics.Canvas;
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
 * sticker container. Its StickerGesture holds the picture's centre, scale and angle and works the
 * touches; this view places its picture (clgImage) by them, and puts its delete control
 * (clgDelete) on the picture's top-left corner and its scale/rotate handle (clgHandle) on the
 * bottom-right one. A finger on the picture also shows the controls (hiding those of the other
 * stickers of this kind beside it); the delete control removes the view from its parent.
 */
public class ClgSingleFingerView extends FrameLayout {

    private final StickerGesture gesture;

    private ImageView image;
    private ImageView deleteControl;
    private ImageView handleControl;

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new StickerGesture(getResources().getDisplayMetrics().density) {
            @Override
            void onBodyDown() {
                showOnlyMyControls();
            }

            @Override
            void onMoved() {
                refresh();
            }

            @Override
            void onDeleteTapped() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ClgSingleFingerView.this);
                }
            }

            /** Shrunk to 80% of the view if it is larger. */
            @Override
            float fitScale(int width, int height) {
                return Math.min(1f, Math.min(0.8f * width / baseWidth, 0.8f * height / baseHeight));
            }
        };
        gesture.controlsShown = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = findViewById(R.id.clgImage);
        deleteControl = findViewById(R.id.clgDelete);
        handleControl = findViewById(R.id.clgHandle);
        gesture.controlRadius = deleteControl.getLayoutParams().width / 2f;
    }

    /** Shows this picture at its own size (shrunk to fit), centred once the view has a size. */
    public void setDrawable(Drawable d) {
        image.setImageDrawable(d);
        gesture.setPicture(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()));
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = gesture.baseWidth;
        params.height = gesture.baseHeight;
        image.setLayoutParams(params);
    }

    /** Puts the picture and the controls where the centre, scale and angle say. */
    public void refresh() {
        gesture.place(getWidth(), getHeight());
        image.setTranslationX(gesture.centerX - gesture.baseWidth / 2f);
        image.setTranslationY(gesture.centerY - gesture.baseHeight / 2f);
        image.setPivotX(gesture.baseWidth / 2f);
        image.setPivotY(gesture.baseHeight / 2f);
        image.setScaleX(gesture.scale);
        image.setScaleY(gesture.scale);
        image.setRotation(gesture.angle);
        putControl(deleteControl, -1, -1);
        putControl(handleControl, 1, 1);
        invalidate();
    }

    /** Hides the border and both controls, so they take no touches and are not captured. */
    public void hideControls() {
        setControls(false);
    }

    public boolean areControlsShown() {
        return gesture.controlsShown;
    }

    public float getCenterX() {
        return gesture.centerX;
    }

    public float getCenterY() {
        return gesture.centerY;
    }

    public float getScale() {
        return gesture.scale;
    }

    public float getAngle() {
        return gesture.angle;
    }

    /** What a touch at (x, y) falls on: a StickerGeometry part. */
    public int hitTest(float x, float y) {
        return gesture.hitTest(x, y);
    }

    private void setControls(boolean shown) {
        gesture.controlsShown = shown;
        int visibility = shown ? View.VISIBLE : View.GONE;
        deleteControl.setVisibility(visibility);
        handleControl.setVisibility(visibility);
        invalidate();
    }

    private void putControl(ImageView control, int sx, int sy) {
        float[] at = gesture.corner(sx, sy);
        control.setTranslationX(at[0] - control.getLayoutParams().width / 2f);
        control.setTranslationY(at[1] - control.getLayoutParams().height / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!gesture.placed && gesture.baseWidth > 0) {
            refresh();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        gesture.drawBorder(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The children only show things; this view decides what every touch does.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gesture.onTouchEvent(event);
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
