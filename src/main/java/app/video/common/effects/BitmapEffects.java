package app.video.common.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The frames of a video: each photo centred on a blurred copy of itself that fills the canvas.
 */
public class BitmapEffects {
    /** The blur works on a copy this many times smaller than the canvas, then scales it back. */
    private static final int BLUR_DOWNSCALE = 4;
    /** Box radius, in pixels of the smaller copy; three passes come close to a Gaussian. */
    private static final int BLUR_RADIUS = 6;
    private static final int BLUR_PASSES = 3;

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
        Bitmap blurred = blur(small, BLUR_RADIUS);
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

    /** A blurred copy: BLUR_PASSES box blurs of the given radius, across then down. */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] work = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < BLUR_PASSES; pass++) {
            boxBlur(pixels, work, w, h, radius, true);
            boxBlur(work, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns: each pixel becomes the mean of the
     * 2·radius+1 pixels around it on its line, the edge pixels repeated past the ends. A running
     * sum keeps it linear in the number of pixels.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
