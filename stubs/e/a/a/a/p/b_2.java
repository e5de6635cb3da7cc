/*
 * Stand-in for the FFmpeg Android wrapper's "ffmpeg not supported" exception (obfuscated name kept).
 */
package e.a.a.a.p;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
