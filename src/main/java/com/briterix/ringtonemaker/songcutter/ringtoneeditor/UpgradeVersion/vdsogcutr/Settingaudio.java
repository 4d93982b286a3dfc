/*
 * Settings screen whose text entries open mail, store pages, the About activity and the privacy
 * page, with a grid of promoted apps and a full-screen promotion overlay when a network is
 * connected. onCreate wires every entry to onClick, then, when online, fills the RecyclerView
 * through GridAdapter and picks an overlay entry from Mainsplashscreen.interstitialApps. The grid
 * reads three of Mainsplashscreen's lists by the same position: the item count and icons from
 * iconNames, labels from appNames and tap targets from appUrls. The visibility of interAdFrame is
 * shared by the overlay tap, closeinterad and onBackPressed.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.Mainsplashscreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AppConfig;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.About;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.DebugLog;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class Settingaudio extends Activity implements View.OnClickListener {

	TextView storageText, infoText, emailText, rateText, moreText, aboutText, privacyText;

	TextView adFreeText;
	/**
	 * Number of grid columns.
	 */
	private int spanCount = 3; 
	ImageView interImage;
	FrameLayout interAdFrame;
	boolean adLoaded=false;
	AppConfig screenSize = AppConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingaudio);

		infoText = (TextView) findViewById(R.id.info);
		emailText = (TextView) findViewById(R.id.email);

		storageText = (TextView) findViewById(R.id.storage);

		rateText = (TextView) findViewById(R.id.rate);
		moreText = (TextView) findViewById(R.id.more);
		aboutText = (TextView) findViewById(R.id.about);
		adFreeText = (TextView) findViewById(R.id.adfree);
		privacyText = (TextView) findViewById(R.id.privacy);

		infoText.setOnClickListener(this);
		storageText.setOnClickListener(this);
		emailText.setOnClickListener(this);
		rateText.setOnClickListener(this);
		moreText.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		adFreeText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		interAdFrame = (FrameLayout) findViewById(R.id.interAdFrame);
		interImage = (ImageView) findViewById(R.id.Interimage);
		// Offline, neither the grid nor the overlay is set up; only the ad at the end runs.
		if (isNetworkConnected()) {

			final GridLayoutManager layoutManager = new GridLayoutManager(Settingaudio.this, spanCount);

			RecyclerView listViewNavigation = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			listViewNavigation.setNestedScrollingEnabled(false);
			// Tells RecyclerView that adapter changes do not change its own size, so it can skip
			// relayout of itself.
			listViewNavigation.setHasFixedSize(true);
			listViewNavigation.setLayoutManager(layoutManager);
			listViewNavigation.setAdapter(new GridAdapter(Settingaudio.this,Mainsplashscreen. iconNames));

			try {
				
				
				// The network is checked again here, and the overlay needs at least one entry in
				// interstitialApps.
				if (isNetworkConnected() && Mainsplashscreen.interstitialApps.size()>0) {
					
					interAdFrame.setVisibility(View.VISIBLE);
					String applicationUrl = null;
					String packageName=null;
					int positionToShow=0;
					// When hasHundredUid is set, the search starts at index 1 and entry 0 is never
					// shown.
					if (Mainsplashscreen.hasHundredUid) {
						positionToShow=1;
					}
					for (int i = positionToShow; i <Mainsplashscreen.interstitialApps.size(); i++) {
						applicationUrl= Mainsplashscreen.interstitialApps.get(i).get("url");
						// Takes the id parameter of a store URL, e.g. "...id=com.x.app&hl=en"
						// gives "com.x.app".
						packageName= Uri.parse(applicationUrl).getQueryParameter("id");
						
						DebugLog.log(">>>url2 = "+packageName+" url =  "+applicationUrl);
						
						// The first entry whose store id is not installed wins; when all are
						// installed, positionToShow keeps its start value.
						if (!isPackageInstalled(packageName)) {
							positionToShow=i;
							break;
						}
					}
					
					try {
						ImageView image= interImage;
						int position= positionToShow;
						String name =Mainsplashscreen.interstitialApps.get(position).get("name");
						
						// The picture URL is imageBaseUrl plus the entry's name, and interImage
						// becomes visible only after it loads.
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
					
					// With hasHundredUid set and a single entry, the start index 1 equals the
					// size, the loop does not run and the lookup above lands in its catch; the
					// overlay is hidden in that case.
					if(positionToShow>=Mainsplashscreen.interstitialApps.size()){
						interAdFrame.setVisibility(View.GONE);
					}
					final int position= positionToShow;
					interAdFrame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The outer try also catches a failing fallback, so every tap ends by
							// hiding the overlay.
							try{
							String url = ""+Mainsplashscreen.interstitialApps.get(position).get("url");
							Uri uri = Uri.parse(url);
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							try {
								startActivity(goToMarket);
							} catch (ActivityNotFoundException e) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + uri.getQueryParameter("id"))));
							}}catch(Exception e){
								e.printStackTrace();
							}
							interAdFrame.setVisibility(View.GONE);

						} 

					});


				}

			} catch (Exception e) {
				// Any failure while setting up the overlay hides it, so a half-built overlay is
				// not left on screen.
				interAdFrame.setVisibility(View.GONE);
				e.printStackTrace();
			}

		}
		
		
		// Shown whether or not a network is connected.
		StartAppAd.showAd(this);
	}


	@Override
	public void onBackPressed() {

		// If the visibility check throws, back still falls through to the default behaviour and
		// leaves.
		try {
			
			if (interAdFrame.getVisibility() == View.VISIBLE) {
				interAdFrame.setVisibility(View.GONE);
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();

			e.printStackTrace();
		}
	}

	public void closeinterad(View view) {
		interAdFrame.setVisibility(View.GONE);
	}

	/**
	 * Returns true when PackageManager knows the package and false on NameNotFoundException.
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

	/**
	 * Returns false when there is no active network or it is not connected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {
			// There is no connected network.
			return false;
		} else
			return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v == emailText) {
			try {
				String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Couldn't find correct VersionName", Toast.LENGTH_SHORT).show();
			}

			// Opens a mailto: URI for the address in R.string.EmailofAuthor with ACTION_VIEW.
			Intent emailIntent = new Intent(Intent.ACTION_VIEW);
			emailIntent.setData(Uri.parse("mailto:" + getResources().getString(R.string.EmailofAuthor)));
			startActivity(emailIntent);

		} else if (v == storageText || v == infoText) {
			// these entries have no action
		} else if (v == rateText) {
			rateUs();
		} else if (v == moreText) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The developer store page URL is built from the developerName string resource.
			String url = "https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developerName);
			intent.setData(Uri.parse(url));
			startActivity(intent);

		} else if (v == aboutText) {
			Intent intent = new Intent(this, About.class);
			startActivity(intent);
		} else if (v == adFreeText) {

			// Opens a fixed store listing, first through a market: URI and then through the https
			// page when nothing handles market:.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.soundtrimmer.pro")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.soundtrimmer.pro")));
			}

		} else if (v == privacyText) {

			// The privacy address comes from the Privacylink string resource.
			Uri webpage = Uri.parse(getResources().getString(R.string.Privacylink));
			Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(intent);
		}
	}

	/**
	 * Opens this app's own listing through a market: URI, falling back to the http store page when
	 * no activity handles market:.
	 */
	private void rateUs() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}


	/**
	 * The item count comes from the list passed to the constructor, while labels, icons and tap
	 * targets are read from Mainsplashscreen's lists at the same position.
	 */
	public final class GridAdapter extends android.support.v7.widget.RecyclerView.Adapter {
		ArrayList<String> items = new ArrayList<String>();
		private Context context;

		public GridAdapter(Context context, ArrayList<String> iconNames) {
			this.context = context;
			this.items = iconNames;
		}

		public final class GridItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			public GridItemHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				imgAseets = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
				appNames = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
				cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);
				// The card and icon sizes are set on the holder's layout params when it is
				// created, before its first layout.
				FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) cardView.getLayoutParams();
				// Sizes come from AppConfig.screenWidth: for 1080, the card is 308 wide and 270
				// high and the icon is 180 square; integer division truncates.
				params2.width = (int) (AppConfig.screenWidth / 3.5);
				params2.height = AppConfig.screenWidth / 4;

				LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) imgAseets.getLayoutParams();
				params3.width = AppConfig.screenWidth / 6;
				params3.height = AppConfig.screenWidth / 6;
			}

			@Override
			public void onClick(View v) {
				// The adapter position indexes appUrls, the same index onBindViewHolder uses for
				// appNames and iconNames.
				int position = this.getAdapterPosition();
				String url = Mainsplashscreen.appUrls.get(position);
				Uri uri = Uri.parse(url);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					// The fallback opens the app's web store page; when nothing opens that either,
					// the tap does nothing.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + uri.getQueryParameter("id"))));
					} catch (ActivityNotFoundException e2) {
						e2.printStackTrace();
					}
				}

			}
			ImageView imgAseets;
			TextView appNames;
			CardView cardView;

		}

		@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Inflated without a parent; the holder then sizes the card and icon from the screen
			// width.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);

			final GridItemHolder holder = new GridItemHolder(view);
			return holder;
		}

		@Override public void onBindViewHolder(RecyclerView.ViewHolder holderview, final int position) {

			final GridItemHolder holder = (GridItemHolder) holderview;
			// The label comes from appNames at the same position as the icon from iconNames.
			String menuName = Mainsplashscreen.appNames.get(position);

			holder.appNames.setText(menuName);
			try {
				// image
					ImageLoader.getInstance().displayImage(Mainsplashscreen.imageBaseUrl + Mainsplashscreen.iconNames.get(position), holder.imgAseets, Mainsplashscreen.imageOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
								}
							});
				

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override public int getItemCount() {
			// Counts the iconNames list passed in, so appNames and appUrls need at least as many
			// entries.
			return items.size();
		}
	}

}
