/*
 * Audio album list: loads one page of audio items filtered by the current category's remark and
 * the search keywords, returns the response as the base's list type, and opens
 * AudioChapterActivity for a chosen item.
 */
package com.evbeza.video.fragment.page;

import android.app.Activity;

import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.tools.model.response.AudioListResponse;
import com.evbeza.tools.model.response.BaseListResponse;
import com.evbeza.video.activity.AudioChapterActivity;
import com.evbeza.video.fragment.base.BaseSimpleListFragment;
import com.evbeza.video.util.RequestUtil;

public class AudioSimpleListPageFragment extends BaseSimpleListFragment<AudioItem> {

    protected BaseListResponse<AudioItem> processSuccess(Object response) {
        return (AudioListResponse)response;
    }

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return AudioChapterActivity.class;
    }

    @Override
    protected void processLoadList(int page) {
        // currentCategory is dereferenced here, so a category must be set before any page loads.
        RequestUtil.loadAudioList(getContext(), page, 1, currentCategory.getRemark(), keywords, this);
    }



}
