package com.amoad.amoadsdk;

import android.content.Context;

/** Stand-in for the AMoAd SDK: there is no ad server to send the id to. */
public final class AMoAdSdk {

    private AMoAdSdk() {
    }

    public static void sendUUID(Context context) {
    }
}
