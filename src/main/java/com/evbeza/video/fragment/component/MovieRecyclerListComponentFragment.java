/*
 * Movie list in a two-row recycler layout that loads one page at a time by category. The request
 * uses the category's channel and remark and the page number, and the results feed back into the
 * base class's listener methods. Item targets are MoviePlayerActivity and the MOVIE page type.
 */
package com.evbeza.video.fragment.component;

import android.app.Activity;
import android.content.Context;

import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.video.activity.MoviePlayerActivity;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.fragment.base.BaseRecyclerListFragment;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.RequestUtil;

public class MovieRecyclerListComponentFragment extends BaseRecyclerListFragment<MovieItem> {

    @Override
    protected void processLoad(Context context, Category category, Integer page, OnLoadCompleteListener listener) {
        // The request uses getContext() and this fragment as its listener, not the context and
        // listener passed in, so results always come back to this fragment.
        RequestUtil.loadMovieList(getContext(), category.getChannel(), category.getRemark(), page, this);
    }

    @Override
    protected void processItemClick(MovieItem item) {

    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return MoviePlayerActivity.class;
    }

    @Override
    protected PageTypeEnum getPageTypeEnum() {
        return PageTypeEnum.MOVIE;
    }

    @Override
    protected Integer getRecycleRows() {
        // Fixes the grid at two rows through the shared constant.
        return GlobalConfigConst.RECYCLER_ROWS_TWO;
    }
}
