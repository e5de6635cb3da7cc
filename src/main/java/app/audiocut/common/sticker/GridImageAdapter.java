/*
 * Gives a grid one ImageView per drawable id, at the id's list position. It reuses a recycled
 * ImageView when one is passed in and otherwise builds a fixed-height, padded cell.
 */
package app.audiocut.common.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The cells of the editor's sticker grid: one picture per drawable id, in list order,
 * so a grid position is an index into the same list.
 */
public class GridImageAdapter extends BaseAdapter {

    private static final int CELL_DP = 64;
    private static final int PADDING_DP = 6;

    private final Context context;
    /**
     * Held by reference, not copied here, so the caller's later edits change what the grid shows.
     */
    private final ArrayList<Integer> drawableIds;

    public GridImageAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    /** The drawable id shown at this position. */
    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell;
        // instanceof is false for null, so a missing view and a view of another type both lead to
        // a new cell.
        if (convertView instanceof ImageView) {
            cell = (ImageView) convertView;
        } else {
            // Converts dp to pixels: at density 2.0 the cell is 128 px high with 12 px padding.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = Math.round(PADDING_DP * density);
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.round(CELL_DP * density)));
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.setPadding(padding, padding, padding, padding);
        }
        // Set on every call, since a reused cell still shows the picture of the position it last
        // held.
        cell.setImageResource(drawableIds.get(position));
        return cell;
    }
}
