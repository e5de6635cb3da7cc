/*
 * Stand-in for the FFmpeg Android wrapper's binary-load callback (obfuscated names kept):
 * onStart() first, then a() when ffmpeg runs or b() when it can't, and c() at the end.
 */
package e.a.a.a;

public interface k {
    void a();

    void b();

    void c();

    void onStart();
}
