package com.evbeza.video.handler;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The app's image downloader for Universal Image Loader; http(s), file, content, assets and
 * drawable URIs are loaded as BaseImageDownloader does.
 */
public class BaseImageDownloaderEx extends BaseImageDownloader {

    /**
     * Only passes the context on, so loading behaves as in BaseImageDownloader.
     */
    public BaseImageDownloaderEx(Context context) {
        super(context);
    }
}
