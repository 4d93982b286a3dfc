package com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.e;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sends content, menu and lifecycle calls to the compat delegate so a PreferenceActivity can use
 * compat action bar features.
 */
public abstract class DelegatePreferenceActivity extends PreferenceActivity
{
    private e delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegate calls run before super.onCreate so it is ready before the activity builds its
        // views.
        getDelegate().i();
        getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().c();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().b();
    }

    @Override
    public void setContentView(int resId) {
        // Every setContentView overload goes to the delegate, which owns the content view.
        getDelegate().b(resId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().f();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().a(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().e();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().h();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().g();
    }

    /**
     * Lazily created and reused for the activity's lifetime; not thread-safe, so call only on the
     * main thread.
     */
    final e getDelegate() {
        if (delegate == null) {
            delegate = e.a(this, null);
        }
        return delegate;
    }
}
