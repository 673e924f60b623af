/*
 * Main screen that shows the user's chosen gif, links to the app's other screens and, for
 * non-premium users, shows an ad before exit. onCreate picks a directory factory by SDK level,
 * seeds the default gif name, wires the tab bar, shows a one-time ads notice and then loads the
 * chosen gif from the album folder. The factory must be set before getAlbumDir runs.
 * PersistentUser holds the gif name, whether the notice was answered and premium status. The
 * chosen gif's full path is also written to the default shared preferences under "key_GifImage".
 */
package com.valdario.memorylane.pinkbutterfly;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.UserProperties;
import com.valdario.memorylane.pinkbutterfly.service.GifWallpaper;
import com.valdario.memorylane.pinkbutterfly.utils.ConstanceUtil;
import com.valdario.memorylane.pinkbutterfly.utils.PersistentUser;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Homescreen extends Activity {

	private Context mContext;
	private GifImageView mGifImageView;
	private Intent mIntent;

	private ImageView tab_morewolves;
	private ImageView tab_rateapp;
	private ImageView tab_setlivewallpape;
	private ImageView tab_sound;
	private ImageView tab_switchoff;

	/**
	 * Chosen in onCreate by SDK level; getAlbumDir is the only method in this class that reads it.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homescreen);

		mContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
		
		// On first run an empty stored name is replaced with the default, so the load below has a
		// file name to look up.
		if(PersistentUser.getButtonsoundgif(mContext).equalsIgnoreCase("")){
			PersistentUser.setButtonsoundgif(mContext, "butterfly1.gif");
		}
		
		ConstanceUtil.setVectorData();
		
		initUitabView();

		// The ads notice shows on every start until the user has answered it once.
		if (!PersistentUser.isLogin(mContext)) {
			showAlert(mContext);
		}

		mGifImageView = (GifImageView) findViewById(R.id.home_gif);

		String filename = PersistentUser.getButtonsoundgif(mContext);
		File storageDir = getAlbumDir();
		// If getAlbumDir returned null, File(null, name) is just the bare relative name.
		File gifFile = new File(storageDir, filename);
		if (gifFile.exists()) {
			try {
				// The path is stored before decoding, so it stays recorded even if GifDrawable
				// throws; commit writes synchronously. Any failure leaves the view unchanged.
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putString("key_GifImage", gifFile.getAbsolutePath())
						.commit();
				GifDrawable gifFromFile = new GifDrawable(gifFile);
				mGifImageView.setImageDrawable(gifFromFile);

			} catch (Exception e) {
				
			}
		}

	}

	private void initUitabView() {
		tab_morewolves = (ImageView) findViewById(R.id.tab_morewolves);
		tab_sound = (ImageView) findViewById(R.id.tab_sound);
		tab_setlivewallpape = (ImageView) findViewById(R.id.tab_setlivewallpape);
		tab_rateapp = (ImageView) findViewById(R.id.tab_rateapp);
		tab_switchoff = (ImageView) findViewById(R.id.tab_switchoff);

		tab_morewolves.setSelected(true);
		tab_sound.setOnClickListener(listenerTab);
		tab_setlivewallpape.setOnClickListener(listenerTab);
		tab_rateapp.setOnClickListener(listenerTab);
		tab_switchoff.setOnClickListener(listenerTab);
		tab_morewolves.setOnClickListener(listenerTab);
	}

	/**
	 * Every tab except the wallpaper tab starts its screen and finishes this one, so this screen
	 * leaves the back stack.
	 */
	public View.OnClickListener listenerTab = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tab_morewolves:
				mIntent = new Intent(mContext, Morewolvescreen.class);
				startActivity(mIntent);
				finish();
				break;

			case R.id.tab_sound:
				mIntent = new Intent(mContext, Soundscreen.class);
				startActivity(mIntent);
				finish();
				break;

			case R.id.tab_setlivewallpape:
				// Opens the system live-wallpaper chooser with GifWallpaper preselected; this
				// screen stays open underneath.
				Intent wallpaperIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				wallpaperIntent.putExtra( WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(mContext, GifWallpaper.class));
				startActivity(wallpaperIntent);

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
			default:
				break;
			}
		}
	};
	
	public void showAlert(final Context context) {
		// The dialog is non-cancelable and ignores outside touches, so one of the two buttons must
		// be pressed. Either button marks the notice answered through setLogin, and non-premium
		// users then see an interstitial.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setContentView(R.layout.alertmessage);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button learn_btn = (Button) dialog.findViewById(R.id.leran_btn);
		Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				PersistentUser.setLogin(context);
				dialog.dismiss();
				if(!PersistentUser.isPremium(mContext)){
				
					showInterstitial();
					}
			}
		});
		learn_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if(!PersistentUser.isPremium(mContext)){
					showInterstitial();
					} 
				 
				PersistentUser.setLogin(context);
				// After the answer is recorded, an ads policy page opens in the browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.co.uk/policies/technologies/ads/"));
				startActivity(browserIntent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	  protected void onResume() { 
	    super.onResume();

	    // Zero for both arguments turns off the transition animation when this screen appears.
	    overridePendingTransition(0, 0);
	  }
	
	/**
	 * Shows a MobileCore interstitial ad.
	 */
	public void showInterstitial(){
		// MobileCore is initialised with the key from resources and fixed user properties each
		// time, just before the ad is shown.
		String DEV_HASH = getResources().getString(R.string.mobilecore_add);
		UserProperties user=new UserProperties().setGender(UserProperties.Gender.FEMALE).setAgeRange(UserProperties.AgeRange._18_24);
    	MobileCore.init(mContext, DEV_HASH, user, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
    	MobileCore.showInterstitial(this, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back is always consumed. Premium users leave at once; others stay until the
			// interstitial callback confirms, which then finishes the screen.
			if(PersistentUser.isPremium(mContext)){
				finish();

			} else { 
				String DEV_HASH = getResources().getString(R.string.mobilecore_add);
				UserProperties user=new UserProperties().setGender(UserProperties.Gender.FEMALE).setAgeRange(UserProperties.AgeRange._18_24);
		    	MobileCore.init(mContext, DEV_HASH, user, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
		        MobileCore.showInterstitial(this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, new CallbackResponse() {
				@Override
				public void onConfirmation(CallbackResponse.TYPE type) {
					finish();
					}
				});
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
    /**
     * Get the storage directory to store the image.
     */
    private File getAlbumDir() {
        File storageDir = null;

        // Without mounted storage the result stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());
            if (storageDir != null) {
                // mkdirs returns false when the folder already exists, so only a folder that is
                // still missing yields null.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()){
                        Log.e("directory","failed to create directory");
                        return null;
                    }
                }
            }
        }else {
            Log.e(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    private String getAlbumName() {
        // Subfolder under the factory's base directory; for example, an app name "App" gives
        // "App/Gif".
        return getString(R.string.app_name)+"/Gif";
    }
}
