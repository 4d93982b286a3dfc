/*
 * Serves as the video-cutter home screen. It lays out a menu of frames sized from the display,
 * records each launch in shared preferences, and, when a network is up, fills a top promoted-app
 * banner and a three-column grid from the lists held in Mainsplashscreen. Taps go through onClick
 * to sharing, the camera, the video picker, other screens or store pages. Picking a video runs
 * openVideoPicker, which first gets READ_EXTERNAL_STORAGE through onRequestPermissionsResult when
 * needed; onActivityResult then turns the returned URI into a file path and hands it to
 * TrimmerActivity. The promo views read Mainsplashscreen.appNames, iconNames and appUrls by the
 * same index, so those lists must line up entry for entry.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.Mainsplashscreen;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.UpgradeVersion.vdsogcutr.applogic.util.FilePathResolver;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AppConfig;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.DebugLog;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.Preferencemanager;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.ScreenInfo;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the single click listener for all seven menu frames. onClick tells them apart by
 * comparing the clicked view to the frame fields set in onCreate.
 */
public class HomeScreenVideoCutter extends AppCompatActivity implements OnClickListener {

    /**
     * Found and given listeners in onCreate. onClick matches the clicked view against these by
     * reference, not by id.
     */
    FrameLayout shareFrame, cameraFrame, galleryFrame, rateUsFrame, moreAppFrame, settingFrame, myWorkFrame;
    /**
     * Display size in pixels, read at the start of onCreate. Nearly every layout value below is a
     * fraction of a 720 x 1280 design, scaled by one of these.
     */
    int screenWidth, screenHeight;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    private AdView adView;
    /**
     * Request code for the gallery chooser. The camera capture in onClick passes the literal 1,
     * which is the same value, so both results land in the same branch of onActivityResult.
     */
    private static int requestCodeVideo = 1;
    private static int requestCodeAux = 2;

    private String marshmallowPermissionTag = "Marshmallow Permission";

    /**
     * adChoice keeps the last draw from random, 0 or 1, made on each more-apps tap.
     */
    Random random = new Random();
    int adChoice = 0;

    /**
     * Static, so it can be read without this activity. It is set from isNetworkConnected each time
     * onCreate runs and is not refreshed while the screen stays open.
     */
    public static boolean isOnline;
    ScreenInfo screenInfo = ScreenInfo.getInstance();

    /**
     * Holds the launch count as stored before this launch's increment, so it is 0 on the very
     * first launch.
     */
    long numOfTimesAppOpened = 0;
    boolean isRated = false;

    AppConfig appConfig = AppConfig.getInstance();

    /**
     * Reports whether the active network is connected; having no active network counts as offline.
     * onCreate calls it twice: once to set isOnline and once to decide whether the promo views are
     * filled.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature has to be requested before setContentView, which is why it comes
        // first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_screen_videocuter);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        LinearLayout viewDistance = (LinearLayout) findViewById(R.id.viewframe);
        RelativeLayout.LayoutParams paramsViewDistance = (RelativeLayout.LayoutParams) viewDistance
                .getLayoutParams();
        // Pushes the menu down by 280/1280 of the screen height, for example 420 px on a 1920 px
        // tall screen.
        paramsViewDistance.topMargin = screenHeight * 280 / 1280;

        shareFrame = (FrameLayout) findViewById(R.id.frmShareWithFriends);
        shareFrame.setOnClickListener(this);

        moreAppFrame = (FrameLayout) findViewById(R.id.frmmoreapp);
        moreAppFrame.setOnClickListener(this);

        cameraFrame = (FrameLayout) findViewById(R.id.frmOpenCamera);
        cameraFrame.setOnClickListener(this);

        galleryFrame = (FrameLayout) findViewById(R.id.frmOpenGallery);
        galleryFrame.setOnClickListener(this);

        myWorkFrame = (FrameLayout) findViewById(R.id.frmmywork);
        myWorkFrame.setOnClickListener(this);

        settingFrame = (FrameLayout) findViewById(R.id.frmsetting);
        settingFrame.setOnClickListener(this);

        rateUsFrame = (FrameLayout) findViewById(R.id.frmRateUs);
        rateUsFrame.setOnClickListener(this);

        // Camera frame: 500/720 of the width with a 500:80 shape, so 750 x 120 px on a 1080 px
        // wide screen. Every menu frame's height works out to about 80/720 of the width (120 px at
        // 1080), because each one divides by the same factor it multiplied by.
        int width = screenWidth * 500 / 720;
        int height = width * 80 / 500;
        LinearLayout.LayoutParams paramsCamera = (LinearLayout.LayoutParams) cameraFrame.getLayoutParams();
        paramsCamera.width = width;
        paramsCamera.height = height;

        // Icon side is 60/720 of the width (90 px at 1080), with a left margin of half that side.
        // The label starts at 120/720 of the width (180 px), which clears the icon.
        int cameraIconSize = screenWidth * 60 / 720;
        View cameraIcon = findViewById(R.id.ivCamera);
        FrameLayout.LayoutParams paramsCameraIcon = (FrameLayout.LayoutParams) cameraIcon.getLayoutParams();
        paramsCameraIcon.width = cameraIconSize;
        paramsCameraIcon.height = cameraIconSize;
        paramsCameraIcon.leftMargin = cameraIconSize * 30 / 60;

        TextView tvCamera = (TextView) findViewById(R.id.tvCamera);
        // Set in raw pixels, so the user's font scale does not change it. scaleForScreen(44) gives
        // 66 px at 1080 wide.
        tvCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(44));
        FrameLayout.LayoutParams paramsCameraText = (FrameLayout.LayoutParams) tvCamera.getLayoutParams();
        paramsCameraText.leftMargin = screenWidth * 120 / 720;

        // Gallery frame: 550/720 of the width, so 825 x 120 px at 1080. Its top margin is 12/1280
        // of the height.
        width = screenWidth * 550 / 720;
        height = width * 80 / 550;
        LinearLayout.LayoutParams paramsgallery = (LinearLayout.LayoutParams) galleryFrame.getLayoutParams();
        paramsgallery.width = width;
        paramsgallery.height = height;
        paramsgallery.topMargin = screenHeight * 12 / 1280;

        int galleryIconSize = screenWidth * 60 / 720;
        View galleryIcon = findViewById(R.id.ivGallery);
        FrameLayout.LayoutParams paramsGalleryIcon = (FrameLayout.LayoutParams) galleryIcon.getLayoutParams();
        paramsGalleryIcon.width = galleryIconSize;
        paramsGalleryIcon.height = galleryIconSize;
        paramsGalleryIcon.leftMargin = galleryIconSize * 30 / 60;

        TextView tvGallery = (TextView) findViewById(R.id.tvGallery);
        tvGallery.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(44));
        FrameLayout.LayoutParams paramsGalleryText = (FrameLayout.LayoutParams) tvGallery.getLayoutParams();
        paramsGalleryText.leftMargin = screenWidth * 120 / 720;

        View seprator = findViewById(R.id.vSeperator);
        LinearLayout.LayoutParams paramsSeprator = (LinearLayout.LayoutParams) seprator.getLayoutParams();
        // The separator height divides the width by 1280: at 1080 wide, 4 * 1080 / 1280 = 3 px
        // after truncation. It has 40/1280 of the height above it, 20/1280 below it, and a 100/720
        // width inset on each side.
        paramsSeprator.height = screenWidth * 4 / 1280;
        paramsSeprator.bottomMargin = screenHeight * 20 / 1280;
        paramsSeprator.topMargin = screenHeight * 40 / 1280;
        paramsSeprator.rightMargin = screenWidth * 100 / 720;
        paramsSeprator.leftMargin = screenWidth * 100 / 720;

        // My work

        width = screenWidth * 550 / 720;
        height = width * 80 / 550;
        // Same 550:80 size as the gallery frame but with no top margin of its own; the separator's
        // bottom margin spaces it instead.
        LinearLayout.LayoutParams paramsmywork = (LinearLayout.LayoutParams) myWorkFrame.getLayoutParams();
        paramsmywork.width = width;
        paramsmywork.height = height;

        int mywordkIconSize = screenWidth * 60 / 720;
        View workeIcon = findViewById(R.id.ivmywork);
        FrameLayout.LayoutParams paramsmyworkIcon = (FrameLayout.LayoutParams) workeIcon.getLayoutParams();
        paramsmyworkIcon.width = mywordkIconSize;
        paramsmyworkIcon.height = mywordkIconSize;
        paramsmyworkIcon.leftMargin = mywordkIconSize * 30 / 60;

        TextView tvmywork = (TextView) findViewById(R.id.tvmywork);
        tvmywork.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(44));
        FrameLayout.LayoutParams paramsmyworkText = (FrameLayout.LayoutParams) tvmywork.getLayoutParams();
        paramsmyworkText.leftMargin = screenWidth * 120 / 720;

        // setting

        width = screenWidth * 520 / 720;
        height = width * 80 / 520;
        LinearLayout.LayoutParams paramssetting = (LinearLayout.LayoutParams) settingFrame.getLayoutParams();
        // The setting, rate-us and share frames take 0.6 of a 520/720-wide box but keep that box's
        // full height. At 1080 wide that is 780 * 0.6 = 468 px by 120 px. Their labels use 35
        // design pixels instead of 44.
        paramssetting.width = (int) (width * 0.6);
        paramssetting.height = height;
        paramssetting.topMargin = screenHeight * 12 / 1280;

        int settingIconSize = screenWidth * 60 / 720;
        View settingIcon = findViewById(R.id.ivsetting);
        FrameLayout.LayoutParams paramssettingIcon = (FrameLayout.LayoutParams) settingIcon.getLayoutParams();
        paramssettingIcon.width = settingIconSize;
        paramssettingIcon.height = settingIconSize;
        paramssettingIcon.leftMargin = settingIconSize * 30 / 60;

        TextView tvsetting = (TextView) findViewById(R.id.tvsetting);
        tvsetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(35));
        FrameLayout.LayoutParams paramssettingText = (FrameLayout.LayoutParams) tvsetting.getLayoutParams();
        paramssettingText.leftMargin = screenWidth * 120 / 720;

        //rate us

        width = screenWidth * 520 / 720;
        height = width * 80 / 520;
        LinearLayout.LayoutParams paramsRate = (LinearLayout.LayoutParams) rateUsFrame.getLayoutParams();
        // Sized the same way as the setting frame: 0.6 of the box width at the box's height.
        paramsRate.width = (int) (width * 0.6);
        paramsRate.height = height;
        paramsRate.topMargin = screenHeight * 12 / 1280;

        int rateIconSize = screenWidth * 60 / 720;
        View rateIcon = findViewById(R.id.ivRateUs);
        FrameLayout.LayoutParams paramsRateIcon = (FrameLayout.LayoutParams) rateIcon.getLayoutParams();
        paramsRateIcon.width = rateIconSize;
        paramsRateIcon.height = rateIconSize;
        paramsRateIcon.leftMargin = rateIconSize * 30 / 60;

        TextView tvRate = (TextView) findViewById(R.id.tvRateUs);
        tvRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(35));
        FrameLayout.LayoutParams paramsRateText = (FrameLayout.LayoutParams) tvRate.getLayoutParams();
        paramsRateText.leftMargin = screenWidth * 120 / 720;

        // share
        width = screenWidth * 520 / 720;
        height = width * 80 / 520;
        LinearLayout.LayoutParams paramsShare = (LinearLayout.LayoutParams) shareFrame.getLayoutParams();
        // Sized the same way as the setting frame: 0.6 of the box width at the box's height.
        paramsShare.width = (int) (width * 0.6);
        paramsShare.height = height;
        paramsShare.topMargin = screenHeight * 12 / 1280;

        int shareIconSize = screenWidth * 60 / 720;
        View shareIcon = findViewById(R.id.ivShare);
        FrameLayout.LayoutParams paramsShareIcon = (FrameLayout.LayoutParams) shareIcon.getLayoutParams();
        paramsShareIcon.width = shareIconSize;
        paramsShareIcon.height = shareIconSize;
        paramsShareIcon.leftMargin = shareIconSize * 30 / 60;

        TextView tvShare = (TextView) findViewById(R.id.tvShare);
        tvShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(35));
        FrameLayout.LayoutParams paramsShareText = (FrameLayout.LayoutParams) tvShare.getLayoutParams();
        paramsShareText.leftMargin = screenWidth * 120 / 720;

        //more app

        width = screenWidth * 400 / 720;
        // More-apps frame: 400/720 of the width, so 600 x 120 px at 1080.
        height = width * 80 / 400;
        LinearLayout.LayoutParams paramsMore = (LinearLayout.LayoutParams) moreAppFrame.getLayoutParams();
        paramsMore.width = width;
        paramsMore.height = height;
        paramsMore.topMargin = screenHeight * 12 / 1280;

        int moreIconSize = screenWidth * 60 / 720;
        View moreIcon = findViewById(R.id.ivmoreapp);
        FrameLayout.LayoutParams paramsMoreIcon = (FrameLayout.LayoutParams) moreIcon.getLayoutParams();
        paramsMoreIcon.width = moreIconSize;
        paramsMoreIcon.height = moreIconSize;
        paramsMoreIcon.leftMargin = moreIconSize * 30 / 60;

        TextView tvmore = (TextView) findViewById(R.id.tvmoreapp);
        tvmore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(35));
        FrameLayout.LayoutParams paramsMoreText = (FrameLayout.LayoutParams) tvmore.getLayoutParams();
        paramsMoreText.leftMargin = screenWidth * 120 / 720;

        // Refreshes the static save folder from the stored preference each time this screen is
        // created.
        AppConfig.saveFolder = Preferencemanager.getDefaultLocation();
        DebugLog.log(">>>file ...DIRECTORY..= HOMESCREeN..video ..getting default location =" + AppConfig.saveFolder);
        AppConfig.showInterstitial = 0;

        // Reads the old count first, then stores count + 1. commit writes synchronously, so the
        // new value is saved before onCreate goes on.
        preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        numOfTimesAppOpened = preferences.getLong("num_of_times_app_opened", 0);
        isRated = preferences.getBoolean("is_rated", false);

        preferencesEditor.putLong("num_of_times_app_opened", numOfTimesAppOpened + 1);
        preferencesEditor.commit();

        isOnline = isNetworkConnected();

        DebugLog.log(">>>numOfTimesAppOpened=" + numOfTimesAppOpened);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The display size in pixels: the ad views below and in AdViewHolder size themselves from
        // screenWidth.
        AppConfig.screenWidth = displayMetrics.widthPixels;
        AppConfig.screenHeight = displayMetrics.heightPixels;

        // Shows a StartAppAd interstitial on every onCreate of this screen.
        StartAppAd.showAd(this);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once the home screen opens.
        notificationManager.cancelAll();

        // The promo banner and the grid are set up only when online. Offline, these views keep the
        // visibility given in the layout.
        if (isNetworkConnected()) {
            try {
                // fails here when the ad list was never loaded
                Mainsplashscreen.appNames.size();

                // The top banner always shows entry 0 of the Mainsplashscreen lists. Its views are
                // made visible before any entry is read.
                ImageView mImage = (ImageView) findViewById(R.id.topadicon);
                LinearLayout topadFullNative = (LinearLayout) findViewById(R.id.lineartopAd);
                topadFullNative.setVisibility(View.VISIBLE);
                TextView mName = (TextView) findViewById(R.id.topadname);
                mName.setVisibility(View.VISIBLE);
                TextView mInstalls = (TextView) findViewById(R.id.topadsinstall);
                mInstalls.setVisibility(View.VISIBLE);

                // Makes the installs label pulse so it draws the eye.
                setAlphaAnimation(mInstalls);

                LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) mImage.getLayoutParams();
                // Icon is a square 1/5 of the screen width (216 px at 1080). The installs label is
                // 1/4 by 1/8 of the width (270 x 135 px).
                topParam.width = (int) (AppConfig.screenWidth / 5);
                topParam.height = (int) (AppConfig.screenWidth / 5);

                LinearLayout.LayoutParams installParam = (LinearLayout.LayoutParams) mInstalls.getLayoutParams();
                installParam.width = (int) (AppConfig.screenWidth / 4);
                installParam.height = (int) (AppConfig.screenWidth / 8);

                try {
                    // The image URL is the base URL followed by the icon name. A failure here is
                    // caught by this inner try on its own, so the name and the click handler below
                    // are still set.
                    ImageLoader.getInstance().displayImage((Mainsplashscreen.imageBaseUrl
                                    + Mainsplashscreen.iconNames.get(0)), mImage,
                            Mainsplashscreen.imageOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mName.setText(Mainsplashscreen.appNames.get(0));
                topadFullNative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store link is entry 0 of appUrls, parsed as a URI. NO_HISTORY keeps
                        // the opened screen off the back stack, and MULTIPLE_TASK with
                        // NEW_DOCUMENT opens it as a separate document task.
                        final String appPackageName
                                = Mainsplashscreen.appUrls.get(0);
                        final Uri marketUri = Uri.parse(appPackageName);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException e) {
                            // The fallback opens the app's web store page; when nothing opens
                            // that either, the tap does nothing.
                            try {
                                // The fallback takes the id query parameter of the first link and
                                // uses it as the package id on the web store page.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=" + marketUri.getQueryParameter("id"))));
                            } catch (ActivityNotFoundException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Three columns, fed from iconNames. setHasFixedSize tells RecyclerView that adapter
            // changes do not alter its own size.
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(HomeScreenVideoCutter.this, 3);
            RecyclerView recyclerGridAds = (RecyclerView) findViewById(R.id.recyler_grid_ads);

            recyclerGridAds.setHasFixedSize(true);
            recyclerGridAds.setLayoutManager(mGridLayoutManager);
            AdAdapter LMadapterAds = new AdAdapter(HomeScreenVideoCutter.this, Mainsplashscreen.iconNames);
            recyclerGridAds.setAdapter(LMadapterAds);

        }

    }

    /**
     * Makes the view pulse from 0.6 to full opacity in 300 ms and back again, because of REVERSE.
     * That is a 600 ms cycle with no set end.
     */
    public void setAlphaAnimation(final View textView) {

        final AlphaAnimation alphaAnim = new AlphaAnimation(0.6f, 1f);    // Change alpha from partly to fully visible
        alphaAnim.setDuration(300);
        alphaAnim.setRepeatCount(Animation.INFINITE); // Repeat animation indefinitely
        alphaAnim.setRepeatMode(Animation.REVERSE);

        textView.startAnimation(alphaAnim);

    }

    /**
     * Builds a plain-text message naming the app and linking to its store page by this package
     * name. It goes through a chooser, so the user picks which app sends it.
     */
    private void shareApp() {
        String shareText = "Hey,I'm using this " + getResources().getString(R.string.app_name)
                + " app and it is awesome.Just Install this app from PlayStore : https://play.google.com/store/apps/details?id="
                + this.getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(share, "Share via..."));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == shareFrame) {
            shareApp();
        } else if (v == cameraFrame) {
            // The capture result comes back with request code 1, the same value as
            // requestCodeVideo. A recorded clip therefore goes through the same path resolution in
            // onActivityResult as a picked one.
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            startActivityForResult(intent, 1);
        } else if (v == galleryFrame) {
            openVideoPicker();
        } else if (v == myWorkFrame) {
            Intent intent = new Intent(HomeScreenVideoCutter.this, MyWorkUP.class);
            startActivity(intent);

        } else if (v == rateUsFrame) {
            rateUs();
        } else if (v == moreAppFrame) {

            // nextInt(2) yields 0 or 1, so the interstitial shows on about half the taps. The
            // developer page opens either way.
            adChoice = random.nextInt(2);
            if (adChoice == 1) {
                StartAppAd.showAd(this);
            }

            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="
                    + getResources().getString(R.string.developerName)));
            startActivity(marketIntent);

        } else if (v == settingFrame) {
            Intent i = new Intent(HomeScreenVideoCutter.this, Settingaudio.class);
            startActivity(i);
        }
    }

    /**
     * Opens the picker only once READ_EXTERNAL_STORAGE is granted. Otherwise it either explains
     * the need in a dialog first, when the system says a rationale should be shown, or asks
     * directly. Both paths ask with code 101; a grant makes onRequestPermissionsResult call this
     * method again, which then reaches the picker. Cancelling the dialog or denying the request
     * leaves nothing open.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void openVideoPicker() {
        if (ActivityCompat.checkSelfPermission(HomeScreenVideoCutter.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final String rationale = getString(R.string.permission_read_storage_rationale);
            if (ActivityCompat.shouldShowRequestPermissionRationale(HomeScreenVideoCutter.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenVideoCutter.this);
                builder.setTitle(getString(R.string.permission_title_rationale));
                builder.setMessage(rationale);
                builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(HomeScreenVideoCutter.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                    }
                });
                builder.setNegativeButton(getString(R.string.label_cancel), null);
                builder.show();
            } else {
                ActivityCompat.requestPermissions(HomeScreenVideoCutter.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            }
        } else {
            Intent intent = new Intent();
            // setTypeAndNormalize lowercases the MIME type. It needs API 16, which matches the
            // JELLY_BEAN TargetApi annotation on this method.
            intent.setTypeAndNormalize("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent,
                    HomeScreenVideoCutter.this.getString(R.string.label_select_video)), requestCodeVideo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, such as a cancelled picker or a different request code, is ignored.
        if (resultCode == RESULT_OK && requestCode == requestCodeVideo) {
            Uri uri = data.getData();
            if (uri != null) {
                final Intent intent = new Intent(HomeScreenVideoCutter.this, TrimmerActivity.class);
                String path = null;
                // Document URIs from the system picker are resolved by their authority. Plain
                // content and file URIs are handled in the branches further down.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(HomeScreenVideoCutter.this, uri)) {
                    String documentId;
                    String documentAuthority = uri.getAuthority();
                    if ("com.android.externalstorage.documents".equals(documentAuthority)) {
                        documentId = DocumentsContract.getDocumentId(uri);
                        // Document ids here look like "primary:Movies/a.mp4", giving the external
                        // storage directory plus "/Movies/a.mp4". Ids from other volumes leave
                        // path null, which is told below instead of opening TrimmerActivity.
                        String[] split = documentId.split(":");
                        String type = split[0];
                        if ("primary".equalsIgnoreCase(type)) {
                            path = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(documentAuthority)) {
                        documentId = DocumentsContract.getDocumentId(uri);
                        // Newer systems give "raw:" plus the file path, or other non-numeric ids
                        // that leave path null; only numeric ids are looked up in the downloads.
                        if (documentId.startsWith("raw:")) {
                            // For example, the id "raw:/sdcard/Download/a.mp4" gives the path
                            // "/sdcard/Download/a.mp4" once the four-character prefix is dropped.
                            path = documentId.substring(4);
                        } else if (TextUtils.isDigitsOnly(documentId)) {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                            path = FilePathResolver.queryPath(this, contentUri, null, null);
                        }
                    } else if ("com.android.providers.media.documents".equals(documentAuthority)) {
                        documentId = DocumentsContract.getDocumentId(uri);
                        // Ids look like "video:123". The prefix picks the MediaStore table, and
                        // the number is matched against _id, so this example looks up the video
                        // row with _id 123.
                        String[] split = documentId.split(":");
                        String type = split[0];

                        Uri contentUri = null;
                        String selection = "_id=?";
                        String[] selectionArgsValue = new String[]{split[1]};
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        path = FilePathResolver.queryPath(this, contentUri, selection, selectionArgsValue);
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // For this photos provider, the path is the last segment of the URI itself,
                    // taken without any query. Every other content URI is resolved through
                    // queryPath.
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                        path = uri.getLastPathSegment();
                    } else {
                        path = FilePathResolver.queryPath(this, uri, null, null);
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    // A file URI already carries the path.
                    path = uri.getPath();
                }
                // path is null when no branch matched, for example for an http URI; the trimmer
                // cannot open that, so the user is told instead.
                if (path == null) {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                    return;
                }
                // TrimmerActivity receives the resolved file path, not the URI, under
                // EXTRA_VIDEO_PATH.
                intent.putExtra("EXTRA_VIDEO_PATH", path);
                startActivity(intent);
            } else {
                // The result was OK but carried no URI, so the user gets the same message as for
                // an unresolved path.
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 101, from openVideoPicker, is handled here. An empty grantResults array, which
        // an interrupted request can produce, counts as a denial.
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    openVideoPicker();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Keeps the iconNames list it is given rather than a copy, so getItemCount follows that list's
     * current size. Names are read from appNames and links from appUrls at the same position, so
     * those lists must be at least as long.
     */
    public final class AdAdapter extends RecyclerView.Adapter {

        ArrayList<String> items = new ArrayList<String>();
        private Context context;

        public AdAdapter(Context context, ArrayList<String> iconNames) {
            this.context = context;
            this.items = iconNames;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout parameters from gridview_item_ads are
            // not applied when it is inflated.
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            AdViewHolder mHolder = (AdViewHolder) holder;
            // Each bind sets the name and starts a fresh image load into the reused holder. A
            // failing image load is caught so the name still shows.
            mHolder.adName.setText(Mainsplashscreen.appNames.get(position));

            try {
                ImageLoader.getInstance().displayImage((Mainsplashscreen.imageBaseUrl
                                + Mainsplashscreen.iconNames.get(position)), mHolder.adImage,
                        Mainsplashscreen.imageOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sizes its card and image once, when the holder is created, and takes taps on the whole item
     * view.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        ImageView adImage;
        TextView adName;
        CardView adCard;

        public AdViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            adImage = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            adName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);

            adCard = (CardView) itemView.findViewById(R.id.card_view_ads_item);

            // The casts require the card to sit in a FrameLayout and the image in a LinearLayout.
            // At 1080 wide the card is 308 x 270 px and the image 180 px square, so three cards
            // take 924 px of the row.
            FrameLayout.LayoutParams adCardParam = (FrameLayout.LayoutParams) adCard.getLayoutParams();
            adCardParam.width = (int) (AppConfig.screenWidth / 3.5);
            adCardParam.height = (int) (AppConfig.screenWidth / 4);

            LinearLayout.LayoutParams adImageParam = (LinearLayout.LayoutParams) adImage.getLayoutParams();
            adImageParam.width = (int) (AppConfig.screenWidth / 6);
            adImageParam.height = (int) (AppConfig.screenWidth / 6);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives the same index used for this item's name and icon, so
            // appUrls must be ordered the same way.
            int itemPosition = getAdapterPosition();

            final String appPackageName
                    = Mainsplashscreen.appUrls.get(itemPosition);
            // Opened with the same flags and the same web-page fallback as the top banner.
            final Uri marketUri = Uri.parse(appPackageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + marketUri.getQueryParameter("id"))));
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }

        }
    }

    /**
     * Tries the store app through the market scheme first. If no app handles that, it opens the
     * web page for the same package.
     */
    protected void rateUs() {
        String marketSchema = "market://details?id=";
        String appPackageName = getPackageName();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketSchema + appPackageName));
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
    }

    /**
     * Scales a length from the 720 px wide design to this screen's width: 44 becomes 66 at 1080
     * wide and stays 44 at 720. It multiplies before dividing, so truncation happens only once.
     */
    private int scaleForScreen(int designPixels) {
        return screenWidth * designPixels / 720;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();

        // rateUsPending is used here as a one-shot flag. It is cleared before the ad is shown, so
        // the ad appears once each time it is set to 1.
        if (AppConfig.rateUsPending == 1) {//rateus
            DebugLog.log(">>RateUs..1....rateVariable = " + AppConfig.rateUsPending
                    + " nomOftimeOpen = " + numOfTimesAppOpened);
            AppConfig.rateUsPending = 0;
            StartAppAd.showAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
