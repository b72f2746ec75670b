package com.metaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the exit ad SDK: the finish screen is a plain dialog with quit and cancel; it
 * reports onShow, then onDismiss with 2 for quit and 1 for cancel. The full screen is a plain
 * dialog with a close button.
 */
public final class Exchanger {

    private Exchanger() {
    }

    public static void start(Activity activity, String appCode, int timeOutSec, boolean exchange) {
    }

    public static void showFinishScreen(final Activity activity, final ExchangerListener listener,
            boolean preload) {
        final DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDismiss(activity, which == DialogInterface.BUTTON_POSITIVE ? 2 : 1);
            }
        };
        new AlertDialog.Builder(activity).setTitle("Quit the game?")
                .setPositiveButton("Quit", answer).setNegativeButton("Cancel", answer)
                .setCancelable(false).show();
        listener.onShow(activity);
    }

    public static void showFullScreen(Activity activity, ExchangerListener listener,
            boolean preload) {
        new AlertDialog.Builder(activity).setTitle("Recommended apps")
                .setPositiveButton("Close", null).show();
    }
}
