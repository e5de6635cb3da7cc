/*
 * Shows the splash layout for five seconds and then opens the home screen. If the shared
 * interstitial ad in GlobalClass is loaded by then, the ad is shown first. Closing the ad requests
 * the next one and then continues to home. If no ad is ready, the home screen opens with a fade
 * transition.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.audiocut.util.PreferenceHelper;

import innovative.pipvideomaker.photovideomaker.GlobalClass;
import innovative.pipvideomaker.photovideomaker.R;

public class SplashActivity extends AppCompatActivity {
    Context context;
    Intent homeIntent;
    GlobalClass app;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if(Build.VERSION.SDK_INT >= 23) {
            // Dark status bar icons are requested only on API 23 and above.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        context = this;
        // The helper is constructed and then dropped; nothing here keeps the instance.
        new PreferenceHelper(this);

        // The cast requires the application class to be GlobalClass.
        app = (GlobalClass) getApplicationContext();

        app.setAdStatus("true");


        // A Handler created on the main thread runs this block there after 5000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (app.interstitialAd.isLoaded()) {
                    app.interstitialAd.show();

                    // The listener is set after show(), and when the ad closes it loads the next
                    // ad before moving on to home.
                    app.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();

                            app.interstitialAd.loadAd(adRequest);

                            homeIntent = new Intent(getApplicationContext(),
                                    HomeNewActivity.class);
                            startActivity(homeIntent);
                            finish();
                        }
                    });
                }
                else{
                    homeIntent = new Intent(getApplicationContext(),
                            HomeNewActivity.class);
                    startActivity(homeIntent);
                    // The fade animation is applied only on this path; the ad path opens home with
                    // the default transition.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }



            }
        }, 5000);


    }

}
