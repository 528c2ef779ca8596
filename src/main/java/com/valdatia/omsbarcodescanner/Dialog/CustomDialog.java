package com.valdatia.omsbarcodescanner.Dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning dialog shown while a request runs; the caller sets its title.
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
