/*
 * Records a language choice when a row's check button is tapped. It saves the row position under
 * "Key" and that item's code under "lng" in the shared prefs. It then redraws every row so the
 * filled checkbox moves to the tapped one.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.language;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone.HomeActivityMyname;

final class LanguageClickListener implements View.OnClickListener {
    final LanguageAdapter adapter;
    final int position;

    LanguageClickListener(LanguageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Log.e("", "lag code" + this.adapter.items.get(this.position).languageCode);
        SharedPreferences.Editor editor = HomeActivityMyname.prefs.edit();
        editor.putInt("Key", this.position);
        editor.putString("lng", this.adapter.items.get(this.position).languageCode);
        // commit writes synchronously, so the new "Key" is already stored when
        // notifyDataSetChanged rebinds rows that read it.
        editor.commit();
        this.adapter.notifyDataSetChanged();
    }
}
