package innovative.pipvideomaker.photovideomaker.Sticker;
// SKELETON: to be written
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
public class ClgSingleFingerView extends FrameLayout {
    public ClgSingleFingerView(Context c, AttributeSet a) { super(c, a); }
    public void setDrawable(Drawable d) { }
    public void refresh() { }
    public void hideControls() { }
}
