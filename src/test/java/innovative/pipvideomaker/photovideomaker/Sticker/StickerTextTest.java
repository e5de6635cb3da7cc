/*
 * Robolectric tests of the video editor's overlays: picture stickers from the sticker grid and
 * text stickers from the text screen. The tests add them to the editor's container, move them by
 * drag, scale and turn them by their corner handle, select and delete them, and check that other
 * tabs and the export take them out of edit mode. Each test starts from the editor as openEditor
 * leaves it and drives it with synthetic touches sent to the container. The main looper is idled
 * after every event so posted work has run before the assertions. The last two tests call
 * StickerGeometry's hit, dragScale and dragAngle directly with coordinates worked out by hand.
 */
package innovative.pipvideomaker.photovideomaker.Sticker;

import static innovative.pipvideomaker.photovideomaker.Sticker.StickerGeometry.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;
import app.audiocut.util.SongListState;
import innovative.pipvideomaker.photovideomaker.Activity.ArrangeActivity;
import innovative.pipvideomaker.photovideomaker.Activity.EditVideoActivity;
import innovative.pipvideomaker.photovideomaker.GlobalClass;
import innovative.pipvideomaker.photovideomaker.R;
import innovative.pipvideomaker.photovideomaker.Text.TextnewActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    private EditVideoActivity editor;
    private FrameLayout box;
    /**
     * Centre of the laid-out container. Every new sticker or text is placed here, so most drags
     * start from it.
     */
    private float cx;
    private float cy;

    /** The editor as the arrange screen leaves it: two photos, their blur copies, ads on. */
    @Before
    public void openEditor() throws Exception {
        GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
        app.setAdStatus("true");
        // Each photo is written twice: beside the hidden work folder, and as its blur copy inside
        // it. Only the blur copies go into blurredPaths.
        File work = new File(AudioUtils.getHiddenAppFolder(app));
        new File(work, "blur").mkdirs();
        ArrayList<String> photos = new ArrayList<>();
        Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        for (int i = 0; i < 2; i++) {
            for (File f : new File[]{new File(work.getParentFile(), "photo" + i + ".jpg"),
                    new File(work, "blur/image" + i + ".jpg")}) {
                try (FileOutputStream out = new FileOutputStream(f)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            photos.add(new File(work, "blur/image" + i + ".jpg").getPath());
        }
        ArrangeActivity.blurredPaths = photos;
        // Clears the song list and the chosen song so the editor opens with no music left over
        // from another test.
        SongListState.items.clear();
        CutterConfig.selectedPath = null;
        editor = Robolectric.buildActivity(EditVideoActivity.class).setup().get();
        // Posted work runs before the container's size is read; cx and cy come from that size.
        idle();
        box = editor.findViewById(R.id.llContainer);
        cx = box.getWidth() / 2f;
        cy = box.getHeight() / 2f;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        // Down and event times are both zero. Each event is recycled after dispatch and the looper
        // is idled so the result is visible at once.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        box.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /**
     * A single move goes straight from start to end. With equal start and end points this is how
     * tap presses in place.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private void tap(float x, float y) {
        drag(x, y, x, y);
    }

    private StickerView addSticker(int position) {
        GridView grid = editor.findViewById(R.id.grid);
        // Clicks the item with a freshly made view for that position. The new sticker is the
        // container's last child.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
        return (StickerView) box.getChildAt(box.getChildCount() - 1);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    @Test
    public void stickerTabAddsMovesTurnsSelectsAndDeletesStickers() {
        click(R.id.stickerLL);
        GridView grid = editor.findViewById(R.id.grid);
        assertTrue(grid.isShown());
        // The grid offers 65 stickers; positions 2 and 45 are two of them.
        assertEquals(65, grid.getAdapter().getCount());
        StickerView a = addSticker(2);
        StickerView b = addSticker(45);
        // Adding b takes a out of edit mode, so only the newest sticker is in edit.
        assertFalse(a.isInEdit());
        assertTrue(b.isInEdit());
        assertEquals(cx, b.getCenterX(), 0.01f);

        float d = 100f;
        // Both stickers sit at the centre, and the touch goes to the top one.
        drag(cx, cy, cx + d, cy); // the top one, b, moves
        assertEquals(cx + d, b.getCenterX(), 0.01f);
        assertEquals(cx, a.getCenterX(), 0.01f);

        float s = b.getScale();
        // r is half of b's drawn width. The handle sits at (r, r) from b's centre, which is now
        // (cx + 100, cy).
        float r = b.getDrawnSize()[0] / 2f;
        // the handle, dragged a quarter turn round the centre and 1.5 times as far out
        drag(cx + d + r, cy + r, cx + d - 1.5f * r, cy + 1.5f * r);
        assertEquals(1.5f * s, b.getScale(), 0.001f);
        assertEquals(90f, b.getAngle(), 0.01f);

        // b does not take a touch off its picture: a, below, gets it
        tap(cx - 20, cy);
        assertTrue(a.isInEdit());
        assertFalse(b.isInEdit());
        // Selecting a moves it to the end of stickerViews and to the top of the container, above
        // b.
        assertSame(a, editor.selectedSticker);
        assertSame(a, editor.stickerViews.get(editor.stickerViews.size() - 1));
        assertSame(a, box.getChildAt(box.getChildCount() - 1));

        float ra = a.getDrawnSize()[0] / 2f;
        // a is not turned, so its top-left corner is ra left and ra above its centre.
        tap(cx - ra, cy - ra); // a's delete control
        assertEquals(-1, box.indexOfChild(a));
        assertFalse(editor.stickerViews.contains(a));
        // Only b is left in the container.
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void textTabAddsATextStickerThatMovesAndTurns() {
        click(R.id.textLL);
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextnewActivity.class.getName(), open.intent.getComponent().getClassName());
        // The text screen is built from the very intent the editor started, so it gets the same
        // extras.
        Activity text = Robolectric.buildActivity(TextnewActivity.class, open.intent).setup().get();

        text.findViewById(R.id.tvTextDone).performClick();
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());
        // Empty text is refused with a toast and the screen stays open.
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.etText)).setText("Hello");
        text.findViewById(R.id.tvTextDone).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Data is null here. The added text uses TextnewActivity.textBitmap, which the test also
        // reads below.
        shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, null);
        idle();

        ClgSingleFingerView t = (ClgSingleFingerView) box.getChildAt(box.getChildCount() - 1);
        // Unlike a picture sticker, a new text starts with its controls hidden. The first drag on
        // it shows them.
        assertFalse(t.areControlsShown());
        assertEquals(cx, t.getCenterX(), 0.01f);
        drag(cx, cy, cx + 30, cy + 20);
        assertTrue(t.areControlsShown());
        float x = cx + 30;
        float y = cy + 20;
        assertEquals(x, t.getCenterX(), 0.01f);

        float s = t.getScale();
        // w and h are the half width and half height of the scaled text. The handle is at (w, h)
        // from the centre.
        float w = TextnewActivity.textBitmap.getWidth() * s / 2f;
        float h = TextnewActivity.textBitmap.getHeight() * s / 2f;
        // (w, h) becomes (-2h, 2w): the same vector turned 90° clockwise and doubled in length.
        drag(x + w, y + h, x - 2 * h, y + 2 * w); // handle: twice as far, a quarter turn
        assertEquals(2 * s, t.getScale(), 0.001f);
        assertEquals(90f, t.getAngle(), 0.01f);
        // The turn is applied as the rotation of the inner image view.
        assertEquals(90f, t.findViewById(R.id.clgImage).getRotation(), 0.01f);
    }

    @Test
    public void otherTabsAndTheExportTakeStickersOutOfEditMode() throws Exception {
        click(R.id.stickerLL);
        StickerView s = addSticker(0);
        drag(cx, cy, cx, cy + 100);
        // For each tab, a tap on the moved sticker puts it back in edit and the tab click takes it
        // out again.
        for (int tab : new int[]{R.id.pipLL, R.id.musicLL, R.id.durationLL, R.id.textLL}) {
            tap(cx, cy + 100);
            assertTrue(s.isInEdit());
            click(tab);
            assertFalse(s.isInEdit());
        }
        // A known 120 × 40 text picture, so the text's half size is 60 × 20 times its scale.
        TextnewActivity.textBitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        TextnewActivity.textBitmap.eraseColor(Color.YELLOW);
        // 5555 is the request code the editor answers with a new text. It is delivered directly,
        // without the text screen.
        editor.onActivityResult(5555, Activity.RESULT_OK, null);
        idle();
        ClgSingleFingerView t = (ClgSingleFingerView) box.getChildAt(box.getChildCount() - 1);
        editor.onActivityResult(5555, Activity.RESULT_OK, null); // a second text, moved up
        idle();
        // The second text is on top at the centre, so this drag moves it up 150 and leaves t
        // uncovered.
        drag(cx, cy, cx, cy - 150);
        tap(cx, cy);
        tap(cx, cy + 100);
        // t keeps its controls shown while the sticker is in edit, so both kinds of control are
        // drawn at once.
        assertTrue(t.areControlsShown());
        assertTrue(s.isInEdit());
        // just past the sticker's bottom-right corner, on its handle; past the text's top-left
        // corner, on its delete control
        float r = s.getDrawnSize()[0] / 2f;
        // Six pixels past the unturned sticker's bottom-right corner, inside its handle.
        int hx = Math.round(cx + r + 6);
        int hy = Math.round(cy + 100 + r + 6);
        // Six pixels past t's top-left corner, at (-60s, -20s) from its centre, inside its delete
        // control.
        int dx = Math.round(cx - 60 * t.getScale() - 6);
        int dy = Math.round(cy - 20 * t.getScale() - 6);
        Bitmap shown = AudioUtils.captureViewBitmap(box);
        assertEquals(Color.parseColor("#1e88e5"), shown.getPixel(hx, hy));
        assertEquals(Color.parseColor("#e53935"), shown.getPixel(dx, dy));

        editor.findViewById(R.id.ivoption1).performClick();
        assertFalse(s.isInEdit());
        assertFalse(t.areControlsShown());
        // Waits up to 200 × 50 ms = 10 s while the black overlay stays shown. The sleep gives
        // background work time and idle runs what it posts to the main thread.
        for (int i = 0; i < 200 && editor.findViewById(R.id.viewblack).isShown(); i++) {
            Thread.sleep(50);
            idle();
        }
        // the first exported frame shows the sticker, and no control where they were drawn
        Bitmap frame = BitmapFactory.decodeFile(
                new File(AudioUtils.getHiddenAppFolder(editor), "temp/image0.jpg").getPath());
        // fx and fy map container pixels to pixels of the exported frame, which may differ in
        // size.
        float fx = frame.getWidth() / (float) box.getWidth();
        float fy = frame.getHeight() / (float) box.getHeight();
        int sticker = frame.getPixel(Math.round(cx * fx), Math.round((cy + 100) * fy));
        // The sticker at its centre is strongly red over green, which is not the grey photo behind
        // it.
        assertTrue(Color.red(sticker) - Color.green(sticker) > 100);
        for (int[] p : new int[][]{{hx, hy}, {dx, dy}}) {
            int c = frame.getPixel(Math.round(p[0] * fx), Math.round(p[1] * fy));
            // Where the handle and delete control were drawn, the frame is near grey: red, green
            // and blue within 40 of each other.
            assertTrue(Math.abs(Color.red(c) - Color.blue(c)) < 40 && Math.abs(Color.red(c) - Color.green(c)) < 40);
        }
    }

    @Test
    public void controlsAreHitOnlyInEditModeAndOnTheirTurnedCorners() {
        // a 100 x 60 picture centred at (200, 100)
        assertEquals(DELETE, hit(150, 70, 200, 100, 100, 60, 0, true, 14));
        // (258, 138) is about 11.3 from the bottom-right corner (250, 130) and counts as the
        // handle. (265, 145), about 21.2 away, does not.
        assertEquals(HANDLE, hit(258, 138, 200, 100, 100, 60, 0, true, 14));
        // Out of edit mode the handle spot is neither a control nor inside the picture.
        assertEquals(NONE, hit(258, 138, 200, 100, 100, 60, 0, false, 14));
        assertEquals(BODY, hit(150, 70, 200, 100, 100, 60, 0, false, 14));
        assertEquals(NONE, hit(265, 145, 200, 100, 100, 60, 0, true, 14));
        // turned a quarter clockwise, the bottom-right corner lies at (170, 150)
        assertEquals(HANDLE, hit(170, 150, 200, 100, 100, 60, 90, true, 14));
        // Turned, the picture spans ±30 across and ±50 down. An offset of 45 across falls outside,
        // while 45 down stays inside.
        assertEquals(NONE, hit(245, 100, 200, 100, 100, 60, 90, false, 14));
        assertEquals(BODY, hit(200, 145, 200, 100, 100, 60, 90, false, 14));
    }

    @Test
    public void handleDragGivesScaleAndAngleAroundTheCentre() {
        // from 10 right of the centre to 20 below it: twice as far, a quarter turn clockwise
        assertEquals(3f, dragScale(50, 50, 60, 50, 50, 70, 1.5f), 1e-4);
        // 10° plus the 90° turn gives 100°.
        assertEquals(100f, dragAngle(50, 50, 60, 50, 50, 70, 10f), 1e-4);
        // 170° + 90° = 260° comes back as -100°, so the angle is kept within one turn either side
        // of zero.
        assertEquals(-100f, dragAngle(50, 50, 60, 50, 50, 70, 170f), 1e-4);
        // The drag starts on the centre itself, at distance zero, and the scale stays 1.5.
        assertEquals(1.5f, dragScale(50, 50, 50, 50, 80, 80, 1.5f), 1e-4);
    }
}
