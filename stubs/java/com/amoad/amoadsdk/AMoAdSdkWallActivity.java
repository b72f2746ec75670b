package com.amoad.amoadsdk;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the AMoAd wall: a plain titled screen. */
public class AMoAdSdkWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("AMoAd wall");
    }
}
