package com.evbeza.video.fragment.page;

import android.app.Activity;

import com.evbeza.tools.model.dto.AudioChapterItem;
import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.tools.model.response.AudioChapterResponse;
import com.evbeza.tools.model.response.BaseListResponse;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.fragment.base.BaseSimpleListFragment;
import com.evbeza.video.service.AudioPlayerService;
import com.evbeza.video.util.RequestUtil;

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
     * Must be set through newInstance before the first list load, because processLoadList reads
     * its album id.
     */
    private AudioItem audioItem;
    private AudioPlayerService playerService;
    /**
     * Null until the first play; the prev/next handlers unbox it, so they assume an item has been
     * played already.
     */
    private Integer currentPosition;

    public void setAudioItem(AudioItem audioItem) {
        this.audioItem = audioItem;
    }

    /**
     * 加载实例
     */
    public static AudioChapterPageFragment newInstance(AudioItem audioItem){
        AudioChapterPageFragment audioChapterPageFragment = new AudioChapterPageFragment();
        audioChapterPageFragment.setAudioItem(audioItem);
        return audioChapterPageFragment;
    }

    protected BaseListResponse<AudioChapterItem> processSuccess(Object response) {
        return (AudioChapterResponse)response;
    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        // Null here because item clicks play audio in place instead of opening a page.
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
        // Bottom padding, in units decided by the base class, that leaves room under the list.
        return 80;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if (playerService!=null){
            playerService.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so prev/next events are missed while the
        // fragment is not visible.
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
                if (currentPosition > 0 && adapter.getCount() > 0){
                    // Decrements first, then plays and highlights the new position; the check
                    // keeps the index at 0 or above.
                    play(--currentPosition);
                    adapter.updatePosition(currentPosition);
                }
                break;
            case AUDIO_PLAY_NEXT:
                // Steps forward only while a next item exists, so with 5 items position 4 has
                // nowhere to go.
                if (currentPosition + 1 < adapter.getCount()){
                    play(++currentPosition);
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
        // Set before playback starts, so prev/next step from the item that was chosen most
        // recently.
        currentPosition = position;

        // Playback control runs on the single RxJava thread, so start and pause calls run one at a
        // time in order; only the Disposable is logged.
        LogUtil.d(Observable.just("play").subscribeOn(Schedulers.single()).subscribe(string -> {
            // Tapping the item that is already playing pauses it, while any other tap starts the
            // new source through the shared player instance.
            if (playerService != null && playerService.isSameSource(urlStr) && playerService.isPlaying()){
                playerService.pause();
            } else {
                playerService = AudioPlayerService.getInstance().init(urlStr).play();
            }
        }));
    }


}
