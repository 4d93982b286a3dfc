/*
 * Settings screen with two switches that read and write the "sms" (speak sender) and "smscontent"
 * (speak message body) booleans in the "SpeakCallerName" preferences, which ServiceOfsmsDo reads.
 * onCreate sets each switch from the stored value, treating an unset key as true. Only after that
 * does it attach the listeners, so the initial setChecked calls neither write back nor show
 * toasts. Each later change is saved with apply() and confirmed by a long toast.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;

public class SMSannouncer
        extends AppCompatActivity {
    /**
     * A single editor shared by both listeners; each change calls apply(), so nothing waits for a
     * later commit.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smms_dospeak_seetting);
        Switch contentSwitch = (Switch) findViewById(R.id.switchSmsContent);
        Switch senderSwitch = (Switch) findViewById(R.id.switchSmsSender);
        this.prefs = getSharedPreferences("SpeakCallerName", 0);
        this.editor = this.prefs.edit();
        try {
            // An unset key reads as true, so on first launch both switches start checked.
            if (this.prefs.getBoolean("sms", true)) {
                senderSwitch.setChecked(true);
            } else {
                senderSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.prefs.getBoolean("smscontent", true)) {
                contentSwitch.setChecked(true);
            } else {
                contentSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached after the initial setChecked calls; attaching them earlier
        // would fire them and rewrite the same values with a toast.
        senderSwitch.setOnCheckedChangeListener(new SenderSwitchListener());
        contentSwitch.setOnCheckedChangeListener(new ContentSwitchListener());
    }

    /**
     * Writes "smscontent"; ServiceOfsmsDo appends the message body to the spoken phrase only when
     * this value is true.
     */
    final class ContentSwitchListener
            implements CompoundButton.OnCheckedChangeListener {
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                try {
                    SMSannouncer.this.editor.putBoolean("smscontent", true).apply();
                    Toast.makeText(SMSannouncer.this, "Speak SMS content Activated", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SMSannouncer.this.editor.putBoolean("smscontent", false).apply();
                Toast.makeText(SMSannouncer.this, "Speak SMS content Deactivated", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes "sms"; ServiceOfsmsDo still announces when this is false but "smscontent" is true,
     * and it stays silent only when both are false.
     */
    final class SenderSwitchListener
            implements CompoundButton.OnCheckedChangeListener {
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                try {
                    SMSannouncer.this.editor.putBoolean("sms", true).apply();
                    Toast.makeText(SMSannouncer.this, "Speak SMS sender Activated", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SMSannouncer.this.editor.putBoolean("sms", false).apply();
                Toast.makeText(SMSannouncer.this, "Speak SMS sender Deactivated", Toast.LENGTH_LONG).show();
            }
        }
    }
}
