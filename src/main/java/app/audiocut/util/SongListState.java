package app.audiocut.util;

import app.audiocut.common.sticker.StickerItem;

import java.util.ArrayList;

/**
 * The stickers on the editor's preview, in the order they were added, and the last one added.
 */
public class SongListState {
    public static ArrayList<StickerItem> items = new ArrayList<>();
    public static int position = -1;
}
