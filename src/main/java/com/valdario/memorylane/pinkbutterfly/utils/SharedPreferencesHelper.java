/*
 * Reads and writes app-wide flags and strings in one private SharedPreferences file, and reads
 * settings from the manifest meta-data. Each getter opens the same file by name and falls back to
 * a default (false, the empty string, or a number the caller supplies) when the key was never
 * written, so readers can run before any writer. Each setter opens an editor, puts one key and
 * commits synchronously, so a later getter in the same process sees the new value. The tracking
 * checks build on the meta-data readers. isOnline asks the system connectivity service directly
 * and never consults the stored online flag.
 */
package com.valdario.memorylane.pinkbutterfly.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Every member is static, so callers pass a Context on each call and the preferences are looked up
 * through it rather than held here.
 */
public final class SharedPreferencesHelper {

    /**
     * A long is stored under this key by setPrefTabFeedId and read by getPrefTabFeedId; reading it
     * with getLong after a value of another type was saved under the same key would throw
     * ClassCastException.
     */
    private static final String PREF_TAB_FEED_KEY = "tabFeed";
    /**
     * Key for the stored online flag, which is kept apart from the live check done in isOnline.
     */
    private static String ONLINE = "online";

    /**
     * Name of the single preferences file used by every getter and setter here; changing it would
     * leave previously saved values in the old file, out of reach.
     */
    private static final String PREFS_FILE_NAME = "AppPreferences";
    private static final String LOG_TAG = "SharedPreferencesHelper";


    /**
     * These keys share one namespace in that file, so each string must stay distinct; two
     * accessors given the same key would overwrite each other's value.
     */
    private static final String PROFILE_CHECK = "profile_check";
    private static final String SOCIAL_NAME = "name";
    private static final String SOCIAL_EMAIL = "email";
    private static final String SOCIAL_ID = "id";
    private static final String SOCIAL_IMAGE = "image";
    private static final String SEARCH = "search";
    private static final String LOCATION = "location";

    private static final String SEARCH_VALUE = "s_value";

    private static final String SEARCH_BY_DATE = "s_date";

    public static final String NULL = "null";

    /**
     * Returns false until SetMyProfile has stored a value, since false is the default for a
     * missing key.
     */
    public static boolean isMyProfile(final Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(PROFILE_CHECK, false);
    }

    public static void SetMyProfile(final Context ctx, final boolean flag) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PROFILE_CHECK, flag);
        // commit writes to storage before returning, so the flag is persisted by the time this
        // method ends.
        editor.commit();
    }

    // social login email id
    public static String getSOCIAL_EMAIL(final Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key yields the empty string, so callers cannot tell a never-saved email from
        // one saved as empty.
        return settings.getString(SOCIAL_EMAIL, "");
    }

    public static void setSOCIAL_EMAIL(final Context ctx, final String user) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Passing null to putString removes the key, so after setSOCIAL_EMAIL(ctx, null)
        // getSOCIAL_EMAIL returns the empty string again.
        editor.putString(SOCIAL_EMAIL, user);
        editor.commit();
    }

    // social login name
    public static String getSOCIAL_NAME(final Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(SOCIAL_NAME, "");
    }

    public static void setSOCIAL_NAME(final Context ctx, final String user) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SOCIAL_NAME, user);
        editor.commit();
    }

    // social login id
    public static String getSOCIAL_ID(final Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Same empty-string default as the other social getters; the same null-removes rule
        // applies to each social setter.
        return settings.getString(SOCIAL_ID, "");
    }

    public static void setSOCIAL_ID(final Context ctx, final String user) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SOCIAL_ID, user);
        editor.commit();
    }

    // social login image
    public static String getSOCIAL_IMAGE(final Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getString(SOCIAL_IMAGE, "");
    }

    public static void setSOCIAL_IMAGE(final Context ctx, final String user) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SOCIAL_IMAGE, user);
        editor.commit();
    }

    /**
     * Gets the Flurry Analytics API Key from the manifest meta-data
     */
    public static String getFlurryAnalyticsApiKey(Context ctx) {
        // Stays null if the package lookup throws, and is also null when the bundle has no entry
        // under this key.
        String flurryAnalyticsApiKey = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            // The GET_META_DATA flag is what makes applicationInfo.metaData get filled in; without
            // it the manifest meta-data bundle is not loaded.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            flurryAnalyticsApiKey = applicationInfo.metaData.getString("FLURRY_API_KEY");
        } catch (PackageManager.NameNotFoundException nnfe) {
            // The exception is logged with an empty message, and control falls through to return
            // the null set above.
            Log.e(LOG_TAG, "", nnfe);
        }
        return flurryAnalyticsApiKey;
    }

    /**
     * Gets the Google Analytics Profile Id from the manifest meta-data
     */
    public static String getGoogleAnalyticsProfileId(Context ctx) {
        String googleAnalyticsProfileId = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Null when this key is absent, which trackGoogleAnalytics treats as "do not track".
            googleAnalyticsProfileId = applicationInfo.metaData
                    .getString("GOOGLE_ANALYTICS_PROFILE_ID");
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e(LOG_TAG, "", nnfe);
        }
        return googleAnalyticsProfileId;
    }

    /**
     * Gets the Mobclix Application ID from the manifest meta-data.
     */
    public static String getMobclixApplicationId(Context ctx) {
        String mobclixApplicationId = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Null when this key is absent, which trackMobclixSession treats as "do not track".
            mobclixApplicationId = applicationInfo.metaData
                    .getString("com.mobclix.APPLICATION_ID");
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e(LOG_TAG, "", nnfe);
        }
        return mobclixApplicationId;
    }

    /**
     * Gets the feed id for the active tab from a shared preference. If no tab feed is found the
     * default feed id is returned.
     * 
     * @param defaultTabFeedId - The default feed id to return if none is found
     * @return The tab feed id.
     */
    public static long getPrefTabFeedId(Context ctx, long defaultTabFeedId) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        // Example: with nothing stored and defaultTabFeedId 7 this returns 7; after
        // setPrefTabFeedId(ctx, 3) it returns 3 whatever default is passed.
        long prefTabId = sharedPreferences.getLong(PREF_TAB_FEED_KEY, defaultTabFeedId);
        return prefTabId;
    }

    /**
     * Get the splash screen duration from the manifest meta-data.
     */
    public static int getSplashDuration(Context ctx) {
        // Returned unchanged when the package lookup throws or the manifest has no such key.
        int splashScreenDuration = 2000;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getInt does not convert other types, so an entry declared in the manifest as
            // a string keeps the default instead of being parsed.
            splashScreenDuration =
                    applicationInfo.metaData.getInt("splash_screen_duration", splashScreenDuration);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e(LOG_TAG, "", nnfe);
        }
        return splashScreenDuration;
    }

    /**
     * Tests whether the device is currently on line.
     * 
     * @return true or false.
     */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case is
        // reported as offline.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            // A connection that is still being set up counts as online, so a request made right
            // after a true result can still fail.
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Store the current active tab's feed id as a shared preference.
     * 
     * @param context
     * @param feedId
     */
    public static void setPrefTabFeedId(Context context, long feedId) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Same key that getPrefTabFeedId reads, so the next read returns feedId rather than the
        // caller's default.
        editor.putLong(SharedPreferencesHelper.PREF_TAB_FEED_KEY, feedId);
        editor.commit();
    }

    /**
     * Test whether Google Analytics session tracking should be performed.
     * 
     * @return true to track or false otherwise.
     */
    public static boolean trackGoogleAnalytics(Context activity) {
        boolean track = false;

        String profileId = SharedPreferencesHelper.getGoogleAnalyticsProfileId(activity);
        // Tracking is on only when an id is present and differs, ignoring case, from the fixed
        // literal: null gives false, the literal in any letter case gives false, any other string
        // gives true.
        if ((profileId != null) && !profileId.equalsIgnoreCase("UA-xxxxx-xx")) {
            track = true;
        }
        return track;
    }

    /**
     * Test whether Mobclix session tracking should be performed.
     * 
     * @return true to track or false otherwise.
     */
    public static boolean trackMobclixSession(Context activity) {
        boolean track = false;

        String applicationId = SharedPreferencesHelper.getMobclixApplicationId(activity);
        // Same rule as trackGoogleAnalytics, checked against a different literal: a missing id or
        // one equal to that literal, ignoring case, disables tracking.
        if ((applicationId != null)
                && !applicationId.equalsIgnoreCase("xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx")) {
            track = true;
        }
        return track;
    }

    // To check if offline or online
    public static void setOnlineOrOffline(Context ctx, boolean flag) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Records only what the caller reports; nothing here updates this flag from the actual
        // network state.
        editor.putBoolean(ONLINE, flag);
        editor.commit();
    }

    // To return the Status
    public static boolean getOnlineOrOffline(Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to false, meaning offline, until setOnlineOrOffline has been called once.
        return settings.getBoolean(ONLINE, false);
    }

    // Stores the search flag
    public static void setSearch(Context ctx, boolean flag) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SEARCH, flag);
        editor.commit();
    }

    // To return the Status
    public static boolean getSearch(Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // False until setSearch has stored true.
        return settings.getBoolean(SEARCH, false);
    }

    // Stores the search result value
    public static void setSearchReslt(Context ctx, String flag) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null argument removes the key, after which getSearchReslt returns the empty string.
        editor.putString(SEARCH_VALUE, flag);
        editor.commit();
    }

    public static boolean getLocationAlart(Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // False until setLocationAlart has stored a value.
        return settings.getBoolean(LOCATION, false);
    }

    public static void setLocationAlart(Context ctx, boolean flag) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(LOCATION, flag);
        editor.commit();
    }

    // To return the stored search result value
    public static String getSearchReslt(Context ctx) {

        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // Empty string when nothing was saved or the last save was null.
        return settings.getString(SEARCH_VALUE, "");
    }


    // Stores whether search is by date
    public static void setSearchByDate(Context ctx, boolean flag) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SEARCH_BY_DATE, flag);
        editor.commit();
    }

    // To return the Status
    public static boolean getSearchByDate(Context ctx) {
        SharedPreferences settings =
                ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        // False until setSearchByDate has stored true.
        return settings.getBoolean(SEARCH_BY_DATE, false);
    }
}
