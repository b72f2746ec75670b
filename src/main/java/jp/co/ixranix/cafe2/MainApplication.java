/*
 * Gives the base application a CafeAdConfig and, after the base onCreate, sets up Nakamap with the
 * client ID and ranking account base name from resources.
 */
package jp.co.ixranix.cafe2;

import android.content.res.Resources;

import com.melvodor.nakamap.sdk.Nakamap;

import jp.co.ixranix.aframework.activity.AdConfig;
import jp.co.ixranix.aframework.activity.BaseCocos2dxApplication;

public class MainApplication extends BaseCocos2dxApplication {

	@Override
	protected AdConfig createAdConfig() {
		return new CafeAdConfig();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		final Resources r = getResources();
		Nakamap.setup(getApplicationContext(),
				r.getString(R.string.lobi_client_id),
				r.getString(R.string.ranking_account_base_name));
	}
}
