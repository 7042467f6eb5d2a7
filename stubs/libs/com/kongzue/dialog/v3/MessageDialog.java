// Stand-in for Kongzue DialogV3's MessageDialog: an AlertDialog with title, message, an OK button and an
// optional cancel button; each button calls its listener (returning true keeps the dialog open). Only
// the buttons close it.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class MessageDialog extends BaseDialog {

    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;

    private MessageDialog(AppCompatActivity activity, String title, String message, String okButton, String cancelButton) {
        super(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, DialogSettings.theme == DialogSettings.THEME.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okButton, null);
        if (cancelButton != null) {
            builder.setNegativeButton(cancelButton, null);
        }
        AlertDialog alertDialog = builder.create();
        showDialog(alertDialog);
        // Set after show, when the buttons exist, so that a click does not always dismiss.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onButtonClick(okListener, v));
        if (cancelButton != null) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onButtonClick(cancelListener, v));
        }
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okButton) {
        return new MessageDialog(activity, title, message, okButton, null);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String okButton, String cancelButton) {
        return new MessageDialog(activity, title, message, okButton, cancelButton);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
