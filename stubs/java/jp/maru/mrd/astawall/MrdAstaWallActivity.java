package jp.maru.mrd.astawall;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the icon ad SDK's wall: a plain titled screen. */
public class MrdAstaWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Asta wall");
    }
}
