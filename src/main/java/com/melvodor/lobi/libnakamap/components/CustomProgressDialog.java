/*
 * Creates a progress dialog that the back key cannot cancel, so it stays until code calls dismiss.
 */
package com.melvodor.lobi.libnakamap.components;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's progress dialog; an API callback dismisses it.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
