package com.evbeza.video.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evbeza.tools.listener.ActionMenuListener;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情页基础类: while in front it shows the login dialog on SHOW_LOGIN; the action bar's back
 * button closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActionMenuListener {

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here also registers the subclasses' @Subscribe methods, so a screen in the
        // background hears no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume. EventBus rejects registering the same object twice, so these two
        // calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    /**
     * NEED_LOGIN is left to the hosted fragments: their PopMenuUtil, built without an activity,
     * answers it with SHOW_LOGIN, so handling both here would open the dialog twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(MessageEvent event) {
        if (MessageTypeEnum.SHOW_LOGIN.equals(event.getType())) {
            DialogUtil.showLoginDialog(this);
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onMenuClick(View v) {
    }
}
