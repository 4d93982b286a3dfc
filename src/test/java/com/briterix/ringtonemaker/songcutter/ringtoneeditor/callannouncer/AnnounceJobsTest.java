/*
 * Exercises the call announcer, SMS announcer and torch by passing broadcasts straight to the
 * app's manifest receivers and then running the services they started, with a shadowed camera.
 * deliver() and runServices() take the system's part: they keep live service controllers by class
 * name, create a service on its first start, send each start command, and destroy services that
 * were stopped or stopped themselves. setUp inserts a contact named Bob through a test contacts
 * provider so number lookups can resolve, and each new TextToSpeech is told its init succeeded.
 * Flash alerts stay off unless a test turns them on, and the shadow camera's static mode log and
 * reject flag are reset before each test.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh.AnnounceFlashJobsTest;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh.AnnounceFlashJobsTest.FlashCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Jobs 18-22: the announcer, SMS announcer and torch, driven by the broadcasts the system sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashCamera.class)
public class AnnounceJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The announcer's own preferences file; tests flip its switches directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SpeakCallerName", 0);
    /**
     * Live services keyed by class name, so repeated starts reach the same instance until it is
     * destroyed.
     */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * The last TextToSpeech seen, used to spot a newly created one that still needs its init
     * callback.
     */
    private TextToSpeech tts;

    @Before
    public void setUp() {
        // Registers the test provider under the contacts authority, so the app's queries reach the
        // inserted row.
        Robolectric.setupContentProvider(host.ContactsProvider.class, "com.android.contacts");
        ContentValues bob = new ContentValues();
        bob.put("display_name", "Bob");
        bob.put("number", "5551234");
        app.getContentResolver().insert(Uri.parse("content://com.android.contacts/contacts"), bob);
        // US English is marked available, so speech in that locale does not fail for a missing
        // language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The flash alerts have their own tests; here they stay off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_call_and_sms_alerts", false).commit();
        prefs.edit().putBoolean("flashAlertCaller", false).putBoolean("flashAlertSMS", false).commit();
        FlashCamera.modes.clear();
        FlashCamera.reject = false;
    }

    /** The system's part: manifest receivers in priority order, each followed by the services it started or stopped. */
    private void deliver(Intent intent) throws Exception {
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
            runServices();
        }
    }

    private void runServices() throws Exception {
        // Drains the started-service queue; a service is created once and then receives each start
        // command in turn.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            String name = start.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create());
            }
            running.get(name).withIntent(start).startCommand(0, 1);
            // A service that created a new TextToSpeech gets onInit(SUCCESS) at once, since
            // nothing else calls it here.
            if (ShadowTextToSpeech.getLastTextToSpeechInstance() != tts) {
                tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        }
        // Idles the main looper so work the services posted runs before the stop queue is read.
        shadowOf(getMainLooper()).idle();
        // Each stopService call destroys the matching controller; a stop for a service not in the
        // map is ignored.
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = running.remove(stop.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        // Services that called stopSelf are destroyed as well, and removed through the iterator so
        // the map is not changed mid-loop.
        for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                it.remove();
                service.destroy();
            }
        }
    }

    private static Intent phone(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    /** A call rings and the announcer speaks for 10 ms plus the given time; returns what it said. */
    private List<String> ring(String number, long forMs) throws Exception {
        deliver(phone(TelephonyManager.EXTRA_STATE_RINGING, number));
        // Advancing 10 ms past forMs lets a repeat due at exactly forMs fire: with 6500 the spoken
        // list gains one repeat.
        shadowOf(getMainLooper()).idleFor(10 + forMs, TimeUnit.MILLISECONDS);
        // The list holds everything this engine has spoken, including earlier utterances.
        return shadowOf(tts).getSpokenTextList();
    }

    private List<String> sms(String from, String body) throws Exception {
        deliver(AnnounceFlashJobsTest.smsReceived(from, body));
        return shadowOf(tts).getSpokenTextList();
    }

    @Test
    public void bootAndEachPhoneStateStartTheAnnouncer() throws Exception {
        // Target 22: the phone grants the manifest's permissions at install; the call log lets the number through.
        assertEquals(22, app.getApplicationInfo().targetSdkVersion);
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(android.Manifest.permission.READ_CALL_LOG));
        // These broadcasts go through Robolectric's own delivery rather than deliver(), checking
        // that the manifest routes both to ServiceOfcallDo.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(phone(TelephonyManager.EXTRA_STATE_OFFHOOK, ""));
        shadowOf(getMainLooper()).idle();
        // One start per broadcast, in send order.
        assertEquals(ServiceOfcallDo.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceOfcallDo.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ringingCallSpeaksTheContactEvery6500MsUntilAnswered() throws Exception {
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The first entry spoken is empty, then the greeting, then one repeat 6500 ms later.
        assertEquals(Arrays.asList("", "Bob is calling you.", "Bob is calling you."), ring("5551234", 6500));
        // Each contact lookup's cursor is closed again.
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "5551234");
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(lookup).isEmpty());
        TextToSpeech announcer = tts;
        // After the call is answered, 20 s pass with nothing new spoken, and that engine is shut
        // down.
        deliver(phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "5551234"));
        shadowOf(getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertEquals(3, shadowOf(announcer).getSpokenTextList().size());
        assertTrue(shadowOf(announcer).isShutdown());
    }

    @Test
    public void announcerStoppedByAnOutgoingCallLeavesNoListenerBehind() throws Exception {
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TextToSpeech first = tts;
        // An off-hook with no number comes first; the later ring still gets its own announcer,
        // while the first engine keeps only its empty entry.
        deliver(phone(TelephonyManager.EXTRA_STATE_OFFHOOK, ""));
        assertEquals("Bob is calling you.", ring("5551234", 0).get(1));
        assertEquals(Arrays.asList(""), shadowOf(first).getSpokenTextList());
    }

    @Test
    public void flashAlertsReleaseTheCameraWhenTheFlashModeIsRejected() throws Exception {
        // Both flash alerts are on and the shadow camera rejects flash modes; the SMS and the call
        // must each still end in a release.
        prefs.edit().putBoolean("flashAlertCaller", true).putBoolean("flashAlertSMS", true).commit();
        FlashCamera.reject = true;
        sms("5551234", "Hi");
        assertTrue(FlashCamera.await(1));
        ring("5551234", 0);
        assertTrue(FlashCamera.await(2));
        assertEquals(Arrays.asList("release", "release"), FlashCamera.modes);
    }

    @Test
    public void unknownCallerThenHangUpSilencesThatAnnouncer() throws Exception {
        // An unknown number is announced with the fallback wording.
        assertEquals("An UnKnown is calling you.", ring("5550000", 0).get(1));
        TextToSpeech first = tts;
        deliver(phone(TelephonyManager.EXTRA_STATE_IDLE, "5550000"));
        // The clock advances 6500 * 2 - 10 + 10 = 13000 ms, yet the engine silenced by the idle
        // broadcast stays at two entries.
        assertEquals(Arrays.asList("", "Bob is calling you."), ring("5551234", 6500 * 2 - 10).subList(0, 2));
        assertEquals(2, shadowOf(first).getSpokenTextList().size());
    }

    @Test
    public void silentAndVibrateFollowAnnounceWhileSilentMode() throws Exception {
        // In silent and vibrate modes, AnnouncewhileSilentMode false lets only the empty entry
        // through; once the key is removed, the greeting is spoken. Each pass ends idle, so the
        // next ring starts afresh.
        for (int mode : new int[]{AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE}) {
            ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
            prefs.edit().putBoolean("AnnouncewhileSilentMode", false).commit();
            assertEquals(Arrays.asList(""), ring("5551234", 0));
            deliver(phone(TelephonyManager.EXTRA_STATE_IDLE, "5551234"));
            prefs.edit().remove("AnnouncewhileSilentMode").commit();
            assertEquals("Bob is calling you.", ring("5551234", 0).get(1));
            deliver(phone(TelephonyManager.EXTRA_STATE_IDLE, "5551234"));
        }
    }

    @Test
    public void smsSpeaksSenderAndBodyThenStops() throws Exception {
        assertEquals("You have a message from Bob and message is Hi there", sms("5551234", "Hi there").get(0));
        // The SMS service stops itself after speaking, so runServices() destroys it and no service
        // is left running.
        assertTrue(running.isEmpty());
    }

    @Test
    public void smsSwitchesAndUnknownSender() throws Exception {
        assertEquals("You have a message from Unknown Number and message is Hi", sms("5550000", "Hi").get(0));
        // With smscontent false the body is dropped; with sms false nothing is spoken at all.
        prefs.edit().putBoolean("smscontent", false).commit();
        assertEquals("You have a message from Bob", sms("5551234", "Hi").get(0));
        assertEquals("You have a message from Unknown Number", sms("5550000", "Hi").get(0));
        prefs.edit().putBoolean("sms", false).commit();
        assertTrue(sms("5551234", "Hi").isEmpty());
        // Nothing spoken (empty SMS from an unknown number, language missing): the service still stops, so the next SMS is announced.
        prefs.edit().putBoolean("sms", true).putBoolean("smscontent", true).commit();
        assertTrue(sms("5550000", "").isEmpty());
        // German was not made available in setUp, so nothing is spoken; "us" brings speech back.
        prefs.edit().putString("speakingLocale", "de").commit();
        assertTrue(sms("5551234", "Hi").isEmpty());
        prefs.edit().putString("speakingLocale", "us").commit();
        assertEquals("You have a message from Bob and message is Hello", sms("5551234", "Hello").get(0));
    }

    @Test
    public void smsAnnouncerSwitchesSaveWithToasts() {
        SMSannouncer screen = Robolectric.buildActivity(SMSannouncer.class).setup().get();
        Switch sender = screen.findViewById(R.id.switchSmsSender);
        Switch content = screen.findViewById(R.id.switchSmsContent);
        // Both switches start checked when their keys have not been saved yet.
        assertTrue(sender.isChecked() && content.isChecked());
        sender.performClick();
        assertEquals("Speak SMS sender Deactivated", ShadowToast.getTextOfLatestToast());
        content.performClick();
        assertEquals("Speak SMS content Deactivated", ShadowToast.getTextOfLatestToast());
        // The true defaults make an absent key fail this check, so both keys must have been saved
        // as false.
        assertFalse(prefs.getBoolean("sms", true) || prefs.getBoolean("smscontent", true));
        content.performClick();
        assertEquals("Speak SMS content Activated", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("smscontent", false));
    }

    @Test
    public void torchAndSosFromTheTorchScreen() throws Exception {
        Torch screen = Robolectric.buildActivity(Torch.class).setup().get();
        // Toggled on, then off, with each click's service run in between, so the camera log reads
        // torch, release and no service is left.
        screen.findViewById(R.id.torchToggle).performClick();
        runServices();
        screen.findViewById(R.id.torchToggle).performClick();
        runServices();
        assertEquals(Arrays.asList("torch", "release"), FlashCamera.modes);
        assertTrue(running.isEmpty());

        FlashCamera.modes.clear();
        screen.findViewById(R.id.sosToggle).performClick();
        runServices();
        // SOS blinks: on, then toggles every 100 ms.
        assertTrue(FlashCamera.await(3));
        // The log is copied before subList because the blinking thread may still be appending to
        // it.
        assertEquals(Arrays.asList("torch", "torch", "off"), new ArrayList<>(FlashCamera.modes).subList(0, 3));
        Notification sos = shadowOf(running.get(SOSDoLightgty.class.getName()).get()).getLastForegroundNotification();
        assertEquals("SOS Torch", sos.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Press to stop SOS Torch", sos.extras.getString(Notification.EXTRA_TEXT));
        // The activity manager reports the SOS service as running, so the reopened Torch screen
        // shows its toggle checked.
        ActivityManager.RunningServiceInfo sosRunning = new ActivityManager.RunningServiceInfo();
        sosRunning.service = new ComponentName(app, SOSDoLightgty.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(sosRunning));
        // The notification's content intent opens Torch again.
        sos.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Torch.class.getName(), opened.getComponent().getClassName());
        ToggleButton sosToggle = Robolectric.buildActivity(Torch.class, opened).setup().get().findViewById(R.id.sosToggle);
        assertTrue(sosToggle.isChecked());
        sosToggle.performClick();
        runServices();
        assertTrue(running.isEmpty());
        // After stopping, waits 200 ms for blinking to end, clears the log, then checks that 300
        // ms more add no new modes.
        Thread.sleep(200);
        FlashCamera.modes.clear();
        Thread.sleep(300);
        assertTrue(FlashCamera.modes.isEmpty());
    }
}
