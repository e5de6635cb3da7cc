package app.audiocut.common.image;

import android.graphics.Bitmap;

/**
 * Resizes bitmaps to an exact size.
 */
public class BitmapScaler {

    /**
     * The bitmap stretched to exactly w × h pixels (filtered), so every exported frame has the
     * canvas size whatever the preview's size was. Returns the bitmap itself when it already has
     * that size, null when it is null.
     */
    public static Bitmap scale(Bitmap bitmap, int h, int w) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
