package com.google.ads;

/** Stand-in for the old ad SDK's request: only the emulator's test device id. */
public final class AdRequest {

    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private AdRequest() {
    }
}
