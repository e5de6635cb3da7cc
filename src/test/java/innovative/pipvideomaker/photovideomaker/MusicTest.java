/*
 * Tests the music tab, the file browser, the song list and the audio cutter. A ContentProvider
 * under the "media" authority lists two sine tones, which ffmpeg generates into the external Music
 * folder before each test. Each tone is also registered with Robolectric's media player and
 * metadata shadows, so durations and playback positions follow the simulated clock. The cutter
 * test measures the saved cut with ffprobe and passes its result back through the tab to the
 * editor's onActivityResult. The shared AudioPlayer singleton is stopped after each test.
 */
package innovative.pipvideomaker.photovideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audiocut.lib.fragments.FileBrowserFragment;
import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;
import app.audiocut.util.Song;
import audio.playback.core.AudioPlayer;
import innovative.pipvideomaker.photovideomaker.Activity.ArrangeActivity;
import innovative.pipvideomaker.photovideomaker.Activity.EditVideoActivity;
import innovative.pipvideomaker.photovideomaker.AudioCut.Crop_cutteraudio_activity;
import innovative.pipvideomaker.photovideomaker.AudioCut.audio_activity_tab;
import innovative.pipvideomaker.photovideomaker.Music.BAXLEY_AudioList;
import innovative.pipvideomaker.photovideomaker.Ringdroid.MarkerView;

/** The music screens, the cutter and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /** MediaStore's audio, as the test's files. */
    public static class Media extends ContentProvider {
        /**
         * Rows hold path, title, artist and duration in ms; each query returns every row, ignoring
         * selection and sort order.
         */
        static final List<Object[]> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "title", "artist", "duration"});
            for (Object[] r : rows) c.addRow(r);
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    File music;
    String alpha, beta;

    @Before
    public void songs() throws Exception {
        // The Music folder under external storage is also what the file browser tests open by
        // name.
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // alpha lasts 2 s and beta 3 s; the Media rows carry the same lengths as 2000 and 3000 ms.
        alpha = tone("a.mp3", 2);
        beta = tone("b.mp3", 3);
        Media.rows.clear();
        Media.rows.add(new Object[]{alpha, "Alpha", "Ann", 2000});
        Media.rows.add(new Object[]{beta, "Beta", "Bob", 3000});
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void release() {
        AudioPlayer.getInstance().stop();
    }

    String tone(String name, int seconds) throws Exception {
        File f = new File(music, name);
        // Needs ffmpeg on the PATH; lavfi's sine source makes a 440 Hz tone of the given length,
        // and -y overwrites a file left by an earlier test.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, f.getPath());
        // Registers the length with the shadow player, so a prepared player reports 2000 or 3000
        // ms and its position moves with the simulated clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        return f.getPath();
    }

    static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is merged with stderr and read to the end before waitFor, so the child never
        // blocks on a full pipe; a nonzero exit fails the test with that output as the message.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Matches rows by label. The click uses a freshly built row view, then 50 ms of simulated time
     * runs the work it posted; fails if no row matches.
     */
    static void click(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (label(list.getItemAtPosition(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle(50);
                return;
            }
        }
        fail(text + " not listed");
    }

    static String label(Object item) {
        // Items are either Song or File; any other type throws ClassCastException.
        return item instanceof Song ? ((Song) item).title : ((File) item).getName();
    }

    static List<String> names(ListView list) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) n.add(label(list.getItemAtPosition(i)));
        return n;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void touch(View v, int action, float x) {
        // y stays at 5 and downTime 0, so only x matters to the markers and the seek bar.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    @Test
    public void musicTabListsBrowsesAndPlays() {
        audio_activity_tab tab = Robolectric.buildActivity(audio_activity_tab.class).setup().get();
        idle(50);
        // With no song chosen, the add card only toasts.
        tab.findViewById(R.id.card_add_music).performClick();
        assertEquals("Please Select Audio File", ShadowToast.getTextOfLatestToast());
        ListView songs = tab.musicFragment.getView().findViewById(R.id.music_list);
        assertEquals(2, songs.getCount());
        View row = songs.getAdapter().getView(1, null, songs);
        assertEquals("Beta", ((TextView) row.findViewById(R.id.song_title)).getText().toString());

        // Tab 1 shows the file browser, which starts at external storage, where the Music folder
        // is listed.
        tab.tabLayout.getTabAt(1).select();
        idle(50);
        ListView files = tab.fileBrowserFragment.getView().findViewById(R.id.browser_list);
        click(files, "Music");
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), names(files));
        // Back in a subfolder goes up one level instead of closing the tab.
        tab.onBackPressed();
        assertTrue(names(files).contains("Music"));
        assertFalse(tab.isFinishing());
        click(files, "Music");
        click(files, "b.mp3");

        assertEquals(View.VISIBLE, tab.bottomLayout.getVisibility());
        assertEquals(View.GONE, tab.playButton.getVisibility());
        assertEquals(View.VISIBLE, tab.pauseMusicButton.getVisibility());
        // Picking b.mp3 starts playback and shows the song's 3 s length on the right; after 1.2 s
        // the left shows 00:01, and the bar progress is in ms, allowing 250 ms.
        assertEquals("00:03", text(tab, R.id.right_pointer_music));
        idle(1200);
        assertEquals("00:01", text(tab, R.id.left_pointer_music));
        assertEquals(1200, tab.seekBar.getProgress(), 250);
        tab.pauseMusicButton.performClick();
        assertEquals(View.VISIBLE, tab.playButton.getVisibility());
        assertFalse(AudioPlayer.getInstance().isPlaying());
        tab.playButton.performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying());
    }

    /**
     * Beta is 3000 ms over a track w px wide. Dragging the start marker right by w/3 gives 1000 ms
     * (00:01.0). Five DPAD_LEFT presses on the end marker take 3000 to 2500, 100 ms each. The
     * preview plays 1000..2500: still present at 1.4 s, released by 1.6 s. Saving writes a 1.5 s
     * file.
     */
    @Test
    public void cutterCutsThePartBetweenTheMarkers() throws Exception {
        audio_activity_tab tab = Robolectric.buildActivity(audio_activity_tab.class).setup().get();
        idle(50);
        click((ListView) tab.musicFragment.getView().findViewById(R.id.music_list), "Beta");
        tab.findViewById(R.id.card_add_music).performClick();
        // The add card opens the cutter for a result, passing the file name in "name".
        Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals("b.mp3", open.getStringExtra("name"));
        Crop_cutteraudio_activity cut = Robolectric.buildActivity(Crop_cutteraudio_activity.class, open).setup().get();
        idle(50);
        assertEquals("00:03.0", text(cut, R.id.tv_end_time));

        int w = cut.trackWidth();
        assertTrue(w > 100);
        touch(cut.startMarker, MotionEvent.ACTION_DOWN, 40);
        touch(cut.startMarker, MotionEvent.ACTION_MOVE, 40 + w / 3f);
        touch(cut.startMarker, MotionEvent.ACTION_UP, 40 + w / 3f);
        assertEquals("00:01.0", text(cut, R.id.tv_start_time));
        assertEquals(w / 3f, cut.startMarker.getTranslationX(), 1);
        for (int i = 0; i < 5; i++) cut.endMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        cut.endMarker.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals("00:02.5", text(cut, R.id.tv_end_time));
        assertEquals(w * 2.5f / 3, cut.endMarker.getTranslationX(), 1);

        cut.findViewById(R.id.cut_play).performClick();
        idle(0);
        assertTrue(cut.previewPlayer.isPlaying());
        assertEquals(1000, cut.previewPlayer.getCurrentPosition(), 50);
        idle(1400);
        assertNotNull(cut.previewPlayer);
        idle(200);
        assertNull(cut.previewPlayer);

        cut.findViewById(R.id.cut_save).performClick();
        // Polls up to 600 times at 50 ms, about 30 s of wall clock, for the cut to be written and
        // the activity to finish.
        for (int i = 0; i < 600 && !cut.isFinishing(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        ShadowActivity sc = shadowOf(cut);
        assertTrue(sc.getResultIntent().getBooleanExtra("result", false));
        String path = ((GlobalClass) RuntimeEnvironment.getApplication()).getSelectedSong().path;
        // The cut is written under the app's external Music folder, and its path is stored as the
        // selected song.
        assertTrue(path.startsWith(cut.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()));
        String secs = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path);
        assertEquals(1.5, Double.parseDouble(secs), 0.06);

        // The tab receives the cutter's result and finishes with result true of its own.
        shadowOf(tab).receiveResult(open, Activity.RESULT_OK, sc.getResultIntent());
        assertTrue(tab.isFinishing());
        Intent back = shadowOf(tab).getResultIntent();
        assertTrue(back.getBooleanExtra("result", false));

        EditVideoActivity edit = startEditor();
        CutterConfig.selectedPath = null;
        // A result whose extra is false leaves the path unset; only the true result stores the
        // saved song's path.
        edit.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("result", false));
        assertNull(CutterConfig.selectedPath);
        edit.onActivityResult(101, Activity.RESULT_OK, back);
        assertEquals(path, CutterConfig.selectedPath);
    }

    /**
     * Gives the editor the two blurred images it reads during setup: plain 720 px JPEGs and an ad
     * status of "true".
     */
    EditVideoActivity startEditor() throws Exception {
        ((GlobalClass) RuntimeEnvironment.getApplication()).setAdStatus("true");
        File blur = new File(AudioUtils.getHiddenAppFolder(RuntimeEnvironment.getApplication()), "blur");
        blur.mkdirs();
        ArrangeActivity.blurredPaths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(blur, "image" + i + ".jpg");
            try (FileOutputStream o = new FileOutputStream(f)) {
                Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            ArrangeActivity.blurredPaths.add(f.getPath());
        }
        return Robolectric.buildActivity(EditVideoActivity.class).setup().get();
    }

    @Test
    public void songListOpensTheCutter() throws Exception {
        BAXLEY_AudioList list = Robolectric.buildActivity(BAXLEY_AudioList.class).setup().get();
        // Polls up to 200 times at 20 ms until the song list's adapter is set.
        for (int i = 0; i < 200 && list.adapter == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        ListView lv = list.findViewById(R.id.lvsongs);
        assertEquals(2, lv.getCount());
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Crop_cutteraudio_activity.class.getName(), open.getComponent().getClassName());
        // The cutter gets the full path in "pos", and the song list finishes itself after opening
        // it.
        assertEquals(beta, open.getStringExtra("pos"));
        assertTrue(list.isFinishing());
        Crop_cutteraudio_activity cut = Robolectric.buildActivity(Crop_cutteraudio_activity.class, open).setup().get();
        assertEquals("b.mp3", text(cut, R.id.cut_title));
    }

    /**
     * Start at 0 cannot go below 0, and dragging the end past the track stops at 3000. Dragging
     * the start far right stops at 2000, 1000 ms before the end. Six held presses move 5 + 2 = 7
     * steps. Back returns result false. A path that cannot be read closes the cutter with a toast.
     */
    @Test
    public void markersStayInTheSongAndApartAndBackChoosesNothing() {
        Crop_cutteraudio_activity cut = Robolectric.buildActivity(Crop_cutteraudio_activity.class,
                new Intent().putExtra("pos", beta)).setup().get();
        idle(50);
        cut.startMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        cut.startMarker.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals(0, cut.startMs);
        touch(cut.endMarker, MotionEvent.ACTION_DOWN, 10);
        touch(cut.endMarker, MotionEvent.ACTION_MOVE, 10 + cut.trackWidth());
        assertEquals(3000, cut.endMs);
        touch(cut.startMarker, MotionEvent.ACTION_DOWN, 0);
        touch(cut.startMarker, MotionEvent.ACTION_MOVE, 10 * cut.trackWidth());
        assertEquals(2000, cut.startMs);
        assertEquals("00:02.0", text(cut, R.id.tv_start_time));
        // A held key moves further each press: presses 1-5 one step, 6-15 two.
        for (int i = 0; i < 6; i++) cut.startMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        // Presses 1 to 5 move one step each and press 6 moves two, so the start moves 7 steps left
        // of 2000.
        assertEquals(2000 - 7 * Crop_cutteraudio_activity.STEP_MS, cut.startMs);
        cut.findViewById(R.id.cut_back).performClick();
        assertTrue(cut.isFinishing());
        assertFalse(shadowOf(cut).getResultIntent().getBooleanExtra("result", true));

        Crop_cutteraudio_activity bad = Robolectric.buildActivity(Crop_cutteraudio_activity.class,
                new Intent().putExtra("pos", "/no/such.mp3")).setup().get();
        assertTrue(bad.isFinishing());
        assertEquals("Can't read this audio file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileBrowserShowsFoldersThenAudioAndStopsAtTheRoot() throws Exception {
        File box = new File(Environment.getExternalStorageDirectory(), "Box");
        // Holds two visible folders, a dot folder, audio files in mixed-case extensions, a text
        // file, a video and a dot-named mp3.
        for (String d : new String[]{"zeta", ".hidden", "Alpha"}) new File(box, d).mkdirs();
        for (String f : new String[]{"song.MP3", "clip.flac", "notes.txt", "video.mp4", ".secret.mp3", "b.wav"}) {
            new File(box, f).createNewFile();
        }
        audio_activity_tab tab = Robolectric.buildActivity(audio_activity_tab.class).setup().get();
        tab.tabLayout.getTabAt(1).select();
        idle(50);
        FileBrowserFragment browser = tab.fileBrowserFragment;
        ListView files = browser.getView().findViewById(R.id.browser_list);
        click(files, "Box");
        // Folders come first, then audio, each sorted without regard to case (Alpha before zeta);
        // .txt, .mp4 and dot-named entries are left out, and the MP3 extension still matches.
        assertEquals(Arrays.asList("Alpha", "zeta", "b.wav", "clip.flac", "song.MP3"), names(files));
        browser.goUp();
        // The first goUp returns to external storage and the second stays there, since the browser
        // stops at that root.
        browser.goUp();
        assertEquals(Environment.getExternalStorageDirectory(), browser.current);
        assertTrue(names(files).contains("Box"));
    }

    /**
     * Calling stop, pause and play on the singleton with nothing loaded throws nothing. Loading a
     * missing path leaves mediaPlayer null and shows the play button. With beta loaded and paused,
     * a tap at the bar's middle seeks to 1500 ms (00:01). Playing 1.7 s runs past the end, which
     * shows play again and resets the bar to 0.
     */
    @Test
    public void playerIsSafeEmptyAndTheSeekBarSeeksAndRewinds() {
        AudioPlayer player = AudioPlayer.getInstance();
        player.stop();
        player.pause();
        player.play();
        audio_activity_tab tab = Robolectric.buildActivity(audio_activity_tab.class).setup().get();
        tab.loadAudio("/no/such.mp3");
        assertNull(player.mediaPlayer);
        assertEquals(View.VISIBLE, tab.playButton.getVisibility());

        tab.onItemSelected(beta, 1, 0);
        tab.pauseMusicButton.performClick();
        idle(50);
        SeekBar bar = tab.seekBar;
        // Centre of the track between the paddings, i.e. half of beta's 3000 ms.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        idle(0);
        assertEquals(1500, player.mediaPlayer.getCurrentPosition(), 60);
        assertEquals("00:01", text(tab, R.id.left_pointer_music));
        tab.playButton.performClick();
        idle(1700);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, tab.playButton.getVisibility());
        assertEquals(0, bar.getProgress());
    }
}
