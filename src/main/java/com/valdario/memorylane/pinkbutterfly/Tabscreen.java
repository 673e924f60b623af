/*
 * Base for the tab screens. A subclass passes its layout and its own tab id to the constructor,
 * and onCreate inflates that layout, binds the one shared listener to all five tab views and marks
 * the screen's own tab as selected. A tab click does one of three things: it opens another screen
 * and finishes this one, it does nothing when the tab is the screen's own, or it opens the live
 * wallpaper picker and leaves this screen open. Back finishes the screen, after an interstitial
 * for users who are not premium.
 */
package com.valdario.memorylane.pinkbutterfly;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.UserProperties;
import com.valdario.memorylane.pinkbutterfly.service.GifWallpaper;
import com.valdario.memorylane.pinkbutterfly.utils.PersistentUser;

/**
 * A tab screen with the tab bar and Back handling of the other tab screens: another tab starts its
 * screen and closes this one, this screen's own tab does nothing, and the live wallpaper tab opens
 * the system picker.
 */
abstract class Tabscreen extends Activity {

	private final int mLayout;
	private final int mOwnTab;

	/**
	 * ownTab must be the id of a view in layout, since onCreate calls setSelected on whatever
	 * findViewById returns for it.
	 */
	Tabscreen(int layout, int ownTab) {
		mLayout = layout;
		mOwnTab = ownTab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayout);

		int[] tabs = { R.id.tab_morewolves, R.id.tab_sound, R.id.tab_setlivewallpape,
				R.id.tab_rateapp, R.id.tab_switchoff };
		for (int tab : tabs) {
			findViewById(tab).setOnClickListener(listenerTab);
		}
		findViewById(mOwnTab).setSelected(true);
	}

	public View.OnClickListener listenerTab = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Class<?> screen;
			switch (v.getId()) {
			case R.id.tab_morewolves:
				screen = Morewolvescreen.class;
				break;
			case R.id.tab_sound:
				screen = Soundscreen.class;
				break;
			case R.id.tab_rateapp:
				screen = Rateappscreen.class;
				break;
			case R.id.tab_switchoff:
				screen = Switchoffscreen.class;
				break;
			// The wallpaper tab has no screen of its own: it returns early, so the current screen
			// stays open behind the picker.
			case R.id.tab_setlivewallpape:
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(Tabscreen.this, GifWallpaper.class));
				startActivity(intent);
				return;
			default:
				return;
			}
			// Tapping the tab of the screen already shown reaches here with screen set, but it is
			// ignored, so the screen is not restarted.
			if (v.getId() != mOwnTab) {
				startActivity(new Intent(Tabscreen.this, screen));
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Zero enter and exit animations make a tab switch, which starts one screen and finishes
		// another, look like an in-place change.
		overridePendingTransition(0, 0);
	}

	/**
	 * Back: premium users leave at once; free users see the MobileCore interstitial and the screen
	 * closes on its confirmation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (PersistentUser.isPremium(this)) {
			finish();
		} else {
			String DEV_HASH = getResources().getString(R.string.mobilecore_add);
			UserProperties user = new UserProperties()
					.setGender(UserProperties.Gender.FEMALE)
					.setAgeRange(UserProperties.AgeRange._18_24);
			MobileCore.init(this, DEV_HASH, user, MobileCore.LOG_TYPE.DEBUG,
					MobileCore.AD_UNITS.INTERSTITIAL);
			MobileCore.showInterstitial(this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START,
					new CallbackResponse() {

						@Override
						public void onConfirmation(CallbackResponse.TYPE type) {
							finish();
						}
					});
		}
		// Back is consumed in both branches, so the default Back handling never runs; for free
		// users, finishing waits on the interstitial's confirmation callback.
		return true;
	}
}
