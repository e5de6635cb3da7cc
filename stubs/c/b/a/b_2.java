/*
 * Stand-in for an image-loading library (obfuscated names kept). It hands on to Glide:
 * v/w = Glide.with, r = load, n0 = into; d(context).b() clears the disk cache, c() the memory cache.
 */
package c.b.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class b_2 {
    private final Context context;
    private final RequestManager requests;

    private b_2(Context context, RequestManager requests) {
        this.context = context;
        this.requests = requests;
    }

    public static b_2 v(Context context) {
        return new b_2(context, Glide.with(context));
    }

    public static b_2 w(Activity activity) {
        return new b_2(activity, Glide.with(activity));
    }

    public static b_2 d(Context context) {
        return new b_2(context, null);
    }

    public Request r(String path) {
        return new Request(requests.load(path));
    }

    /** Clears the disk cache; call it off the main thread. */
    public void b() {
        Glide.get(context).clearDiskCache();
    }

    /** Clears the memory cache; call it on the main thread. */
    public void c() {
        Glide.get(context).clearMemory();
    }

    public static class Request {
        private final RequestBuilder<?> builder;

        Request(RequestBuilder<?> builder) {
            this.builder = builder;
        }

        public void n0(ImageView imageView) {
            builder.into(imageView);
        }
    }
}
