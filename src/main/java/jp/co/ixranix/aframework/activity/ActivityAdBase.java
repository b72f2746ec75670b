/*
 * Base for ads tied to a BaseCocos2dxActivity: subclasses get the activity through a protected
 * field and implement the start, stop and finish-screen hooks.
 */
package jp.co.ixranix.aframework.activity;

/**
 * An ad that follows the game activity's lifecycle and shows the finish screen on exit.
 */
public abstract class ActivityAdBase {

	protected final BaseCocos2dxActivity activity;

	public ActivityAdBase(final BaseCocos2dxActivity activity, final AdConfig adConfig) {
		this.activity = activity;
	}

	public abstract void onStart();

	public abstract void onStop();

	public abstract void showFinishScreen();
}
