/*
 * Ad listener whose overridden callbacks for load, failure, open, close and leaving the app all
 * return without acting, so attaching it to an ad makes those events have no effect on the app.
 */
package com.valdario.memorylane.pinkbutterfly.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdLoaded() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            default:
                return;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdOpened() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdClosed() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdLeftApplication() {
    }

}
