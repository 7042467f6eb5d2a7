/*
 * Wraps a type and message in a MessageEvent and posts it on the default EventBus.
 */
package com.evbeza.video.util;

import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventUtil {

    public static void post(MessageTypeEnum type, String message) {
        EventBus.getDefault().post(MessageEvent.build(type, message));
    }
}
