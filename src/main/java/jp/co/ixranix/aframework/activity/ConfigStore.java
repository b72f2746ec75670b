/*
 * Holds one static AdConfig behind synchronized accessors; hasConfig tells whether the application
 * has stored it yet, and setConfig replaces any earlier one.
 */
package jp.co.ixranix.aframework.activity;

/**
 * Keeps the process's one AdConfig, so that the application and every activity share it.
 */
public final class ConfigStore {

	private static AdConfig config = null;

	private ConfigStore() {
	}

	public static synchronized boolean hasConfig() {
		return config != null;
	}

	public static synchronized AdConfig getConfig() {
		return config;
	}

	public static synchronized void setConfig(AdConfig adConfig) {
		config = adConfig;
	}
}
