/*
 * Lists the user's favourite albums. A click stores the chosen album in LocalData and then opens
 * AlbumInfoActivity, which is passed no extras.
 */
package com.evbeza.video.fragment.component;

import android.content.Intent;

import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.video.activity.AlbumInfoActivity;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.fragment.base.BaseFavRecyclerListFragment;

public class FavAlbumListFragment extends BaseFavRecyclerListFragment<AlbumItem> {

    @Override
    protected void processList(UserFavResponse userFavResponse) {
        updateList(userFavResponse.getAlbums());
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), AlbumInfoActivity.class);
        // The item is stored before the activity starts, so the shared item is already set when
        // the activity opens.
        LocalData.setCurrentAlbumItem(listAdapter.getItem(position));
        startActivity(intent);
    }
}
