package app.audiocut.common.sticker;
// SKELETON: to be written
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.ArrayList;
public class GridImageAdapter extends BaseAdapter {
    public GridImageAdapter(Context c, ArrayList<Integer> ids) { }
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View v, ViewGroup g) { return v; }
}
