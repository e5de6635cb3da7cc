/*
 * Robolectric tests of the finished slideshow: it is made, kept in the app folder, listed in My
 * Creations, played, shared and deleted. makeVideo does the editor export's part by writing JPEG
 * frames and settings, then starts PlayActivity and waits for it to show the result. The test
 * calls the host's ffmpeg and ffprobe through run to make a song and to inspect the kept video.
 * setUp gives each test an empty app folder and default settings. The list and file-size tests
 * make files of chosen size and modification time with video.
 */
package innovative.pipvideomaker.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Locale;

import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;
import innovative.pipvideomaker.photovideomaker.Activity.AfterCreationActivity;
import innovative.pipvideomaker.photovideomaker.Activity.CreationActivity;
import innovative.pipvideomaker.photovideomaker.Activity.HomeNewActivity;
import innovative.pipvideomaker.photovideomaker.Activity.PlayActivity;

/** The video is made, kept, listed, viewed, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    private Application app;
    /**
     * hidden is the work folder the export and rendering use; saved is the app folder where kept
     * videos appear.
     */
    private File hidden;
    private File saved;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        hidden = new File(AudioUtils.getHiddenAppFolder(app));
        saved = new File(AudioUtils.getAppFolder(app));
        // Old videos are wiped first, so onlyVideo can demand exactly one file.
        AudioUtils.deleteRecursive(saved);
        saved.mkdirs();
        // The rendered video is named after slideshowName, giving hidden/slideshow.mp4.
        CutterConfig.slideshowName = "slideshow";
        CutterConfig.videoType = 0;
        CutterConfig.selectedPath = null;
    }

    @Test
    public void makesTheVideoWithTheSongKeepsACopyAndPlaysIt() throws Exception {
        File song = new File(app.getCacheDir(), "song.m4a");
        // A one-second 440 Hz tone, made by ffmpeg into the cache folder.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", song.getPath());
        CutterConfig.selectedPath = song.getPath();
        PlayActivity play = makeVideo(2, 2);

        File copy = onlyVideo();
        // Two images at two seconds each give 4 s, within 0.3 s.
        assertEquals(4.0, length(copy), 0.3);
        assertEquals("video\naudio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", copy.getPath()));
        // After a successful copy the whole work folder is gone.
        assertFalse(hidden.exists());
        assertEquals(play.getString(R.string.vidlast), text(play, R.id.tv));
        VideoView video = play.findViewById(R.id.videoView);
        assertEquals(copy.getAbsolutePath(), shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.linearVideo).getVisibility());
    }

    @Test
    public void playButtonsShareDeleteAndGoHome() throws Exception {
        PlayActivity play = makeVideo(1, 1);
        File copy = onlyVideo();

        // With activity checking on, a share intent that nothing can handle throws instead of
        // being recorded. The first share button then shows its not-installed toast.
        shadowOf(app).checkActivities(true);
        play.findViewById(R.id.whatsapp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        play.findViewById(R.id.facebook).performClick();
        assertSent(next(play), "com.facebook.katana", copy);
        play.findViewById(R.id.insta).performClick();
        assertSent(next(play), "com.instagram.android", copy);
        play.findViewById(R.id.sharemore).performClick();
        // More shares through a chooser, whose wrapped ACTION_SEND intent has no package.
        assertSent(next(play).getParcelableExtra(Intent.EXTRA_INTENT), null, copy);

        play.findViewById(R.id.ivhome).performClick();
        assertHome(next(play));
        play.findViewById(R.id.ivdelete).performClick();
        assertFalse(copy.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertHome(next(play));
        // A second delete finds the file already gone and only shows a toast.
        play.findViewById(R.id.ivdelete).performClick();
        assertEquals("Sorry,Video not Exist", ShadowToast.getTextOfLatestToast());
        play.findViewById(R.id.ivback).performClick();
        assertHome(next(play));
        assertTrue(play.isFinishing());
    }

    @Test
    public void myCreationsListsOpensSelectsAndDeletes() throws Exception {
        CreationActivity empty = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_data).getVisibility());

        // Files are named, sized and dated so the list order and sizes are known in advance.
        File a = video("a.mp4", 512, 1_000_000L);
        File b = video("b.mp4", 1536, 2_000_000L);
        File c = video("c.mp4", 10, 3_000_000L);
        CreationActivity list = Robolectric.buildActivity(CreationActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.gridview);
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_data).getVisibility());
        // Newest modified first: c at 3,000,000 ms, then b, then a.
        String[] names = {"c.mp4", "b.mp4", "a.mp4"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(rv, i), R.id.tv_filename));
        }
        // b's 1536 bytes show as 1.5 KB.
        assertEquals("1.5KB", text(row(rv, 1), R.id.tv_filesize));

        touch(rv, 0, false);
        Intent open = next(list);
        assertEquals(AfterCreationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(c.getAbsolutePath(), open.getStringExtra("path"));

        // A long press starts selection mode, showing the delete button and the row's select
        // marker.
        touch(rv, 0, true);
        assertEquals(View.VISIBLE, list.findViewById(R.id.btndelete).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ll_select).getVisibility());
        touch(rv, 1, false);
        // A second tap on row 1 unselects it, leaving only row 0 selected.
        touch(rv, 1, false);
        assertEquals(1, list.selectedFiles.size());
        list.findViewById(R.id.btndelete).performClick();
        assertFalse(c.exists());
        assertTrue(b.exists());
        assertEquals(2, rv.getAdapter().getItemCount());

        list.findViewById(R.id.btncancel).performClick();
        assertFalse(list.selectionMode);
        touch(rv, 0, true);
        list.findViewById(R.id.btncancel).performClick(); // every Cancel ends the selection
        assertFalse(list.selectionMode);
        assertTrue(list.selectedFiles.isEmpty());
        assertNotEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.ll_select).getVisibility());
        // After c's deletion, rows 0 and 1 are b and a, so both are selected and deleted.
        touch(rv, 0, true);
        touch(rv, 1, false);
        list.findViewById(R.id.btndelete).performClick();
        assertFalse(a.exists() || b.exists());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void savedVideoPlaysSharesDeletesAndOptionWipesTheWorkFolder() throws Exception {
        File kept = video("100.mp4", 10, 1_000L);
        new File(hidden, "temp").mkdirs();
        Intent intent = new Intent(app, AfterCreationActivity.class).putExtra("path", kept.getAbsolutePath());
        AfterCreationActivity after = Robolectric.buildActivity(AfterCreationActivity.class, intent).setup().get();
        // The path comes from the "path" extra and the video view plays that very file.
        assertEquals(kept.getAbsolutePath(), shadowOf(after.videoView).getVideoURIString());

        after.findViewById(R.id.ivshare).performClick();
        assertSent(next(after).getParcelableExtra(Intent.EXTRA_INTENT), null, kept);
        after.findViewById(R.id.ivhome).performClick();
        assertHome(next(after));
        // Going home from this screen removes the work folder with its temp frames.
        assertFalse(hidden.exists());
        after.findViewById(R.id.ivdelete).performClick();
        assertFalse(kept.exists());
        assertHome(next(after));
        after.findViewById(R.id.ivdelete).performClick();
        assertEquals("Sorry,Video not Exist", ShadowToast.getTextOfLatestToast());
        after.findViewById(R.id.ivback).performClick();
        assertTrue(after.isFinishing());
    }

    @Test
    public void frameRateDefaultsToOneSecondPerImageAndNoSongLeavesItSilent() throws Exception {
        makeVideo(3, 0);
        File copy = onlyVideo();
        assertEquals(3.0, length(copy), 0.3);
        assertEquals("video", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", copy.getPath()));
    }

    @Test
    public void aFailedStepIsToldAndAFailedCopyKeepsTheRenderedVideo() throws Exception {
        // With no temp frames, rendering fails. The screen finishes with a toast within 600 × 50
        // ms = 30 s.
        AudioUtils.deleteRecursive(new File(hidden, "temp"));  // no frames: ffmpeg fails
        PlayActivity failed = Robolectric.buildActivity(PlayActivity.class).setup().get();
        for (int i = 0; i < 600 && !failed.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(failed.isFinishing());
        assertEquals("Error while creating video", ShadowToast.getTextOfLatestToast());

        AudioUtils.deleteRecursive(saved);
        // A plain file in the app folder's place makes the copy fail. The video is still shown,
        // playing the rendered file from the work folder, which is kept.
        assertTrue(saved.createNewFile());                   // the copy into the app folder fails
        PlayActivity play = makeVideo(1, 1);
        File rendered = new File(hidden, "slideshow.mp4");
        assertTrue(rendered.exists());
        assertEquals(rendered.getAbsolutePath(), shadowOf((VideoView) play.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void fileSizesUseBinaryUnitsWithoutASpace() throws Exception {
        // Only constructed, not set up, since formatFileSize is called without any screen
        // lifecycle.
        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class).get();
        assertEquals("512.0Bytes", creation.formatFileSize(video("s.mp4", 512, 1L)));
        assertEquals("1.5KB", creation.formatFileSize(video("k.mp4", 1536, 1L)));
        // 5 << 20 = 5,242,880 bytes, exactly 5 MB in binary units.
        assertEquals("5.0MB", creation.formatFileSize(video("m.mp4", 5L << 20, 1L)));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);                   // a comma as decimal separator
        try {
            // Still a dot under a comma locale, so the format does not follow the default locale.
            assertEquals("1.5KB", creation.formatFileSize(video("k.mp4", 1536, 1L)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Leaves the editor's export (720×720 JPEGs, settings) and runs PlayActivity to the end. */
    private PlayActivity makeVideo(int images, int seconds) throws Exception {
        File temp = new File(hidden, "temp");
        temp.mkdirs();
        Bitmap frame = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < images; i++) {
            // Frames alternate red and blue so consecutive images differ.
            frame.eraseColor(i % 2 == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(temp, "image" + i + ".jpg"))) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        CutterConfig.secondsPerImage = seconds;
        // The shadow retriever returns only registered metadata. The rendered file's duration is
        // set to images × max(1, seconds) s, matching the one-second default for 0; for 2 images
        // at 2 s that is 4000 ms.
        ShadowMediaMetadataRetriever.addMetadata(new File(hidden, "slideshow.mp4").getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(images * Math.max(1, seconds) * 1000));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        assertEquals(play.getString(R.string.createvid), text(play, R.id.tv));
        View shown = play.findViewById(R.id.linearVideo);
        // Waits up to 1200 × 50 ms = 60 s. The sleep lets background work go on and idle runs what
        // it posts to the main thread.
        for (int i = 0; i < 1200 && shown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.VISIBLE, shown.getVisibility());
        return play;
    }

    private File onlyVideo() {
        File[] files = saved.listFiles();
        assertEquals(1, files.length);
        // The kept copy gets a name of digits only.
        assertTrue(files[0].getName().matches("\\d+\\.mp4"));
        return files[0];
    }

    private File video(String name, long size, long modified) throws Exception {
        File f = new File(saved, name);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength gives the file an exact size without writing content.
            raf.setLength(size);
        }
        // The modification time sets the file's place in the creations list.
        f.setLastModified(modified);
        return f;
    }

    private static double length(File f) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", f.getPath()));
    }

    private static String run(String... command) throws Exception {
        // Errors are merged into the output, which is read fully before waiting. On a non-zero
        // exit the assertion message shows what the tool printed.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static void assertSent(Intent send, String pkg, File video) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A null pkg expects an intent with no target package.
        assertEquals(pkg, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        // The stream is a file URI whose path ends with the video's absolute path.
        assertTrue(stream.getPath().endsWith(video.getAbsolutePath()));
    }

    private static void assertHome(Intent intent) {
        assertEquals(HomeNewActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static Intent next(Activity activity) {
        // Takes and removes the next started intent, failing if the screen started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The item's view, after laying the list out at its size in the window, as the next frame would. */
    private static View row(RecyclerView rv, int position) {
        // Measures and lays out at the current size so rows exist for recent adapter changes.
        // findViewHolderForAdapterPosition finds only laid-out rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger on the item: a tap, or held past the long-press time. */
    private static void touch(RecyclerView rv, int position, boolean hold) {
        View item = row(rv, position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // One second on the looper's clock is longer than the platform's long-press timeout,
            // so the held press becomes a long click before the up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The up keeps the down's time as its down time, so both events belong to one gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
