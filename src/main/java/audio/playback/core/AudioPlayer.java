package audio.playback.core;
// SKELETON: to be written
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
public class AudioPlayer {
    public static AudioPlayer instance = new AudioPlayer();
    public static AudioPlayer getInstance() { return instance; }
    public void setDataSource(Context c, Uri u) { }
    public void setPlayButton(ImageView v) { }
    public void setPauseButton(ImageView v) { }
    public void setSeekBar(SeekBar s) { }
    public void setLeftPointer(TextView t) { }
    public void setRightPointer(TextView t) { }
    public void play() { }
    public void pause() { }
    public void stop() { }
}
