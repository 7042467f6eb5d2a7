/*
 * Plays one movie in a single-page ViewPager2. The MovieItem in EXTRAS supplies the title, plus
 * the channel and remark passed to loadMovieInfo. Its reply arrives as MOVIE_INFO_INIT, and play()
 * starts that page's player once its holder is bound. GSYVideoManager is paused, resumed and
 * released along with the activity.
 */
package com.evbeza.video.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.tools.util.ActionBarUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.video.adapter.VideoPlayerPagerAdapter;
import com.evbeza.video.adapter.holder.VideoPagerRecyclerHolder;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.player.SampleCoverVideo;
import com.evbeza.video.util.RequestUtil;
import com.evbeza.video.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * 影片播放页
 */
public class MoviePlayerActivity extends BaseActivity {

    private MovieItem movieItem;
    private ViewPager2 viewPager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        movieItem = JSON.parseObject(getIntent().getStringExtra("EXTRAS"), MovieItem.class);
        ActionBarUtil.initActionBar(this, this, movieItem.getTitle()).getMenuView().setVisibility(View.GONE);
        viewPager2 = findViewById(R.id.id_movie_player_pager);
        // BaseActivity registers this screen on the bus only between onResume and onPause, so
        // MOVIE_INFO_INIT is received only while the screen is in front.
        RequestUtil.loadMovieInfo(this, movieItem.getChannel(), movieItem.getRemark());
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it, so
     * the handler runs after the poster's code returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMessage(MessageEvent event) {
        LogUtil.d("MoviePlayerActivity --> accept event:" + event.toString());
        if (event.getType() == MessageTypeEnum.MOVIE_INFO_INIT) {
            MovieItem item = JSON.parseObject(event.getMessage(), MovieItem.class);
            // movie/info 不带标题
            item.setTitle(movieItem.getTitle());
            // The list has exactly one entry, so the page and its holder are always at adapter
            // position 0.
            viewPager2.setAdapter(new VideoPlayerPagerAdapter(this, Collections.singletonList(item)));
            // Posted so the page's holder is bound before it is looked up.
            viewPager2.post(this::play);
        }
    }

    private void play() {
        // ViewPager2's only child is its internal RecyclerView, which holds the bound page
        // holders.
        RecyclerView rv = (RecyclerView) viewPager2.getChildAt(0);
        VideoPagerRecyclerHolder holder = (VideoPagerRecyclerHolder) rv.findViewHolderForAdapterPosition(0);
        // If the page is not bound yet, the holder is null and nothing plays.
        if (holder != null) {
            SampleCoverVideo player = holder.getPlayer();
            // 影片没有下载
            player.getMDownload().setVisibility(View.GONE);
            // An empty play url leaves the player idle instead of starting playback.
            if (!StringUtil.isEmpty(player.getPlayUrl())) {
                player.startPlayLogic();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including a configuration change, which releases every GSY
        // player, not only this screen's.
        GSYVideoManager.releaseAllVideos();
    }
}
