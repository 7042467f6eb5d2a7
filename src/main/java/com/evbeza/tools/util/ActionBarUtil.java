/*
 * Looks up an activity's action-bar views and wires them up. initActionBar builds a ViewHolder
 * that finds the back, menu and two title views by id, sends back and menu clicks to the listener,
 * and puts the title into one of the two title views and makes that one visible. The lookups run
 * in the ViewHolder constructor, so the activity's content view must already be set and must
 * contain these ids.
 */
package com.evbeza.tools.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.evbeza.sound.tools.R;
import com.evbeza.tools.listener.ActionMenuListener;

import lombok.Data;

public class ActionBarUtil {

    /**
     * Only the chosen title view is made visible; the other keeps the visibility the layout gave
     * it. Example: a 16-character title goes to the marquee, while a 15-character or null title
     * goes to the plain TextView.
     */
    public static ViewHolder initActionBar(AppCompatActivity activity, ActionMenuListener listener, String title) {
        ViewHolder holder = new ViewHolder(activity);
        holder.backView.setOnClickListener(listener::onBackClick);
        holder.menuView.setOnClickListener(listener::onMenuClick);
        // Long titles scroll in a marquee instead of the plain title view
        if (title != null && title.length() > 15) {
            holder.titleViewRoll.setContent(title);
            holder.titleViewRoll.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Data
    public static class ViewHolder {
        private final ImageView backView;
        private final MarqueeView titleViewRoll;
        private final ImageView menuView;
        private final TextView titleView;

        public ViewHolder(AppCompatActivity activity) {
            this.backView = activity.findViewById(R.id.id_action_back);
            this.titleView = activity.findViewById(R.id.id_action_title);
            this.titleViewRoll = activity.findViewById(R.id.id_action_title_roll);
            this.menuView = activity.findViewById(R.id.id_action_menu);
        }
    }
}
