package app.audiocut.common.image;
// SKELETON: to be written
import android.graphics.Bitmap;
public class BitmapScaler {
    public static Bitmap scale(Bitmap b, int h, int w) { return b; }
}
