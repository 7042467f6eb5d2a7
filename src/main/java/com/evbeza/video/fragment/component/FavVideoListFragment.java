/*
 * Lists the user's favourite videos from the favourites response. A click opens
 * VideoPlayerActivity and sends the chosen VideoItem as JSON in "EXTRAS".
 */
package com.evbeza.video.fragment.component;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.video.activity.VideoPlayerActivity;
import com.evbeza.video.fragment.base.BaseFavRecyclerListFragment;

public class FavVideoListFragment extends BaseFavRecyclerListFragment<VideoItem> {

    @Override
    protected void processList(UserFavResponse userFavResponse) {
        updateList(userFavResponse.getVideos());
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
        // fastjson turns the item at the clicked adapter position into a string, and the player
        // activity reads it back from that string.
        intent.putExtra("EXTRAS", JSON.toJSONString(listAdapter.getItem(position)));
        startActivity(intent);
    }
}
