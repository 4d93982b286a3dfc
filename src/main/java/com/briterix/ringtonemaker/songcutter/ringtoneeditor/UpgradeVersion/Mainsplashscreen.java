/*
 * Hosts the app's main menu screen. On creation it starts the ad and image-loading libraries,
 * counts the launch in a stored counter to decide whether to show a rating dialog, and, when
 * online, fetches a JSON product list with Volley. The response handler drops this app and any
 * already-installed packages, splits the rest by their "icon" field into a popular group and an
 * other group, and orders each group by uid. It then fills static parallel lists that both the top
 * banner and the RecyclerView grid adapter read by index. Buttons open other screens, the store or
 * a share chooser; onResume may show the rating dialog again and sometimes load an interstitial.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.AppState;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.MyWork;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.CutterSplashscreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.voicechgr.MainActivityVoice;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.callannouncer.Splshcallname;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AdScreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AppConfig;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.DebugLog;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.Preferencemanager;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.Settingaudio;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mainsplashscreen extends Activity implements OnClickListener {
	InterstitialAd interstitialAd;
	/**
	 * Entries whose "icon" is 1, in ascending uid order; the name, icon and url lists below are
	 * rebuilt from it in the same order.
	 */
	public static ArrayList<HashMap<String, String>> popularApps = new ArrayList<HashMap<String, String>>();

	/**
	 * Popular entries in server order, kept only until they are reordered by uid into popularApps.
	 */
	public static ArrayList<HashMap<String, String>> popularAppsData = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> unusedAppsData = new ArrayList<HashMap<String, String>>();
	/**
	 * Non-popular entries ordered by uid; in this class they are only logged after parsing.
	 */
	public static ArrayList<HashMap<String, String>> interstitialApps = new ArrayList<HashMap<String, String>>();
	/**
	 * Icon file names from each entry's "name" field are appended to this base to form image URLs.
	 */
	public static String imageBaseUrl = "https://apps.example/image/";
	public static String productsUrl = "https://apps.example/get_all_products.php";
	public static ArrayList<HashMap<String, String>> otherApps = new ArrayList<HashMap<String, String>>();
	/**
	 * iconNames, appNames and appUrls are parallel: index i in each describes the same popularApps
	 * entry, so they must always be filled together and stay the same length.
	 */
	public static ArrayList<String> iconNames = new ArrayList<String>();
	public static ArrayList<String> appNames = new ArrayList<String>();
	public static ArrayList<String> appUrls = new ArrayList<String>();
	/**
	 * Set when a non-popular entry has uid 100; nothing in this class sets it back to false.
	 */
	public static boolean hasHundredUid = false;
	ImageView cameraImage, galleryImage;
	ImageLoader imageLoader;
	/**
	 * Static so other screens can post a message with what == 111 to finish this activity; it is
	 * replaced on every onCreate.
	 */
	public static Handler closeHandler;
	AppState settings = new AppState();
	/**
	 * Static so the grid adapter and the top banner share the same placeholder and caching
	 * settings.
	 */
	public static DisplayImageOptions imageOptions;
	Button myNameRingtoneButton, cutterButton, settingButton, callerNameButton,
			workButton, rateUsButton, shareButton;
	JSONArray products = null;
	int counter = 0;
	/**
	 * The uid lists are sorted and then used to pull matching entries into order; see the loops
	 * after parsing.
	 */
	ArrayList<Integer> popularAppUids = new ArrayList<Integer>();
	ArrayList<Integer> otherAppUids = new ArrayList<Integer>();
	/**
	 * Set when the gallery image is tapped and cleared whenever a picker result comes back.
	 */
	private boolean adClicked = false;
	boolean unusedFlag = false;
	AppConfig appConfig = AppConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsplashscreen_new);
		// The SDK must be initialised here, before StartAppAd.showAd runs further down in this
		// method.
		StartAppSDK.init(this,getResources().getString(R.string.StartAppId), false);
		StartAppAd.disableSplash();
		readScreenSize();
		// initiate ImageLoader
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so initialising it here also serves the
		// adapter's later displayImage calls.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(this));
		// Server image display options
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The app icon is shown while loading, on failure and for an empty URI; memory and disk
		// caching keep grid rebinds from fetching the same icon again.
		builder.showImageForEmptyUri(R.drawable.appicon);
		builder.showImageOnFail(R.drawable.appicon);
		builder.showImageOnLoading(R.drawable.appicon);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		imageOptions = builder.build();
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		cameraImage = (ImageView) findViewById(R.id.ivCamera);
		galleryImage = (ImageView) findViewById(R.id.ivGallery);
		myNameRingtoneButton = (Button) findViewById(R.id.mynameringtone);
		callerNameButton = (Button) findViewById(R.id.callernameannouncer);
		cutterButton = (Button) findViewById(R.id.Rateus);
		settingButton = (Button) findViewById(R.id.Setting);
		workButton = (Button) findViewById(R.id.Work);
		rateUsButton = (Button) findViewById(R.id.rate_us);
		shareButton = (Button) findViewById(R.id.share_app);
		myNameRingtoneButton.setOnClickListener(this);
		callerNameButton.setOnClickListener(this);
		rateUsButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		cutterButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		workButton.setOnClickListener(this);
		// Clearing the pending flag stops the onResume that follows creation from opening a second
		// rating dialog, unless other code sets the flag back to 1.
		AppConfig.rateUsPending = 0;
		// The stored counter goes up by one on every onCreate. For example, count 1 shows nothing,
		// counts 2 to 7 show the dialog, count 8 matches neither branch, and from 9 to 19 only
		// counts where count % 3 == 1 show it.
		Preferencemanager.setOpenCount(Preferencemanager.getOpenCount() + 1);
		int nomOfTimeOpen = Preferencemanager.getOpenCount();

		if (nomOfTimeOpen > 1 && nomOfTimeOpen < 8) {
			// Dialog (and Rate Us) will be open when we reopen App (2nd to 7th
			// Time).
			createRatingDialog().show();
		} else if (nomOfTimeOpen > 8 && nomOfTimeOpen < 20) {
			if (nomOfTimeOpen % 3 == 1) {
				// Dialog (and Rate Us) will be open on 10th, 13th, 16th, 19th
				// time
				createRatingDialog().show();
			}
		}
		StartAppAd.showAd(this);
		readScreenSize();
		// Returning false leaves the message unconsumed, so Handler's own handleMessage also runs;
		// other what values are ignored.
		closeHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 111) {
					DebugLog.log("CLOSE....get inihaldler");
					finish();
				}
				return false;
			}
		});

		isNetworkConnected();
		// Without a connection no request is made, and the banner and grid keep whatever state the
		// layout gives them.
		if (isNetworkConnected()) {
			// Request a string response
			StringRequest stringRequest = new StringRequest(productsUrl,
					// Response listener...
					new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							DebugLog.log(">>json = " + json);
							try {
								JSONObject jsonObj = new JSONObject(json);
								// If the "products" key is missing, getJSONArray throws before the
								// clears below, so the static lists keep their previous contents.
								products = jsonObj.getJSONArray("products");
								// cleaning existing data
								popularAppsData.clear();
								popularAppUids.clear();
								otherApps.clear();
								otherAppUids.clear();
								interstitialApps.clear();
								popularApps.clear();
								for (int i = 0; i < products.length(); i++) {
									JSONObject p = products.getJSONObject(i);
									// The empty if-branch skips an entry whose url contains this
									// app's package name or whose package is already installed.
									// For example, a url ending in "details?id=a.b&hl=en" becomes
									// "a.b" after the regex removes everything up to the first '='
									// and everything from the first '&'.
									if ((p.getString("url")
											.contains(getPackageName()))
											// the package is the first parameter's value, up to any '&'
											|| (isPackageInstalled(p.getString("url")
											.replaceAll("^[^=]*=|&.*", "")))) {
									} else {
										// getString throws JSONException for a missing key, which
										// ends the whole loop; entries added before that point
										// stay in the lists.
										String uid = p.getString("uid");
										String name = p.getString("name");
										String url = p.getString("url");
										String appname = p.getString("appname");
										String icon = p.getString("icon");
										HashMap<String, String> map = new HashMap<String, String>();
										// adding each child node to HashMap
										// key => value
										map.put("uid", uid);
										map.put("name", name);
										map.put("url", url);
										map.put("appname", appname);
										map.put("icon", icon);
										// icon "1" marks an app for the popular grid; any other
										// numeric value sends it to the other group.
										if (Integer.parseInt(icon) == 1) {
											popularAppsData.add(map);
											popularAppUids.add(Integer
													.parseInt(uid));
										} else {
											if (Integer.parseInt(uid) == 100) {
												hasHundredUid = true;
											}
											otherApps.add(map);
											otherAppUids
													.add(Integer.parseInt(uid));
										}
									}

								}
								// Sort and add to popular apps by uid
								Collections.sort(popularAppUids);
								// Sorted uids are matched back to their maps, e.g. uids [7, 3]
								// sort to [3, 7], so the uid-3 entry is added first. A uid shared
								// by k entries appears k times in the sorted list, so each of
								// those entries is added k times.
								for (int i = 0; i < popularAppUids.size(); i++) {
									for (int j = 0; j < popularAppsData.size(); j++) {
										if (popularAppUids.get(i) == Integer
												.parseInt(popularAppsData.get(
														j).get("uid"))) {
											popularApps.add(popularAppsData
													.get(j));
										}
									}
								}
								// Sort and add to interstitial app from others
								Collections.sort(otherAppUids);
								for (int i = 0; i < otherAppUids.size(); i++) {
									for (int j = 0; j < otherApps.size(); j++) {
										if (otherAppUids.get(i) == Integer
												.parseInt(otherApps.get(j).get(
														"uid"))) {
											interstitialApps.add(otherApps
													.get(j));
										}
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							DebugLog.log("helo....server_inter_ad= "
									+ interstitialApps);

							DebugLog.log("helo....add1_100= " + popularApps);

							// The parallel lists are cleared and rebuilt in popularApps order,
							// because the adapter and banner index them by position.
							appNames.clear();
							iconNames.clear();
							appUrls.clear();
							try {
								for (int i = 0; i < popularApps.size(); i++) {
									appNames.add(popularApps.get(i).get(
											"appname"));
									iconNames.add(popularApps.get(i)
											.get("name"));
									appUrls.add(popularApps.get(i).get("url"));
								}
								// displaying gridView
								GridLayoutManager mGridLayoutManager = new GridLayoutManager(
										Mainsplashscreen.this,3);
								RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
								recyclerView.setNestedScrollingEnabled(false);
								recyclerView.setHasFixedSize(true);
								recyclerView
										.setLayoutManager(mGridLayoutManager);
								recyclerView
										.setAdapter(new GridAdAdapter(
												Mainsplashscreen.this, iconNames));

								// The banner always shows index 0, which is the popular entry with
								// the lowest uid.
								if (iconNames.size() > 0) {
									int toAppsIconLength = appNames.size();

									ImageView topadicon = (ImageView) findViewById(R.id.topadicon);
									LinearLayout lineartopAd = (LinearLayout) findViewById(R.id.lineartopAd);
									lineartopAd.setVisibility(View.VISIBLE);

									TextView topadname = (TextView) findViewById(R.id.topadname);
									topadname.setVisibility(View.VISIBLE);

									TextView topadsinstall = (TextView) findViewById(R.id.topadsinstall);
									topadsinstall.setVisibility(View.VISIBLE);
									setAlphaAnimation(topadsinstall);

									LinearLayout.LayoutParams topadIconParam = (LinearLayout.LayoutParams) topadicon
											.getLayoutParams();
									// Sizes scale with the width saved by readScreenSize: on a
									// 1080 px wide screen the icon is 216 px square and the
									// install label is 270 by 135 px.
									topadIconParam.width = AppConfig.screenWidth / 5;
									topadIconParam.height = AppConfig.screenWidth / 5;

									LinearLayout.LayoutParams installParam = (LinearLayout.LayoutParams) topadsinstall
											.getLayoutParams();
									installParam.width = AppConfig.screenWidth / 4;
									installParam.height = AppConfig.screenWidth / 8;

									try {
										// The listener override only calls super, so loading
										// behaves as it would with no listener.
										ImageLoader.getInstance().displayImage(
														imageBaseUrl
																+ iconNames
																		.get(0),
														topadicon, imageOptions,
														new SimpleImageLoadingListener() {
															@Override
															public void onLoadingComplete(
																	String imageUri,
																	View view,
																	Bitmap loadedImage) {
																super.onLoadingComplete(
																		imageUri,
																		view,
																		loadedImage);
															}
														});
									} catch (Exception e) {
										e.printStackTrace();
									}
									topadname.setText(appNames.get(0));
									lineartopAd
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													// The URL is read when the tap happens, so it
													// reflects the list contents at that moment rather
													// than when the listener was set.
													String url = appUrls.get(0);
													Intent i = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(url));
													// If no activity accepts the flagged intent, the
													// catch retries with a plain view intent that has no
													// flags.
													i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
															| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
															| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
													try {
														startActivity(i);
													} catch (ActivityNotFoundException e) {
														startActivity(new Intent(
																Intent.ACTION_VIEW,
																Uri.parse(url)));
													}
												}
											});
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					},
					// Error listener...
					new Response.ErrorListener() {
						// Errors are ignored, so the banner and grid are simply not filled.
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			// Adding string request to request queue
			Volley.newRequestQueue(Mainsplashscreen.this)
					.add(stringRequest);
		}

		cameraImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both image views open the picker with request code 2, which onActivityResult
				// checks for.
				Intent imageIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(imageIntent, 2);
			}
		});
		galleryImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adClicked = true;
				Intent imageIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(imageIntent, 2);
			}
		});

		findViewById(R.id.ivwork).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Mainsplashscreen.this,
						MyWork.class));
			}
		});

		findViewById(R.id.ivRateUs).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rateUs();
			}
		});

		findViewById(R.id.ivShare).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the developer's page on the store, built from the developerName string
				// resource.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/developer?id="
								+ getResources().getString(R.string.developerName)));
				startActivity(intent);
			}
		});

		findViewById(R.id.frmsetting).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Mainsplashscreen.this,
								Settingaudio.class));
					}
				});
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent; the GET_ACTIVITIES
	 * flag only affects what is returned, not the check.
	 */
	final boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Picking image from the Gallery
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other outcome, including a different request code or a cancelled picker, clears
		// adClicked and shows the "not selected" toast.
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			try {
				adClicked = false;
				Uri selectedImage = data.getData();
				// The picked image URI is queried for its DATA column to get a file path; a null
				// cursor or failed decode ends in the catch below.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imgDecodableString = cursor.getString(columnIndex);
				cursor.close();

				// Decode the selected image
				Bitmap bitmapG = BitmapFactory
						.decodeFile(imgDecodableString);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			adClicked = false;
			Toast.makeText(this, "You have not selected any Image",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the button fields assigned in onCreate.
		if (v == cutterButton) {
			startActivity(new Intent(Mainsplashscreen.this,
					CutterSplashscreen.class));
		} else if (v == callerNameButton) {
			startActivity(new Intent(Mainsplashscreen.this,
					MainActivityVoice.class));
		} else if (v == settingButton) {
			startActivity(new Intent(Mainsplashscreen.this, Settingaudio.class));
		} else if (v == myNameRingtoneButton) {
			startActivity(new Intent(Mainsplashscreen.this,
					Splshcallname.class));
		} else if (v == workButton) {
			startActivity(new Intent(Mainsplashscreen.this, MyWork.class));
		}
		// ------------Rate us button---------------//
		else if (v == rateUsButton) {
			// Goes straight to the market-scheme details page, without the web fallback that
			// rateUs() uses.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getPackageName())));
		}
		// ------------Share Us Button---------------//
		else if (v == shareButton) {
			// Any failure while building or launching the share chooser is caught and ignored.
			try {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						"My Name Ringtone Maker");
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id="
										+ getPackageName());
				startActivity(Intent.createChooser(sendIntent, "choose one"));

			} catch (Exception e) {
			}
		}
	}

	// -----------------------------Alpha Animation---------------------------//
	public void setAlphaAnimation(View view) {
		// Opacity runs from 0.6 to 1.0 in 300 ms and back again without end, so one full pulse
		// takes 600 ms.
		AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
		anim.setDuration(300);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		view.startAnimation(anim);
	}

	// ----------------Private Methods-------------------//
	private void readScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		AppConfig.screenWidth = displaymetrics.widthPixels;
		AppConfig.screenHeight = displaymetrics.heightPixels;
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network; otherwise the result
	 * reflects whether that network is connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return ni.isConnected();
	}

	// ------------------------------Create Rating Dialog--------------------//
	private Dialog createRatingDialog() {
		// Every dialog creation clears the pending flag, so onResume shows it again only if
		// something sets the flag back to 1.
		AppConfig.rateUsPending = 0;
		Dialog dialog = null;

		try {
			dialog = new Dialog(Mainsplashscreen.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			dialog.getWindow().setAttributes(wmlp);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCanceledOnTouchOutside(true);

			try {
				dialog.setContentView(R.layout.popup_rate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			dialog.setCancelable(true);

			dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RatingBar ratingbar;

		ratingbar = (RatingBar) dialog.findViewById(R.id.ratingBar);
		// A RatingBar progress drawable has three layers: 0 is the empty background, 1 is
		// secondary progress and 2 is the filled stars. Filled and secondary stars are tinted
		// blue; empty ones use the notselected color.
		LayerDrawable stars = (LayerDrawable) ratingbar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(
				getResources().getColor(R.color.blue),
				PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(1).setColorFilter(
				getResources().getColor(R.color.blue),
				PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(0).setColorFilter(
				getResources().getColor(R.color.notselected),
				PorterDuff.Mode.SRC_ATOP);

		final Button button = (Button) dialog.findViewById(R.id.button);
		final boolean isChildExecute[] = { false };

		final float onTouchPosition[] = { 0f };

		// Any rating change makes the store button visible and sets its label.
		ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar rt, float rating,
					boolean fromUser) {
				button.setVisibility(View.VISIBLE);
				button.setText("Show your love on Playstore");
			}
		});

		// Final copy so the anonymous click listener can cancel the dialog.
		final Dialog dialog1 = dialog;
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rateUs();
				dialog1.cancel();
			}
		});
		return dialog;
	}

	// ----------------End....Create Rating Dialog---------//
	protected void rateUs() {
		// Tries the market scheme first and falls back to the web details page when no app handles
		// it.
		String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int nomOfTimeOpen = Preferencemanager.getOpenCount();
		// Rating prompts on resume are limited to the first 20 launches, and only while
		// rateUsPending is 1.
		if (nomOfTimeOpen <= 20) {
			if (AppConfig.rateUsPending == 1) {
				DebugLog.log(">>RateUs..1...."
						+ "rateVariable = " + AppConfig.rateUsPending
						+ " nomOftimeOpen = " + nomOfTimeOpen);
				createRatingDialog().show();
			} else {
				DebugLog.log(">>RateUs..2...."
						+ "rateVariable = " + AppConfig.rateUsPending
						+ " nomOftimeOpen = " + nomOfTimeOpen);
			}
		} else {
			DebugLog.log(">>RateUs..3...."
					+ "rateVariable = " + AppConfig.rateUsPending
					+ " nomOftimeOpen = " + nomOfTimeOpen);
		}
		// nextInt(3) returns 0, 1 or 2, and only 1 loads an ad, so about one resume in three
		// requests an interstitial when the config flag is 1.
		if (AppConfig.showInterstitial == 1) {
			int addShow = new Random().nextInt(3);
			if (addShow == 1) {
				// Create the interstitial.
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getString(R.string.inter_ad));

				// Create ad request.
				AdRequest adRequest = new AdRequest.Builder().build();

				// Begin loading your interstitial.
				interstitialAd.loadAd(adRequest);

				// Set the AdListener.
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						interstitialAd.show();
					}
				});
			}
		}
	}

	/**
	 * Takes a View so it matches the signature of an XML onClick handler; it opens a fixed
	 * package's store page, with a web fallback if no app handles the market scheme.
	 */
	public void gotos(View v) {
		final String packageName = "com.example.musiceditor.mp3editor.songcutter";
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}
	
	// --------------------- GridView Adapter  --------------//
	public final class GridAdAdapter extends RecyclerView.Adapter {
		private Context context;
		ArrayList<String> names = new ArrayList<String>();

		public GridAdAdapter(Context context, ArrayList<String> names) {
			this.context = context;
			this.names = names;
		}

		@Override
		public int getItemCount() {
			return names.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// infalte the item Layout
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
			GridAdHolder vh = new GridAdHolder(v); // pass the view to View Holder
			return vh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
			// RecyclerView.Adapter is used without a type argument, so the holder has to be cast
			// back to GridAdHolder.
			GridAdHolder holder = (GridAdHolder) holder2;

			holder.appNameText.setText(appNames.get(position));
			try {

				// Icon URLs are the base URL plus the entry's name; failures fall back to the app
				// icon through imageOptions.
				ImageLoader.getInstance().displayImage(imageBaseUrl + iconNames.get(position), holder.iconImage,
								imageOptions, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// ------------------ View holder for a grid item ------------------------//
	public final class GridAdHolder extends RecyclerView.ViewHolder implements
			OnClickListener {

		TextView appNameText;
		ImageView iconImage;
		CardView cardView;
		/**
		 * Sizes depend on the screen width: on a 1080 px wide screen each card is 308 px square
		 * (1080 / 3.5, truncated) and the icon is 180 px.
		 */
		public GridAdHolder(View view) {
			super(view);
			// The whole item view handles taps, so a tap anywhere on the cell opens that app's
			// URL.
			view.setOnClickListener(this);
			// Find all views ids
			this.iconImage = (ImageView) view
					.findViewById(R.id.android_gridview_image_ads);
			this.appNameText = (TextView) view
					.findViewById(R.id.appname_gridview_ads);
			this.cardView = (CardView) view
					.findViewById(R.id.card_view_ads_item);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			params.width = (int) (AppConfig.screenWidth/3.5);
			params.height = (int) (AppConfig.screenWidth/3.5);

			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iconImage
					.getLayoutParams();
			param.width = AppConfig.screenWidth / 6;
			param.height = AppConfig.screenWidth / 6;

		}

		@Override
		public void onClick(View v) {

			// The adapter position indexes appUrls, which stays aligned with the names and icons
			// bound at that same position.
			int selectedPosition = getAdapterPosition();
			String url = appUrls.get(selectedPosition);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// On ActivityNotFoundException it retries with a plain view intent that has no flags.
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

		}
	}

	@Override
	public void onBackPressed() {

		// When online, back opens AdScreen and leaves this activity running; when offline, it asks
		// for confirmation to exit.
		if (isNetworkConnected()) {
			startActivity(new Intent(this, AdScreen.class));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setMessage(R.string.sure_exit);
			builder.setPositiveButton(R.string.alert_yes_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choosing yes finishes the activity and then ends the whole app
							// process.
							finish();
							Process.killProcess(Process.myPid());
						}
					});
			builder.setNegativeButton(R.string.alert_no_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			// The neutral button opens the store rating page before closing the dialog.
			builder.setNeutralButton(R.string.rateus,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							rateUs();
							dialog.cancel();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

}
