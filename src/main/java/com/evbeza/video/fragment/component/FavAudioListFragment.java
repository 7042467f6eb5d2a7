/*
 * Lists the user's favourite audios. A click opens AudioChapterActivity and sends the chosen
 * AudioItem as a JSON string in the "EXTRAS" extra.
 */
package com.evbeza.video.fragment.component;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.video.activity.AudioChapterActivity;
import com.evbeza.video.fragment.base.BaseFavSimpleListFragment;

public class FavAudioListFragment extends BaseFavSimpleListFragment<AudioItem> {

    @Override
    protected void processList(UserFavResponse userFavResponse) {
        updateList(userFavResponse.getAudios());
    }

    @Override
    public void onItemClick(int position) {
        AudioItem audioItem = listAdapter.getItem(position);
        Intent intent = new Intent(getContext(), AudioChapterActivity.class);
        // The whole item is sent as fastjson text, so the receiving activity has to parse it back
        // into an AudioItem.
        intent.putExtra("EXTRAS", JSON.toJSONString(audioItem));
        startActivity(intent);
    }
}
