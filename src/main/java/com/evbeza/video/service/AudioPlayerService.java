package com.evbeza.video.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.MediaInfo;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.util.EventUtil;

import java.io.IOException;

/**
 * 音频播放服务
 * AudioChapterPageFragment calls init/play/pause from its RxJava thread while progress is posted
 * from the main looper, so the player is only touched inside synchronized methods.
 */
public class AudioPlayerService extends Service {

    private static final long PROGRESS_PERIOD = 1000;

    /**
     * Kept after onDestroy: AudioChapterPageFragment calls onDestroy itself when it closes, and the
     * next chapter page still needs the player.
     */
    private static AudioPlayerService instance;

    /**
     * Uses a main-looper handler so progress ticks run on the main thread, whatever thread calls
     * play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String source;

    /**
     * Posts the progress while playing and stops by itself after a pause, a release or the end.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Holding the service lock means the player cannot be released between the null check
            // and isPlaying.
            synchronized (AudioPlayerService.this) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    EventUtil.post(MessageTypeEnum.AUDIO_PLAY_PROGRESS, JSON.toJSONString(MediaInfo.build(mediaPlayer)));
                    // The task reschedules only while playing. A pause, a release or the end of
                    // the track breaks the chain, and play starts it again.
                    handler.postDelayed(this, PROGRESS_PERIOD);
                }
            }
        }
    };

    public static AudioPlayerService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 准备音频源
     */
    public synchronized AudioPlayerService init(String url) {
        // Frees any earlier player and its pending progress tick before the new source is set.
        release();
        source = url;
        mediaPlayer = new MediaPlayer();
        // Created on a thread without a looper, so the callback arrives on the main looper.
        mediaPlayer.setOnCompletionListener(mp -> EventUtil.post(MessageTypeEnum.AUDIO_PLAY_COMPLETE, url));
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (IOException e) {
            LogUtil.d("AudioPlayerService --> prepare failed:" + url);
            // After a failed prepare the player is null, so play and isPlaying do nothing. source
            // still holds this url, so isSameSource returns true for it.
            release();
        }
        return this;
    }

    public synchronized AudioPlayerService play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            // Removing first keeps a single progress chain even when play is called twice.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
        return this;
    }

    public synchronized boolean isSameSource(String url) {
        // A null source, before any init, never matches, not even a null url.
        return source != null && source.equals(url);
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public synchronized void pause() {
        if (mediaPlayer != null) {
            // Progress stops at the next tick by itself, because isPlaying turns false.
            mediaPlayer.pause();
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
