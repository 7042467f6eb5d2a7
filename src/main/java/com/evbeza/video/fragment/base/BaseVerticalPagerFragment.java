/*
 * Shows videos one per page in a vertical ViewPager2 and loads more pages in the background.
 * onCreateView builds the adapter, reads the optional "category" argument and wires the pager, and
 * onActivityCreated starts the first load. loadList uses the loading and hasMore flags to let only
 * one request run at a time, with the subclass's processLoadList sending it. onSuccess and
 * onFailed clear the flag, and onSuccess also moves the currentPosition cursor forward. Selecting
 * a page either plays that page's video or, after a set number of plays, shows an interstitial ad.
 * GSYVideoManager follows the fragment's pause, resume and destroy.
 */
package com.evbeza.video.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.model.response.VideoListResponse;
import com.evbeza.tools.util.AdmobUtil;
import com.evbeza.tools.util.ConvertUtil;
import com.evbeza.video.adapter.VideoPagerAdapter;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.handler.MenuHandler;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.PopMenuUtil;

public abstract class BaseVerticalPagerFragment extends BaseFavFragment implements OnLoadCompleteListener {
    /**
     * Static, so one count is shared by every instance of every subclass; it counts video starts
     * since the last interstitial.
     */
    private static Integer currentPlayCount = 0;
    protected ViewPager2 viewPager2;
    protected VideoPagerAdapter adapter;

    /**
     * Cursor for paging: the position string of the last loaded item, passed to the next load; it
     * is empty until the first successful response.
     */
    protected String currentPosition = "";
    protected boolean hasMore = true;
    /**
     * Stays true from the moment a request is sent until onSuccess or onFailed runs, so a second
     * request can't overlap it.
     */
    protected boolean loading = false;
    protected Category currentCategory;
    private VideoItem currentVideoItem;
    private PopMenuUtil popMenuUtil;
    private AppCompatActivity activity;
    private AdmobUtil admobUtil = new AdmobUtil();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vertical_pager, container, false);
        // getPaddingBottom is in dp and is turned into pixels here; the base value is 50 dp, and
        // subclasses that return 0 get no padding.
        view.setPadding(0, 0, 0, ConvertUtil.dp2px(requireContext(), getPaddingBottom()));
        admobUtil.initInterstitialAd(getContext());
        activity = (AppCompatActivity) getActivity();
        // The adapter must exist before initView, because initView attaches it to the pager.
        adapter = new VideoPagerAdapter(getContext(), activity);
        initArguement();
        initView(view);
        return view;
    }

    protected void initArguement() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String categoryStr = bundle.getString("category");
            if (categoryStr != null) {
                // currentCategory stays null when the bundle or the "category" string is missing.
                currentCategory = JSON.parseObject(categoryStr, Category.class);
            }
        }
    }

    @Override
    protected void processEvent(MessageEvent messageEvent) {
        // currentVideoItem stays null until playPosition has found a view holder, so events before
        // the first play are ignored.
        if (currentVideoItem != null) {
            popMenuUtil.processFavEvent(messageEvent, String.valueOf(currentVideoItem.getId()), currentVideoItem, PromotionTypeEnum.PROMOTION_VIDEO);
        }
    }

    @Override
    public void OnMenuItemClick(View v) {
        popMenuUtil.getMenuHandler().processVideoMenuClick(v, currentVideoItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first call passes the empty cursor, because no response has arrived yet.
        loadList(currentPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    protected void initView(View view) {
        viewPager2 = view.findViewById(R.id.id_vertical_viewpager);
        viewPager2.setAdapter(adapter);
        // One page is kept laid out on each side of the current one.
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                play(position);
                // fetch the next page when only a few items are left
                if (position >= adapter.getItemCount() - 3) {
                    // For example, with 10 items, selecting index 7 or later asks for more;
                    // loadList ignores the call while a request is running or when hasMore is
                    // false.
                    loadList(currentPosition);
                }
            }
        });
        // processEvent, OnMenuItemClick and playPosition all use popMenuUtil, so they depend on
        // initView having run.
        popMenuUtil = new PopMenuUtil(getActivity(), view, "0", R.id.id_video_rootview, MenuHandler.Options.build(true), this);
    }

    protected void loadList(String position) {
        if (!loading && hasMore) {
            loading = true;
            // Implementations report back through onSuccess or onFailed, and those are what clear
            // loading; if neither is called, loading stays true and no later load starts.
            processLoadList(position);
        }
    }

    protected abstract void processLoadList(String position);

    @Override
    public void onSuccess(Object response) {
        loading = false;
        // The response must be a VideoListResponse, or the cast throws.
        VideoListResponse videoListResponse = (VideoListResponse) response;
        hasMore = videoListResponse.hasMore();
        adapter.addItems(videoListResponse.getItems());
        if (adapter.getItemCount() > 0) {
            // The new cursor is taken from the last item in the adapter, which includes the items
            // just added.
            currentPosition = adapter.getLastItem().getPosition();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        // hasMore and currentPosition are left as they were, so the next page selection near the
        // end sends the same request again.
        loading = false;
    }

    /**
     * Called by the page change callback, so the pager is already on the position.
     */
    protected void play(int position) {
        // show an interstitial after a number of plays instead of starting the video
        if (currentPlayCount >= GlobalConfigConst.MAX_VIDEO_AD && admobUtil.getMInterstitialAd() != null) {
            admobUtil.getMInterstitialAd().show(activity);
            // After an ad the count goes back to 0, and the selected page's video is not started
            // in this branch. If no ad is loaded, videos keep playing and the count keeps rising.
            currentPlayCount = 0;
        } else {
            // Posted so that the pager has laid out the page before its view holder is looked up.
            viewPager2.post(() -> playPosition(position));
            currentPlayCount++;
        }
    }

    private void playPosition(int position) {
        // The only child of a ViewPager2 is its internal RecyclerView.
        RecyclerView rv = (RecyclerView) viewPager2.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(position);
        // If the page isn't laid out yet, nothing plays and currentVideoItem keeps the previous
        // video.
        if (viewHolder != null) {
            VideoPagerAdapter.VideoViewHolder videoViewHolder = (VideoPagerAdapter.VideoViewHolder) viewHolder;
            videoViewHolder.getPlayer().startPlayLogic();
            currentVideoItem = adapter.getItem(position);
            // The menu's favourite state and like count are refreshed to match the video that just
            // started.
            popMenuUtil.checkFav(PromotionTypeEnum.PROMOTION_VIDEO, String.valueOf(currentVideoItem.getId()));
            popMenuUtil.getMenuHandler().updateFavAmount(currentVideoItem.getLikes());
        }
    }

    protected float getPaddingBottom() {
        return 50f;
    }
}
