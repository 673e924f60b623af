/*
 * Robolectric tests for Homescreen and the tab behaviour it shares with the other screens. A
 * stored GIF name must be decoded, with its path published for the wallpaper, and each tab must
 * start its screen or the wallpaper picker. The ads notice must show until either button answers
 * it, and Back must close every tab screen for free and premium users.
 */
package com.valdario.memorylane.pinkbutterfly;

import static com.valdario.memorylane.pinkbutterfly.TestSupport.app;
import static com.valdario.memorylane.pinkbutterfly.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.valdario.memorylane.pinkbutterfly.service.GifWallpaper;
import com.valdario.memorylane.pinkbutterfly.utils.PersistentUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class HomescreenTest {

    @Before
    public void mountCard() {
        // External storage is put in the mounted state before every test, so the checks of that
        // state pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void showsChosenGifAndStoresItsPathForTheWallpaper() throws Exception {
        File gif = TestSupport.putGif("butterfly1.gif");
        Homescreen home = Robolectric.setupActivity(Homescreen.class);

        // With no name stored beforehand, Homescreen leaves butterfly1.gif as the choice; with the
        // file present, the view holds a GifDrawable and the default preferences hold the file's
        // absolute path, the value GifWallpaper reads.
        assertEquals("butterfly1.gif", PersistentUser.getButtonsoundgif(home));
        assertTrue(((ImageView) home.findViewById(R.id.home_gif)).getDrawable() instanceof GifDrawable);
        assertEquals(gif.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(app())
                .getString("key_GifImage", null));
    }

    @Test
    public void withoutTheFileNothingIsDecodedOrStored() {
        Homescreen home = Robolectric.setupActivity(Homescreen.class);

        assertNull(((ImageView) home.findViewById(R.id.home_gif)).getDrawable());
        // Without the file, no drawable is set and key_GifImage is never written, so the wallpaper
        // has no path and draws only its background.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains("key_GifImage"));
    }

    @Test
    public void tabsOpenTheirScreenAndCloseHome() {
        int[] tabs = { R.id.tab_morewolves, R.id.tab_sound, R.id.tab_rateapp, R.id.tab_switchoff };
        Class<?>[] screens = { Morewolvescreen.class, Soundscreen.class, Rateappscreen.class, Switchoffscreen.class };
        for (int i = 0; i < tabs.length; i++) {
            // A new Homescreen is built for each tab, because each click finishes the screen it
            // was made on.
            Homescreen home = Robolectric.setupActivity(Homescreen.class);
            home.findViewById(tabs[i]).performClick();
            TestSupport.assertStarted(screens[i]);
            assertTrue(home.isFinishing());
        }

        Homescreen home = Robolectric.setupActivity(Homescreen.class);
        home.findViewById(R.id.tab_setlivewallpape).performClick();
        Intent picker = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(home, GifWallpaper.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The wallpaper tab starts the system picker aimed at GifWallpaper but leaves Home open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void adsNoticeShowsUntilAnswered() {
        Robolectric.setupActivity(Homescreen.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.leran_btn).performClick();
        // The learn-more button opens the ads policy page and dismisses the notice.
        assertEquals("http://www.google.co.uk/policies/technologies/ads/", nextStarted().getDataString());
        assertFalse(notice.isShowing());

        // After the reset, a second Homescreen shows no dialog, since the answer was stored.
        ShadowDialog.reset();
        Robolectric.setupActivity(Homescreen.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void okAnswersTheNoticeToo() {
        Robolectric.setupActivity(Homescreen.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The OK button also records the answer, and isLogin reads it back.
        assertTrue(PersistentUser.isLogin(app()));
    }

    /** Every tab screen: free users close through the interstitial's confirmation, premium users at once. */
    @Test
    public void backClosesEveryTabScreen() {
        Class<?>[] screens = { Homescreen.class, Morewolvescreen.class, Soundscreen.class,
                Rateappscreen.class, Switchoffscreen.class };
        // The first pass runs as a free user, where finishing depends on the interstitial's
        // confirmation; the second sets the premium flag, which stays set for the rest of the
        // loop.
        for (int premium = 0; premium < 2; premium++) {
            if (premium == 1) {
                TestSupport.setPremium();
            }
            for (Class<?> screen : screens) {
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.setupActivity((Class<Activity>) screen);
                // onKeyDown must report Back as handled and leave each screen finishing; the
                // simple name labels the screen that failed.
                assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
                assertTrue(screen.getSimpleName(), activity.isFinishing());
            }
        }
    }
}
