package app.audiocut.common.sticker;

import innovative.pipvideomaker.photovideomaker.Sticker.ClgSingleFingerView;

/**
 * A sticker on the preview and its index in SongListState.items.
 */
public class StickerItem {
    public ClgSingleFingerView stickerView;
    public int index;

    public StickerItem(ClgSingleFingerView stickerView, int index) {
        this.stickerView = stickerView;
        this.index = index;
    }
}
