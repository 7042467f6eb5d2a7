/*
 * Paged video list. Each load is keyed by the category's remark and the last loaded item's
 * position, and results come back to this fragment. On a click, the item and the adapter's current
 * list are stored in LocalData, and InfoActivity is named as the target screen.
 */
package com.evbeza.video.fragment.page;

import android.app.Activity;
import android.content.Context;

import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.video.activity.InfoActivity;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.fragment.base.BaseRecyclerListFragment;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.RequestUtil;

public class VideoListPageFragment extends BaseRecyclerListFragment<VideoItem> {
    @Override
    protected void processLoad(Context context, Category category, Integer page, OnLoadCompleteListener listener) {
        // The category's remark, not its id, is sent as the category key; a null category sends an
        // empty string.
        String categoryId = category == null ? "" : String.valueOf(category.getRemark());
        // Paging is cursor-based: the first load sends an empty cursor, and later loads send the
        // last item's position.
        String lastId = lastItem == null ? "" : lastItem.getPosition();
        RequestUtil.loadVideoList(context, categoryId, lastId, this);
    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return InfoActivity.class;
    }

    @Override
    protected void processItemClick(VideoItem clickImageItem) {
        LocalData.setCurrentVideoItem(clickImageItem);
        // The whole loaded list is stored under an empty key, next to the clicked item, so the
        // detail screen can step through it.
        LocalData.setVideoCategoryItem("", imageListAdapter.getItems());
    }

    @Override
    protected PageTypeEnum getPageTypeEnum() {
        return PageTypeEnum.VIDEO;
    }

}
