/*
 * Robolectric tests for the flash alerts: a shadow camera records each flash mode it is given and
 * each release into one shared list, and every test drives the app through a broadcast, the
 * settings screen or the blinking service, then compares that list with the expected torch and
 * release sequence. Phone-state and SMS_RECEIVED intents are built here, the SMS as a hand-encoded
 * PDU. setUp resets the static camera log and stores a flash interval and blink count before each
 * test, since the shadow's state is static and would leak between tests. The blinks finish after
 * the broadcast returns, so tests poll the log instead of only idling the main looper.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 14-17: flash alert settings, call and SMS flash, the blinking service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnnounceFlashJobsTest.FlashCamera.class)
public class AnnounceFlashJobsTest {

    /** The host's camera, logging each flash mode set and each release. */
    @Implements(Camera.class)
    public static class FlashCamera extends ShadowCamera {
        /**
         * Synchronized because the flash threads append while the test thread reads and polls its
         * size; cleared in setUp.
         */
        public static final List<String> modes = Collections.synchronizedList(new ArrayList<String>());
        /** A device that rejects the flash modes. */
        public static boolean reject;

        /** Waits up to 3 s for the flash threads to log n modes; false if they don't. */
        public static boolean await(int n) throws InterruptedException {
            // 600 rounds of 5 ms give the 3 s bound; the loop exits early as soon as n entries are
            // logged.
            for (int i = 0; i < 600 && modes.size() < n; i++) {
                Thread.sleep(5);
            }
            return modes.size() >= n;
        }

        /**
         * A rejecting device throws before anything is logged, so a failed set leaves no mode in
         * the list.
         */
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            if (reject) {
                throw new RuntimeException("setParameters failed");
            }
            modes.add(parameters.getFlashMode());
            super.setParameters(parameters);
        }

        /**
         * Logged as "release" so the list reads as torch, release pairs for each blink.
         */
        @Implementation
        protected void release() {
            modes.add("release");
            super.release();
        }

        /** The collector finalizing a camera object is no release by the app: it is not logged. */
        @Implementation
        protected void finalize() {
        }
    }

    /** SMS_RECEIVED as the radio sends it: one GSM SMS-DELIVER PDU, UCS-2 text. */
    public static Intent smsReceived(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre
        pdu.write(4); // SMS-DELIVER
        // The address length counts digits, not bytes: "5551234" gives 7.
        pdu.write(from.length());
        pdu.write(0x81);
        // The "F" pads an odd digit count; each pair is written low digit first, so "5551234F"
        // becomes 0x55, 0x15, 0x32, 0xF4, and for an even count the loop stops before the pad.
        String digits = from + "F";
        for (int i = 0; i + 1 < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        byte[] head = {0, 8, 0x52, 0x40, 0x31, 0x21, 0x43, 0x65, 0}; // protocol, UCS-2, time stamp
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(head, 0, head.length);
        // UCS-2 length is in bytes, two per character: "Hi" writes 4; write(int) keeps only the
        // low 8 bits, so bodies over 127 characters wrap.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * An incoming-call broadcast in the ringing state, reused by the call tests.
     */
    private final Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");

    @Before
    public void setUp() {
        // The feature is declared so the app finds a flash to use.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // 0 ms stored is 200 ms of flash; 1 stored is two blinks.
        prefs.edit().putInt("flash_interval", 0).putInt("blink_count", 1).commit();
        FlashCamera.modes.clear();
        FlashCamera.reject = false;
    }

    /**
     * Idling the main looper runs the receivers that sendBroadcast queued before the test checks
     * the log.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void settingsShowSummariesUpdatedOnChange() {
        // Stored 100 must read as 300 ms, the same 200 ms offset setUp relies on.
        prefs.edit().putInt("flash_interval", 100).commit();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("300 milliseconds", screen.findPreference("flash_interval").getSummary());
        assertEquals("2", screen.findPreference("blink_count").getSummary());
        assertEquals("SMS alert enabled", screen.findPreference("enable_sms_alerts").getSummary());
        ListView list = screen.getListView();
        // Position 2 of the list is the SMS switch; the click flips it from its default on to off
        // and updates both the summary and the stored value.
        list.performItemClick(null, 2, 2);
        assertEquals("SMS alert disabled", screen.findPreference("enable_sms_alerts").getSummary());
        assertFalse(prefs.getBoolean("enable_sms_alerts", true));
        // The summary follows later writes: stored 4 shows 5.
        prefs.edit().putInt("blink_count", 4).commit();
        assertEquals("5", screen.findPreference("blink_count").getSummary());
    }

    @Test
    public void ringingCallBlinksCountPlusOneTimes() throws Exception {
        send(ringing);
        // The receiver returns before the blinks (200 ms on, 200 ms off) are done.
        assertTrue(FlashCamera.modes.size() < 4);
        // Blink count 1 means two blinks, so four log entries.
        assertTrue(FlashCamera.await(4));
        assertEquals(Arrays.asList("torch", "release", "torch", "release"), FlashCamera.modes);
    }

    @Test
    public void smsFlashesOnce() {
        send(smsReceived("5551234", "Hi"));
        assertEquals(Arrays.asList("torch", "release"), FlashCamera.modes);
    }

    @Test
    public void alertsOffByEitherSwitch() {
        // The call switch off silences the ring; the SMS sent next still flashes.
        prefs.edit().putBoolean("enable_call_alerts", false).commit();
        send(ringing);
        send(smsReceived("5551234", "Hi"));
        // With SMS alerts off, this SMS must not flash.
        prefs.edit().putBoolean("enable_call_alerts", true).putBoolean("enable_sms_alerts", false).commit();
        send(smsReceived("5551234", "Hi"));
        // The combined switch off mutes both kinds even though each own switch is on again.
        prefs.edit().putBoolean("enable_sms_alerts", true).putBoolean("enable_call_and_sms_alerts", false).commit();
        send(ringing);
        send(smsReceived("5551234", "Hi"));
        // Only the SMS sent while the call switch alone was off flashed.
        assertEquals(Arrays.asList("torch", "release"), FlashCamera.modes);
    }

    /**
     * The timeout bounds the two unbounded polling loops below.
     */
    @Test(timeout = 10000)
    public void flashLightServiceBlinksWhileRunning() throws Exception {
        // A 50 ms interval keeps the run short; setRunning is the switch that starts and stops the
        // loop.
        FlashLightService.setIntervalMs(50);
        FlashLightService.setRunning(true);
        long start = System.nanoTime();
        Robolectric.buildService(FlashLightService.class, new Intent(app, FlashLightService.class)).create().startCommand(0, 1);
        while (FlashCamera.modes.size() < 4) {
            Thread.sleep(5);
        }
        FlashLightService.setRunning(false);
        // Four entries mean torch, off after 50 ms, torch after 100 ms, off after 150 ms, so at
        // least 150 ms must have passed.
        assertTrue(System.nanoTime() - start >= 150_000_000L);
        // Stopped, it ends on an off.
        while (!"release".equals(FlashCamera.modes.get(FlashCamera.modes.size() - 1))) {
            Thread.sleep(5);
        }
        // Only the first four entries are checked, since more may be logged before the stop is
        // seen.
        assertEquals(Arrays.asList("torch", "release", "torch", "release"), FlashCamera.modes.subList(0, 4));
    }
}
