package com.evbeza.video.fragment.base;

import androidx.fragment.app.Fragment;

import com.evbeza.video.adapter.listener.PopMenuClickListener;
import com.evbeza.video.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail page with the pop menu: while started it receives every MessageEvent (fav check/update
 * results, NEED_LOGIN) and hands it to processEvent.
 */
public abstract class BaseFavFragment extends Fragment implements PopMenuClickListener {

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the page is stopped
        // never reach processEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets processEvent touch views even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent messageEvent) {
        processEvent(messageEvent);
    }

    protected abstract void processEvent(MessageEvent messageEvent);
}
