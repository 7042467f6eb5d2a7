/*
 * Shows the images of the album stored in LocalData as swipeable pages, with a page counter and a
 * pop menu for favouriting and per-photo actions. onCreateView inflates the layout and calls
 * initData. initData builds the PopMenuUtil, checks the favourite state, finds the pager views and
 * starts the album request. The success callback fills images, sets the adapter and registers a
 * page-change callback that updates the counter. A tap on an image comes back through onImageClick
 * and toggles the menu and the counter box together. OnMenuItemClick hands the shown photo view
 * and its ImageItem to the menu handler, and processEvent passes favourite events on to
 * PopMenuUtil.
 */
package com.evbeza.video.fragment.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.dto.ImageItem;
import com.evbeza.tools.model.response.AlbumInfoResponse;
import com.evbeza.tools.util.CollectionUtil;
import com.evbeza.tools.util.ToastUtil;
import com.evbeza.video.adapter.AlbumPagerAdapter;
import com.evbeza.video.adapter.holder.PhotoPagerRecyclerHolder;
import com.evbeza.video.adapter.listener.OnPhotoClickListener;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.fragment.base.BaseFavFragment;
import com.evbeza.video.handler.MenuHandler;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.PopMenuUtil;
import com.evbeza.video.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集播放页
 */
public class AlbumInfoPageFragment extends BaseFavFragment implements OnPhotoClickListener {

    /**
     * Empty until the album request succeeds; OnMenuItemClick returns early while it is empty, and
     * the page callback reads its size for the counter.
     */
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Read from LocalData in initData, which dereferences it at once, so an album must be stored
     * there before this fragment's view is created; its id keys the favourite check, the request
     * and the favourite events.
     */
    private AlbumItem currentAlbumItem;
    private View viewContainer;
    private ViewPager2 viewPager2;
    private AlbumPagerAdapter albumPagerAdapter;
    private PopMenuUtil popMenuUtil;
    private TextView pageIndex;
    private LinearLayout pageIndexBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initData runs, because initData looks up every view inside this layout.
        viewContainer = inflater.inflate(R.layout.fragment_album_info_page, container, false);
        initData();

        return viewContainer;
    }

    @Override
    public void onImageClick(View view) {
        // The counter box's visibility stands in for the menu state, so the two always change
        // together: visible hides both, and GONE or INVISIBLE shows both.
        if (pageIndexBox.getVisibility() == View.VISIBLE) {
            popMenuUtil.hideMenu();
            pageIndexBox.setVisibility(View.GONE);
        } else {
            popMenuUtil.showMenu();
            pageIndexBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        currentAlbumItem = LocalData.getCurrentAlbumItem();

        // 收藏按钮初始化
        popMenuUtil = new PopMenuUtil(getContext(), viewContainer, currentAlbumItem.getLikes(), R.id.id_album_rootview, MenuHandler.Options.build(true, true), this);
        // Asks whether this album is already a favourite, keyed by the album promotion type and
        // the album id as a string.
        popMenuUtil.checkFav(PromotionTypeEnum.PROMOTION_ALBUM, String.valueOf(currentAlbumItem.getId()));

        // Looked up before the load, so onImageClick and OnMenuItemClick find them while it is
        // pending or after it failed.
        viewPager2 = viewContainer.findViewById(R.id.id_album_images);
        pageIndex = viewContainer.findViewById(R.id.id_photo_pagenum);
        pageIndexBox = viewContainer.findViewById(R.id.id_photo_pagenum_box);

        // Inside the anonymous listener below, this alias is what passes the fragment itself to
        // the adapter as its photo click listener.
        AlbumInfoPageFragment albumInfoPageFragment = this;
        RequestUtil.loadAlbumInfo(getContext(), currentAlbumItem.getId(), new OnLoadCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                AlbumInfoResponse apiResponse = (AlbumInfoResponse) data;

                // The field is replaced by the returned list, so the adapter and the page counter
                // both read this same list.
                images = apiResponse.getImages();
                albumPagerAdapter = new AlbumPagerAdapter(getContext(), images, albumInfoPageFragment);

                viewPager2.setAdapter(albumPagerAdapter);
                viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);

                        StringBuilder sb = new StringBuilder();
                        // Positions are zero-based, so the first of 12 images shows 1/12 and the
                        // last shows 12/12.
                        sb.append(position + 1).append("/").append(images.size());
                        pageIndex.setText(sb);
                    }
                });
            }

            @Override
            public void onFailed(final Throwable error) {
                // After a failure images stays empty and the pager has no adapter, so menu clicks
                // return early.
                ToastUtil.showLong(getContext(), "Network error, please retry later.");
            }
        });
    }

    @Override
    public void OnMenuItemClick(View view) {
        int currentItem = viewPager2.getCurrentItem();
        // Returns while no images have loaded, which covers a pending or failed request.
        if (CollectionUtil.isEmpty(images) || images.size() < currentItem) {
            return;
        }

        // The shown page's holder, from the pager's internal RecyclerView at child 0.
        PhotoPagerRecyclerHolder shownHolder = (PhotoPagerRecyclerHolder) ((RecyclerView) viewPager2.getChildAt(0))
                .findViewHolderForAdapterPosition(currentItem);
        // Gives the menu handler the photo view of the shown page together with that page's
        // ImageItem and the album.
        popMenuUtil.getMenuHandler().processPhotoMenuClick(view, shownHolder.photoView
                , images.get(currentItem), currentAlbumItem);
    }

    @Override
    protected void processEvent(MessageEvent messageEvent) {
        // PopMenuUtil updates the favourite state from events that match this album's id.
        popMenuUtil.processFavEvent(messageEvent, String.valueOf(currentAlbumItem.getId()), currentAlbumItem, PromotionTypeEnum.PROMOTION_ALBUM);
    }

}
