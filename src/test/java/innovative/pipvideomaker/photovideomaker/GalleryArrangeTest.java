/*
 * Tests the gallery picker and the arrange screen against a ContentProvider under the "media"
 * authority whose rows point at JPEGs written into the app's external files folder. The gallery
 * tests cover grouping into folders, numbering picks in tap order, removing picks from the
 * selected strip, keeping picks through a recreate or a MediaStore change, and the fifty-image
 * cap. The arrange tests drag tiles to reorder them, tap OK and read back the 720 px frames
 * written to the hidden blur folder once the editor is started. Media loads finish off the main
 * thread, so helpers sleep briefly and idle the main looper until a field such as folderAdapter is
 * set.
 */
package innovative.pipvideomaker.photovideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audiocut.util.AudioUtils;
import app.gallery.data.model.ImageItem;
import innovative.pipvideomaker.photovideomaker.Activity.ArrangeActivity;
import innovative.pipvideomaker.photovideomaker.Activity.EditVideoActivity;
import innovative.pipvideomaker.photovideomaker.Activity.GalleryActivity;

/** Gallery and arrange, over a stand-in MediaStore whose rows point at real JPEGs. */
@RunWith(RobolectricTestRunner.class)
public class GalleryArrangeTest {
    /** MediaStore's images, as the gallery queries them (newest first). */
    public static class Media extends ContentProvider {
        /**
         * Shared across instances, cleared in setUp; photo() appends rows in call order with ids
         * 1, 2, 3 and so on.
         */
        static final List<Object[]> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
            // The gallery must ask for newest first; the provider then sorts by date_added itself,
            // so dates 300, 100, 200 come out as 300, 200, 100 whatever the insertion order.
            assertEquals("date_added DESC", order);
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "date_added"});
            List<Object[]> sorted = new ArrayList<>(rows);
            sorted.sort((x, y) -> Long.compare((Long) y[2], (Long) x[2]));
            for (Object[] r : sorted) c.addRow(r);
            // Ties the cursor to change notifications on the queried uri, so notifyChange in
            // reloadsKeepFoldersAndPicks reaches the gallery's observer.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Photos live under this folder, so their folder names (Camera, Trips and others) become the
     * gallery's folder labels.
     */
    File root = ctx.getExternalFilesDir(null);

    @Before public void setUp() {
        Media.rows.clear();
        // Registers the provider under the "media" authority that MediaStore URIs use, so the
        // gallery's query reaches Media.query.
        Robolectric.setupContentProvider(Media.class, "media");
        ((GlobalClass) ctx).setAdStatus("true"); // as the splash screen leaves it
    }

    @Test public void galleryListsFoldersAndPicksInTapOrder() throws Exception {
        // Dates a1 300, b1 200, a2 100: Camera holds the newest photo, so it is folder 0 with two
        // images, and Trips is folder 1 with one.
        String a1 = photo("Camera/a1.jpg", 300), a2 = photo("Camera/a2.jpg", 100), b1 = photo("Trips/b1.jpg", 200);
        GalleryActivity g = openGallery();
        // tile() builds a fresh view each time, so these views show the state at the moment of the
        // call.
        View camera = tile(g.folderGrid, 0), trips = tile(g.folderGrid, 1);
        assertEquals("Camera", text(camera, R.id.tv_foldername));
        assertEquals("2", text(camera, R.id.tv_count));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.imageviewHover).getVisibility());
        assertEquals("Trips 1", text(trips, R.id.tv_foldername) + " " + text(trips, R.id.tv_count));
        assertEquals(View.GONE, trips.findViewById(R.id.imageviewHover).getVisibility());
        assertEquals(a1, g.folders.get(0).getImages().get(0).getPath()); // the tile shows the newest
        assertEquals("Camera", g.titleText.getText().toString());
        assertEquals(View.VISIBLE, g.imageGrid.getVisibility());
        assertEquals(2, g.imageGrid.getAdapter().getCount());

        // With nothing picked, Next refuses with a toast and starts nothing.
        g.nextButton.performClick();
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());

        trips.performClick();
        assertEquals("Trips", g.titleText.getText().toString());
        // Picks cross folders and share one counter: b1 in Trips gets 1, then a2 and a1 in Camera
        // get 2 and 3.
        tile(g.imageGrid, 0).performClick();              // b1 -> 1
        camera.performClick();
        View a2Tile = tile(g.imageGrid, 1);
        a2Tile.performClick();                             // a2 -> 2
        tile(g.imageGrid, 0).performClick();               // a1 -> 3
        assertEquals("2", text(a2Tile, R.id.tv_count));
        assertEquals(View.VISIBLE, a2Tile.findViewById(R.id.lv_selected).getVisibility());
        assertEquals("(3)", g.countText.getText().toString());
        assertEquals(3, g.selectedRecycler.getAdapter().getItemCount());

        // Removing a2 from the strip drops the count to (2).
        tapStrip(g, 1);                                    // a2 leaves the strip
        assertEquals("(2)", g.countText.getText().toString());
        // A view handed out earlier does not change when the selection changes, so the adapter is
        // asked to rebind that same view to show the new state.
        g.imageGrid.getAdapter().getView(1, a2Tile, g.imageGrid); // the grid redraws its tile
        assertEquals(View.GONE, a2Tile.findViewById(R.id.lv_selected).getVisibility());
        assertEquals("", text(a2Tile, R.id.tv_count));

        g.nextButton.performClick();
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(ArrangeActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the remaining picks in selection order: b1 then a1.
        assertEquals(Arrays.asList(b1, a1), next.getStringArrayListExtra("stringarray"));

        GalleryActivity again = openGallery();                // a new visit numbers from 1
        View first = tile(again.imageGrid, 0);
        first.performClick();
        assertEquals("1", text(first, R.id.tv_count));
    }

    /**
     * A recreate returns the same two folders. After a MediaStore change, the New folder (date
     * 400) becomes folder 0, Camera moves to 1, and a1 keeps number 1. Removing it from the strip
     * sets that item to 0, and n1, which was never picked, is also 0.
     */
    @Test public void reloadsKeepFoldersAndPicks() throws Exception {
        String a1 = photo("Camera/a1.jpg", 300);
        photo("Trips/b1.jpg", 200);
        ActivityController<GalleryActivity> screen = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity g = loaded(screen.get());
        screen.recreate();                                  // rotation: the same cursor comes again
        assertEquals(2, loaded(screen.get()).folders.size());
        // recreate() made a new activity, so g is taken again before tapping.
        g = screen.get();
        tile(g.imageGrid, 0).performClick();                // a1 -> 1

        photo("New/n1.jpg", 400);                           // MediaStore changes: a new first folder
        ctx.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Polls up to 500 times at 10 ms for the reload to produce a third folder.
        for (int i = 0; i < 500 && g.folders.size() < 3; i++) {
            Thread.sleep(10);
            idle();
        }
        ImageItem picked = g.folders.get(1).getImages().get(0);
        assertEquals(a1, picked.getPath());
        assertEquals(1, picked.getSelectionNumber());
        assertEquals("(1)", g.countText.getText().toString());
        tapStrip(g, 0);                                     // a1 leaves the strip
        assertEquals(0, picked.getSelectionNumber());
        assertEquals(0, g.folders.get(0).getImages().get(0).getSelectionNumber());
        assertEquals("(0)", g.countText.getText().toString());
    }

    @Test public void nextTakesAtMostFiftyImages() throws Exception {
        // Dates 1000 down to 950, so p0 is the newest and appears first in the grid.
        for (int i = 0; i < 51; i++) photo("Bulk/p" + i + ".jpg", 1000 - i);
        GalleryActivity g = openGallery();
        for (int i = 0; i < 50; i++) tile(g.imageGrid, i).performClick();
        g.nextButton.performClick();
        // Fifty picks pass. This call also takes that intent off the queue, so the null check
        // after the 51st pick sees only what that second Next started.
        assertEquals(50, shadowOf(g).getNextStartedActivity().getStringArrayListExtra("stringarray").size());
        tile(g.imageGrid, 50).performClick();
        g.nextButton.performClick();
        assertEquals("Max 50 Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    /**
     * Four inputs: three solid JPEGs and a file with text bytes. At 480 px the grid has two
     * columns, so tile 2 is directly below tile 0. Dragging tile 0 onto tile 2 turns r, g, b into
     * g, b, r, and the bad path stays last. OK then writes image0..image2 in that order and skips
     * the file that cannot be read.
     */
    @Test public void arrangeDragReordersAndOkWritesFramesInThatOrder() throws Exception {
        String r = jpeg("P/r.jpg", 200, 100, Color.RED, Color.RED);
        String gr = jpeg("P/g.jpg", 200, 100, Color.GREEN, Color.GREEN);
        String b = jpeg("P/b.jpg", 100, 200, Color.BLUE, Color.BLUE);
        File bad = new File(root, "P/bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not an image".getBytes());
        }
        ArrangeActivity a = openArrange(r, gr, b, bad.getPath());
        RecyclerView rv = a.recyclerView;
        // The grid is measured and laid out by hand so its children exist and have positions to
        // aim the touch events at.
        rv.measure(exactly(480), exactly(800));
        rv.layout(0, 0, 480, 800);
        View v0 = rv.getChildAt(0), v1 = rv.getChildAt(1), v2 = rv.getChildAt(2);
        assertEquals(v0.getTop(), v1.getTop());            // two columns
        assertTrue(v1.getLeft() > v0.getRight() && v2.getTop() > v0.getBottom());

        // drag the first tile down onto the third: the ones between shift up
        float x = v0.getLeft() + v0.getWidth() / 2f, y = v0.getTop() + v0.getHeight() / 2f;
        // The row distance plus 10 px, so the finger ends just inside the third tile.
        float dy = v2.getTop() - v0.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves, each adding a quarter of dy, 16 ms apart, take the finger down in steps
            // from the first tile to the third.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y + dy, 0));
        assertEquals(Arrays.asList(gr, b, r, bad.getPath()), a.adapter.getPaths());

        File blur = saveFrames(a);
        int[] colors = {Color.GREEN, Color.BLUE, Color.RED};
        for (int i = 0; i < 3; i++) {
            Bitmap frame = BitmapFactory.decodeFile(new File(blur, "image" + i + ".jpg").getPath());
            assertEquals(720, frame.getWidth());
            assertEquals(720, frame.getHeight());
            near(colors[i], frame.getPixel(360, 360));
        }
        assertFalse(new File(blur, "image3.jpg").exists()); // the unreadable one is skipped
        Robolectric.buildActivity(EditVideoActivity.class).setup();
        // Building the editor reads the written list; a size of 3 shows the unreadable file left
        // no entry.
        assertEquals(3, EditVideoActivity.imagePaths.size());
    }

    /**
     * A 400 x 200 photo, red left and blue right, with EXIF orientation 6, becomes 200 x 400 with
     * red on top. Fitted to 720 high, it fills x 180..540. Inside that band the colours stay sharp
     * (under 30 of the other colour at x 200 and 520). In the blurred bands at x 160 and 560 the
     * other colour bleeds above 30.
     */
    @Test public void frameTurnsByExifAndFitsSharpOnBlurredCanvas() throws Exception {
        String p = jpeg("P/turned.jpg", 400, 200, Color.RED, Color.BLUE);
        ExifInterface exif = new ExifInterface(p);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // a quarter turn clockwise
        exif.saveAttributes();
        Bitmap f = BitmapFactory.decodeFile(new File(saveFrames(openArrange(p)), "image0.jpg").getPath());
        assertEquals(720, f.getWidth());
        near(Color.RED, f.getPixel(360, 100));              // the left half is now on top
        near(Color.BLUE, f.getPixel(360, 620));
        // 360 x 720 photo centred (x 180..540): sharp at the red/blue edge; the bands beside it blurred
        assertTrue(Color.blue(f.getPixel(200, 340)) < 30 && Color.blue(f.getPixel(520, 340)) < 30);
        assertTrue(Color.blue(f.getPixel(160, 340)) > 30 && Color.blue(f.getPixel(560, 340)) > 30);
        // y 380 is in the blue half: at x 160, in the blurred band, red has bled in above 30,
        // while at x 200, inside the photo, it stays under 30.
        assertTrue(Color.red(f.getPixel(160, 380)) > 30 && Color.red(f.getPixel(200, 380)) < 30);
    }

    // ---- helpers ----

    String jpeg(String name, int w, int h, int left, int right) throws Exception {
        // Paths are relative to the app's external files folder; parent folders are created, so a
        // name such as "Camera/a1.jpg" sets the folder.
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(left);
        c.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(right);
        c.drawRect(w / 2f, 0, w, h, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the halves' colours near exact for the pixel checks.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A small photo, listed in MediaStore as added at that time. */
    String photo(String name, long dateAdded) throws Exception {
        String path = jpeg(name, 16, 16, Color.GRAY, Color.GRAY);
        // Columns follow the cursor's order: _id (row count + 1), _data, date_added.
        Media.rows.add(new Object[]{(long) Media.rows.size() + 1, path, dateAdded});
        return path;
    }

    GalleryActivity openGallery() throws Exception {
        return loaded(Robolectric.buildActivity(GalleryActivity.class).setup().get());
    }

    GalleryActivity loaded(GalleryActivity g) throws Exception {
        // Polls up to about 5 s; folderAdapter stays null until the MediaStore load has been
        // handled on the main thread.
        for (int i = 0; i < 500 && g.folderAdapter == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("the MediaStore load finished", g.folderAdapter);
        return g;
    }

    ArrangeActivity openArrange(String... paths) {
        Intent i = new Intent(ctx, ArrangeActivity.class)
                .putStringArrayListExtra("stringarray", new ArrayList<>(Arrays.asList(paths)));
        ArrangeActivity a = Robolectric.buildActivity(ArrangeActivity.class, i).setup().get();
        // Runs posted work so the arrange grid is filled before the test touches it.
        idle();
        return a;
    }

    /** Taps OK and waits for the editor to open; returns the folder of the written frames. */
    File saveFrames(ArrangeActivity a) throws Exception {
        a.okButton.performClick();
        Intent next = null;
        // Up to 3000 rounds of 10 ms, about 30 s of wall clock, while the frames are written off
        // the main thread.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(10);
            idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(EditVideoActivity.class.getName(), next.getComponent().getClassName());
        // The frames are read back from the hidden app folder's blur directory, where
        // EditVideoActivity also reads them.
        return new File(AudioUtils.getHiddenAppFolder(a), "blur");
    }

    static View tile(GridView grid, int i) {
        // A null convertView makes the adapter inflate and bind a new tile, so clicks go to the
        // listeners bound for position i.
        return grid.getAdapter().getView(i, null, grid);
    }

    static void tapStrip(GalleryActivity g, int i) {
        RecyclerView rv = g.selectedRecycler;
        // The strip is measured and laid out first so view holders exist; without layout,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(exactly(1000), exactly(200));
        rv.layout(0, 0, 1000, 200);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int exactly(int px) {
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    static void near(int expected, int actual) {
        // Sums the three channel differences; under 60 counts as near, e.g. a drift of 20 per
        // channel is too much.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), d < 60);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
