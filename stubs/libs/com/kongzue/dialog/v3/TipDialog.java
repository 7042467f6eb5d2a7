// Stand-in for Kongzue DialogV3's TipDialog: a small dialog with a type mark and a message that closes
// itself after the tip time (DEFAULT_TIP_TIME until setTipTime). Only one tip shows at a time: a new
// one closes the last.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class TipDialog extends BaseDialog {

    /**
     * Each type is shown as a text mark, whereas DialogV3's TipDialog shows an icon image for
     * success, warning and error.
     */
    public enum TYPE {
        WARNING("!"), SUCCESS("✓"), ERROR("✕");

        private final String mark;

        TYPE(String mark) {
            this.mark = mark;
        }
    }

    public static final int DEFAULT_TIP_TIME = 1500;

    private static TipDialog shown;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::doDismiss;

    protected TipDialog(AppCompatActivity activity, String message, TYPE type) {
        super(activity);
        if (shown != null) {
            shown.doDismiss();
        }
        shown = this;
        boolean dark = DialogSettings.tipTheme == DialogSettings.THEME.DARK;
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(dark ? Color.argb(0xDD, 0, 0, 0) : Color.WHITE);
        TextView markView = new TextView(activity);
        markView.setText(type.mark);
        markView.setTextSize(32);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        for (TextView v : new TextView[]{markView, messageView}) {
            v.setTextColor(dark ? Color.WHITE : Color.BLACK);
            v.setGravity(Gravity.CENTER);
            box.addView(v);
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        showDialog(dialog);
        setTipTime(DEFAULT_TIP_TIME);
    }

    /** Closes the tip time milliseconds from now. */
    public TipDialog setTipTime(int time) {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, time);
        return this;
    }

    @Override
    public void doDismiss() {
        handler.removeCallbacks(dismissTask);
        if (shown == this) {
            shown = null;
        }
        super.doDismiss();
    }
}
