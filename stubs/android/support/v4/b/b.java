// Stand-in for the support library's shrunk context helper (android.support.v4.b.b): a permission
// check on the platform Context.
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class b {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
