/*
 * Callback fired once a login has succeeded; takes no arguments.
 */
package com.evbeza.video.listener;

/**
 * 登录成功
 */
public interface LoginSuccessListener {


    void onSuccess();
}
