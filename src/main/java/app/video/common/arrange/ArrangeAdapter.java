package app.video.common.arrange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * The picked images as tiles of the arrange grid. Touching a tile starts dragging it through the
 * OnStartDragListener; ItemMoveCallback reports each move, and the adapter reorders its list, so
 * getPaths() always gives the order on screen.
 */
public class ArrangeAdapter extends RecyclerView.Adapter<ArrangeAdapter.ArrangeHolder> {
    public Context context;
    public OnStartDragListener dragListener;
    /** The caller's list itself, reordered in place. */
    public ArrayList<String> paths;

    public ArrangeAdapter(Context context, OnStartDragListener listener, ArrayList<String> paths) {
        this.context = context;
        this.dragListener = listener;
        this.paths = paths;
    }

    /** The paths in their current, arranged order. */
    public ArrayList<String> getPaths() {
        return paths;
    }

    @Override
    public ArrangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_arrange, parent, false);
        return new ArrangeHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ArrangeHolder holder, int position) {
        Glide.with(context).load(paths.get(position)).into(holder.image);
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * Moves the path at fromPosition to toPosition, shifting the ones between, as the dragged tile
     * passes over its neighbours.
     */
    public void onRowMoved(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(paths, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(paths, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class ArrangeHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ArrangeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_arrange);
        }
    }
}
