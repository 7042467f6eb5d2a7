/*
 * Turns a boom menu button click into a channel-change event: the clicked button's index selects a
 * Category from the list supplied at construction, which is serialized to JSON and posted through
 * EventUtil as MOVIE_CHANNEL_CHANGE.
 */
package com.evbeza.video.listener;

import com.alibaba.fastjson.JSON;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.util.EventUtil;

import java.util.List;

public class BoomMenuChangedListener implements OnBMClickListener {


    private final List<Category> items;

    public BoomMenuChangedListener(List<Category> items) {
        this.items = items;
    }

    @Override
    public void onBoomButtonClick(int index) {
        if (items != null) {
            // The index must be a valid position in items, so buttons and list entries are
            // expected to line up one to one.
            Category category = items.get(index);
            if (category != null) {
                EventUtil.post(MessageTypeEnum.MOVIE_CHANNEL_CHANGE, JSON.toJSONString(category));
            }
        }
    }
}
