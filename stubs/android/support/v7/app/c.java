// Stand-in for the support library's shrunk compat activity (android.support.v7.app.c): a platform
// Activity whose a(Toolbar) makes the toolbar its action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    /** Sets the toolbar as this activity's action bar (the theme must have none). */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
