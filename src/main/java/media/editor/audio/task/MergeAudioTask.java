package media.editor.audio.task;

import android.content.Context;

import java.io.File;

import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;
import innovative.pipvideomaker.photovideomaker.GlobalClass;
import media.ffmpeg.android.command.ExecuteResponseHandler;
import media.ffmpeg.android.command.exceptions.CommandAlreadyRunningException;

/**
 * Puts a song under PlayActivity's silent slideshow (the hidden folder's
 * {@code <CutterConfig.slideshowName>.mp4}) and writes the result to outPath, through
 * GlobalClass.ffmpeg. The song is looped when it is shorter than the video; the result lasts as
 * long as the video, but at most the given number of seconds. The video stream is copied as it
 * is, the song encoded to AAC.
 */
public class MergeAudioTask {

    /** Told while ffmpeg runs, and once the merged file is written. */
    public interface Callback {
        void onComplete();

        void onProgress();
    }

    private final Context context;
    private final String audioPath;
    private final String outPath;
    private final long seconds;
    private final Callback callback;

    public MergeAudioTask(Context context, String audioPath, String outPath, long seconds, Callback callback) {
        this.context = context;
        this.audioPath = audioPath;
        this.outPath = outPath;
        this.seconds = seconds;
        this.callback = callback;
    }

    /** The ffmpeg arguments for one merge. */
    public static String[] buildCommand(String videoPath, String audioPath, String outPath, long seconds) {
        return new String[]{
                "-y",
                "-i", videoPath,
                "-stream_loop", "-1",
                "-i", audioPath,
                "-map", "0:v:0",
                "-map", "1:a:0",
                "-c:v", "copy",
                "-c:a", "aac",
                "-t", String.valueOf(seconds),
                "-shortest",
                outPath
        };
    }

    /**
     * Starts the merge; returns at once. The callbacks come on the main looper. On a failure, or
     * when ffmpeg is busy with another command, the error is logged and onComplete is not called.
     */
    public void execute() {
        String videoPath = new File(AudioUtils.getHiddenAppFolder(context),
                CutterConfig.slideshowName + ".mp4").getAbsolutePath();
        String[] command = buildCommand(videoPath, audioPath, outPath, seconds);
        try {
            GlobalClass.ffmpeg.execute(command, new ExecuteResponseHandler() {
                @Override
                public void onStart() {
                    callback.onProgress();
                }

                @Override
                public void onProgress(String message) {
                    callback.onProgress();
                }

                @Override
                public void onSuccess(String message) {
                    callback.onComplete();
                }

                @Override
                public void onFailure(String message) {
                    AudioUtils.printLabeled("MergeAudioTask", "ffmpeg failed: " + message);
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (CommandAlreadyRunningException e) {
            AudioUtils.printLabeled("MergeAudioTask", e.toString());
        }
    }
}
