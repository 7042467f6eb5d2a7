/*
 * Vertical pager of video promotions; each load asks for the current category's remark, starting
 * from startId, with results returned to this fragment.
 */
package com.evbeza.video.fragment.page;

import com.evbeza.video.fragment.base.BaseVerticalPagerFragment;
import com.evbeza.video.util.RequestUtil;

public class VideoSingleVerticalPagerFragment extends BaseVerticalPagerFragment {

    @Override
    protected void processLoadList(String startId) {
        RequestUtil.loadVideoPromotions(getContext(), currentCategory.getRemark(), startId, this);
    }

}
