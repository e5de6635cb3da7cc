package app.video.common.effects;
// SKELETON: to be written
import android.content.Context;
import android.graphics.Bitmap;
public class BitmapEffects {
    public static Bitmap createBackground(Bitmap b, int h, int w) { return b; }
    public static Bitmap drawOnBackground(Context c, Bitmap image, Bitmap bg, int h, int w) { return bg; }
}
