/*
 * Robolectric tests of app start: the application object and its ffmpeg setup, the splash screen's
 * timed hand-off to home, the home screen's three buttons, and the privacy-policy screen's page
 * and back button. Each test reads results through Robolectric shadows: the latest toast, the next
 * started activity's intent and the WebView's last loaded URL. The splash test also advances the
 * main looper's fake clock by hand.
 */
package innovative.pipvideomaker.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import innovative.pipvideomaker.photovideomaker.Activity.CreationActivity;
import innovative.pipvideomaker.photovideomaker.Activity.GalleryActivity;
import innovative.pipvideomaker.photovideomaker.Activity.HomeNewActivity;
import innovative.pipvideomaker.photovideomaker.Activity.PrivacyPolicyActivity;
import innovative.pipvideomaker.photovideomaker.Activity.SplashActivity;

/** Start, home, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsSplashThenHomeWithoutAd() {
        // Robolectric has already created the application, so the singleton and the ffmpeg object
        // must exist before any activity is built.
        GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
        assertSame(app, GlobalClass.getInstance());
        assertNotNull(GlobalClass.ffmpeg);
        // A null latest toast shows that setting up ffmpeg during application start raised no
        // message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read after the splash is set up, so it checks the ad status the splash leaves behind.
        assertEquals("true", app.getAdStatus());
        // The clock only moves when idled. Nothing has started at 4.9 s, and home has started by
        // 5.1 s, so the splash delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The interstitial is still unloaded when home starts, so no ad stands between splash and
        // home.
        assertFalse(app.interstitialAd.isLoaded());
    }

    @Test
    public void withoutFfmpegTheAppSaysSoAndGoesOn() {
        GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
        String binary = e.a.a.a.e_2.binary;
        // The static field is swapped for a path that does not exist and is restored in finally
        // even if initFFmpeg throws, so the bad value cannot reach later tests.
        e.a.a.a.e_2.binary = "/nonexistent/ffmpeg";
        try {
            app.initFFmpeg();
        } finally {
            e.a.a.a.e_2.binary = binary;
        }
        // The failure is reported as a toast, and the ffmpeg object stays set, so the app carries
        // on.
        assertEquals("FFmpeg not supported", ShadowToast.getTextOfLatestToast());
        assertNotNull(GlobalClass.ffmpeg);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        // These are parallel arrays: clicking buttons[i] must start screens[i].
        int[] buttons = {R.id.btnCreate, R.id.btnCreations, R.id.btnPrivacy};
        Class<?>[] screens = {GalleryActivity.class, CreationActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void privacyPolicyLoadsItsPageAndBackGoesHome() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.webview);
        assertEquals("https://policy.example/privacy-policy", shadowOf(webView).getLastLoadedUrl());
        policy.findViewById(R.id.btnback).performClick();
        Intent next = shadowOf(policy).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), next.getComponent().getClassName());
        int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP; // the home below, not a new one
        // The mask checks that both flags are set and allows any other flags.
        assertEquals(back, next.getFlags() & back);
    }
}
