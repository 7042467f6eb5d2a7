/*
 * Sets up process-wide services when the app starts. It skips the LeakCanary analysis process,
 * stores the singleton, then defers the real setup to a main-thread RxJava callback. That callback
 * installs a global RxJava error logger, registers the device and derives the storage root. It
 * then configures the image loader, player engine, dialog library, rich-text cache and ads, in
 * that order, and starts two services a second later. The static display options are used by image
 * views elsewhere and also become the loader's defaults.
 */
package com.evbeza.video.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.Notification;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.squareup.leakcanary.LeakCanary;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.util.FileUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.UserUtil;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.handler.BaseImageDownloaderEx;
import com.evbeza.video.handler.FileNameWithPathGenerator;
import com.evbeza.video.service.AudioPlayerService;
import com.evbeza.video.service.ScheduleService;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

public class VideoApplication extends MultiDexApplication {

    /**
     * Set only in the app process, after the LeakCanary check. It stays null in the analysis
     * process and until onCreate reaches that point.
     */
    private static VideoApplication instance;

    /**
     * These shared defaults turn on memory and disk caching, apply no scaling and use a 200 ms
     * fade-in. The Handler is created when this class is loaded, and the Application is created on
     * the main thread.
     */
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).delayBeforeLoading(0).cacheInMemory(true) //缓存在内存
            .cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.NONE)//不拉伸图片
            .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new FadeInBitmapDisplayer(200)).handler(new Handler()).build();

    @Override
    public void onCreate() {
        super.onCreate();

        // Returning here skips all setup, including storing instance.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        instance = this;

        //初始化
        LogUtil.d("VideoApplication onCreate:"+Observable.just("init")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {

                    // Everything in this subscriber runs on the main thread in a later message,
                    // because observeOn moves delivery there; subscribeOn only puts the emission
                    // on an io thread. The handler logs RxJava errors that have no subscriber to
                    // receive them, instead of letting them crash the process.
                    RxJavaPlugins.setErrorHandler(throwable ->
                            LogUtil.d("RxJava onError" + throwable.getMessage())
                    ) ;

                    final Context context = getApplicationContext();
                    UserUtil.initDevice( context , HomeActivity.class );
                    // This must come after initDevice, which runs first here, and before
                    // initImageLoader, whose cache folder is built from pathRoot.
                    GlobalAppConfig.pathRoot = FileUtil.getSavePath(GlobalAppConfig.deviceInfo.getPackageName(),context);
                    initImageLoader(context);
                    initVideoPlayer();
                    initDialog();
                    initRichTextCache();
                    initAd();

                    //启动定时服务
                    Handler mHandler = new Handler();
                    // The Handler is created on the main thread, so both services start there one
                    // second after setup.
                    mHandler.postDelayed(this::initService, 1000);
                }) );

    }

    private void initService() {
        startService(new Intent(this, ScheduleService.class));
        startService(new Intent(this, AudioPlayerService.class));
    }

    private void initVideoPlayer(){
        // 使用 Exo 播放内核及其缓存
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        // The Exo engine and the Exo cache are chosen together, as classes handed to the library's
        // factories.
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);

        GSYVideoType.setShowType(0);

        // 关闭 ijk 日志
        IjkPlayerManager.setLogLevel(8);
    }

    // Universal Image Loader Setting
    private void initImageLoader(Context context) {

        // The disk cache folder sits under pathRoot, and files in it are named by
        // FileNameWithPathGenerator.
        File cacheDir = new File( GlobalAppConfig.pathRoot +"/data/cache/images");

        // Create configuration for ImageLoader (all options are optional)
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(0, 0)
                .diskCacheExtraOptions(0, 0, null)
                .threadPoolSize(3)
                // 线程优先级
                .threadPriority(Thread.NORM_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序
                .denyCacheImageMultipleSizesInMemory()

                // You can pass you own memory cache implementation/你可以通过自己的内存缓存实现
                .memoryCache( new LruMemoryCache(2*1024*1024) )

                // 缓存到内存的最大数据
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))

                // 设置磁盘缓存里最大文件数量
                .diskCacheFileCount(500)

                .diskCacheFileNameGenerator(new FileNameWithPathGenerator())

                .imageDownloader(new BaseImageDownloaderEx( context ))
                .imageDecoder( new BaseImageDecoder(false) )

                .defaultDisplayImageOptions(displayImageOptions)
                .writeDebugLogs();

        // The memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes. Three threads take
        // tasks last-in-first-out, so the newest request loads first. init must run before any
        // displayImage call, such as the photo pager's, or ImageLoader throws.
        ImageLoader.getInstance().init(config.build());
    }

    private void initDialog(){
        DialogSettings.DEBUGMODE = true;            //调试信息开关，发行时请务必设为false
        DialogSettings.isUseBlur = true;
        DialogSettings.modalDialog = false;
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;      //对话框样式
        DialogSettings.theme = DialogSettings.THEME.LIGHT;          //主题（LIGHT - 白色主题 DARK - 黑色主题）
        DialogSettings.tipTheme = DialogSettings.THEME.DARK;        //提示框主题
        DialogSettings.autoShowInputKeyboard = true;

        Notification.mode = Notification.Mode.FLOATING_WINDOW;

        DialogSettings.checkRenderscriptSupport(this);
        // All the static settings above are assigned before init, which runs last.
        DialogSettings.init();
    }

    private void initRichTextCache(){
        RichText.initCacheDir(this);
    }

    private void initAd(){
        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this);
    }

    /**
     * Global access to the application object; callers must not run before onCreate stores it.
     */
    public static VideoApplication getInstance(){
        return instance;
    }
}
