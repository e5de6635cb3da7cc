package app.audiocut.lib.fragments;
// SKELETON: to be written
import androidx.fragment.app.Fragment;
public class FileBrowserFragment extends Fragment {
    public interface FileBrowserListener { void onFileSelected(String path, int position); }
    public FileBrowserFragment(FileBrowserListener l) { }
    public void goUp() { }
}
