package app.audiocut.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.audiocut.util.CutterConfig;
import app.audiocut.util.Song;
import audio.playback.core.AudioPlayer;
import innovative.pipvideomaker.photovideomaker.R;

/**
 * Rows of CutterConfig.songs, in that order (callers use a row's position as an index into that
 * list): title, then artist and length. It keeps a copy of the list as it was when made, so a new
 * load of the songs on another thread can't change the rows under the ListView.
 */
public class AudioListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<Song> songs;

    public AudioListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.songs = new ArrayList<>(CutterConfig.songs);
    }

    /** Lets go of the rows and the context; the list shows nothing after this. */
    public void release() {
        songs.clear();
        inflater = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater from = inflater != null ? inflater : LayoutInflater.from(parent.getContext());
            row = from.inflate(R.layout.row_audio_song, parent, false);
        }
        Song song = songs.get(position);
        String artist = song.artist == null || song.artist.isEmpty() ? "Unknown artist" : song.artist;
        ((TextView) row.findViewById(R.id.song_title)).setText(song.title);
        ((TextView) row.findViewById(R.id.song_info)).setText(artist + "  ·  " + AudioPlayer.formatTime(song.duration));
        return row;
    }
}
