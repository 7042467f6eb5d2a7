package com.evbeza.video.fragment.component;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.tools.model.response.BaseListResponse;
import com.evbeza.tools.model.response.MovieListResponse;
import com.evbeza.video.activity.MoviePlayerActivity;
import com.evbeza.video.fragment.base.BaseSimpleListFragment;
import com.evbeza.video.util.RequestUtil;

/**
 * Simple list of movies whose channel comes from the "category" argument.
 */
public class MovieSimpleListComponentFragment extends BaseSimpleListFragment<MovieItem> {

    @Override
    protected BaseListResponse<MovieItem> processSuccess(Object o) {
        // The response must be a MovieListResponse or the cast fails.
        return (MovieListResponse) o;
    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return MoviePlayerActivity.class;
    }

    @Override
    protected void processLoadList(int pageIndex) {
        // The "category" argument, the tag's Category with its channel, must be present.
        Category category = JSON.parseObject(getArguments().getString("category"), Category.class);
        // The channel comes from the argument, the remark from currentCategory (the same Category).
        // The page asked for is the one given (currentPage); onSuccess advances currentPage.
        RequestUtil.loadMovieList(getContext(), category.getChannel(), currentCategory.getRemark(), pageIndex, this);
    }

    @Override
    protected float getPaddingBottom() {
        return 0f;
    }
}
