package app.audiocut.common.image;
// SKELETON: to be written
import android.content.Context;
import android.graphics.Bitmap;
public class BlurBuilder {
    public static Bitmap blur(Context c, Bitmap b, int radius, boolean x) { return b; }
}
