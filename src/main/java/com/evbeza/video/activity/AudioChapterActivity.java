package com.evbeza.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.tools.model.dto.MediaInfo;
import com.evbeza.tools.util.ActionBarUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.WindowUtil;
import com.evbeza.video.adapter.listener.PopMenuClickListener;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.fragment.page.AudioChapterPageFragment;
import com.evbeza.video.handler.MenuHandler;
import com.evbeza.video.util.EventUtil;
import com.evbeza.video.util.PopMenuUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频章节: EXTRAS holds the tapped AudioItem; the chapters play through AudioPlayerService, and
 * the bar under the list steps through them and shows the progress.
 */
public class AudioChapterActivity extends BaseActivity implements PopMenuClickListener {

    /**
     * Parsed once from EXTRAS. Its album id keys the favourite, and it is used below without a
     * null check.
     */
    private AudioItem audioItem;
    private PopMenuUtil popMenuUtil;
    private TextView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_audio_chapter);

        // EXTRAS must hold AudioItem JSON; every later step dereferences audioItem.
        audioItem = JSON.parseObject(getIntent().getStringExtra("EXTRAS"), AudioItem.class);
        ActionBarUtil.initActionBar(this, this, audioItem.getTitle());

        // AudioChapterPageFragment listens for these and plays the chapter before or after.
        progressView = findViewById(R.id.id_audio_progress);
        findViewById(R.id.id_audio_prev).setOnClickListener(v -> EventUtil.post(MessageTypeEnum.AUDIO_PLAY_PREV, ""));
        findViewById(R.id.id_audio_next).setOnClickListener(v -> EventUtil.post(MessageTypeEnum.AUDIO_PLAY_NEXT, ""));

        // 收藏按钮初始化, audio favourites are keyed by the album id
        popMenuUtil = new PopMenuUtil(this, audioItem.getLikes(), R.id.id_audio_rootview, MenuHandler.Options.build(true), this);
        // Uses the same album-id key as processFavEvent in onEventMessage, so both address one
        // favourite.
        popMenuUtil.checkFav(PromotionTypeEnum.PROMOTION_AUDIO, String.valueOf(audioItem.getAlbumId()));

        // The chapter list is built from this same parsed item, not re-read from the intent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_audio_chapter_container, AudioChapterPageFragment.newInstance(audioItem)).commit();
    }

    @Override
    public void onMenuClick(View v) {
        popMenuUtil.toggleMenu();
    }

    @Override
    public void OnMenuItemClick(View view) {
        // Menu actions act on the album item, not on the chapter that is playing.
        popMenuUtil.getMenuHandler().processAudioMenuClick(view, audioItem);
    }

    /**
     * SHOW_LOGIN is handled by BaseActivity; NEED_LOGIN opens the login dialog through PopMenuUtil,
     * which holds this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent event) {
        // BaseActivity registers in onResume, so events arrive here only while resumed.
        // onLoginEvent receives every event as well.
        switch (event.getType()) {
            case AUDIO_PLAY_PROGRESS:
                // The message is MediaInfo JSON; the bar shows its display position and duration
                // as given.
                MediaInfo mediaInfo = JSON.parseObject(event.getMessage(), MediaInfo.class);
                progressView.setText(mediaInfo.getShowCurrentPosition() + " / " + mediaInfo.getShowDuration());
                break;
            case AUDIO_PLAY_COMPLETE:
                // The fragment only listens for prev/next, so the end of a chapter steps on here.
                EventUtil.post(MessageTypeEnum.AUDIO_PLAY_NEXT, "");
                break;
            default:
                // Every other type goes to processFavEvent, with the album-id key used by
                // checkFav.
                LogUtil.d("AudioChapterActivity --> accept event:" + event.toString());
                popMenuUtil.processFavEvent(event, String.valueOf(audioItem.getAlbumId()), audioItem, PromotionTypeEnum.PROMOTION_AUDIO);
                break;
        }
    }
}
