package com.evbeza.video.fragment.base;

import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List page that is told of a login: while started it listens for LOGIN_SUCCESS and then calls
 * loginSuccess. BaseListFragment does not register on the EventBus, so this is the only
 * registration of these fragments.
 */
public abstract class LoginNoticeFragment extends BaseListFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so a login that happens while this page is stopped does
        // not call loginSuccess.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent event) {
        // Putting LOGIN_SUCCESS first keeps a null type from throwing. Every other type is ignored
        // here.
        if (MessageTypeEnum.LOGIN_SUCCESS.equals(event.getType())) {
            loginSuccess();
        }
    }

    protected abstract void loginSuccess();
}
