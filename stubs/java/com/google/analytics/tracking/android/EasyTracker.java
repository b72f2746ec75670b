package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the analytics SDK: the tracker exists once a context is set. */
public final class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static Tracker sTracker;

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return sTracker;
    }

    public void setContext(Context context) {
        sTracker = new Tracker();
    }

    /**
     * Does nothing in this stub, unlike Google Analytics' EasyTracker, which starts tracking the
     * activity and sends a screen view.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
