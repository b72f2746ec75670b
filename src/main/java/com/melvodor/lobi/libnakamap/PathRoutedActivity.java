package com.melvodor.lobi.libnakamap;

import android.app.Activity;

/**
 * Base of the SDK's screens.
 */
public class PathRoutedActivity extends Activity {
}
