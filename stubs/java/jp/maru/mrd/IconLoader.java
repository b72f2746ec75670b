package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

/** Stand-in for the icon ad SDK's loader: it only keeps and logs whether it is loading. */
public class IconLoader<T> {

    private static final String TAG = "IconLoader";

    private boolean mLoading;

    public IconLoader(String mediaCode, Context context) {
    }

    public void setRefreshInterval(int seconds) {
    }

    /** Returns false when it was loading already. */
    public boolean startLoading() {
        Log.d(TAG, "startLoading");
        final boolean started = !mLoading;
        mLoading = true;
        return started;
    }

    /** Returns false when it was not loading. */
    public boolean stopLoading() {
        Log.d(TAG, "stopLoading");
        final boolean stopped = mLoading;
        mLoading = false;
        return stopped;
    }
}
