// Stand-in for the support library's AppCompatActivity under its plain name: the same compat
// activity as the shrunk android.support.v7.app.c.
package android.support.v7.app;

public class AppCompatActivity extends c {
}
