/*
 * Lists the user's favourite novels. A click opens NovelInfoActivity and sends the chosen
 * NovelItem as a JSON string in the "EXTRAS" extra.
 */
package com.evbeza.video.fragment.component;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.NovelItem;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.video.activity.NovelInfoActivity;
import com.evbeza.video.fragment.base.BaseFavSimpleListFragment;

public class FavNovelListFragment extends BaseFavSimpleListFragment<NovelItem> {

    @Override
    protected void processList(UserFavResponse userFavResponse) {
        updateList(userFavResponse.getNovels());
    }

    @Override
    public void onItemClick(int position) {
        NovelItem novelItem = listAdapter.getItem(position);
        Intent intent = new Intent(getContext(), NovelInfoActivity.class);
        // The whole item is sent as fastjson text, so the receiving activity has to parse it back
        // into a NovelItem.
        intent.putExtra("EXTRAS", JSON.toJSONString(novelItem));
        startActivity(intent);
    }
}
