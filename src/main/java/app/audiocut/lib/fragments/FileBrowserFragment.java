package app.audiocut.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * The file manager tab: the folders and audio files of one folder, starting at the root of
 * external storage. A tap on a folder opens it, a tap on an audio file sends its path to the
 * listener; goUp() goes back to the parent folder, never above the root. Hidden entries (a name
 * starting with '.') are left out; folders come first, each group by name.
 */
public class FileBrowserFragment extends Fragment {
    public interface FileBrowserListener {
        void onFileSelected(String path, int position);
    }

    /** The endings of the files listed as audio. */
    public static final List<String> AUDIO_EXTENSIONS = Arrays.asList(
            "mp3", "wav", "m4a", "aac", "ogg", "oga", "opus", "flac", "amr", "wma");

    public FileBrowserListener listener;
    public File root;
    public File current;
    public final ArrayList<File> entries = new ArrayList<>();
    public ListView listView;
    public TextView pathText;
    public ArrayAdapter<File> adapter;

    public FileBrowserFragment(FileBrowserListener listener) {
        this.listener = listener;
    }

    /** For the system when it restores the fragment; the listener is then the activity. */
    public FileBrowserFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof FileBrowserListener) {
            listener = (FileBrowserListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_browser, container, false);
        pathText = view.findViewById(R.id.browser_path);
        listView = view.findViewById(R.id.browser_list);
        listView.setEmptyView(view.findViewById(R.id.browser_empty));
        adapter = new ArrayAdapter<File>(requireContext(), R.layout.row_file, R.id.file_name, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                File file = getItem(position);
                ((TextView) row.findViewById(R.id.file_name)).setText(file.getName());
                ((ImageView) row.findViewById(R.id.file_icon)).setImageResource(
                        file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_audio);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    open(file);
                } else if (listener != null) {
                    listener.onFileSelected(file.getAbsolutePath(), position);
                }
            }
        });
        if (root == null) {
            root = Environment.getExternalStorageDirectory();
        }
        open(current != null ? current : root);
        return view;
    }

    /** Goes to the parent folder; does nothing at the root. */
    public void goUp() {
        if (current == null || root == null || current.equals(root)) {
            return;
        }
        File parent = current.getParentFile();
        open(parent != null ? parent : root);
    }

    /** Shows the folders and audio files of dir. */
    public void open(File dir) {
        current = dir;
        entries.clear();
        entries.addAll(list(dir));
        if (pathText != null) {
            pathText.setText(dir.getAbsolutePath());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /** The visible folders of dir, then its audio files, each group by name. */
    public static List<File> list(File dir) {
        ArrayList<File> folders = new ArrayList<>();
        ArrayList<File> audio = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(".")) {
                    continue;
                }
                if (file.isDirectory()) {
                    folders.add(file);
                } else if (isAudio(file)) {
                    audio.add(file);
                }
            }
        }
        Comparator<File> byName = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(folders, byName);
        Collections.sort(audio, byName);
        folders.addAll(audio);
        return folders;
    }

    /** Whether the file's name ends in one of AUDIO_EXTENSIONS, in any case. */
    public static boolean isAudio(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && AUDIO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
