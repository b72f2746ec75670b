/*
 * Shows an AdController exit dialog when the activity asks to exit and reports the user's choice
 * back: the quit button calls exitDone and the close button calls exitCancel before the
 * controller's own handling runs. Preloading follows the activity lifecycle, starting in onResume
 * and stopping in onPuase.
 */
package jp.co.ixranix.aframework.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import jp.live_aid.aid.AdController;

public class ExitAdAid extends AbstractExitAd {
	private final static String TAG = "ExitAdAid";

	private AdController mExitAd = null;

	public ExitAdAid(BaseCocos2dxActivity activity, AppConfig appConfig,
			String mediaCode, AdController.CreativeStyle creativeStyle) {
		super(activity, appConfig);
		// If the controller cannot be built, the error is logged and mExitAd stays null, which
		// turns every lifecycle and exit call into a no-op.
		try {
			mExitAd = new AdController(mediaCode, activity) {
				@Override
				protected void dialogQuitButtonWasClicked(Dialog dialog,
						View view) {
					activity.exitDone();
					super.dialogQuitButtonWasClicked(dialog, view);
				}

				@Override
				protected void dialogCloseButtonWasClicked(Dialog dialog,
						View view) {
					activity.exitCancel();
					super.dialogCloseButtonWasClicked(dialog, view);
				}

				@Override
				protected void dialogDidCreated(Dialog dialog) {
					// キャンセル不可に
					dialog.setCancelable(false);
				}
			};
			mExitAd.setCreativeStyle(creativeStyle);
		} catch (Exception ex) {
			Log.e(TAG, "", ex);
		}
	}

	@Override
	public void onResume() {
		if (mExitAd != null) {
			mExitAd.startPreloading();
		}
	}

	@Override
	public void onPuase() {
		if (mExitAd != null) {
			mExitAd.stopPreloading();
		}
	}

	@Override
	public void requestExit() {
		if (mExitAd != null) {
			mExitAd.showDialog(AdController.DialogType.ON_EXIT);
		}
	}
}
