/*
 * Shows the privacy policy web page in a full-screen WebView. The header button and the system
 * back key both return to the home screen below this one.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import innovative.pipvideomaker.photovideomaker.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    ImageView backButton;
    private WebView webView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_policy);


        // The header button goes through onBackPressed, so both exits return to the same home
        // screen.
        backButton = findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.webView = findViewById(R.id.webview);
        // JavaScript and wide viewport settings let the page render as designed, zoomed out to fit
        // the screen width.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.setWebViewClient(new PolicyWebViewClient());
        // This call comes after the earlier call that turned built-in zoom on, so zoom controls
        // end up off.
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.loadUrl("https://policy.example/privacy-policy");
    }
    private class PolicyWebViewClient extends WebViewClient {
        private PolicyWebViewClient() {
        }

        /**
         * Returning false lets every link load inside this WebView instead of an external browser.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(getApplicationContext(), HomeNewActivity.class);
        // Back to the home screen below this one, which closes this screen, instead of a new home.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
    }
}
