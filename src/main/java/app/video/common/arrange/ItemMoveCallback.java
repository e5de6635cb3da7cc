package app.video.common.arrange;
// SKELETON: to be written
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    public ItemMoveCallback(ArrangeAdapter adapter) { }
    public int getMovementFlags(RecyclerView r, RecyclerView.ViewHolder h) { return 0; }
    public boolean onMove(RecyclerView r, RecyclerView.ViewHolder a, RecyclerView.ViewHolder b) { return false; }
    public void onSwiped(RecyclerView.ViewHolder h, int d) { }
}
