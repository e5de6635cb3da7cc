package app.audiocut.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.audiocut.lib.adapters.AudioListAdapter;
import app.audiocut.util.AudioUtils;
import app.audiocut.util.Song;
import innovative.pipvideomaker.photovideomaker.R;

/**
 * The music tab: the device's songs (AudioUtils.loadSongs). A tap on a song sends its path to the
 * listener with mode 0 (play it at once).
 */
public class MusicListFragment extends Fragment {
    public interface MusicListListener {
        void onItemSelected(String path, int position, int mode);
    }

    public MusicListListener listener;
    public AudioListAdapter adapter;
    public ListView listView;

    public MusicListFragment(MusicListListener listener) {
        this.listener = listener;
    }

    /** For the system when it restores the fragment; the listener is then the activity. */
    public MusicListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof MusicListListener) {
            listener = (MusicListListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_music_list, container, false);
        listView = root.findViewById(R.id.music_list);
        listView.setEmptyView(root.findViewById(R.id.music_empty));
        // The query is quick, and loading here means the shared song list is only changed on the
        // main thread while this screen shows it.
        try {
            AudioUtils.loadSongs(requireContext());
        } catch (Exception e) {
            AudioUtils.printDebug(e.toString());
        }
        adapter = new AudioListAdapter(requireContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Song song = (Song) adapter.getItem(position);
                if (listener != null) {
                    listener.onItemSelected(song.getPath(), position, 0);
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }
}
