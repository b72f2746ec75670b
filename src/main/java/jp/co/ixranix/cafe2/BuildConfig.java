package jp.co.ixranix.cafe2;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
