package app.video.common.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.audiocut.common.image.BlurBuilder;

/**
 * The frames of a video: each photo centred on a blurred copy of itself that fills the canvas.
 */
public class BitmapEffects {
    /** The blur works on a copy this many times smaller than the canvas, then scales it back. */
    private static final int BLUR_DOWNSCALE = 4;
    /** BlurBuilder's radius, in pixels of the smaller copy. */
    private static final int BLUR_RADIUS = 15;

    /**
     * The bitmap scaled to fill the w × h canvas (centre-crop: the overflow on one axis is cut off
     * equally on both sides), then blurred.
     */
    public static Bitmap createBackground(Bitmap bitmap, int h, int w) {
        Bitmap filled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        new Canvas(filled).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

        int sw = Math.max(1, w / BLUR_DOWNSCALE);
        int sh = Math.max(1, h / BLUR_DOWNSCALE);
        Bitmap small = Bitmap.createScaledBitmap(filled, sw, sh, true);
        filled.recycle();
        Bitmap blurred = BlurBuilder.blur(null, small, BLUR_RADIUS, false);
        small.recycle();
        Bitmap background = Bitmap.createScaledBitmap(blurred, w, h, true);
        if (background != blurred) {
            blurred.recycle();
        }
        return background;
    }

    /**
     * A w × h bitmap: the background stretched over the whole canvas and the image centred on it,
     * at its own size, or scaled down to fit when it is larger than the canvas.
     */
    public static Bitmap drawOnBackground(Context context, Bitmap image, Bitmap background, int h, int w) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, null, new RectF(0, 0, w, h), paint);

        float scale = Math.min(1f, Math.min((float) w / image.getWidth(), (float) h / image.getHeight()));
        float iw = image.getWidth() * scale;
        float ih = image.getHeight() * scale;
        float left = (w - iw) / 2f;
        float top = (h - ih) / 2f;
        canvas.drawBitmap(image, null, new RectF(left, top, left + iw, top + ih), paint);
        return result;
    }
}
