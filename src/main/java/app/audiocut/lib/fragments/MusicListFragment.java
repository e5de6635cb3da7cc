package app.audiocut.lib.fragments;
// SKELETON: to be written
import androidx.fragment.app.Fragment;
public class MusicListFragment extends Fragment {
    public interface MusicListListener { void onItemSelected(String path, int position, int mode); }
    public MusicListFragment(MusicListListener l) { }
}
