/*
 * ArrangeAdapter calls onStartDrag on a tile's touch-down; long-press dragging is off.
 */
package app.video.common.arrange;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
