/*
 * Start screen that prepares shared state and opens the other screens. On creation it makes sure
 * the NameRingtone folder that CreateRingtone writes into exists on external storage. It also
 * loads the "MyPrefs" preferences into the static prefs, where CreateRingtone.onInit reads the
 * "lng" language code. Its buttons open the create, list, language and settings screens, and an ad
 * shows at creation and on any resume where AppConfig.adsEnabled is set.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AppConfig;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.falaslgh.SettingsActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

public class HomeActivityMyname extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Static and reassigned on each onCreate. Other screens read it through the class, so it is
     * null until this screen has been created once in the process.
     */
    public static SharedPreferences prefs;
    Button createButton;
    Button listButton;
    Button languageButton;
    Button flashlightButton;
    File ringtoneDir;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_homemyname);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ringtoneDir = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
        // mkdirs also creates any missing parent folders.
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        StringBuilder keyLog = new StringBuilder("Key ");
        // Logs the stored "Key" int, which is 0 when absent, and the language code, whose default
        // "en_US" matches the one CreateRingtone uses.
        int key = prefs.getInt("Key", 0);
        Log.e("",keyLog.append(key).toString());
        StringBuilder languageLog = new StringBuilder("Language");
        String language = prefs.getString("lng", "en_US");
        Log.e("",languageLog.append(language).toString());
        languageButton = (Button) findViewById(R.id.btn_lng);
        flashlightButton = (Button)findViewById(R.id.flashlight);
        flashlightButton.setOnClickListener(this);
        createButton = (Button) findViewById(R.id.btn_create);
        View.OnClickListener languageclicklistener = new LanguageClickListener();
        languageButton.setOnClickListener(languageclicklistener);
        View.OnClickListener opencreatelistener = new OpenCreateListener();
        createButton.setOnClickListener(opencreatelistener);
        listButton = (Button) findViewById(R.id.btn_list);
        View.OnClickListener openlistlistener = new OpenListListener();
        listButton.setOnClickListener(openlistlistener);
        StartAppAd.showAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adsEnabled works as a one-shot flag. It is cleared before the ad shows, so each time it
        // is set leads to one ad on the next resume.
        if (AppConfig.adsEnabled) {
            AppConfig.adsEnabled = false;
            StartAppAd.showAd(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the flashlight button is routed here, and it opens SettingsActivity.
        switch (view.getId()) {
            case R.id.flashlight:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    final class OpenCreateListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Intent createintent = new Intent(HomeActivityMyname.this, CreateRingtone.class);
            startActivity(createintent);
        }
    }

    final class OpenListListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Intent listintent = new Intent(HomeActivityMyname.this, MyRingtoneList.class);
            startActivity(listintent);
        }
    }

    final class LanguageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Intent languageintent = new Intent(HomeActivityMyname.this, LanguageActivity.class);
            startActivity(languageintent);
        }
    }
}
