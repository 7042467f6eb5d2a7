package com.evbeza.video.fragment.component;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.fragment.base.BaseVerticalPagerFragment;
import com.evbeza.video.util.RequestUtil;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;

/**
 * Vertical pager over the locally cached video list, starting at the item that was passed in (kept
 * in the arguments).
 */
public class FavVideoSingleVerticalPagerFragment extends BaseVerticalPagerFragment {
    private VideoItem videoItem;

    /**
     * For the framework, which recreates the fragment from its arguments.
     */
    public FavVideoSingleVerticalPagerFragment() {
    }

    public FavVideoSingleVerticalPagerFragment(VideoItem videoItem) {
        setArguments(new Bundler().putString("videoItem", JSON.toJSONString(videoItem)).get());
    }

    @Override
    protected void initArguement() {
        super.initArguement();
        videoItem = JSON.parseObject(requireArguments().getString("videoItem"), VideoItem.class);
    }

    @Override
    protected void processLoadList(String position) {
        // An empty cursor means nothing to continue from, so the initial onActivityCreated load
        // sends no request.
        if (!position.equals("")) {
            RequestUtil.loadVideoList(getContext(), "", position, this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getLastItem assumes the cached list for "" is non-empty.
        adapter.addItems(LocalData.getVideoCategoryItem(""));
        currentPosition = adapter.getLastItem().getPosition();
        // Jumps straight to the chosen video's index in the cached list; the page change callback
        // (for the first page, the pager's first layout) plays it, once.
        viewPager2.setCurrentItem(videoItem.getIndex(), false);
    }

    @Override
    protected float getPaddingBottom() {
        // No bottom padding here, because this pager fills the screen.
        return 0f;
    }
}
