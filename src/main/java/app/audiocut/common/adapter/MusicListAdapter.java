package app.audiocut.common.adapter;
// SKELETON: to be written
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MusicListAdapter(Context c, String folder) { }
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { }
    public int getItemCount() { return 0; }
}
