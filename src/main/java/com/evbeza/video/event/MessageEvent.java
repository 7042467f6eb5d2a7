/*
 * Carries an event type and a free-text message. Lombok @Data generates accessors, equals and
 * hashCode, and build fills both fields in one call.
 */
package com.evbeza.video.event;

import com.evbeza.video.constants.MessageTypeEnum;

import lombok.Data;

@Data
public class MessageEvent {
    private MessageTypeEnum type;
    private String message;

    public static MessageEvent build(MessageTypeEnum mte, String message) {
        MessageEvent event = new MessageEvent();
        event.setType(mte);
        event.setMessage(message);
        return event;
    }
}
