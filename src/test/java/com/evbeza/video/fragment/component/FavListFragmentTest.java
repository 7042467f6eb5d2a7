package com.evbeza.video.fragment.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.SimpleItem;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.AlbumInfoActivity;
import com.evbeza.video.activity.AudioChapterActivity;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.activity.NovelInfoActivity;
import com.evbeza.video.activity.VideoPlayerActivity;
import com.evbeza.video.adapter.ListAdapter;
import com.evbeza.video.adapter.VideoPagerAdapter;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.fragment.page.UserCenterPageFragmentTest;
import com.evbeza.video.util.RequestUtil;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavListFragmentTest {

    public static class FavUpdates {
        int count;

        @Subscribe
        public void on(MessageEvent event) {
            if (event.getType() == MessageTypeEnum.FAV_UPDATE_SUCCESS) {
                count++;
            }
        }
    }

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        TestSupport.server().setLatestVersion(23);
        TestSupport.awaitAppInit();
    }

    @Test
    public void favouritesListPerTypeOpenTheirScreensAndReloadAfterAnUnfavourite() {
        Context app = RuntimeEnvironment.getApplication();
        RequestUtil.login(app, "demo", "123456", () -> { });
        TestSupport.idleUntil(() -> GlobalAppConfig.userInfo.isLogin());
        FavUpdates updates = new FavUpdates();
        EventBus.getDefault().register(updates);
        RequestUtil.updateFav(app, PromotionTypeEnum.PROMOTION_ALBUM, "2", true);
        RequestUtil.updateFav(app, PromotionTypeEnum.PROMOTION_NOVEL, "3", true);
        RequestUtil.updateFav(app, PromotionTypeEnum.PROMOTION_AUDIO, "104", true);
        RequestUtil.updateFav(app, PromotionTypeEnum.PROMOTION_VIDEO, "5", true);
        RequestUtil.updateFav(app, PromotionTypeEnum.PROMOTION_VIDEO, "6", true);
        TestSupport.idleUntil(() -> updates.count == 5);
        EventBus.getDefault().unregister(updates);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager favPager = UserCenterPageFragmentTest.openUserCenter(home).requireView().findViewById(R.id.id_home_photo_pager);
        FragmentStatePagerItemAdapter tabs = (FragmentStatePagerItemAdapter) favPager.getAdapter();
        // tabs in config order: albums, novels, audio, videos
        int[] favs = {2, 3, 4, 5};
        Class<?>[] screens = {AlbumInfoActivity.class, NovelInfoActivity.class, AudioChapterActivity.class, VideoPlayerActivity.class};
        Intent video = null;
        for (int i = 0; i < 4; i++) {
            video = tap(home, tabs.getPage(i), favs[i]);
            assertEquals(screens[i].getName(), video.getComponent().getClassName());
            assertEquals(favs[i], (int) (i == 0 ? LocalData.getCurrentAlbumItem().getId()
                    : JSON.parseObject(video.getStringExtra("EXTRAS")).getInteger("id")));
        }

        // the player's feed starts at the tapped video; its fav button un-favourites it
        controller.pause();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup();
        View feed = player.get().getSupportFragmentManager().findFragmentById(R.id.id_fragment_container).requireView();
        VideoPagerAdapter videos = (VideoPagerAdapter) ((ViewPager2) feed.findViewById(R.id.id_vertical_viewpager)).getAdapter();
        TestSupport.idleUntil(() -> videos.getItemCount() > 0);
        assertEquals(5, (int) videos.getItem(0).getId());
        ImageButton fav = feed.findViewById(R.id.id_item_fav);
        TestSupport.idleUntil(() -> fav.getColorFilter() != null);
        assertFalse(LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        fav.performClick();
        TestSupport.idleUntil(() -> LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        player.pause().stop().destroy();

        // shown again, the video list reloads once, without it; every list holds each favourite once
        controller.resume();
        TestSupport.idleUntil(() -> ids(tabs.getPage(3)).contains(6) && !ids(tabs.getPage(3)).contains(5));
        assertFalse(LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        favs[3] = 6;
        for (int i = 0; i < 4; i++) {
            assertEquals(1, Collections.frequency(ids(tabs.getPage(i)), favs[i]));
        }
        controller.pause().stop().destroy();
    }

    /** Taps the item once listed and returns the start it asked for. */
    private static Intent tap(HomeActivity home, Fragment tab, int id) {
        TestSupport.idleUntil(() -> ids(tab).contains(id));
        int position = ids(tab).indexOf(id);
        RecyclerView grid = tab.requireView().findViewById(R.id.id_recycler_list);
        ListView rows = tab.requireView().findViewById(R.id.id_simple_list);
        TestSupport.idleUntil(() -> grid != null ? grid.findViewHolderForAdapterPosition(position) != null : rows.getChildCount() > position);
        (grid != null ? grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_item_cover)
                : rows.getChildAt(position)).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The ids a tab lists, in order. */
    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Fragment tab) {
        RecyclerView grid = tab.requireView().findViewById(R.id.id_recycler_list);
        Adapter rows = grid == null ? ((ListView) tab.requireView().findViewById(R.id.id_simple_list)).getAdapter() : null;
        ListAdapter<SimpleItem> list = (ListAdapter<SimpleItem>) (grid != null ? grid.getAdapter() : rows);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < (grid != null ? grid.getAdapter().getItemCount() : rows.getCount()); i++) {
            ids.add(list.getItem(i).getId());
        }
        return ids;
    }
}
