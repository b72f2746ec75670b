/*
 * Builds the config in Application.onCreate, which runs before any activity of the process, so
 * activities find ConfigStore already filled.
 */
package jp.co.ixranix.aframework.activity;

import android.app.Application;

/**
 * Creates the app's AdConfig once at start and keeps it in ConfigStore, where
 * BaseCocos2dxActivity finds it.
 */
public abstract class BaseCocos2dxApplication extends Application {

	protected abstract AdConfig createAdConfig();

	@Override
	public void onCreate() {
		super.onCreate();
		ConfigStore.setConfig(createAdConfig());
	}
}
