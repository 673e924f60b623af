/*
 * Shows a list of gif thumbnails, with a preview of the saved gif and a tab bar to the other
 * screens. onCreate picks a storage-directory factory and loads the stored gif from the album
 * folder into the preview. It fills the wave list for premium or free users, then wires the tabs
 * and the list. A tap reaches mGridHandler, which records the choice in picPosition,
 * screenPosition and saveFileName. If the file is absent it starts DownloadedActivity, and
 * onActivityResult finishes the same choice from those fields. Free users get an interstitial when
 * the screen opens and another ad on the back key.
 */
package com.valdario.memorylane.pinkbutterfly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.UserProperties;
import com.valdario.memorylane.pinkbutterfly.holder.AllMorewaveList;
import com.valdario.memorylane.pinkbutterfly.service.GifWallpaper;
import com.valdario.memorylane.pinkbutterfly.utils.ConstanceUtil;
import com.valdario.memorylane.pinkbutterfly.utils.PersistentUser;
import com.valdario.memorylane.pinkbutterfly.utils.ToastAdListener;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Morewolvescreen extends Activity {
	/**
	 * Starting value only; initUI recomputes it from the screen width before the adapter receives
	 * it.
	 */
	private int columnWidth = 90;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	/**
	 * Request code that onActivityResult checks so that only results from DownloadedActivity are
	 * acted on.
	 */
	private final int DOWNLOAD_REQUEST = 100;
	private ListView lstThumb;
	/**
	 * Set by mGridHandler and read in onActivityResult, so it must hold the tapped file's name
	 * until the download returns.
	 */
	private String saveFileName = "";
	private int picPosition = 0;
	/**
	 * 0 when the tapped item's flag is true (store the gif and go home), 1 otherwise (open the
	 * second screen with picPosition).
	 */
	private int screenPosition = 0;
	public static final int NUM_OF_COLUMNS = 3;
	private AdView mAdView = null;
	private Context mContext;
	private Intent mIntent;
	private GifImageView mGifImageView;
	private LinearLayout morewaves_banner;
	private ImageView tab_morewolves;
	private ImageView tab_sound;
	private ImageView tab_setlivewallpape;
	private ImageView tab_rateapp;
	private ImageView tab_switchoff;

	InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.morewavescreen);
		mContext = this;

		// The factory must exist before the first getAlbumDir call below, because getAlbumDir asks
		// it for the folder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		} else {
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		}

		// Default gif when none is chosen yet.
		if (PersistentUser.getButtonsoundgif(mContext).equalsIgnoreCase("")) {
			PersistentUser.setButtonsoundgif(mContext, "butterfly1.gif");
		}
		// Set Gif View .
		mGifImageView = (GifImageView) findViewById(R.id.morewaves_gif);
		String mGifFile = PersistentUser.getButtonsoundgif(mContext);
		// May be null when storage is not mounted or the folder cannot be created; new File(null,
		// name) then resolves the bare file name.
		File albumF1 = getAlbumDir();
		// Open Gif from sdcard.
		File gifFile = new File(albumF1, mGifFile);
		// When the file is missing or cannot be decoded, the view keeps whatever the layout gave
		// it.
		if (gifFile.exists()) {
			try {
				GifDrawable gifFromFile = new GifDrawable(gifFile);
				// set Gif Drawable to UiImageView
				mGifImageView.setImageDrawable(gifFromFile);
			} catch (Exception e) {

			}
		}

		// Update the wave list.
		if (PersistentUser.isPremium(mContext)) {
			ConstanceUtil.setWavesForPaidUser();
		} else {
			ConstanceUtil.setWavesFreeuserData(mContext);
		}

		initUitabView();
		initUI();
	}

	/****************** Initialize components for views ************* */
	private void initUI() {
		lstThumb = (ListView) findViewById(R.id.lstThumb);
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());
		// Three columns with four 8dp gaps; at 2x density with a 1080px screen: (1080 - 4 * 16) /
		// 3 = 338.67, cast to 338.
		columnWidth = (int) ((getScreenWidth() - (NUM_OF_COLUMNS + 1) * padding) / NUM_OF_COLUMNS);
		lstThumb.setAdapter(new GridPhotoAdapter(Morewolvescreen.this,
				AllMorewaveList.getAllMorewaveList(), columnWidth, mGridHandler));
		morewaves_banner = (LinearLayout) findViewById(R.id.morewaves_banner);

		// Both branches hide the banner; only free users also request an interstitial.
		if (PersistentUser.isPremium(mContext)) {
			morewaves_banner.setVisibility(View.GONE);
		} else {
			morewaves_banner.setVisibility(View.GONE);
			loadInterstitial();
		}

	}

	/**
	 * The adapter is given this handler and posts what = 0 with an int "position" in the bundle;
	 * other what values are ignored.
	 */
	Handler mGridHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Bundle b2 = msg.getData();
				int position = b2.getInt("position");
				picPosition = position;
				boolean mChecking = AllMorewaveList.getMorewaveList(position)
						.isFlag();
				if (mChecking == true) {
					screenPosition = 0;
				} else {
					screenPosition = 1;
				}
				// The file name is derived from the list index: position 2 gives "butterfly3.gif",
				// and position 0 matches the default "butterfly1.gif".
				String fileName = "butterfly" + (position + 1) + ".gif";
				saveFileName = fileName;
				File albumF = getAlbumDir();
				File imgFile = new File(albumF, fileName);
				// An existing file is handled at once; otherwise the three fields above stay set
				// while DownloadedActivity fetches the file.
				if (imgFile.exists()) {
					if (screenPosition == 0) {
						PersistentUser.setButtonsoundgif(mContext, fileName);
						Intent intent = new Intent(Morewolvescreen.this,
								Homescreen.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(Morewolvescreen.this,
								Morewolvesecondscreen.class);
						intent.putExtra("position", picPosition);
						startActivity(intent);
						finish();
					}
				} else {
					Intent mIntent = new Intent(mContext,
							DownloadedActivity.class);
					mIntent.putExtra("fileName", fileName);
					startActivityForResult(mIntent, DOWNLOAD_REQUEST);
				}
				break;
			}
		}
	};

	private void Admobshow() {
		String id_add = mContext.getString(R.string.banner_add);
		mAdView = new AdView(this);
		mAdView.setAdUnitId(id_add);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdListener(new ToastAdListener(this));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		morewaves_banner.addView(mAdView, params);
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Each call replaces mInterstitial with a new ad; the listener shows it as soon as it loads,
	 * without waiting for user action.
	 */
	public void loadInterstitial() {
		String inter = getResources().getString(R.string.interstitial_add);
		mInterstitial = new InterstitialAd(getApplicationContext());
		mInterstitial.setAdUnitId(inter);
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitialAd();
			}

			@Override
			public void onAdClosed() {
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	}

	public void showInterstitialAd() {
		mInterstitial.show();
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
	}

	/*************** After returning from DownloadedActivity ***************** */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a finished download navigates on; otherwise the user stays here. It uses
		// saveFileName, screenPosition and picPosition, which mGridHandler set before starting
		// DownloadedActivity.
		if (requestCode == DOWNLOAD_REQUEST && resultCode == RESULT_OK) {
			if (screenPosition == 0) {
				PersistentUser.setButtonsoundgif(mContext, saveFileName);
				Intent intent = new Intent(Morewolvescreen.this,
						Homescreen.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(Morewolvescreen.this,
						Morewolvesecondscreen.class);
				intent.putExtra("position", picPosition);
				startActivity(intent);
				finish();
			}
		}
	}

	/*********** Get Screen Width ********************* */
	@SuppressLint("NewApi")
	public int getScreenWidth() {
		// Only the width is used; the height is filled only by the fallback branch.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		Point point = new Point();
		try {
			// On platforms that lack getSize, NoSuchMethodError falls back to the older getWidth
			// and getHeight.
			display.getSize(point);
		} catch (NoSuchMethodError ignore) {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point.x;
	}

	/********** Initialize the button of tab ************************* */
	private void initUitabView() {
		tab_morewolves = (ImageView) findViewById(R.id.tab_morewolves);
		tab_sound = (ImageView) findViewById(R.id.tab_sound);
		tab_setlivewallpape = (ImageView) findViewById(R.id.tab_setlivewallpape);
		tab_rateapp = (ImageView) findViewById(R.id.tab_rateapp);
		tab_switchoff = (ImageView) findViewById(R.id.tab_switchoff);
		// Marks this screen's tab as current; its click has no case in listenerTab, so tapping it
		// does nothing.
		tab_morewolves.setSelected(true);

		tab_sound.setOnClickListener(listenerTab);
		tab_setlivewallpape.setOnClickListener(listenerTab);
		tab_rateapp.setOnClickListener(listenerTab);
		tab_switchoff.setOnClickListener(listenerTab);
		tab_morewolves.setOnClickListener(listenerTab);

	}

	public View.OnClickListener listenerTab = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sound, rate and switch-off tabs finish this activity after starting their screen;
			// the wallpaper tab opens the system live-wallpaper chooser for GifWallpaper and keeps
			// this screen open.
			switch (v.getId()) {

			case R.id.tab_sound:
				mIntent = new Intent(mContext, Soundscreen.class);
				startActivity(mIntent);
				finish();
				break;
			case R.id.tab_setlivewallpape:
				Intent intent = new Intent(
						WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(mContext, GifWallpaper.class));
				startActivity(intent);
				break;
			case R.id.tab_rateapp:
				mIntent = new Intent(mContext, Rateappscreen.class);
				startActivity(mIntent);
				finish();
				break;
			case R.id.tab_switchoff:
				mIntent = new Intent(mContext, Switchoffscreen.class);
				startActivity(mIntent);
				finish();
				break;

			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// No transition animation between the tab screens.
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: free users see an interstitial before the screen closes.
		boolean result = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (PersistentUser.isPremium(mContext)) {
				finish();
			} else {

				String DEV_HASH = getResources().getString(R.string.mobilecore_add);
				UserProperties user = new UserProperties()
						.setGender(UserProperties.Gender.FEMALE)
						.setAgeRange(UserProperties.AgeRange._18_24);
				// Runs on each back press, with the key string from resources, debug logging and
				// only the interstitial unit.
				MobileCore.init(mContext, DEV_HASH, user,
						MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
				MobileCore
						.showInterstitial(
								this,
								MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START,
								new CallbackResponse() {

									@Override
									public void onConfirmation(
											CallbackResponse.TYPE paramTYPE) {
										finish();
									}
								});
			}

			break;
		default:
			// Other keys keep their default behaviour and its return value.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/*********** Get Album Folder, created if missing ****************************** */
	private File getAlbumDir() {
		// Stays null when storage is not mounted, so callers get null in that case too.
		File storageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			storageDir = mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());
			if (storageDir != null) {
				// mkdirs also returns false when the folder already exists, so exists() separates
				// "already there" from a real failure.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.e("directory", "failed to create directory");
						return null;
					}
				}
			}
		} else {
			Log.e(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}
		return storageDir;
	}

	/*********** Get Folder Name ****************************** */
	private String getAlbumName() {
		// Subfolder "Gif" under a folder named after the app; the factory decides the parent
		// directory.
		return getString(R.string.app_name) + "/Gif";
	}

}
