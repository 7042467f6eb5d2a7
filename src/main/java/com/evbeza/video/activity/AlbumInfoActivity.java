/*
 * Opens a favourited album's detail screen in full screen, with the album's title in the action
 * bar and an AlbumInfoPageFragment in the container.
 */
package com.evbeza.video.activity;

import android.os.Bundle;

import com.evbeza.tools.util.ActionBarUtil;
import com.evbeza.tools.util.WindowUtil;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.page.AlbumInfoPageFragment;

/**
 * 收藏图集详情: shows LocalData.getCurrentAlbumItem(), set by the favourites list before the start.
 */
public class AlbumInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_album_info);
        // This throws if LocalData holds no current album, so the caller must set one before
        // starting this activity.
        ActionBarUtil.initActionBar(this, this, LocalData.getCurrentAlbumItem().getTitle());

        getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment_container, new AlbumInfoPageFragment()).commit();
    }
}
