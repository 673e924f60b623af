/*
 * Reaches the Rate and Switch off screens through the tab bar, as a user would. follow builds each
 * next screen from the intent the previous one started, and nextStarted shows what a click
 * launched. Clicking a screen's own tab starts nothing.
 */
package com.valdario.memorylane.pinkbutterfly;

import static com.valdario.memorylane.pinkbutterfly.TestSupport.follow;
import static com.valdario.memorylane.pinkbutterfly.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The Rate and Switch off screens, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class TabscreensTest {

    @Before
    public void mountCard() {
        // Both tests pass through the Sound screen, which without writable storage shows only a
        // message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void rateOpensTheMarketPageAndItsTabsRoute() {
        Robolectric.setupActivity(Homescreen.class).findViewById(R.id.tab_rateapp).performClick();
        Rateappscreen rate = follow(Rateappscreen.class);
        assertTrue(rate.findViewById(R.id.tab_rateapp).isSelected());
        assertFalse(rate.findViewById(R.id.tab_morewolves).isSelected());

        rate.findViewById(R.id.rate_btn).performClick();
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link carries the app's own package name.
        assertEquals("market://details?id=com.valdario.memorylane.pinkbutterfly", market.getDataString());

        rate.findViewById(R.id.tab_rateapp).performClick();
        assertNull(nextStarted());
        // Its own tab neither starts a screen nor closes this one.
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.tab_morewolves).performClick();
        follow(Morewolvescreen.class).findViewById(R.id.tab_rateapp).performClick();
        follow(Rateappscreen.class).findViewById(R.id.tab_sound).performClick();
        follow(Soundscreen.class);
        // Only the end state is checked: after the round trip through More wolves and a second
        // Rate screen, the first one is finishing.
        assertTrue(rate.isFinishing());
    }

    @Test
    public void switchOffClosesTheLastScreen() {
        Homescreen home = Robolectric.setupActivity(Homescreen.class);
        home.findViewById(R.id.tab_sound).performClick();
        Soundscreen sound = follow(Soundscreen.class);
        sound.findViewById(R.id.tab_switchoff).performClick();
        Switchoffscreen off = follow(Switchoffscreen.class);
        assertTrue(off.findViewById(R.id.tab_switchoff).isSelected());

        off.findViewById(R.id.tab_setlivewallpape).performClick();
        // The wallpaper tab opens the system's live wallpaper picker.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, nextStarted().getAction());
        off.findViewById(R.id.tab_switchoff).performClick();
        assertNull(nextStarted());

        off.findViewById(R.id.switchoff_btn).performClick();
        // Switch off finishes every screen in the chain, Home included, and opens none.
        assertTrue(home.isFinishing() && sound.isFinishing() && off.isFinishing());
        assertNull(nextStarted());
    }
}
