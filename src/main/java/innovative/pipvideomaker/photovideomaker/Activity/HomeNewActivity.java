/*
 * Each button opens one screen through an explicit Intent with no extras; nothing is passed back
 * or read from the started screen.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * The home screen: make a new video, see the saved ones, or read the privacy policy.
 */
public class HomeNewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btnCreate, btnCreations and btnPrivacy, or findViewById returns
        // null and the listener calls below throw.
        setContentView(R.layout.activity_home);

        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is not finished, so Back from the gallery comes back to this home
                // screen.
                startActivity(new Intent(HomeNewActivity.this, GalleryActivity.class));
            }
        });
        findViewById(R.id.btnCreations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeNewActivity.this, CreationActivity.class));
            }
        });
        findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeNewActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }
}
