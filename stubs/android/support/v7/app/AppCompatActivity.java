// Stand-in for the support library's AppCompatActivity: a platform Activity whose
// setSupportActionBar(Toolbar) makes the toolbar its action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Sets the toolbar as this activity's action bar (the theme must have none). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
