/*
 * Builds an okdownload task that saves a URL into the app's download videos folder under its last
 * path segment.
 */
package com.evbeza.video.util;

import android.net.Uri;

import com.liulishuo.okdownload.DownloadTask;
import com.evbeza.tools.constant.GlobalAppConfig;

public class DownloadUtil {

    public static DownloadTask downloadVideo(String url) {
        String[] split = url.split("/");
        String filename = split[split.length - 1];
        Uri uri = Uri.parse("file://" + GlobalAppConfig.pathRoot + "/data/download/videos/");
        return new DownloadTask.Builder(url, uri).setFilename(filename).setMinIntervalMillisCallbackProcess(100).setPassIfAlreadyCompleted(true).build();
    }
}
