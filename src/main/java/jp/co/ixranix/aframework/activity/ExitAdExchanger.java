/*
 * Hands the exit flow to the Exchanger finish screen and turns its listener callbacks into
 * exitDone or exitCancel on the activity. Exchanger.start runs in the constructor, once per
 * instance, and the spinner dialog shown in onStartWaiting is dismissed by onShow or
 * onShowNotPossible.
 */
package jp.co.ixranix.aframework.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

public class ExitAdExchanger extends AbstractExitAd implements ExchangerListener {
	private final static String TAG = "ExitAdExchanger";

	/**
	 * Read only when an instance is constructed, so setDebugMode must be called before the
	 * constructor to affect Exchanger.start.
	 */
	private static boolean gIsDebug = false;

	private ProgressDialog mWaitDialog;

	public ExitAdExchanger(BaseCocos2dxActivity activity,
			AppConfig appConfig, String applicationCode, int orientation) {
		super(activity, appConfig);
		synchronized (ExitAdExchanger.class) {
			Exchanger.start(activity, applicationCode, orientation,
					gIsDebug);
		}
	}

	@Override
	public void onResume() {
		// NOP
	}

	@Override
	public void onPuase() {
		// NOP
	}

	@Override
	public void requestExit() {
		Exchanger.showFinishScreen(mActivity, this, false);
	}

	public static void setDebugMode(boolean isDebug) {
		synchronized (ExitAdExchanger.class) {
			gIsDebug = isDebug;
		}
	}

	@Override
	public void onDismiss(Activity activity, int cause) {
		// Cause 2 finishes the exit; causes 0, 1, 3, 4 and 5 cancel it; any other value calls
		// neither.
		switch (cause) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
			mActivity.exitCancel();
			break;
		case 2:
			mActivity.exitDone();
			break;
		default:
			break;
		}
	}

	@Override
	public void onShow(Activity activity) {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	@Override
	public boolean onShowNotPossible(Activity activity, int cause) {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}

		// Whatever the cause, a finish screen that cannot be shown lets the exit go ahead.
		switch (cause) {
		default:
			mActivity.exitDone();
			break;
		}

		return false;
	}

	@Override
	public void onStartWaiting(Activity activity) {
		mWaitDialog = new ProgressDialog(mActivity);
		mWaitDialog.setTitle("Data saving...");
		mWaitDialog.setCancelable(false);
		mWaitDialog.setIndeterminate(true);
		mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mWaitDialog.show();
	}
}
