package com.evbeza.video.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.util.ActionBarUtil;
import com.evbeza.tools.util.WindowUtil;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.page.VideoSingleVerticalPagerFragment;

/**
 * 收藏视频播放: EXTRAS holds the tapped VideoItem; the pager's feed is video/promotion from it.
 */
public class VideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_video_player);

        // EXTRAS must hold VideoItem JSON; only its title and id are used here.
        VideoItem videoItem = JSON.parseObject(getIntent().getStringExtra("EXTRAS"), VideoItem.class);
        ActionBarUtil.initActionBar(this, this, videoItem.getTitle());

        // The pager sends the category's remark as the promotion key, so it carries the video's id.
        Category category = new Category();
        // Only remark is set; the other Category fields keep their defaults.
        category.setRemark(String.valueOf(videoItem.getId()));
        Bundle bundle = new Bundle();
        // The pager takes the category as JSON under the "category" argument key.
        bundle.putString("category", JSON.toJSONString(category));
        VideoSingleVerticalPagerFragment fragment = new VideoSingleVerticalPagerFragment();
        // Passed as arguments rather than through a constructor so they survive the fragment being
        // recreated.
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment_container, fragment).commit();
    }
}
