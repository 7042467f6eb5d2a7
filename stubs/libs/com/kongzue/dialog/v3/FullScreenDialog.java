// Stand-in for Kongzue DialogV3's FullScreenDialog: a full-window dialog with a top bar (cancel, title,
// OK) over the inflated layout, which is handed to OnBindView.onBind. OK calls its listener (returning
// true keeps the dialog open); cancel closes it.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class FullScreenDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(FullScreenDialog dialog, View v);
    }

    private final TextView titleView;
    private final TextView okView;
    private final TextView cancelView;
    private OnDialogButtonClickListener okListener;

    private FullScreenDialog(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = barButton(activity);
        cancelView.setOnClickListener(v -> doDismiss());
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        okView = barButton(activity);
        okView.setOnClickListener(v -> onButtonClick(okListener, v));
        bar.addView(cancelView);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okView);
        root.addView(bar);
        View content = LayoutInflater.from(activity).inflate(layoutResId, root, false);
        root.addView(content);

        Dialog dialog = new Dialog(activity, DialogSettings.theme == DialogSettings.THEME.DARK
                ? android.R.style.Theme_DeviceDefault_NoActionBar : android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        dialog.setContentView(root);
        if (DialogSettings.autoShowInputKeyboard) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        onBindView.onBind(this, content);
        showDialog(dialog);
    }

    private static TextView barButton(AppCompatActivity activity) {
        TextView button = new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(Color.rgb(0x19, 0x76, 0xD2));
        button.setVisibility(View.GONE);
        return button;
    }

    public static FullScreenDialog show(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        return new FullScreenDialog(activity, layoutResId, onBindView);
    }

    public FullScreenDialog setOkButton(String text, OnDialogButtonClickListener listener) {
        okView.setText(text);
        okView.setVisibility(View.VISIBLE);
        okListener = listener;
        return this;
    }

    public FullScreenDialog setCancelButton(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    public FullScreenDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }
}
