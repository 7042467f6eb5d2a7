/*
 * Persists a few device and user values in one private preference file, BASE_INFO, under fixed
 * keys. Getters return an empty string or zero for a key never written, which callers use to spot
 * a first run. Every writer goes through updateSharedPreference, which picks the typed put from
 * the value's runtime type. addScore builds on getScore to keep a balance that never drops below
 * zero.
 */
package com.evbeza.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    private static final String BASE_INFO = "BASE_INFO";
    private static final String INSTALL_TIME = "INSTALL_TIME";
    private static final String UUID = "UUID";
    private static final String TOKEN = "TOKEN";
    private static final String VERSION = "VERSION";
    private static final String SCORE = "SCORE";
    private static final String LAST_NOTIFICATION_TIME = "LAST_NOTIFICATION_TIME";

    public static String getUuid(Context context){
        return getSharedPreferences(context).getString(UUID, "");
    }

    public static String getToken(Context context){
        return getSharedPreferences(context).getString(TOKEN, "");
    }

    public static Long getScore(Context context){
        return getSharedPreferences(context).getLong(SCORE, 0L);
    }

    public static Long getInstallTime(Context context){
        return getSharedPreferences(context).getLong(INSTALL_TIME, 0L);
    }

    public static Integer getVersionCode(Context context){
        return getSharedPreferences(context).getInt(VERSION, 0);
    }

    public static void initUuid(Context context, String uuid){
        LogUtil.d("======init install time======");
        updateSharedPreference(context, UUID, uuid);
    }

    public static void initToken(Context context, String token){
        LogUtil.d("======init uid ======");
        updateSharedPreference(context, TOKEN, token);
    }

    public static void initInstallTime(Context context, Long timestamp){
        LogUtil.d("======init install time======");
        updateSharedPreference(context, INSTALL_TIME, timestamp);
    }

    public static void initVersionCode(Context context, Integer versionCode){
        LogUtil.d("======init version code======");
        updateSharedPreference(context, VERSION, versionCode);
    }

    public static Long getLastNotificationTime(Context context){
        return getSharedPreferences(context).getLong(LAST_NOTIFICATION_TIME, 0L);
    }

    public static void setLastNotificationTime(Context context, Long timestamp){
        LogUtil.d("======update notification time======");
        updateSharedPreference(context, LAST_NOTIFICATION_TIME, timestamp);
    }

    /**
     * The signed amount is added to the stored balance and the result is clamped at zero before
     * saving, and the toast shows that clamped value. For example, a balance of 5 with number -8
     * gives temp -3, so 0 is stored and shown. number and isShow are unboxed, so neither may be
     * null.
     */
    public static void addScore(Context context, Long number, Boolean isShow) {
        long temp = getScore(context) + number;
        updateSharedPreference(context, SCORE, Math.max(temp, 0L));
        if (isShow)
            ToastUtil.showLong(context, "积分" + (number > 0 ? "+" : "-") + Math.abs(number) + "，当前剩余积分" + Math.max(temp, 0L));
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Only Long, String and Integer values are written. Any other type, or null, leaves the key
     * unchanged and still applies the empty edit. apply updates the in-memory values at once and
     * writes to disk in the background.
     */
    private static void updateSharedPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }

        editor.apply();
    }
}
