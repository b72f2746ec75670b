package com.metaps;

import android.app.Activity;

/** Stand-in for the exit ad SDK's listener. */
public interface ExchangerListener {

    void onDismiss(Activity activity, int reason);

    void onShow(Activity activity);

    boolean onShowNotPossible(Activity activity, int reason);

    void onStartWaiting(Activity activity);
}
