// Stand-in for the support library's shrunk activity helper (android.support.v4.a.a): runtime
// permission rationale and request on the platform Activity.
package android.support.v4.a;

import android.app.Activity;

public class a extends android.support.v4.b.b {

    /** Whether to explain the permission before asking for it. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
