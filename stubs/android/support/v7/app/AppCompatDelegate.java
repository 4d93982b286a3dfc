// Stand-in for the support library's AppCompatDelegate: what an activity forwards its content,
// menu and lifecycle calls to. It works on the activity's window and platform action bar, never
// calling back into the activity's own (forwarding) methods.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AppCompatDelegate {
    private final Activity activity;

    private AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The delegate of an activity; the callback is not used. */
    public static AppCompatDelegate create(Activity activity, Object callback) {
        return new AppCompatDelegate(activity);
    }

    /** The action bar of the window, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = activity.getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public MenuInflater getMenuInflater() {
        android.app.ActionBar actionBar = activity.getActionBar();
        return new MenuInflater(actionBar == null ? activity : actionBar.getThemedContext());
    }

    public void setContentView(int layoutResId) {
        activity.getWindow().setContentView(layoutResId);
    }

    public void setContentView(View view) {
        activity.getWindow().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    /** Rebuilds the options menu. */
    public void invalidateOptionsMenu() {
        Window window = activity.getWindow();
        if (window.hasFeature(Window.FEATURE_OPTIONS_PANEL)) {
            window.invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        }
    }

    // The platform window and action bar already do these steps themselves: nothing more to do
    // here (view factory, create, post-create, post-resume, title, configuration, stop, destroy).

    public void installViewFactory() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onPostResume() {
    }

    public void setTitle(CharSequence title) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
