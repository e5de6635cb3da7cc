package innovative.pipvideomaker.photovideomaker.Activity;
// SKELETON: to be written
import androidx.appcompat.app.AppCompatActivity;
public class HomeNewActivity extends AppCompatActivity {
}
