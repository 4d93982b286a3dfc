// Stand-in for the support library's shrunk notification helper (android.support.v4.a.z): its
// builder z.c builds a platform Notification.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class z {

    /** Notification builder: a(title), b(text), c(ticker), a(icon), b(priority); fields h large icon, e content intent; a() builds. */
    public static class c {
        private final Notification.Builder builder;
        public Bitmap h;
        public PendingIntent e;

        public c(Context context, byte unused) {
            builder = new Notification.Builder(context);
        }

        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public c c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public c a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public c b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Notification a() {
            return builder.setLargeIcon(h).setContentIntent(e).build();
        }
    }
}
