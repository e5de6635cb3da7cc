package app.audiocut.common.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A Gaussian-like blur computed in plain Java (three box-blur passes each way), so it runs
 * wherever Bitmap pixels can be read, RenderScript or not.
 */
public class BlurBuilder {

    /** Size of the working copy when blurring downscaled. */
    public static final float BITMAP_SCALE = 0.4f;

    /**
     * A blurred copy of the bitmap, the same size as it; null when it is null.
     *
     * @param radius    blur radius in pixels of the original, as for RenderScript's blur (1 to 25
     *                  gives a Gaussian of sigma 0.4 × radius + 0.6)
     * @param downscale true blurs a copy scaled to BITMAP_SCALE and scales the result back: much
     *                  faster and a little softer; false blurs at full size
     */
    public static Bitmap blur(Context context, Bitmap image, int radius, boolean downscale) {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        float scale = downscale ? BITMAP_SCALE : 1f;
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap work = (w == width && h == height) ? image : Bitmap.createScaledBitmap(image, w, h, true);

        // Three box passes of half-width b have the variance b² + b of the wanted Gaussian.
        double sigma = (0.4 * Math.max(1, radius) + 0.6) * scale;
        int box = Math.max(1, (int) Math.round((Math.sqrt(4 * sigma * sigma + 1) - 1) / 2));

        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        work.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, h, w, w, 1, box);   // rows
            boxBlur(temp, pixels, w, h, 1, w, box);   // columns
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return (w == width && h == height) ? blurred : Bitmap.createScaledBitmap(blurred, width, height, true);
    }

    /**
     * One box-blur pass along `lines` lines of `length` pixels: line i starts at i × lineStep and
     * its pixels are `step` apart. Each pixel becomes the mean of the 2 × box + 1 around it, the
     * edge pixels repeated past the ends; a running sum keeps it linear in the pixel count.
     */
    private static void boxBlur(int[] src, int[] dst, int lines, int length, int lineStep, int step, int box) {
        int div = 2 * box + 1;
        int half = div / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -box; i <= box; i++) {
                int c = src[start + clamp(i, length) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < length; x++) {
                dst[start + x * step] = ((a + half) / div) << 24 | ((r + half) / div) << 16
                        | ((g + half) / div) << 8 | ((b + half) / div);
                int in = src[start + clamp(x + box + 1, length) * step];
                int out = src[start + clamp(x - box, length) * step];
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
