/*
 * Novel list: loads one page of novels by the current category's remark and the search keywords,
 * returns the response as the base's list type, and opens NovelInfoActivity for a chosen novel.
 */
package com.evbeza.video.fragment.page;

import android.app.Activity;

import com.evbeza.tools.model.dto.NovelItem;
import com.evbeza.tools.model.response.BaseListResponse;
import com.evbeza.tools.model.response.NovelListResponse;
import com.evbeza.video.activity.NovelInfoActivity;
import com.evbeza.video.fragment.base.BaseSimpleListFragment;
import com.evbeza.video.util.RequestUtil;

public class NovelSimpleListPageFragment extends BaseSimpleListFragment<NovelItem> {

    protected BaseListResponse<NovelItem> processSuccess(Object response) {
        return (NovelListResponse)response;
    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return NovelInfoActivity.class;
    }

    @Override
    protected void processLoadList(int page) {
        // currentCategory is dereferenced here, so a category must be set before any page loads.
        RequestUtil.loadNovelList(getContext(), page, currentCategory.getRemark(), keywords, this);
    }



}
