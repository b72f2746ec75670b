package com.google.analytics.tracking.android;

import android.util.Log;

/** Stand-in for the analytics tracker: it logs what it would send. */
public class Tracker {

    private static final String TAG = "Tracker";

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void sendException(String description, Throwable t, boolean fatal) {
        Log.i(TAG, "exception " + description + ": " + t);
    }
}
