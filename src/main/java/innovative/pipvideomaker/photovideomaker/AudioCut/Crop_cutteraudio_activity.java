package innovative.pipvideomaker.photovideomaker.AudioCut;
// SKELETON: to be written
import androidx.appcompat.app.AppCompatActivity;
public class Crop_cutteraudio_activity extends AppCompatActivity {
}
