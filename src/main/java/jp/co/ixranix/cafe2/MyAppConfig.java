/*
 * Supplies this app's settings to the framework's AppConfig: the first scene, analytics, score
 * center and ad network identifiers. Most values are read afresh from string resources obtained
 * through ActivityManager.getResources() on every call.
 */
package jp.co.ixranix.cafe2;

import android.content.res.Resources;

import com.google.ads.AdRequest;

import java.util.Locale;

import jp.co.ixranix.aframework.activity.ActivityManager;
import jp.co.ixranix.aframework.activity.AppConfig;

public final class MyAppConfig extends AppConfig {
	private final static String TAG = "MyAppConfig";
	private boolean mIsJapanese = false;

	MyAppConfig() {
		// Set once at construction; Locale.JAPAN is ja_JP, so a default of plain ja, or ja with
		// another country, counts as not Japanese.
		mIsJapanese = Locale.JAPAN.equals(Locale.getDefault());
	}

	@Override
	public int getFirstSceneIndex() {
		return MyConsts.SceneIndex.LOADING;
	}

	@Override
	public String getGoogleAnalyticsTrackingId() {
		Resources r = ActivityManager.getResources();
		return r.getString(R.string.google_analytics_trackingId);
	}

	@Override
	public boolean useScoreCenter() {
		return true;
	}

	@Override
	public String getScoreCenterClientId() {
		Resources r = ActivityManager.getResources();
		return r.getString(R.string.lobi_client_id);
	}

	@Override
	public String getScoreCenterBaseName(Resources r) {
		if (r == null) {
			return null;
		} else {
			return r.getString(R.string.ranking_account_base_name);
		}
	}

	@Override
	public String getAdUnitId() {
		// The ad unit follows the locale captured in the constructor, not the locale at call time.
		if (mIsJapanese) {
			return ActivityManager.getResources().getString(
					R.string.admob_unit_id_japan);
		} else {
			return ActivityManager.getResources().getString(
					R.string.admob_unit_id_english);
		}
	}

	@Override
	public String[] getAdTestDeviceIds() {
		Resources r = ActivityManager.getResources();
		// Three entries: the emulator constant followed by two device ids from resources.
		return new String[] { AdRequest.TEST_EMULATOR,
				r.getString(R.string.admob_device_id_1),
				r.getString(R.string.admob_device_id_2) };
	}

	@Override
	public String getAdAdLantisPublisherId() {
		return ActivityManager.getResources().getString(R.string.adlantis_id);
	}

	@Override
	public int getAdNendSpotId() {
		Resources r = ActivityManager.getResources();
		try {
			return Integer.parseInt(r.getString(R.string.nend_spotId));
		} catch (Exception ex) {
			// A spot id string that isn't a decimal integer, such as 12a, falls back to 0.
			return 0;
		}
	}

	@Override
	public String getAdNendApiKey() {
		return ActivityManager.getResources().getString(R.string.nend_apiKey);
	}
}
