/*
 * Plays the saved video whose path arrives as the EXTRA_TEXT string extra, shows the save folder
 * and the file name, and handles the share, delete, close and play buttons through one onClick.
 * onCreate builds the screen, shows a StartAppAd, then calls loadInterAd, which fills interAdFrame
 * with a promoted app from Mainsplashscreen.interstitialApps when a network is connected. The
 * visibility of interAdFrame is shared state: back press, closeinterad and a tap on the overlay
 * all hide it, and back only leaves the activity once it is hidden. filePath, set once in
 * onCreate, is the path the share, delete and play actions use.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.Mainsplashscreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.DebugLog;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.Preferencemanager;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;

/**
 * Shows the finished video from the EXTRA_TEXT extra and offers share, delete, close and play, with
 * a full-screen cross-promotion overlay on top.
 */
public class ResultActivity extends Activity implements OnClickListener {
	VideoView videoView;
	TextView filePathText;
	TextView fileNameText;
	int screenWidth, screenHeight;
	FrameLayout videoFrame,interAdFrame;
	/**
	 * Used as the type of the share intent, so any app that accepts a video can be offered.
	 */
	private String videoMimeType = "video/*";

	/**
	 * Stays empty when the intent has no EXTRA_TEXT; the share, delete and play actions all read
	 * it.
	 */
	String filePath = "";
	private Button shareButton, deleteButton, closeButton, playButton;
	ImageView interImage;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, so these calls
		// come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.resultactivity);

		videoView = (VideoView) findViewById(R.id.videoView);
		filePathText = (TextView) findViewById(R.id.filepath);
		fileNameText = (TextView) findViewById(R.id.finalVideoName);
		videoFrame = (FrameLayout) findViewById(R.id.videoFrame);
		shareButton = (Button) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);

		deleteButton = (Button) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);

		closeButton = (Button) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

		playButton = (Button) findViewById(R.id.defaultPlay);
		playButton.setOnClickListener(this);

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		LinearLayout.LayoutParams videoFrameParams = (LinearLayout.LayoutParams) videoFrame.getLayoutParams();
		// The video frame takes half the screen height, e.g. 960 pixels on a 1920-pixel-high
		// display.
		videoFrameParams.height = screenHeight / 2;

		boolean hasExtraText = false;
		try {
			// getExtras() is null when the intent carries no extras; the catch turns that into
			// hasExtraText staying false instead of a crash.
			hasExtraText = getIntent().getExtras().containsKey(Intent.EXTRA_TEXT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (hasExtraText) {
			// The extra is read as a string and parsed as a URI, so it can be a plain path or a
			// file: URI.
			filePath = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
			DebugLog.log(">>>>intent has uriPath = "+filePath);
			Uri videoUri = Uri.parse(filePath);
			videoView.setVideoURI(videoUri);
			videoView.requestFocus();
			videoView.start();
		} else {
			DebugLog.log(">>>>intent has not uripath");
		}

		// Runs on both branches, so with an extra the URI is set and started a second time; the
		// File built from the URI's path supplies the name shown below.
		Uri finalUri = Uri.parse(filePath);
		videoView.setVideoURI(finalUri);
		videoView.requestFocus();
		videoView.start();
		File finalFile = new File(finalUri.getPath());
		DebugLog.log(">>>final file path= "+Preferencemanager.getSaveFolderPath());
		DebugLog.log(">>>final file name= "+finalFile.getName());

		// The folder text comes from Preferencemanager, not from filePath, so it shows the
		// configured save folder.
		filePathText.setText("File Saved at :" + Preferencemanager.getSaveFolderPath());
		fileNameText.setText("File Name :" + finalFile.getName());

		StartAppAd.showAd(this);
		// These views are looked up before loadInterAd, which reads both.
		interAdFrame = (FrameLayout) findViewById(R.id.interAdFrame);
		interImage = (ImageView) findViewById(R.id.Interimage);

		loadInterAd();

	}
/**
 * Shows the overlay only when a network is connected and interstitialApps is not empty; each entry
 * is a map with "url" and "name" keys. It picks the first entry from the start index whose store
 * id is not installed, and when all are installed the start index stays chosen. The outer catch
 * keeps any failure out of onCreate.
 */
private void loadInterAd() {
	try{
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			if (Mainsplashscreen.interstitialApps.size()>0) {
				
				interAdFrame.setVisibility(View.VISIBLE);
				String applicationUrl=null;
				String packageName=null;
				int positionToShow=0;
				// When hasHundredUid is set, entry 0 is skipped, e.g. with three entries the
				// search covers indexes 1 and 2.
				if (Mainsplashscreen.hasHundredUid) {
					positionToShow=1;
				}
				for (int i = positionToShow; i < Mainsplashscreen.interstitialApps.size(); i++) {
					applicationUrl= Mainsplashscreen.interstitialApps.get(i).get("url");
					// Takes the id parameter of a store URL as the package name, e.g.
					// "...details?id=com.x.app&hl=en" gives "com.x.app".
					packageName= Uri.parse(applicationUrl).getQueryParameter("id");
					DebugLog.log(">>>url2 = "+packageName+" url =  "+applicationUrl);
					
					if (!isPackageInstalled(packageName)) {
						positionToShow=i;
						break;
					}
				}
				
				try {
					ImageView image= interImage;
					int position= positionToShow;
					String name =Mainsplashscreen.interstitialApps.get(position).get("name");
					
					// The picture URL is imageBaseUrl plus the entry's name; interImage is made
					// visible only when loading completes, so the frame shows without a picture
					// until then.
					ImageLoader.getInstance().displayImage(Mainsplashscreen.imageBaseUrl + name, image, Mainsplashscreen.imageOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									image.setVisibility(View.VISIBLE);
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied to a final local so the click listener keeps the chosen index.
				final int position= positionToShow;
				interAdFrame.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = ""+Mainsplashscreen.interstitialApps.get(position).get("url");
						Uri uri = Uri.parse(url);
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						// NO_HISTORY keeps the opened activity out of the back stack, and
						// NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {  
							// The fallback opens the app's web store page; when nothing opens that
							// either, the tap only closes the overlay.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + uri.getQueryParameter("id"))));
							} catch (ActivityNotFoundException e2) {
								e2.printStackTrace();
							}
						}
						interAdFrame.setVisibility(View.GONE);
					} 

				});

			}
		}
	}catch(Exception e){
		e.printStackTrace();
	}
		
	}
@Override
public void onBackPressed() {
	// A first back press only hides a visible overlay; a second one leaves.
	if(interAdFrame.getVisibility()==View.VISIBLE){
		interAdFrame.setVisibility(View.GONE);
	}else{
		super.onBackPressed();
	}
}
public void closeinterad(View view){
	interAdFrame.setVisibility(View.GONE);
}
/**
 * Returns true when PackageManager knows the package and false on NameNotFoundException;
 * GET_ACTIVITIES only changes what the returned info holds.
 */
private boolean isPackageInstalled(String packagename) {
	PackageManager pm = getPackageManager();
	boolean installed = false;
	try {
		pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		installed = true;
	} catch (PackageManager.NameNotFoundException e) {
		installed = false;
	}
	return installed;
}

	@Override
	public void onClick(View v) {

		if (v == deleteButton) {

			// Copied to a final local so the dialog's listener can read it.
			final String path = filePath;
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set dialog message
			alertDialogBuilder.setCancelable(true).setMessage("Do you want to delete?");

			alertDialogBuilder.setPositiveButton(R.string.alert_yes_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					File videoFile = new File(path);

					// A missing file skips both deletion and the toast, but the activity still
					// finishes.
					if (videoFile.exists()) {
						boolean deleted = videoFile.delete();

						if (deleted) {

							Intent scanIntent = new Intent();
							scanIntent.setType("video/*");
							scanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							scanIntent.setData(Uri.fromFile(videoFile));
							// The scan broadcast for the deleted file's URI lets the media store
							// drop its entry for that path.
							sendBroadcast(scanIntent);
							Toast.makeText(getApplicationContext(), "Video has been deleted successfully", Toast.LENGTH_LONG).show();

						} else {
							Toast.makeText(getApplicationContext(), "Problem occure in deleting Video", Toast.LENGTH_LONG).show();
						}
					}

					// Runs whether the file was deleted, failed to delete or did not exist.
					finish();
				}
			});
			alertDialogBuilder.setNegativeButton(R.string.alert_no_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// if this button is clicked, just close
					// the dialog box and do nothing
					dialog.cancel();
				}
			});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		} else if (v == shareButton) {
			// Uri.fromFile turns filePath into a file: URI for the receiving app.
			Uri finalUri = Uri.fromFile(new File(filePath));
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// Shares the file's URI as the stream with a generic video type.
			shareIntent.setType(videoMimeType).putExtra(Intent.EXTRA_STREAM, finalUri);
			startActivity(Intent.createChooser(shareIntent, "Share to"));
		} else if (v == closeButton) {
			finish();
		} else if (v == playButton) {
			Intent intent = new Intent();
			// An ad is shown before the external player is started with the file as video/mp4.
			StartAppAd.showAd(this);
			Uri uri = Uri.fromFile(new File(filePath));
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/mp4");
			startActivity(intent);
		}

	}

}
