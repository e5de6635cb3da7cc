/*
 * Draws a rounded bar across the view and turns touches into listener calls. Each event goes first
 * to a pinch detector, then to a tap/scroll detector only while no pinch is running. A drag start
 * is reported before either detector sees the first finger, and a drag end after they see the last
 * one. Every listener call is skipped while no listener is set.
 */
package innovative.pipvideomaker.photovideomaker.AudioCut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The strip above the music player: a plain bar. Its touches are handed to the listener: a finger
 * down starts a drag and lifting it ends one, a sideways move scrolls (by the distance moved), a
 * tap reports where it landed and a pinch zooms (by the scale factor).
 */
public class WaveformView extends View {
    public interface WaveformListener {
        void onDragStart();

        void onDragEnd();

        void onZoom(float scaleFactor);

        void onScroll(float distanceX);

        void onSingleTap(float x);
    }

    public WaveformListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaling;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1565c0"));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(e.getX());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener != null) {
                    listener.onScroll(distanceX);
                }
                return true;
            }
        });
        scaling = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    // The factor is relative to the previous scale event, not the pinch start; for
                    // example, 1.1 means the span grew 10% since the last call.
                    listener.onZoom(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onDragStart();
        }
        // The pinch detector sees every event so it can notice a second finger; the other detector
        // is skipped during a pinch so the spread is not also reported as a scroll or tap.
        scaling.onTouchEvent(event);
        if (!scaling.isInProgress()) {
            gestures.onTouchEvent(event);
        }
        // Cancel also ends the drag, so each onDragStart is paired with an onDragEnd.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onDragEnd();
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is a third of the view's height, centred vertically; a corner radius of half
        // that height gives round ends. For example, a 90-pixel view gives a 30-pixel bar at top
        // 30 with radius 15.
        float height = getHeight() / 3f;
        float top = (getHeight() - height) / 2f;
        bar.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
        canvas.drawRoundRect(bar, height / 2f, height / 2f, paint);
    }
}
