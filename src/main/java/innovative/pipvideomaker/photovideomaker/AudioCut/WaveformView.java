package innovative.pipvideomaker.photovideomaker.AudioCut;
// SKELETON: to be written
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
public class WaveformView extends View {
    public interface WaveformListener { void onDragStart(); void onDragEnd(); void onZoom(float v); void onScroll(float v); void onSingleTap(float v); }
    public WaveformView(Context c, AttributeSet a) { super(c, a); }
    public void setListener(WaveformListener l) { }
}
