package app.video.common.arrange;
// SKELETON: to be written
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
public class ArrangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<String> paths;
    public ArrangeAdapter(Context context, OnStartDragListener listener, ArrayList<String> paths) { this.paths = paths; }
    public ArrayList<String> getPaths() { return paths; }
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { }
    public int getItemCount() { return 0; }
}
