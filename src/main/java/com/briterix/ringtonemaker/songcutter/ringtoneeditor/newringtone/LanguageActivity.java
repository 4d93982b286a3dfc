/*
 * Shows eight language entries in a vertical RecyclerView, each pairing a display name with a
 * locale code. onCreate fills three static lists that are kept in step by index, so entry i takes
 * its name, code and selected flag from index i of each list. Each index then becomes a
 * LanguageItem, always starting unselected, and the items go to a LanguageAdapter. The lists and
 * the adapter are static, so they outlive any one instance of the activity, and each onCreate
 * rebuilds them from scratch.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.language.LanguageAdapter;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.language.LanguageItem;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class LanguageActivity extends AppCompatActivity {
	/**
	 * Rebuilt as a new list on every onCreate; it holds one item per language, in the same order
	 * as the three lists below.
	 */
	public static ArrayList<LanguageItem> languageItems;
	static LanguageAdapter languageAdapter;
	RecyclerView recyclerView;
	/**
	 * Parallel to languageCodes and selectedFlags: "US" goes with "en_US", "CANADA_FRENCH" with
	 * "fr_CA", and so on down the eight entries.
	 */
	public static ArrayList<String> languageNames = new ArrayList<String>();
	public static ArrayList<String> languageCodes = new ArrayList<String>();
	public static ArrayList<Boolean> selectedFlags = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_language);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The list is static, so without this clear a second onCreate would append a second set of
		// eight names.
		languageNames.clear();
		languageNames.add("US");
		languageNames.add("CANADA_FRENCH");
		languageNames.add("Germany");
		languageNames.add("Japanese");
		languageNames.add("Korean ");
		languageNames.add("Polish");
		languageNames.add("Spanish ");
		languageNames.add("Swedish");

		languageCodes.clear();
		languageCodes.add("en_US");
		languageCodes.add("fr_CA");
		languageCodes.add("de_DE");
		languageCodes.add("ja_JP");
		languageCodes.add("ko_KR");
		languageCodes.add("pl_PL");
		languageCodes.add("es_ES");
		languageCodes.add("sv_SE");

		// Only logs the int stored under "Key", or 0 if none is stored; nothing else here uses it.
		Log.e("", "==Key " + HomeActivityMyname.prefs.getInt("Key", 0));
		// selectedFlags is static, so it is cleared like the other two lists before the eight
		// entries are added.
		selectedFlags.clear();
		for (int i = 0; i < languageNames.size(); i++) {
			selectedFlags.add(false);
		}
		languageItems = new ArrayList<>();
		// The loop bound is languageNames.size(), so the other two lists must have at least as
		// many entries, or get(i) throws.
		for (int i = 0; i < languageNames.size(); i++) {
			languageItems.add(new LanguageItem(languageNames.get(i), selectedFlags.get(i), languageCodes.get(i)));
		}
		languageAdapter = new LanguageAdapter(this, languageItems);
		recyclerView.setAdapter(languageAdapter);
		StartAppAd.showAd(this);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
