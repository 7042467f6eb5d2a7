/*
 * Reads facts about the device and the app: whether external storage is mounted, the path of its
 * root, and a DeviceInfo snapshot of the build, language, screen size and the app's own package
 * and version. getDeviceInfo takes all of these from the Build constants, the default locale and
 * the given context.
 */
package com.evbeza.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.evbeza.tools.model.dto.DeviceInfo;

import java.util.Locale;

public class PhoneStateUtil {

    /**
     * The return type is the boxed Boolean, but the value is never null, because equals always
     * returns a primitive boolean.
     */
    public static Boolean hasSDCard(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    public static String getSDcardPath(){
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static DeviceInfo getDeviceInfo(Context context){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setSdk(Build.VERSION.SDK_INT);
        deviceInfo.setBuildVersion(Build.VERSION.RELEASE);
        //获取系统语言
        deviceInfo.setLanguage(Locale.getDefault().getLanguage());
        //获取屏幕尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both sizes are in pixels and come from the current resource configuration.
        deviceInfo.setScreenWidth(dm.widthPixels);
        deviceInfo.setScreenHeight(dm.heightPixels);
        //获取安装包信息
        String packageName = context.getPackageName();
        deviceInfo.setPackageName(packageName);
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags value 0 asks only for the basic package info, and this lookup is for the app's
            // own package.
            packageInfo = pm.getPackageInfo(packageName, 0);
            deviceInfo.setVersionName(packageInfo.versionName);
            deviceInfo.setVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // These placeholder values let callers tell when the package lookup failed.
            deviceInfo.setVersionName("UNKNOWN");
            deviceInfo.setVersionCode(9999);
            e.printStackTrace();
        }
        return deviceInfo;
    }


}
