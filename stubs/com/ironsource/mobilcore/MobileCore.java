/*
 * Stand-in for ironSource's MobileCore ad SDK (com.ironsource.mobilcore), which this build cannot
 * have: it shows no ad, and an interstitial confirms at once through its callback.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Context;

public final class MobileCore {

    public enum LOG_TYPE {
        DEBUG
    }

    public enum AD_UNITS {
        INTERSTITIAL
    }

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_START
    }

    private MobileCore() {
    }

    public static void init(Context context, String devHash, UserProperties userProperties,
            LOG_TYPE logType, AD_UNITS adUnit) {
    }

    public static void showInterstitial(Activity activity, CallbackResponse callback) {
        showInterstitial(activity, AD_UNIT_SHOW_TRIGGER.APP_START, callback);
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger,
            CallbackResponse callback) {
        if (callback != null) {
            callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_BACK);
        }
    }
}
