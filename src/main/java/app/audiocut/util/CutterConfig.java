package app.audiocut.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Settings shared between the screens of one video: the canvas size the frames are drawn at, the
 * chosen song and the export settings EditVideoActivity hands to PlayActivity.
 */
public class CutterConfig {
    /** Square, and even in both directions, as ffmpeg's yuv420p needs. */
    public static int canvasHeight = 720;
    public static int canvasWidth = 720;
    /** Name of the slideshow file in the hidden folder, without ".mp4". */
    public static String slideshowName = "slideshow";
    /** Path of the chosen song; null means no song. */
    public static String selectedPath = null;
    public static Bitmap selectedBitmap = null;
    /** 0 = make a new video. */
    public static int videoType = 0;
    /** Seconds per image. */
    public static int secondsPerImage = 0;
    /** The device's music, as AudioUtils.loadSongs found it. */
    public static ArrayList<Song> songs = new ArrayList<>();
}
