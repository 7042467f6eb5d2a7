/*
 * Keeps a heartbeat going while the service lives. The task calls UserUtil.heartBeat and reposts
 * itself on the main-looper handler, so after the first beat one post is pending at a time, and
 * onDestroy removes it to end the loop.
 */
package com.evbeza.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.UserUtil;

/**
 * 定时服务: sends the heartbeat at once and then every HEART_BEAT_PERIOD ms while it runs.
 */
public class ScheduleService extends Service {

    private static final long HEART_BEAT_PERIOD = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("ScheduleService --> heartBeat");
            UserUtil.heartBeat(ScheduleService.this);
            handler.postDelayed(this, HEART_BEAT_PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The first beat runs at once on the creating thread; the next follows 60000 ms later.
        heartBeatTask.run();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartBeatTask);
        super.onDestroy();
    }
}
