/*
 * Lists the chapters of one audio album and plays them through AudioPlayerService. The album comes
 * from newInstance and is restored from the arguments, and processLoadList requests chapters by
 * its album id. A tapped row or a prev/next event calls play. play records the position and then,
 * on a single background scheduler, pauses the chapter when its URL is already playing or starts
 * that URL otherwise. Events are received only between onStart and onStop, and the player is
 * destroyed with the fragment.
 */
package com.evbeza.video.fragment.page;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.AudioChapterItem;
import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.tools.model.response.AudioChapterResponse;
import com.evbeza.tools.model.response.BaseListResponse;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.fragment.base.BaseSimpleListFragment;
import com.evbeza.video.service.AudioPlayerService;
import com.evbeza.video.util.RequestUtil;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频章节页
 */
public class AudioChapterPageFragment extends BaseSimpleListFragment<AudioChapterItem> {

    /**
     * Set through newInstance, which also keeps it in the arguments, and read back from them when
     * the view is made, so a recreated fragment has it for processLoadList's album id.
     */
    private AudioItem audioItem;
    /**
     * Assigned on the playback thread and read on the main thread at destroy.
     */
    private volatile AudioPlayerService playerService;
    /**
     * -1 until the first play, so prev does nothing and next plays the first item.
     */
    private Integer currentPosition = -1;

    public void setAudioItem(AudioItem audioItem) {
        this.audioItem = audioItem;
    }

    /**
     * 加载实例
     */
    public static AudioChapterPageFragment newInstance(AudioItem audioItem){
        AudioChapterPageFragment audioChapterPageFragment = new AudioChapterPageFragment();
        audioChapterPageFragment.setAudioItem(audioItem);
        // The item is kept as JSON under the key audioItem, the same key initArguement parses
        // back.
        audioChapterPageFragment.setArguments(new Bundler().putString("audioItem", JSON.toJSONString(audioItem)).get());
        return audioChapterPageFragment;
    }

    @Override
    protected void initArguement() {
        super.initArguement();
        // Replaces the field set by newInstance with the parsed copy from the arguments.
        audioItem = JSON.parseObject(requireArguments().getString("audioItem"), AudioItem.class);
    }

    protected BaseListResponse<AudioChapterItem> processSuccess(Object response) {
        // The chapter response is itself a BaseListResponse, so it is returned as cast.
        return (AudioChapterResponse)response;
    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        // Chapter rows open no activity; onItemClick below plays the chapter in place.
        return null;
    }

    @Override
    public void onItemClick(int position) {
        play(position);
    }

    @Override
    protected void processLoadList(int page) {
        RequestUtil.loadAudioChapters(getContext(), page, audioItem.getAlbumId(), this);
    }

    @Override
    protected float getPaddingBottom() {
        return 80;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if (playerService!=null){
            // The field stays null when nothing was ever played, so only a started player is
            // destroyed.
            playerService.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so prev/next events sent while it
        // is stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMessage(MessageEvent event) {
        LogUtil.d("AudioChapterPageFragment --> accept event:" + event.toString());

        switch(event.getType()){
            case AUDIO_PLAY_PREV:
                // Example: at position 2 with 5 items, prev plays item 1; at 0, or before any play
                // (-1), nothing happens.
                if (currentPosition > 0 && adapter.getCount() > 0){
                    play(--currentPosition);
                    adapter.updatePosition(currentPosition);
                }
                break;
            case AUDIO_PLAY_NEXT:
                // With 5 items at position 4, the check 5 < 5 fails and nothing plays; from -1 it
                // plays item 0.
                if (currentPosition + 1 < adapter.getCount()){
                    play(++currentPosition);
                    // Keeps the adapter's position in step with the chapter just started.
                    adapter.updatePosition(currentPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放音频
     */
    private void play(int position) {
        AudioChapterItem item = adapter.getItem(position);
        String urlStr = item.getUrl();
        // Set before the background work, so a prev/next event that follows at once already sees
        // the new position.
        currentPosition = position;

        // The player work runs on RxJava's one shared single thread, so taps and events are
        // handled one after another in order; the Disposable returned by subscribe is what gets
        // logged.
        LogUtil.d(Observable.just("play").subscribeOn(Schedulers.single()).subscribe(string -> {
            // A tap on the chapter that is playing pauses it; a tap on another chapter, or on a
            // paused one, initialises the shared service with that URL and plays it.
            if (playerService != null && playerService.isSameSource(urlStr) && playerService.isPlaying()){
                playerService.pause();
            } else {
                playerService = AudioPlayerService.getInstance().init(urlStr).play();
            }
        }));
    }


}
