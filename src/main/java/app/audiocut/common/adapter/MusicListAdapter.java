/*
 * Reads the file names of one asset folder once, in the constructor, sorts them, and shows each
 * file decoded as a bitmap in an ImageView row of a RecyclerView. The name array never changes
 * afterwards, so the count and the name at each position stay fixed for the adapter's life.
 */
package app.audiocut.common.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import app.audiocut.util.AudioUtils;
import innovative.pipvideomaker.photovideomaker.R;

/**
 * The thumbnails in assets/&lt;folder&gt;, one row each in name order, so row i stands for the
 * i-th file of the other asset folders sorted the same way (frames/, mask/).
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ThumbHolder> {

    private final Context context;
    private final String folder;
    private final String[] names;

    public MusicListAdapter(Context context, String folder) {
        this.context = context;
        this.folder = folder;
        String[] listed;
        try {
            // A listing failure is logged and treated like an empty folder, so the adapter reports
            // zero rows instead of throwing.
            listed = context.getAssets().list(folder);
        } catch (IOException e) {
            AudioUtils.printDebug(e.toString());
            listed = null;
        }
        this.names = listed == null ? new String[0] : listed;
        // Sorts in place by String order, which is case-sensitive: "B.png" comes before "a.png".
        Arrays.sort(this.names);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(context).inflate(R.layout.row_frame_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // Each bind opens and decodes the asset again; try-with-resources closes the stream even
        // when decoding fails.
        try (InputStream in = context.getAssets().open(folder + "/" + names[position])) {
            holder.thumb.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            AudioUtils.printDebug(e.toString());
            // Holders are recycled, so without clearing, this row would keep the previous
            // position's picture.
            holder.thumb.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivthumb);
        }
    }
}
