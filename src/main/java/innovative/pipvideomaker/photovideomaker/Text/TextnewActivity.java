package innovative.pipvideomaker.photovideomaker.Text;
// SKELETON: to be written
import android.graphics.Bitmap;
import androidx.appcompat.app.AppCompatActivity;
public class TextnewActivity extends AppCompatActivity {
    public static Bitmap textBitmap;
}
