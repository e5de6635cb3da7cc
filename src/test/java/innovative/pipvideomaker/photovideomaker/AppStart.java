/*
 * Starts the app under Robolectric the way a launcher would: the package manager's launch intent
 * names the launcher activity, which is built and set up. The main looper's clock is then moved
 * forward so the splash screen's delayed work runs and starts the next screen. That screen is
 * built from the recorded intent, and its visible texts are printed by walking the view tree. Its
 * decor view is measured, laid out and drawn at a fixed 1080 x 1920 into a PNG. Nothing is
 * asserted; the test fails only when a step throws, for example when the splash starts no activity
 * within the waited time.
 */
package innovative.pipvideomaker.photovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric the way Android does: the manifest's Application, then the
 * launcher activity; waits out the splash and shows where it landed (its name, its texts, and a
 * PNG of the screen in target/). Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; if there is none this is
        // null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and the first layout, so the splash has posted its
        // timers before the clock is advanced.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + app.getClass().getName() + ", launcher: " + launcher.getSimpleName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorded intent,
        // extras included, is built and set up by hand.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The window is measured and laid out at exactly 1080 x 1920 before drawing, so the bitmap
        // shows a laid-out tree of that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the PNG lands in target under the working directory; if that folder
        // is missing the stream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Pre-order walk: a TextView's text prints before any children, and Button and EditText print
     * too because they extend TextView; groups are always descended, but TextViews under a hidden
     * ancestor fail isShown and are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
