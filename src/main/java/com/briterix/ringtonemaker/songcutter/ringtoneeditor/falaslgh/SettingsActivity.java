/*
 * Shows the flash-alert preferences from pref_general as one list on top of the AppCompat
 * delegate, with an up button and StartApp ads. The preferences are loaded and every summary is
 * written in onPostCreate. After that, onSharedPreferenceChanged rewrites the summary of whichever
 * key changed, but only while the activity is resumed, since only then is it registered as a
 * listener. Stored numbers are shown with the same offsets the call and SMS handlers apply
 * (interval +200 ms, count +1), so each summary shows what the flash actually does.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.List;
import java.util.Random;

/**
 * A {@link android.preference.PreferenceActivity} that presents the flash alert settings
 * as a single list and updates each preference's summary when its value changes.
 */
public class SettingsActivity extends DelegatePreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * A preference value change listener that accepts every new value.
     */
    private static Preference.OnPreferenceChangeListener
    preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    value.toString();
                    return true;
                }
            };

    /**
     * Counts the preference changes that call maybeShowAd; it lives in this instance only, so it
     * starts again at 0 whenever the activity is recreated.
     */
    int changeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The action bar comes from the delegate, since the framework PreferenceActivity has no
        // support action bar; it is null when the theme provides none.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // An ad is shown on every creation, independent of changeCount.
        StartAppAd.showAd(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // findPreference finds only keys on this screen; the result is used only in the branches
        // below, so any other key changes nothing.
        Preference preference = findPreference(key);

        if (key.equals("flash_interval"))
        {
            // Interval changes reach the counter only half the time, so with interval changes
            // alone an ad appears after eight changes on average, while each toggle below always
            // counts.
            if (new Random().nextInt(2) == 0)
                maybeShowAd();

            // Same +200 offset as in onPostCreate and the handlers: a stored 300 appears as "500
            // milliseconds".
            int flashInterval = sharedPreferences.getInt("flash_interval", 300) + 200;
            preference.setSummary(flashInterval + " milliseconds");
        }
        else if (key.equals("enable_call_and_sms_alerts"))
        {
            maybeShowAd();

            boolean enableState = sharedPreferences.getBoolean("enable_call_and_sms_alerts", true);
            preference.setSummary("Alerts " + (enableState ? "enabled" : "disabled"));
        }
        else if (key.equals("enable_call_alerts"))
        {
            maybeShowAd();

            boolean enableCall = sharedPreferences.getBoolean("enable_call_alerts", true);
            preference.setSummary("Call alert " + (enableCall ? "enabled" : "disabled"));
        }
        else if (key.equals("enable_sms_alerts"))
        {
            maybeShowAd();

            boolean enableSMS = sharedPreferences.getBoolean("enable_sms_alerts", true);
            preference.setSummary("SMS alert " + (enableSMS ? "enabled" : "disabled"));
        }
        else if (key.equals("blink_count"))
        {
            // Blink count changes never count toward ads; a stored 2 shows as 3.
            int blinkCount = sharedPreferences.getInt("blink_count", 2) + 1;
            preference.setSummary(Integer.toString(blinkCount));
        }
    }

    // Shows an ad on every fourth call
    private void maybeShowAd()
    {
        changeCount++;
        if (changeCount == 4)
        {
            StartAppAd.showAd(this);
            changeCount = 0;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The hierarchy is loaded here, after the delegate's onPostCreate, and it must exist
        // before the findPreference calls below.
        addPreferencesFromResource(R.xml.pref_general);

        // These defaults must match those in the handlers and in onSharedPreferenceChanged, or a
        // summary would disagree with the flash before a value is first saved.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Preference flashInterval = findPreference("flash_interval");
        int flashIntervalValue = prefs.getInt("flash_interval", 300) + 200;
        flashInterval.setSummary(flashIntervalValue + " milliseconds");

        Preference enableCallAndSMS = findPreference("enable_call_and_sms_alerts");
        boolean enableState = prefs.getBoolean("enable_call_and_sms_alerts", true);
        enableCallAndSMS.setSummary("Alerts " + (enableState ? "enabled" : "disabled"));

        Preference enableCall = findPreference("enable_call_alerts");
        boolean enableCallValue = prefs.getBoolean("enable_call_alerts", true);
        enableCall.setSummary("Call alert " + (enableCallValue ? "enabled" : "disabled"));

        Preference enableSMS = findPreference("enable_sms_alerts");
        boolean enableSMSValue = prefs.getBoolean("enable_sms_alerts", true);
        enableSMS.setSummary("SMS alert " + (enableSMSValue ? "enabled" : "disabled"));

        Preference blinkCount = findPreference("blink_count");
        int blinkCountValue = prefs.getInt("blink_count", 2) + 1;
        blinkCount.setSummary(Integer.toString(blinkCountValue));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts as back and closes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so summaries follow changes made while this
        // screen is in front; the first values come from onPostCreate.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * The settings are always shown in a single pane.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onIsMultiPane() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        return false;
    }

    /** {@inheritDoc} */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<Header> target) {
    }

    /**
     * This method stops fragment injection in malicious applications.
     * Make sure to deny any unknown fragments here.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return SettingsFragment.class.getName().equals(fragmentName);
    }

    /**
     * This fragment shows general preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment loads the same XML but sets no summaries; it wires only the
            // example_text preference to the shared listener.
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);

            Preference prefsPlaceholder = findPreference("example_text");
            prefsPlaceholder.setOnPreferenceChangeListener(preferenceChangeListener);
            // Calling the listener by hand with the stored string applies it once to the current
            // value, before any user change.
            preferenceChangeListener.onPreferenceChange(prefsPlaceholder, PreferenceManager
                    .getDefaultSharedPreferences(prefsPlaceholder.getContext())
                    .getString(prefsPlaceholder.getKey(), ""));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Unlike the activity, which goes back, the fragment's up button starts a new
                // SettingsActivity.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
