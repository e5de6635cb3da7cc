package app.audiocut.util;
// SKELETON: to be written
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public interface ItemClickListener { void onItemClick(View view, int position); void onItemLongClick(View view, int position); }
    public RecyclerTouchListener(Context c, RecyclerView r, ItemClickListener l) { }
    public boolean onInterceptTouchEvent(RecyclerView r, MotionEvent e) { return false; }
    public void onTouchEvent(RecyclerView r, MotionEvent e) { }
    public void onRequestDisallowInterceptTouchEvent(boolean b) { }
}
