package com.valdario.memorylane.pinkbutterfly.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps about its user: the chosen GIF's file name, whether the ads notice has been
 * answered, and the premium flag. Nothing in the app sets the premium flag, so every user is
 * treated as unpaid.
 */
public final class PersistentUser {

    private static final String PREFS_FILE_NAME = "PersistentUser";
    private static final String BUTTON_SOUND_GIF = "buttonsoundgif";
    private static final String LOGIN = "login";
    private static final String PREMIUM = "premium";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" until a name is stored.
     */
    public static String getButtonsoundgif(Context ctx) {
        return prefs(ctx).getString(BUTTON_SOUND_GIF, "");
    }

    public static void setButtonsoundgif(Context ctx, String fileName) {
        prefs(ctx).edit().putString(BUTTON_SOUND_GIF, fileName).commit();
    }

    /**
     * Records that the user has answered the ads notice.
     */
    public static void setLogin(Context ctx) {
        prefs(ctx).edit().putBoolean(LOGIN, true).commit();
    }

    public static boolean isLogin(Context ctx) {
        return prefs(ctx).getBoolean(LOGIN, false);
    }

    public static boolean isPremium(Context ctx) {
        return prefs(ctx).getBoolean(PREMIUM, false);
    }
}
