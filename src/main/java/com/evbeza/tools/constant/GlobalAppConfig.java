/*
 * Process-wide mutable static state: storage root, device and user info, the server's latest
 * version, safe mode, ad settings, notification handles and database handles. Every field is
 * public and non-final, so any code may replace it and readers see null until something assigns
 * it.
 */
package com.evbeza.tools.constant;

import android.app.NotificationManager;
import android.database.sqlite.SQLiteDatabase;

import com.evbeza.tools.dao.DaoMaster;
import com.evbeza.tools.dao.DaoSession;
import com.evbeza.tools.model.dto.DeviceInfo;
import com.evbeza.tools.model.dto.UserInfo;
import com.evbeza.tools.model.dto.VersionInfo;

/**
 * Process-wide settings and handles, filled by UserUtil.initDevice, the config request and the
 * heartbeat.
 */
public class GlobalAppConfig {

    /**
     * 应用存储根目录
     */
    public static String pathRoot;

    public static DeviceInfo deviceInfo;

    public static UserInfo userInfo;

    /**
     * 服务端最新版本信息，由 app/config 返回
     */
    public static VersionInfo versionInfo;

    /**
     * 安全模式，由心跳接口下发
     */
    public static boolean mostSafeMode = false;

    /* 广告设置 */
    public static boolean showBannerAd = true;
    public static String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String admobRewardId = "ca-app-pub-3940256099942544/5224354917";
    public static String interstitialId = "ca-app-pub-3940256099942544/1033173712";

    /**
     * 通知点击后打开的页面
     */
    public static Class<?> notifyCationClass;

    /**
     * HomeActivity.onCreate sets this, so it stays null until that activity has been created.
     */
    public static NotificationManager notificationManager;

    /* 本地数据库 */
    public static SQLiteDatabase db;
    public static DaoMaster daoMaster;
    /**
     * This comes from daoMaster.newSession(); with no entity in the schema, the session registers
     * no DAO.
     */
    public static DaoSession daoSession;
}
