/*
 * Static playSound helpers; the Context overload runs its work on a newly started background
 * thread instead of the caller's thread.
 */
package com.valdario.memorylane.pinkbutterfly.utils;

import android.app.Activity;
import android.content.Context;

public class Utility {

    public static void playSound(final Activity activity) {
    }


    public static void playSound(final Context activity) {
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();
    }


}
