/*
 * Supplies default settings for the game engine, ads and services through overridable methods.
 * BaseCocos2dxApplication creates the app's subclass once, and ConfigStore shares it.
 */
package jp.co.ixranix.aframework.activity;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * The app's settings for the engine, the ads and the services. Every value has a default; an app
 * overrides what it needs.
 */
public class AdConfig {

	public boolean isDebug() {
		return false;
	}

	public boolean isScoreCenterEnabled() {
		return true;
	}

	public float getAdBannerHeight() {
		return 50.0f;
	}

	public int getFirstSceneIndex() {
		return 0;
	}

	public boolean isKeepScreenOn() {
		return true;
	}

	public AdSize getAdSize() {
		return AdSize.BANNER;
	}

	public String getAdUnitId() {
		return "";
	}

	/**
	 * In test mode every test device id is added to the request.
	 */
	public void applyAdTargeting(AdRequest.Builder builder) {
		// By default test mode is off and the id list is empty, so a subclass must override both
		// isTestMode and getTestDeviceIds before any test device is added.
		if (isTestMode()) {
			for (String id : getTestDeviceIds()) {
				builder.addTestDevice(id);
			}
		}
	}

	public int getAdWidth() {
		// WRAP_CONTENT lets the ad view size itself to its content.
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public float getFooterHeight() {
		return 0.0f;
	}

	public boolean isBackKeyDisabled() {
		return false;
	}

	public int getAdType() {
		return 0;
	}

	public boolean isTestMode() {
		return false;
	}

	public String[] getTestDeviceIds() {
		return new String[0];
	}
}
