// Stand-in for Kongzue DialogV3's BaseDialog: a shown android.app.Dialog on the caller's activity, with
// doDismiss and the shared button rule (a listener returning true keeps the dialog open).
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;

public abstract class BaseDialog {

    protected final AppCompatActivity activity;
    protected Dialog dialog;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    protected void showDialog(Dialog dialog) {
        this.dialog = dialog;
        if (DialogSettings.DEBUGMODE) {
            Log.d("DialogV3", "show " + getClass().getSimpleName());
        }
        dialog.show();
    }

    protected void onButtonClick(OnDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v)) {
            doDismiss();
        }
    }

    public void doDismiss() {
        dialog.dismiss();
    }
}
