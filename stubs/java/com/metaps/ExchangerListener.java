package com.metaps;

import android.app.Activity;

/** Stand-in for the exit ad SDK's listener. */
public interface ExchangerListener {

    void onDismiss(Activity activity, int cause);

    void onShow(Activity activity);

    boolean onShowNotPossible(Activity activity, int cause);

    void onStartWaiting(Activity activity);
}
