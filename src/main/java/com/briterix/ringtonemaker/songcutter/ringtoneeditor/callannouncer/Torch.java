package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

/**
 * Torch and SOS switches; the SOS notification opens this screen so the SOS light can be stopped.
 */
public class Torch extends Activity {
    ToggleButton torchToggle, sosToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_torch);
        torchToggle = (ToggleButton) findViewById(R.id.torchToggle);
        sosToggle = (ToggleButton) findViewById(R.id.sosToggle);
        // The switches start from the services that are running, before their listeners are set.
        torchToggle.setChecked(isServiceRunning(TorchDoLightDoServicerrt.class));
        sosToggle.setChecked(isServiceRunning(SOSDoLightgty.class));
        // Set after setChecked, so restoring the state above sends no command to a service that is
        // already running.
        torchToggle.setOnCheckedChangeListener(new LightSwitchListener(TorchDoLightDoServicerrt.class));
        sosToggle.setOnCheckedChangeListener(new LightSwitchListener(SOSDoLightgty.class));
    }

    private boolean isServiceRunning(Class serviceClass) {
        // On newer Android versions this lists only the app's own services, which are the only
        // ones checked here.
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends "Turn On" or "Turn Off" to its light service as the switch moves.
     */
    final class LightSwitchListener implements CompoundButton.OnCheckedChangeListener {
        private final Class serviceClass;

        LightSwitchListener(Class serviceClass) {
            this.serviceClass = serviceClass;
        }

        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // "Turn Off" starts the service only so that it can stop itself.
            startService(new Intent(Torch.this, serviceClass).setAction(isChecked ? "Turn On" : "Turn Off"));
        }
    }
}
