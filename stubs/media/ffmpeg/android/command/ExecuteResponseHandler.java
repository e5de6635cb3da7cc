/*
 * Stand-in for the FFmpeg Android wrapper's command callbacks; e.a.a.a.e_2 delivers them on the
 * main looper.
 */
package media.ffmpeg.android.command;

public interface ExecuteResponseHandler {
    void onStart();

    void onProgress(String message);

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();
}
