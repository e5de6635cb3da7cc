/*
 * Tests the video editor screen in the state the arrange screen leaves it. Setup writes three 720
 * px JPEGs into the hidden app folder's blur directory, puts their paths in ArrangeActivity's
 * static list and builds the activity. Each test drives the UI with clicks, synthetic taps on the
 * frame list and simulated clock ticks on the paused main looper. It then checks pixels sampled
 * from the preview and from the files the activity writes, along with layout parameters and the
 * static CutterConfig fields that export sets. The static values are reset in setup so each test
 * starts from the same inputs.
 */
package innovative.pipvideomaker.photovideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;
import innovative.pipvideomaker.photovideomaker.Activity.*;

/** The editor, started as ArrangeActivity leaves things (screen 1080 px wide). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditVideoActivityTest {
    /**
     * Colours of image0, image1 and image2, by index; the preview samples and the written files
     * are checked against this array.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    GlobalClass app;
    File hidden;
    EditVideoActivity activity;

    @Before
    public void arrange() throws Exception {
        app = (GlobalClass) RuntimeEnvironment.getApplication();
        // "true" is the status the splash leaves before the editor opens; the export test expects
        // the editor to turn it to "false".
        app.setAdStatus("true");
        // Cleared so a song path chosen in an earlier test does not carry into this editor.
        CutterConfig.selectedPath = null;
        hidden = new File(AudioUtils.getHiddenAppFolder(app));
        ArrangeActivity.blurredPaths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // image0: red left half, blue right half (so its blur shows); image1 green; image2 blue
            Bitmap b = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            Paint blue = new Paint();
            blue.setColor(Color.BLUE);
            // The blue right half gives image0 a hard edge at x 360, which the frame test samples
            // to see whether the blur spread across it.
            if (i == 0) new Canvas(b).drawRect(360, 0, 720, 720, blue);
            // JPEG compression shifts colours slightly, which is why assertColor allows a
            // tolerance on each channel.
            File blurred = new File(hidden, "blur/image" + i + ".jpg");
            save(b, blurred);
            ArrangeActivity.blurredPaths.add(blurred.getPath());
        }
        // The editor reads blurredPaths while it is set up, so the list has to be complete before
        // this line.
        activity = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
    }

    /**
     * Timeline on the simulated clock, cumulative: red at 1000 and 2900 ms, green at 3000, blue at
     * 5000, and at 7000 playback has stopped (playState 0, play art). So each image holds two
     * seconds once the preview begins. Tapping play restarts from image0 (red after 1 s, playState
     * 1). A second tap stops it, and the frame stays red through five more seconds.
     */
    @Test
    public void previewPlaysEachImageTwoSecondsThenStops_playStopsAndRestarts() {
        tick(1000);
        assertColor(Color.RED, shown());
        tick(1900);
        assertColor(Color.RED, shown());
        tick(100);
        assertColor(Color.GREEN, shown());
        tick(2000);
        assertColor(Color.BLUE, shown());
        tick(2000);
        assertEquals(0, activity.playState);
        assertSameArt(R.drawable.edit_play, activity.playView);
        click(R.id.ivplay);
        tick(1000);
        assertColor(Color.RED, shown());
        assertEquals(1, activity.playState);
        click(R.id.ivplay);
        assertEquals(0, activity.playState);
        tick(5000);
        assertColor(Color.RED, shown());
    }

    @Test
    public void tappingAFrameBlursImage0BehindItMasksEveryImageAndPlaysInTheFramesPlace() throws Exception {
        // Taps row 1 and waits until the loader hides, so the background and the mask files exist
        // before anything is read.
        chooseFrame(1);
        Bitmap bg = ((BitmapDrawable) activity.editView.getDrawable()).getBitmap();
        assertColor(Color.RED, bg.getPixel(5, 5));
        // x 360 is the red/blue edge written in setup; after blurring, both channels there exceed
        // 60, whereas a sharp edge would leave one of them near 0.
        int edge = bg.getPixel(360, 50); // red | blue border, outside the frame's oval: blurred
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 60 && Color.blue(edge) > 60);
        assertColor(Color.rgb(229, 124, 45), bg.getPixel(360, 440)); // the frame drawn over it
        // mask rule: the image covers the mask's size and stays only where the mask is opaque
        Bitmap mask = AudioUtils.loadAssetBitmapAt(app, "mask", 1);
        for (int i = 0; i < 3; i++) {
            Bitmap m = BitmapFactory.decodeFile(hidden + "/mask/image" + i + ".jpg");
            assertEquals(mask.getWidth(), m.getWidth());
            assertEquals(mask.getHeight(), m.getHeight());
            // Alpha 0 at the corner and 255 at the centre show each file took the mask's
            // transparency, and the quarter-width sample keeps image i's own colour.
            assertEquals(0, Color.alpha(m.getPixel(0, 0)));
            assertEquals(255, Color.alpha(m.getPixel(mask.getWidth() / 2, mask.getHeight() / 2)));
            assertColor(COLORS[i], m.getPixel(mask.getWidth() / 4, mask.getHeight() / 2));
        }
        // case 1 at 1080 px: 486 x 685 at left 297, top 324, over a 1080 px square preview
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.frameView.getLayoutParams();
        assertEquals(Arrays.asList(486, 685, 297, 324), Arrays.asList(lp.width, lp.height, lp.leftMargin, lp.topMargin));
        assertEquals(1080, activity.previewOuter.getLayoutParams().width);
        assertEquals(1080, activity.previewOuter.getLayoutParams().height);
        // The slideshow keeps its two-second timing inside the frame: red at 1 s, green at 3 s.
        tick(1000);
        assertColor(Color.RED, shown());
        // The preview bitmap has the mask's width, so the frame view is now playing the masked
        // files rather than the 720 px images.
        assertEquals(mask.getWidth(), bitmap(activity.frameView).getWidth());
        tick(2000);
        assertColor(Color.GREEN, shown());
    }

    /**
     * For each of 1 to 4 seconds, only the tapped button shows gallerynext art and the other three
     * show durationnew. Then image0 shows 1 s after the tap and lasts s seconds before image1
     * appears. Trace for s = 3: tick 1000 gives red, tick 2900 gives red, tick 100 gives green.
     */
    @Test
    public void durationButtonsLightTheirButtonAndReplayAtOneToFourSeconds() {
        click(R.id.durationLL);
        assertEquals(View.VISIBLE, activity.fpsLayout.getVisibility());
        ImageView[] buttons = {activity.fps1View, activity.fps2View, activity.fps3View, activity.fps4View};
        int[] ids = {R.id.ivfps1, R.id.ivfps2, R.id.ivfps3, R.id.ivfps4};
        for (int s = 1; s <= 4; s++) {
            click(ids[s - 1]);
            for (int b = 1; b <= 4; b++) {
                assertSameArt(b == s ? R.drawable.gallerynext : R.drawable.durationnew, buttons[b - 1]);
            }
            tick(1000);
            assertColor(Color.RED, shown());
            tick(s * 1000 - 100);
            assertColor(Color.RED, shown());
            tick(100);
            assertColor(Color.GREEN, shown());
        }
    }

    @Test
    public void exportWithoutFrameDrawsEveryImageIntoTempAndOpensPlay() throws Exception {
        // Duration 3 before export makes secondsPerImage 3; videoType is set to 5 first so the
        // test can see export reset it to 0.
        click(R.id.ivfps3);
        CutterConfig.videoType = 5;
        export();
        for (int i = 0; i < 3; i++) {
            Bitmap b = BitmapFactory.decodeFile(hidden + "/temp/image" + i + ".jpg");
            assertEquals(720, b.getWidth());
            assertEquals(720, b.getHeight());
            // Without a frame, each temp file is the blurred image redrawn at 720 x 720 and keeps
            // its colour at (180, 360).
            assertColor(COLORS[i], b.getPixel(180, 360));
        }
        assertEquals(3, CutterConfig.secondsPerImage);
        assertEquals(0, CutterConfig.videoType);
        assertEquals("false", app.getAdStatus());
    }

    @Test
    public void exportWithFrameCapturesBackgroundAndFramedPhoto() throws Exception {
        chooseFrame(1);
        tick(1000); // the user watches the framed preview
        export();
        Bitmap b = BitmapFactory.decodeFile(hidden + "/temp/image1.jpg");
        assertEquals(720, b.getWidth());
        assertColor(Color.RED, b.getPixel(67, 360));    // blurred image0 left of the frame's place
        assertColor(Color.GREEN, b.getPixel(360, 444)); // image1 in frame 1's place (case 1)
        // No duration button is pressed in this test, and the exported time per image is 2 s.
        assertEquals(2, CutterConfig.secondsPerImage);
    }

    /**
     * First back press only toasts. After 2.1 s the window has passed, so the second press toasts
     * again (two toasts) and the activity stays. A third press 1.5 s later falls inside the window
     * and finishes the activity.
     */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        click(R.id.ivback);
        assertEquals("Please click Again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        tick(2100);
        click(R.id.ivback);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        tick(1500);
        click(R.id.ivback);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameListShowsThumbnailsInNameOrder_framesAndMasksPairUp() throws Exception {
        RecyclerView list = activity.findViewById(R.id.rcvframe);
        // Fourteen frames in the list, and the mask folder has fourteen files too, so a frame's
        // index also picks its mask.
        assertEquals(14, list.getAdapter().getItemCount());
        String[] thumbs = app.getAssets().list("fthumb");
        String[] frames = app.getAssets().list("frames");
        Arrays.sort(thumbs);
        Arrays.sort(frames);
        assertEquals(14, app.getAssets().list("mask").length);
        // Only the rows laid out now have child views, so the loop checks those; more than two
        // must exist for chooseFrame(1) to work.
        assertTrue(list.getChildCount() > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumb = list.getChildAt(i).findViewById(R.id.ivthumb);
            // Thumbnails appear in sorted file-name order, so child i matches thumbs[i] after
            // Arrays.sort.
            assertTrue(bitmap(thumb).sameAs(asset("fthumb/" + thumbs[i])));
        }
        assertTrue(AudioUtils.loadAssetBitmapAt(app, "frames", 5).sameAs(asset("frames/" + frames[5])));
    }

    // --- helpers ---

    void chooseFrame(int position) {
        // The list has to be laid out already (setup does this) so the row at this position exists
        // and has a centre to tap.
        RecyclerView list = activity.findViewById(R.id.rcvframe);
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap that the list's item touch
        // handling turns into a frame choice.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(position, activity.framePosition);
        // The loader has to show right away and then hide; waitFor keeps running the main looper
        // until the frame work is done.
        assertEquals(View.VISIBLE, EditVideoActivity.loaderLayout.getVisibility());
        waitFor(() -> EditVideoActivity.loaderLayout.getVisibility() == View.GONE);
    }

    void export() {
        click(R.id.ivoption1);
        // peek leaves the intent queued so the next line can take it; polling continues until the
        // export work has started the next screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Runs the main looper's due tasks until the condition holds, while background tasks work. */
    static void waitFor(BooleanSupplier done) {
        // Wall-clock cap of 60 s. idle() runs only tasks due now and does not move the simulated
        // clock, and the 20 ms sleep gives background threads time to post their results.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static void tick(long ms) {
        // Moves the simulated clock by ms and runs every task that falls due, so the slideshow's
        // delayed posts fire by elapsed time rather than real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        // performClick returns true only if a click listener ran, so this catches an id with no
        // listener; the idle then runs work the click posted.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at a quarter of the width, half the height of what the preview shows now. */
    int shown() {
        // Sampling at a quarter of the width keeps the pixel inside the masked region, and away
        // from the centre, for both plain and framed previews.
        Bitmap b = bitmap(activity.frameView);
        return b.getPixel(b.getWidth() / 4, b.getHeight() / 2);
    }

    static Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    void assertSameArt(int drawable, ImageView v) {
        // Compares pixels of the view's current drawable with the resource's bitmap, so a
        // different drawable with the same art also passes.
        assertTrue(bitmap(v).sameAs(((BitmapDrawable) activity.getResources().getDrawable(drawable)).getBitmap()));
    }

    Bitmap asset(String path) throws IOException {
        try (InputStream in = app.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void assertColor(int want, int got) {
        String msg = Integer.toHexString(want) + " vs " + Integer.toHexString(got);
        // Each RGB channel must be within 39 of the target, which absorbs JPEG and blur drift;
        // alpha is not compared.
        assertTrue(msg, Math.abs(Color.red(want) - Color.red(got)) < 40
                && Math.abs(Color.green(want) - Color.green(got)) < 40
                && Math.abs(Color.blue(want) - Color.blue(got)) < 40);
    }

    static void save(Bitmap b, File f) throws IOException {
        // Creates the blur or other parent folder on first use so the stream can open.
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }
}
