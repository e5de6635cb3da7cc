/*
 * An ImageView used as a focusable marker that passes its focus, d-pad, touch and draw events to
 * one MarkerListener. pressCount counts key-down events since the last key-up and sets how many
 * steps each left or right press moves. Only the key and draw paths check the listener for null.
 * The touch handler calls it directly, so setListener must be called before any touch arrives.
 */
package innovative.pipvideomaker.photovideomaker.Ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {
    /**
     * Key-down events since the last key-up. Repeats of a held key keep raising it.
     */
    public int pressCount;
    public MarkerListener listener;

    public interface MarkerListener {
        void onFocus(MarkerView markerView);

        void onKeyReleased();

        void onMoveLeft(MarkerView markerView, int steps);

        void onMoveRight(MarkerView markerView, int steps);

        void onSelect(MarkerView markerView);

        void onTouchDown(MarkerView markerView, float x);

        void onTouchMove(MarkerView markerView, float x);

        void onTouchUp(MarkerView markerView);

        void redraw();
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        this.pressCount = 0;
        this.listener = null;
    }

    @Override // android.widget.ImageView, android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            // Every redraw of the marker also tells the listener to redraw.
            markerListener.redraw();
        }
    }

    @Override // android.view.View
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        MarkerListener markerListener;
        // Only gaining focus is reported; losing focus is passed straight to the superclass.
        if (gainFocus && (markerListener = this.listener) != null) {
            markerListener.onFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override // android.view.View
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The step size grows the longer the key is held down
        this.pressCount++;
        // Steps are the truncated sqrt of pressCount/2 + 1, using integer division. Presses 1 to 5
        // give 1 step, 6 to 15 give 2, and 16 gives sqrt(9) = 3.
        int numSteps = (int) Math.sqrt((this.pressCount / 2) + 1);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                markerListener.onMoveLeft(this, numSteps);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                markerListener.onMoveRight(this, numSteps);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                markerListener.onSelect(this);
                return true;
            }
        }
        // Other keys, or any key while no listener is set, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.view.View
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key resets the acceleration, so the next press moves 1 step.
        this.pressCount = 0;
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            markerListener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Raw X is a screen coordinate, not a view-relative one.
        if (action == MotionEvent.ACTION_DOWN) {
            requestFocus();
            this.listener.onTouchDown(this, event.getRawX());
        } else if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                this.listener.onTouchMove(this, event.getRawX());
            }
        } else {
            this.listener.onTouchUp(this);
        }
        // Every touch is consumed. Actions other than down, move and up, such as cancel, are
        // ignored, so onTouchUp is not called for them.
        return true;
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }
}
