/*
 * Album list page on the shared recycler list base. It supplies the album request for a page and
 * category, the photo page type and that type's category menu. On a click it stores the album in
 * LocalData, where AlbumInfoPageFragment reads it.
 */
package com.evbeza.video.fragment.page;

import android.app.Activity;
import android.content.Context;

import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.video.activity.InfoActivity;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.fragment.base.BaseRecyclerListFragment;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.RequestUtil;

import java.util.List;

/**
 * 图集列表页
 */
public class AlbumListPageFragment extends BaseRecyclerListFragment<AlbumItem> {

    @Override
    protected void processLoad(Context context, Category currentCategory, Integer page, OnLoadCompleteListener onLoadCompleteListener) {
        // With no category the request gets an empty category string; otherwise it gets the
        // category's remark as a string.
        RequestUtil.loadAlbumList(context, currentCategory == null ? "" : String.valueOf(currentCategory.getRemark()), page, this);
    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return InfoActivity.class;
    }

    @Override
    protected void processItemClick(AlbumItem item) {
        LocalData.setCurrentAlbumItem(item);
    }

    @Override
    protected PageTypeEnum getPageTypeEnum() {
        return PageTypeEnum.PHOTO;
    }

    @Override
    protected List<Category> getBoomMenus() {
        // Menu categories come from LocalData for the same PHOTO type that getPageTypeEnum
        // returns.
        return LocalData.getCategorys(getPageTypeEnum());
    }

}
