/*
 * Observer that clears the shared login state when a response code reports that login is required.
 * It resets the username and token and posts a NEED_LOGIN event carrying the server's message. All
 * other error codes go to the base handling, and success does nothing.
 */
package com.evbeza.video.handler;

import android.content.Context;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.ResponseCodeEnum;
import com.evbeza.tools.handle.BaseObserver;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.util.EventUtil;

public class LoginCheckObserver<T> extends BaseObserver<T> {

    public LoginCheckObserver(Context context) {
        super(context);
    }

    @Override
    protected void onHandleSuccess(T result) {
    }

    @Override
    protected void onHandlerError(ResponseCodeEnum responseCode, String message) {
        if (ResponseCodeEnum.NEED_LOGIN.equals(responseCode)) {
            // The event is posted even when no user info exists, so the login prompt still
            // appears.
            if (null != GlobalAppConfig.userInfo){
                GlobalAppConfig.userInfo.setUsername(null);
                GlobalAppConfig.userInfo.setToken("");
            }
            EventUtil.post(MessageTypeEnum.NEED_LOGIN, message);
        } else {
            super.onHandlerError(responseCode, message);
        }
    }

}
