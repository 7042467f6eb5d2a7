package com.evbeza.video.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.SimpleItem;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.util.ActionBarUtil;
import com.evbeza.tools.util.WindowUtil;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.component.FavVideoSingleVerticalPagerFragment;
import com.evbeza.video.fragment.page.AlbumInfoPageFragment;
import com.evbeza.video.fragment.page.ArticleInfoPageFragment;

/**
 * 详情页: EXTRAS holds the tapped list item, whose type (set by the list page) picks the page.
 */
public class InfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.initFullScreen(this);
        setContentView(R.layout.activity_info);

        // Kept as text because it is parsed twice: once as SimpleItem for the title and type, and
        // again as VideoItem for the video page.
        String json = getIntent().getStringExtra("EXTRAS");
        SimpleItem item = JSON.parseObject(json, SimpleItem.class);
        ActionBarUtil.initActionBar(this, this, item.getTitle());

        Fragment fragment;
        // Any type other than PHOTO or VIDEO, including an unknown one, shows the article page.
        PageTypeEnum pageType = PageTypeEnum.getPageType(item.getType());
        if (PageTypeEnum.PHOTO.equals(pageType)) {
            // The album is read from LocalData.getCurrentAlbumItem(), set by the list before the start.
            fragment = new AlbumInfoPageFragment();
        } else if (PageTypeEnum.VIDEO.equals(pageType)) {
            // Pages over the list LocalData holds, starting at the item's index.
            fragment = new FavVideoSingleVerticalPagerFragment(JSON.parseObject(json, VideoItem.class));
        } else {
            fragment = ArticleInfoPageFragment.newInstance();
        }
        // replace, not add: a recreated activity swaps out the restored page rather than stacking
        // a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment_container, fragment).commit();
    }
}
