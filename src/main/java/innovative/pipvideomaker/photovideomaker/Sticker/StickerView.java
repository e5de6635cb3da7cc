package innovative.pipvideomaker.photovideomaker.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * An image sticker. The view covers the whole sticker container and draws its bitmap through a
 * matrix built from the centre, scale and angle its StickerGesture holds; the gesture works the
 * touches. In edit mode a border and two controls are drawn: the delete control on the top-left
 * corner and the scale/rotate handle on the bottom-right one. A touch on a sticker not in edit
 * mode makes it the edited, top one; the delete control goes to the listener.
 */
public class StickerView extends View {

    /** What the screen holding the stickers does on their behalf. */
    public interface OperationListener {
        /** The delete control was tapped: remove this view. */
        void onDelete();

        /** The sticker was touched: it is now the top one. */
        void onTop(StickerView s);

        /** A sticker not in edit mode was touched: make it the edited one. */
        void onEdit(StickerView s);
    }

    private static final float CONTROL_RADIUS_DP = 14f;

    private final StickerGesture gesture;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Bitmap deleteBitmap;
    private final Bitmap handleBitmap;

    private Bitmap bitmap;
    private OperationListener listener;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        gesture = new StickerGesture(density) {
            @Override
            void onBodyDown() {
                if (!isInEdit()) {
                    if (listener != null) {
                        listener.onEdit(StickerView.this);
                        listener.onTop(StickerView.this);
                    }
                    bringToFront();
                }
            }

            @Override
            void onMoved() {
                invalidate();
            }

            @Override
            void onDeleteTapped() {
                if (listener != null) {
                    listener.onDelete();
                }
            }

            /** Shrunk if it is larger than half the view. */
            @Override
            float fitScale(int width, int height) {
                float room = Math.min(width, height) / 2f;
                return Math.min(1f, room / Math.max(baseWidth, baseHeight));
            }
        };
        gesture.controlRadius = CONTROL_RADIUS_DP * density;
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_handle);
    }

    /** Shows this drawable resource, centred in the view again. */
    public void setImageResource(int id) {
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        if (bitmap == null) {
            gesture.setPicture(0, 0);
        } else {
            gesture.setPicture(bitmap.getWidth(), bitmap.getHeight());
        }
        gesture.place(getWidth(), getHeight());
        invalidate();
    }

    /** Edit mode draws the border and the controls, and lets the controls take touches. */
    public void setInEdit(boolean inEdit) {
        gesture.controlsShown = inEdit;
        invalidate();
    }

    public boolean isInEdit() {
        return gesture.controlsShown;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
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

    /** The drawn size of the bitmap, width and height, as scaled now. */
    public float[] getDrawnSize() {
        return new float[]{bitmap.getWidth() * gesture.scale, bitmap.getHeight() * gesture.scale};
    }

    /** What a touch at (x, y) falls on: a StickerGeometry part. */
    public int hitTest(float x, float y) {
        return gesture.hitTest(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gesture.place(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(gesture.scale, gesture.scale);
        matrix.postRotate(gesture.angle);
        matrix.postTranslate(gesture.centerX, gesture.centerY);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (gesture.drawBorder(canvas)) {
            drawControl(canvas, deleteBitmap, gesture.corner(-1, -1));
            drawControl(canvas, handleBitmap, gesture.corner(1, 1));
        }
    }

    private void drawControl(Canvas canvas, Bitmap control, float[] at) {
        float r = gesture.controlRadius;
        canvas.drawBitmap(control, null, new RectF(at[0] - r, at[1] - r, at[0] + r, at[1] + r), bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gesture.onTouchEvent(event);
    }
}
