package com.valdario.memorylane.pinkbutterfly.utils;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertMessage {

    /**
     * Shows a dialog with the title, the message and an OK button that closes it.
     */
    public static void showMessage(Context ctx, String title, String message) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }
}
