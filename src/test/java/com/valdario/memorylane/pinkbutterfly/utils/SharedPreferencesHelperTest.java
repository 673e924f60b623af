/*
 * Checks the static SharedPreferencesHelper against Robolectric's application context. Each setter
 * is read back through its getter. The fixed ID and duration values keep both tracking switches
 * off. isOnline follows the shadow ConnectivityManager's active network.
 */
package com.valdario.memorylane.pinkbutterfly.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {

    /**
     * Robolectric gives each test a fresh application, so stored preferences start empty.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void eachSetterReadsBackFromItsGetter() {
        // With nothing stored, the getter returns the default passed in.
        assertEquals(7L, SharedPreferencesHelper.getPrefTabFeedId(ctx, 7L));
        SharedPreferencesHelper.setPrefTabFeedId(ctx, 0L);
        // A stored 0 is returned as 0, not treated as absent.
        assertEquals(0L, SharedPreferencesHelper.getPrefTabFeedId(ctx, 7L));

        SharedPreferencesHelper.SetMyProfile(ctx, true);
        SharedPreferencesHelper.setSOCIAL_EMAIL(ctx, "e");
        SharedPreferencesHelper.setSOCIAL_NAME(ctx, "n");
        SharedPreferencesHelper.setSOCIAL_ID(ctx, "i");
        SharedPreferencesHelper.setSOCIAL_IMAGE(ctx, "m");
        SharedPreferencesHelper.setOnlineOrOffline(ctx, true);
        SharedPreferencesHelper.setSearch(ctx, true);
        SharedPreferencesHelper.setSearchReslt(ctx, "r");
        SharedPreferencesHelper.setLocationAlart(ctx, true);
        SharedPreferencesHelper.setSearchByDate(ctx, true);
        assertTrue(SharedPreferencesHelper.isMyProfile(ctx));
        // Distinct letters per setter prove that each getter reads its own key: e, n, i, m and r
        // in call order.
        assertEquals("enimr", SharedPreferencesHelper.getSOCIAL_EMAIL(ctx) + SharedPreferencesHelper.getSOCIAL_NAME(ctx)
                + SharedPreferencesHelper.getSOCIAL_ID(ctx) + SharedPreferencesHelper.getSOCIAL_IMAGE(ctx)
                + SharedPreferencesHelper.getSearchReslt(ctx));
        assertTrue(SharedPreferencesHelper.getOnlineOrOffline(ctx) && SharedPreferencesHelper.getSearch(ctx)
                && SharedPreferencesHelper.getLocationAlart(ctx) && SharedPreferencesHelper.getSearchByDate(ctx));
        // The search result text and the search flag are separate keys.
        SharedPreferencesHelper.setSearch(ctx, false);
        assertEquals("r", SharedPreferencesHelper.getSearchReslt(ctx));
    }

    @Test
    public void manifestPlaceholdersTurnTrackingOff() {
        assertEquals("UA-xxxxx-xx", SharedPreferencesHelper.getGoogleAnalyticsProfileId(ctx));
        assertEquals("xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx", SharedPreferencesHelper.getMobclixApplicationId(ctx));
        assertEquals(3000, SharedPreferencesHelper.getSplashDuration(ctx));
        // With the values just read, both tracking checks return false.
        assertFalse(SharedPreferencesHelper.trackGoogleAnalytics(ctx));
        assertFalse(SharedPreferencesHelper.trackMobclixSession(ctx));
    }

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        // Robolectric reports a connected active network by default.
        assertTrue(SharedPreferencesHelper.isOnline(ctx));
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No active network at all counts as offline.
        assertFalse(SharedPreferencesHelper.isOnline(ctx));
    }
}
