/*
 * Supplies this app's ad settings, reading the ad unit and test device IDs from string resources
 * through ActivityHolder; test mode is always on.
 */
package jp.co.ixranix.cafe2;

import android.content.res.Resources;

import com.google.ads.AdRequest;

import jp.co.ixranix.aframework.activity.ActivityHolder;
import jp.co.ixranix.aframework.activity.AdConfig;

public final class CafeAdConfig extends AdConfig {

	/**
	 * Package-private, so only code in this package, such as MainApplication, creates it.
	 */
	CafeAdConfig() {
	}

	@Override
	public int getAdType() {
		return 0;
	}

	@Override
	public boolean isTestMode() {
		return true;
	}

	@Override
	public String getAdUnitId() {
		final Resources r = ActivityHolder.getResources();
		return r.getString(R.string.admob_unit_id);
	}

	@Override
	public String[] getTestDeviceIds() {
		final Resources r = ActivityHolder.getResources();
		return new String[] { AdRequest.TEST_EMULATOR,
				r.getString(R.string.admob_device_id_1),
				r.getString(R.string.admob_device_id_2) };
	}
}
