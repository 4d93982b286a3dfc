// Stand-in for the support library's shrunk alert dialog (android.support.v7.app.b): its builder
// b.a collects title, message and two buttons and shows a platform AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {

    /** Builder: a(title); message and buttons go in its field a; b() shows the dialog. */
    public static class a {
        /** What the dialog shows: h message, i/j positive text/listener, k/l negative text/listener. */
        public final Params a;

        public a(Context context) {
            a = new Params(context);
        }

        public a a(CharSequence title) {
            a.title = title;
            return this;
        }

        /** Builds the dialog and shows it. */
        public AlertDialog b() {
            return new AlertDialog.Builder(a.context)
                    .setTitle(a.title)
                    .setMessage(a.h)
                    .setPositiveButton(a.i, a.j)
                    .setNegativeButton(a.k, a.l)
                    .show();
        }
    }

    public static final class Params {
        final Context context;
        CharSequence title;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;

        Params(Context context) {
            this.context = context;
        }
    }
}
