/*
 * Writes debug logs under one fixed tag. The Object overload logs its argument serialised as JSON,
 * and an exception thrown while logging is printed, not rethrown.
 */
package com.evbeza.tools.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class LogUtil {

    private static final String TAG = "LOGUTIL";

    public static void d(String msg){
        try {
            Log.d(TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void d(Object msg){
        try {
            Log.d(TAG, JSON.toJSONString(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
