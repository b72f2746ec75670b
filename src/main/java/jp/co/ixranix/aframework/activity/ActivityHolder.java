/*
 * Keeps one shared reference to the current activity behind synchronized methods; getResources
 * reads through it and returns null until set is called, or after set(null).
 */
package jp.co.ixranix.aframework.activity;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Holds the running game activity, so that code without a context can read its resources.
 */
public final class ActivityHolder {

	private static Activity activity = null;

	private ActivityHolder() {
	}

	public static synchronized void set(Activity current) {
		activity = current;
	}

	public static synchronized Resources getResources() {
		return activity != null ? activity.getResources() : null;
	}
}
