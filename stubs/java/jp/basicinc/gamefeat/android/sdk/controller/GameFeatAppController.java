package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the GameFeat SDK: its wall is a plain dialog. */
public class GameFeatAppController {

    public void activateGF(Context context, boolean b1, boolean b2, boolean b3) {
    }

    public void show(Context context) {
        new AlertDialog.Builder(context).setTitle("GameFeat").setPositiveButton("Close", null)
                .show();
    }
}
