package jp.live_aid.aid;

import android.app.Activity;
import android.app.Dialog;

/** Stand-in for the AID ad SDK: showDialog shows a plain dialog and reports it. */
public class AdController {

    public enum CreativeStyle {
        PLAIN_TEXT
    }

    public enum DialogType {
        ON_DEMAND
    }

    private final Activity mActivity;

    public AdController(String mediaCode, Activity activity) {
        mActivity = activity;
    }

    public void setCreativeStyle(CreativeStyle style) {
    }

    public void startPreloading() {
    }

    public void stopPreloading() {
    }

    public void showDialog(DialogType type) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setTitle("AID");
        dialog.show();
        dialogDidShow(dialog);
    }

    protected void dialogDidShow(Dialog dialog) {
    }
}
