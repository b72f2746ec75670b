/*
 * Links the Exchanger SDK's finish screen to the game activity. The constructor starts the SDK
 * with a flag shared across the process, and showFinishScreen asks the SDK to show its screen. The
 * listener callbacks then make the activity exit or cancel its exit. A spinner created when the
 * SDK starts waiting is kept in a field and dismissed once the screen shows or cannot be shown.
 */
package jp.co.ixranix.aframework.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

public class ExchangerHandler extends ActivityAdBase implements
		ExchangerListener {

	private ProgressDialog progressDialog;
	/**
	 * Read only in the constructor, so setExchangeEnabled must run before a handler is built to
	 * affect its Exchanger.start call.
	 */
	private static boolean exchangeEnabled = false;

	public ExchangerHandler(final BaseCocos2dxActivity activity,
			final AdConfig adConfig, final String notifyId, final int timeOutSec) {
		super(activity, adConfig);
		synchronized (ExchangerHandler.class) {
			Exchanger.start(activity, notifyId, timeOutSec,
					ExchangerHandler.exchangeEnabled);
		}
	}

	public static void setExchangeEnabled(final boolean val) {
		synchronized (ExchangerHandler.class) {
			ExchangerHandler.exchangeEnabled = val;
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void showFinishScreen() {
		Exchanger.showFinishScreen(this.activity, this, false);
	}

	@Override
	public void onDismiss(final Activity activity, final int cause) {
		// only dismiss cause 2 exits the game; the others cancel the exit
		switch (cause) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
			this.activity.cancelExit();
			break;
		case 2:
			this.activity.exitGame();
			break;
		// Causes outside 0 to 5 leave the activity as it is.
		default:
			break;
		}

	}

	@Override
	public void onShow(final Activity activity) {
		if (progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	@Override
	public boolean onShowNotPossible(final Activity activity, final int cause) {
		if (progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		this.activity.exitGame();
		return false;
	}

	@Override
	public void onStartWaiting(final Activity activity) {
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setTitle("Data saving...");
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.show();
	}

}
