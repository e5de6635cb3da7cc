package app.audiocut.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns touches on a RecyclerView's rows into item clicks: a single tap on a row calls
 * onItemClick, a long press calls onItemLongClick, both with the row's view and its adapter
 * position. It only watches: the touches still reach the rows and the list's scrolling.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /** Told which row was tapped or long-pressed. */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final RecyclerView recyclerView;
    private final ItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = childUnder(e);
                if (child != null) {
                    RecyclerTouchListener.this.listener.onItemClick(child, positionOf(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = childUnder(e);
                if (child != null) {
                    RecyclerTouchListener.this.listener.onItemLongClick(child, positionOf(child));
                }
            }
        });
    }

    /** The row under the touch, or null when the touch is between or below the rows. */
    private View childUnder(MotionEvent e) {
        if (listener == null) {
            return null;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child != null && positionOf(child) != RecyclerView.NO_POSITION ? child : null;
    }

    private int positionOf(View child) {
        return recyclerView.getChildAdapterPosition(child);
    }

    /** Feeds every touch to the gesture detector; never takes the touch stream from the rows. */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
