package app.audiocut.lib.adapters;
// SKELETON: to be written
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
public class AudioListAdapter extends BaseAdapter {
    public AudioListAdapter(Context c) { }
    public void release() { }
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View v, ViewGroup g) { return v; }
}
