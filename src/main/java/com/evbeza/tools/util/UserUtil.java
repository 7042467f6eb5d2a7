/*
 * Sets up the app's shared state in GlobalAppConfig and asks the server for a device id and
 * heartbeats. initDevice reads device info, derives the storage root from the package name,
 * creates folders under it, loads user info and opens the database inside those folders. getUuid
 * and heartBeat run their requests on an IO thread and handle replies on the main thread. Their
 * results go to SharePreferencesUtil and to GlobalAppConfig.userInfo, so that object must exist
 * when a reply arrives.
 */
package com.evbeza.tools.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.dao.DaoMaster;
import com.evbeza.tools.handle.BaseObserver;
import com.evbeza.tools.model.dto.NotificationItem;
import com.evbeza.tools.model.dto.UserInfo;
import com.evbeza.tools.model.request.BaseRequest;
import com.evbeza.tools.model.request.HeartBeatRequest;
import com.evbeza.tools.model.response.HeartBeatResponse;
import com.evbeza.tools.model.response.UuidResponse;
import com.evbeza.tools.retrofit.HttpRetrofit;
import com.evbeza.tools.retrofit.RetrofitRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserUtil {

    /**
     * The uuid request only starts here, so on a first run initUserInfo still reads an empty uuid
     * and the reply callback patches userInfo later. pathRoot must be set before initDirs and
     * initDatabase, and the db folder must exist before the database file opens.
     */
    public static void initDevice(Context context, Class notifyCationClass){
        updateDeviceInfo(context);
        GlobalAppConfig.pathRoot = FileUtil.getSavePath(GlobalAppConfig.deviceInfo.getPackageName(), context);
        initDirs();
        if("".equals(SharePreferencesUtil.getUuid(context))){
            getUuid(context);
        }
        initUserInfo(context);
        initDatabase(context);
        initNotification(notifyCationClass);
        initAd(context);
    }

    private static void initDirs() {
        LogUtil.d( "======================INIT DIRS=================");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data/conf/");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data/db/");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data/users/");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data/cache/images");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data/download/images");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data/download/videos");
        FileUtil.mkdir(GlobalAppConfig.pathRoot + "/data/download/wallpaper");
    }

    private static void initAd(Context context) {
    }

    /**
     * A stored version code that differs from the running one, including the default 0 on a first
     * run, is replaced and the install time is reset to 0. The next successful heartBeat then
     * stores the server timestamp as the install time.
     */
    private static void initUserInfo(Context context){
        if(!SharePreferencesUtil.getVersionCode(context).equals(GlobalAppConfig.deviceInfo.getVersionCode())){
            SharePreferencesUtil.initVersionCode(context, GlobalAppConfig.deviceInfo.getVersionCode());
            SharePreferencesUtil.initInstallTime(context, 0L);
        }
        GlobalAppConfig.userInfo = getUserInfo(context);
    }

    /**
     * Opens a writable database at pathRoot/data/db/fav-db and keeps it, its DaoMaster and one
     * session in GlobalAppConfig.
     */
    private static void initDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, GlobalAppConfig.pathRoot + "/data/db/fav-db", null);
        GlobalAppConfig.db = helper.getWritableDatabase();
        GlobalAppConfig.daoMaster = new DaoMaster(GlobalAppConfig.db);
        GlobalAppConfig.daoSession = GlobalAppConfig.daoMaster.newSession();
    }

    private static void updateDeviceInfo(Context context){
        GlobalAppConfig.deviceInfo = PhoneStateUtil.getDeviceInfo(context);
    }

    private static void initNotification(Class notifyCationClass) {
        GlobalAppConfig.notifyCationClass = notifyCationClass;
    }

    private static UserInfo getUserInfo(Context context) {
        UserInfo userInfo = new UserInfo();
        userInfo.setInstallTime(SharePreferencesUtil.getInstallTime(context));
        userInfo.setToken(SharePreferencesUtil.getToken(context));
        userInfo.setUuid(SharePreferencesUtil.getUuid(context));
        PackageManager packageManager = context.getPackageManager();
        try {
            // Bundle.getString gives null for an absent CHANNEL entry. A missing package or a null
            // meta-data bundle throws instead, which the catch turns into UNKNOWN.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            userInfo.setChannel(appInfo.metaData.getString("CHANNEL"));
        } catch (Exception e) {
            userInfo.setChannel("UNKNOWN");
            e.printStackTrace();
        }
        return userInfo;
    }

    public static void getUuid(Context context){
        LogUtil.d( "======================INIT UUID=================");
        RetrofitRequest.getInstance(HttpRetrofit.class).getUuid(BaseRequest.build(""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UuidResponse>(context) {
                    @Override
                    protected void onHandleSuccess(UuidResponse response) {
                        String uuid = response.getUuid();
                        SharePreferencesUtil.initUuid(context, uuid);
                        GlobalAppConfig.userInfo.setUuid(uuid);
                        LogUtil.d("UUID save success!");
                    }
                });

    }

    /**
     * The last notification time is read once, before the request, and compared in the callback. A
     * notification is shown only if its timestamp is newer, and that timestamp is then saved. For
     * example, with 1000 stored, an item at 1500 is shown and 1500 is saved, while an item at 1000
     * is skipped.
     */
    public static void heartBeat(Context context){
        Long lastNotificationTime = SharePreferencesUtil.getLastNotificationTime(context);
        RetrofitRequest.getInstance(HttpRetrofit.class)
                .heartBeat(BaseRequest.build(HeartBeatRequest.build(lastNotificationTime)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<HeartBeatResponse>(context) {
                    @Override
                    protected void onHandleSuccess(HeartBeatResponse response) {
                        NotificationItem notificationItem = response.getNotificationItem();
                        if(SharePreferencesUtil.getInstallTime(context) <= 0) {
                            SharePreferencesUtil.initInstallTime(context, response.getTimestamp());
                            GlobalAppConfig.userInfo.setInstallTime(response.getTimestamp());
                        }
                        // A reply without mostSafeMode counts as true.
                        GlobalAppConfig.mostSafeMode = response.getMostSafeMode() == null ? true : response.getMostSafeMode();
                        if (notificationItem != null && notificationItem.getTimestamp() > lastNotificationTime) {
                            NotificationUtil.showNotification(context, notificationItem);
                            SharePreferencesUtil.setLastNotificationTime(context, notificationItem.getTimestamp());
                        }
                    }
                });
    }
}
