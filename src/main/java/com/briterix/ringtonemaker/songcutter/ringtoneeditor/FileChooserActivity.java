/*
 * Screen that lists the device's videos from the media store and reloads them on demand. onCreate
 * asks for storage write access, wires the list to a VideoCursorAdapter and starts a
 * VideoLoadTask; a swipe gesture or the refresh menu item starts a fresh task, and each finished
 * task hands its cursor to the adapter and stops the refresh spinner. A granted permission
 * recreates the activity so the load runs again, while a refusal replaces the screen with an
 * explanation and a settings button. On about half of creations an interstitial ad is loaded and
 * shown once ready.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.permission.PermissionHelper;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.permission.PermissionSettingsListener;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.Settingaudio;

import java.util.Random;

public final class FileChooserActivity extends AppCompatActivity {

	/**
	 * Public music folder path, computed once when the class loads; MyWork falls back to it when
	 * no saved folder preference exists.
	 */
	public static final String defaultMusicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
	private SwipeRefreshLayout swipeRefresh;
	private VideoCursorAdapter adapter;
	private Cursor cursor;
	private VideoLoadTask videoTask;
	TextView emptyView;
	ListView videoListView;
	PermissionHelper permissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_chooser);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		permissionHelper = new PermissionHelper(this, permissions);
		// Request code 2 must match the case handled in onRequestPermissionsResult; the check
		// reads the helper's first and only permission.
		if(ContextCompat.checkSelfPermission(permissionHelper.activity, permissionHelper.permissions[0]) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,
					permissions,
					2);
		}

		emptyView = (TextView)findViewById(R.id.video_list_empty_tv);

		videoListView = (ListView)findViewById(R.id.video_list);
		adapter = new VideoCursorAdapter(FileChooserActivity.this);

		videoListView.setAdapter(adapter);
		// Row taps go to a listener whose handler does nothing, so selecting a video has no effect
		// on this screen.
		videoListView.setOnItemClickListener(new NoOpItemClickListener(this));

		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_to_refresh_videos);
		// Guarded for null here, matching the check in onPostExecute before the spinner is
		// stopped.
		if(swipeRefresh != null){
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshVideoList();
				}
			});
			swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorHyperLink, R.color.colorAccent );
		}
		// The arguments 1 and 0 are ignored by doInBackground; the query is fully set up in
		// onPreExecute.
		videoTask = new VideoLoadTask();
		videoTask.execute(1,0);


		// nextInt(2) returns 0 or 1, so the ad is requested on roughly half of the creations,
		// including those caused by recreate().
		if(new Random().nextInt(2) == 1 ){
			final InterstitialAd interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.inter_ad));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new AdCloseListener(this, interstitialAd));
		}
	}

	/**
	 * An AsyncTask instance can be executed only once, so every refresh creates a new task; the
	 * previous task is not cancelled.
	 */
	private void refreshVideoList(){
		// Reloads the list; the spinner stops when the load is done.
		videoTask = new VideoLoadTask();
		videoTask.execute(1,0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionHelper helper = permissionHelper;
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Recreating reruns onCreate, which now passes the permission check and loads
					// the list.
					helper.activity.recreate();
					break;
				}
				// Permission denied: replace the screen content with an explanation and a settings button
				ViewGroup contentRoot = (ViewGroup) ((ViewGroup) helper.activity.findViewById(android.R.id.content)).getChildAt(0);
				contentRoot.removeAllViews();
				LinearLayout layout = new LinearLayout(helper.activity);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				TextView message = new TextView(helper.activity);
				Button settingsButton = new Button(helper.activity);
				message.setText("Vidoe to MP3 Converter needs storage permissions to read and write video and audio files");
				settingsButton.setText("Settings");
				// The button's listener receives the helper, which carries the activity and the
				// requested permissions.
				settingsButton.setOnClickListener(new PermissionSettingsListener(helper));
				layout.addView(message);
				layout.addView(settingsButton);
				contentRoot.addView(layout);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_file_chooser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as handled; only unrecognised items defer to the superclass for the return value.
		boolean handled = true;
		switch(item.getItemId()) {
			default:
				handled = super.onOptionsItemSelected(item);
				break;

			case R.id.action_refresh:
				refreshVideoList();
				break;

			case R.id.action_settings:
				startActivity(new Intent(this,Settingaudio.class));
				break;
		}
		return handled;
	}

	/**
	 * Raw AsyncTask: parameters, progress and result are all Object, so onPostExecute casts the
	 * result back to Cursor.
	 */
	public final class VideoLoadTask extends AsyncTask{

		/**
		 * DISPLAY_NAME and DATA must stay in this projection because VideoCursorAdapter.bindView
		 * looks them up with getColumnIndexOrThrow.
		 */
		String[] projection ={ MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE };
		private CursorLoader cursorLoader;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and builds a query over all external video media with no
			// selection filter, sorted by display name in descending order.
			cursorLoader = new CursorLoader(FileChooserActivity.this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,projection , null, null, MediaStore.Video.Media.DISPLAY_NAME+ " DESC");
		}

		@Override
		public Object doInBackground(Object[] objects) {
			// The query itself runs here on the background thread.
			return cursorLoader.loadInBackground();
		}

		@Override
		protected void onPostExecute(Object result) {
			Cursor tempCursor = (Cursor)result;
			super.onPostExecute(tempCursor);
			cursor = tempCursor;
			if(emptyView != null){
				emptyView.setVisibility(View.GONE);
			}
			// changeCursor closes the cursor it replaces, so repeated refreshes do not leave old
			// cursors open.
			adapter.changeCursor( cursor );
			adapter.notifyDataSetChanged();
			if(swipeRefresh != null){
				swipeRefresh.setRefreshing(false);
			}
		}
	}



}
