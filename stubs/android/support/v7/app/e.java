// Stand-in for the support library's shrunk compat delegate (android.support.v7.app.e): what an
// activity forwards its content, menu and lifecycle calls to. It works on the activity's window and
// platform action bar, never calling back into the activity's own (forwarding) methods.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class e {
    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    /** The delegate of an activity; the callback is not used. */
    public static e a(Activity activity, Object callback) {
        return new e(activity);
    }

    /** The action bar of the window, or null when the theme has none. */
    public a a() {
        ActionBar actionBar = activity.getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    public MenuInflater b() {
        ActionBar actionBar = activity.getActionBar();
        return new MenuInflater(actionBar == null ? activity : actionBar.getThemedContext());
    }

    public void b(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    public void a(View view) {
        activity.getWindow().setContentView(view);
    }

    public void a(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void b(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    /** Rebuilds the options menu. */
    public void g() {
        Window window = activity.getWindow();
        if (window.hasFeature(Window.FEATURE_OPTIONS_PANEL)) {
            window.invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        }
    }

    // The platform window and action bar already do these steps themselves: nothing more to do
    // here (view factory, create, post-create, post-resume, title, configuration, stop, destroy).

    public void i() {
    }

    public void a(Bundle savedInstanceState) {
    }

    public void c() {
    }

    public void f() {
    }

    public void a(CharSequence title) {
    }

    public void a(Configuration newConfig) {
    }

    public void e() {
    }

    public void h() {
    }
}
