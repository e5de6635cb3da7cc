package innovative.pipvideomaker.photovideomaker.Sticker;
// SKELETON: to be written
import android.content.Context;
import android.view.View;
public class StickerView extends View {
    public interface OperationListener { void onDelete(); void onTop(StickerView s); void onEdit(StickerView s); }
    public StickerView(Context c) { super(c); }
    public void setImageResource(int id) { }
    public void setInEdit(boolean b) { }
    public void setOperationListener(OperationListener l) { }
}
