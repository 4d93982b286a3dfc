// Stand-in for the support library's ActivityCompat: runtime permission rationale and request on
// the platform Activity. It takes the place of the older ActivityCompat of support-v4 r7 (which
// Glide needs for its fragments), whose members the app does not call.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    /** Whether to explain the permission before asking for it. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The support library also serves releases before API 23. This stub calls the platform
        // method directly.
        activity.requestPermissions(permissions, requestCode);
    }
}
