/*
 * Static helpers used across the screens: sized and masked bitmaps, asset and storage folders,
 * recursive delete and file copy, media duration and song queries, logging, toasts and share
 * intents. None keeps state of its own; loadSongs alone writes shared state, CutterConfig.songs,
 * which it clears and refills.
 */
package app.audiocut.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Helpers shared by the screens: folders, files, bitmaps, songs and sharing.
 */
public class AudioUtils {
    public static final String TAG = "AudioUtils";
    public static final String APP_FOLDER = "PIP Video Maker";

    /**
     * The bitmap scaled to fit inside w × h, keeping its aspect ratio.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int h, int w) {
        // Takes the smaller of the two ratios so both sides fit: 1000 × 500 into 720 × 720 gives
        // min(0.72, 1.44) = 0.72, so 720 × 360.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        // The floor of 1 keeps a very thin bitmap from rounding to a zero side, which
        // createScaledBitmap rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void printLabeled(String label, String message) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // string.
        Log.d(label, String.valueOf(message));
    }

    public static void printDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * The public folder of saved videos, created when missing.
     */
    public static String getAppFolder(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), APP_FOLDER);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The hidden working folder (frames, masks, the slideshow before it is saved), created when
     * missing.
     */
    public static String getHiddenAppFolder(Context context) {
        File dir = new File(context.getExternalFilesDir(null), ".work");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void deleteRecursive(File file) {
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because a folder is only removed once empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void copyFile(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, ending the loop; each pass writes only the
            // bytes actually read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * The length of an audio or video file in milliseconds, 0 when it can't be read.
     */
    public static long getAudioDurationMillis(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The value is text holding milliseconds; files without it yield null and so 0.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            printDebug(e.toString());
            return 0;
        } finally {
            try {
                // Released in finally so the native retriever is freed on every path; its own
                // exception is swallowed so it can't replace the returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void shareToWhatsapp(Context context, Uri uri) {
        shareTo(context, uri, "com.whatsapp", "WhatsApp");
    }

    public static void shareToFacebook(Context context, Uri uri) {
        shareTo(context, uri, "com.facebook.katana", "Facebook");
    }

    public static void shareToInstagram(Context context, Uri uri) {
        shareTo(context, uri, "com.instagram.android", "Instagram");
    }

    public static void shareFile(Context context, Uri uri) {
        context.startActivity(Intent.createChooser(videoIntent(uri), "Share video"));
    }

    public static Intent videoIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    /**
     * Sends the video to one app; when that app is not installed the user is told.
     */
    public static void shareTo(Context context, Uri uri, String packageName, String appName) {
        Intent intent = videoIntent(uri);
        // Restricts the send to one package; when nothing there handles the intent, startActivity
        // throws ActivityNotFoundException, caught below.
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, appName + " is not installed");
        }
    }

    /**
     * Fills CutterConfig.songs with the device's music, by title.
     */
    public static void loadSongs(Context context) {
        // Cleared first so repeated loads replace the list rather than append duplicates.
        CutterConfig.songs.clear();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Audio.Media.TITLE + " ASC")) {
            // query may return a null cursor; the loop checks it, and try-with-resources skips
            // closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Indexes 0 to 3 follow the order of columns: path, title, artist, duration.
                CutterConfig.songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        }
    }

    /**
     * A copy of base with over drawn on it, stretched to base's size; null when base is null.
     */
    public static Bitmap overlayBitmaps(Bitmap base, Bitmap over) {
        if (base == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        if (over != null) {
            // A null source rectangle draws all of over, stretched into the destination rectangle
            // that matches base.
            canvas.drawBitmap(over, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        }
        return result;
    }

    /**
     * The index-th file of assets/folder, in name order, decoded; null when it can't be read.
     */
    public static Bitmap loadAssetBitmapAt(Context context, String folder, int index) {
        try {
            String[] names = context.getAssets().list(folder);
            // Sorted to match the order MusicListAdapter shows for the same folder; an
            // out-of-range index or failed read lands in the catch and gives null.
            Arrays.sort(names);
            try (InputStream in = context.getAssets().open(folder + "/" + names[index])) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            printDebug(e.toString());
            return null;
        }
    }

    /**
     * The image scaled and centred to cover the mask's size, kept only where the mask is opaque.
     */
    public static Bitmap maskBitmapCentered(Bitmap image, Bitmap mask) {
        int w = mask.getWidth();
        int h = mask.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The larger ratio makes the image cover the mask: 1000 × 500 on a 720 × 720 mask scales
        // by 1.44 to 1440 × 720, so left = -360 and top = 0, cropping both sides evenly.
        float scale = Math.max((float) w / image.getWidth(), (float) h / image.getHeight());
        float dw = image.getWidth() * scale;
        float dh = image.getHeight() * scale;
        float left = (w - dw) / 2f;
        float top = (h - dh) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(image, null, new RectF(left, top, left + dw, top + dh), paint);
        // DST_IN keeps the already drawn image only where the mask has alpha, scaled by that
        // alpha, so the image must be drawn before the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /**
     * What the view shows, drawn into a bitmap of its size.
     */
    public static Bitmap captureViewBitmap(View view) {
        // A view not yet laid out reports 0 × 0, and createBitmap rejects zero sizes, hence the
        // minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
