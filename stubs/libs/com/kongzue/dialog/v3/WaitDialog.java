// Stand-in for Kongzue DialogV3's WaitDialog: show(activity, message, type) shows the message as a
// TipDialog of that type, closed after its tip time.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {

    private WaitDialog(AppCompatActivity activity, String message, TYPE type) {
        super(activity, message, type);
    }

    public static WaitDialog show(AppCompatActivity activity, String message, TYPE type) {
        return new WaitDialog(activity, message, type);
    }
}
