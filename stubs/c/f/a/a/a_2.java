/*
 * Stand-in for a toast library (obfuscated names kept): a plain Android Toast with the given text
 * and duration.
 */
package c.f.a.a;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    /** The library's style constant; the plain toast has one style. */
    public static int b = 0;

    public static Toast a(Context context, CharSequence text, int duration, int style, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }
}
