package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the ad SDK's request: it only carries the test device ids. */
public final class AdRequest {

    private final List<String> mTestDevices;

    private AdRequest(List<String> testDevices) {
        mTestDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
    }

    public List<String> getTestDevices() {
        return mTestDevices;
    }

    public static final class Builder {
        private final List<String> mTestDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mTestDevices);
        }
    }
}
