package media.editor.audio.task;
// SKELETON: to be written
import android.content.Context;
public class MergeAudioTask {
    public interface Callback { void onComplete(); void onProgress(); }
    public MergeAudioTask(Context c, String audioPath, String outPath, long seconds, Callback cb) { }
    public void execute() { }
}
