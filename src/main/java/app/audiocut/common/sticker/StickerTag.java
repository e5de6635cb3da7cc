package app.audiocut.common.sticker;

/**
 * The tag of a sticker view on the preview: its index in SongListState.items and its text.
 */
public class StickerTag {
    public int index;
    public String text;

    public StickerTag(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
