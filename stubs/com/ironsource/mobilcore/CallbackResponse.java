/*
 * Stand-in for ironSource's MobileCore CallbackResponse (com.ironsource.mobilcore).
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {

    enum TYPE {
        INTERSTITIAL_BACK
    }

    void onConfirmation(TYPE type);
}
