package innovative.pipvideomaker.photovideomaker.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * An image sticker. The view covers the whole sticker container and draws its bitmap through a
 * matrix built from a centre, a scale and an angle. A finger on the bitmap moves it; in edit mode
 * a border and two controls are drawn: the delete control on the top-left corner and the
 * scale/rotate handle on the bottom-right one. A touch that misses the bitmap (and the controls)
 * is not consumed, so a sticker below can take it.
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

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    private final Bitmap deleteBitmap;
    private final Bitmap handleBitmap;

    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    private boolean placed;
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

    public StickerView(Context c) {
        super(c);
        controlRadius = CONTROL_RADIUS_DP * getResources().getDisplayMetrics().density;
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_handle);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    /** Shows this drawable resource, centred in the view again. */
    public void setImageResource(int id) {
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        placed = false;
        place();
        invalidate();
    }

    /** Edit mode draws the border and the controls, and lets the controls take touches. */
    public void setInEdit(boolean b) {
        inEdit = b;
        invalidate();
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setOperationListener(OperationListener l) {
        listener = l;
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

    /** The drawn size of the bitmap, width and height, as scaled now. */
    public float[] getDrawnSize() {
        return new float[]{bitmap.getWidth() * scale, bitmap.getHeight() * scale};
    }

    /** What a touch at (x, y) falls on: a StickerGeometry part. */
    public int hitTest(float x, float y) {
        if (bitmap == null) {
            return StickerGeometry.NONE;
        }
        float[] size = getDrawnSize();
        return StickerGeometry.hit(x, y, centerX, centerY, size[0], size[1], angle, inEdit, controlRadius);
    }

    /** Centres the bitmap once the view has a size, shrunk if it is larger than half the view. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        float room = Math.min(getWidth(), getHeight()) / 2f;
        scale = Math.min(1f, room / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        angle = 0f;
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] size = getDrawnSize();
        float[] tl = StickerGeometry.corner(centerX, centerY, size[0], size[1], angle, -1, -1);
        float[] tr = StickerGeometry.corner(centerX, centerY, size[0], size[1], angle, 1, -1);
        float[] br = StickerGeometry.corner(centerX, centerY, size[0], size[1], angle, 1, 1);
        float[] bl = StickerGeometry.corner(centerX, centerY, size[0], size[1], angle, -1, 1);
        Path border = new Path();
        border.moveTo(tl[0], tl[1]);
        border.lineTo(tr[0], tr[1]);
        border.lineTo(br[0], br[1]);
        border.lineTo(bl[0], bl[1]);
        border.close();
        canvas.drawPath(border, borderPaint);
        drawControl(canvas, deleteBitmap, tl);
        drawControl(canvas, handleBitmap, br);
    }

    private void drawControl(Canvas canvas, Bitmap control, float[] at) {
        RectF box = new RectF(at[0] - controlRadius, at[1] - controlRadius,
                at[0] + controlRadius, at[1] + controlRadius);
        canvas.drawBitmap(control, null, box, bitmapPaint);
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
                if (mode == StickerGeometry.BODY && !inEdit) {
                    if (listener != null) {
                        listener.onEdit(this);
                        listener.onTop(this);
                    }
                    bringToFront();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == StickerGeometry.BODY) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    invalidate();
                } else if (mode == StickerGeometry.HANDLE) {
                    float least = 2f * controlRadius / Math.max(bitmap.getWidth(), bitmap.getHeight());
                    scale = Math.max(least,
                            StickerGeometry.dragScale(centerX, centerY, downX, downY, x, y, downScale));
                    angle = StickerGeometry.dragAngle(centerX, centerY, downX, downY, x, y, downAngle);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return mode != StickerGeometry.NONE;
            case MotionEvent.ACTION_UP:
                boolean delete = mode == StickerGeometry.DELETE && hitTest(x, y) == StickerGeometry.DELETE;
                boolean handled = mode != StickerGeometry.NONE;
                mode = StickerGeometry.NONE;
                if (delete && listener != null) {
                    listener.onDelete();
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
