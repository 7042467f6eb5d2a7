/*
 * Tests the user centre's favourites pager, whose four tabs list albums, novels, audio and videos.
 * The first test logs in and favourites the first item of each home tab through that item's own
 * screen. It then checks that each tab lists that item once and that a tap opens the right screen
 * with its id. Un-favouriting in the video player raises the video reload flag, so the video tab
 * reloads without the video when home resumes. The second test shows that two login-success events
 * during an in-flight page load do not list a favourite twice. favouriteFirst, tap and ids handle
 * both tab layouts, telling a grid from a ListView by whether id_recycler_list exists.
 */
package com.evbeza.video.fragment.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.SimpleItem;
import com.evbeza.tools.model.response.AlbumListResponse;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.AlbumInfoActivity;
import com.evbeza.video.activity.AudioChapterActivity;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.activity.NovelInfoActivity;
import com.evbeza.video.activity.VideoPlayerActivity;
import com.evbeza.video.adapter.ListAdapter;
import com.evbeza.video.adapter.VideoPagerAdapter;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.BuildConfig;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.page.NovelSimpleListPageFragmentTest;
import com.evbeza.video.fragment.page.UserCenterPageFragmentTest;
import com.evbeza.video.fragment.page.VideoListPageFragmentTest;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.util.EventUtil;
import com.evbeza.video.util.RequestUtil;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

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
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavListFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void freshApp() throws Exception {
        TestSupport.server().setLatestVersion(BuildConfig.VERSION_CODE);
        TestSupport.awaitAppInit();
        new VideoListPageFragmentTest().reset();
    }

    @Test
    public void favouritesSetOnTheScreensAreListedPerTypeOpenTheirScreensAndReloadAfterAnUnfavourite() throws Exception {
        // Login answers asynchronously with a no-op callback, so the test polls isLogin.
        RequestUtil.login(RuntimeEnvironment.getApplication(), "demo", "123456", () -> { });
        TestSupport.idleUntil(() -> GlobalAppConfig.userInfo.isLogin());
        ActivityController<HomeActivity> controller = NovelSimpleListPageFragmentTest.startHome();
        HomeActivity home = controller.get();
        // the user centre's lists are there before the favourites are set
        ViewPager favPager = UserCenterPageFragmentTest.openUserCenter(home).requireView().findViewById(R.id.id_home_photo_pager);
        FragmentStatePagerItemAdapter tabs = (FragmentStatePagerItemAdapter) favPager.getAdapter();
        // Page 3 is the video tab; waiting for its view means every tab's list exists before any
        // favourite is set.
        TestSupport.idleUntil(() -> tabs.getPage(3) != null && tabs.getPage(3).getView() != null);
        TestSupport.settle();

        // tabs in config order: albums, novels, audio, videos; each tab's first item favourited on its screen
        PageTypeEnum[] types = {PageTypeEnum.PHOTO, PageTypeEnum.NOVEL, PageTypeEnum.AUDIO, PageTypeEnum.VIDEO};
        int[] favs = new int[4];
        for (int i = 0; i < 4; i++) {
            // Each favourite goes through the real screen; favouriteFirst pauses and stops home
            // and restores it each time.
            favs[i] = favouriteFirst(controller, types[i]);
        }
        // Reopening the user centre; the waits below let each tab's list catch up with the new
        // favourite.
        UserCenterPageFragmentTest.openUserCenter(home);
        for (int i = 0; i < 4; i++) {
            // A copy of the loop index, because the lambda may only capture effectively final
            // locals.
            int tab = i;
            TestSupport.idleUntil(() -> ids(tabs.getPage(tab)).contains(favs[tab]));
        }
        TestSupport.settle();

        Class<?>[] screens = {AlbumInfoActivity.class, NovelInfoActivity.class, AudioChapterActivity.class, VideoPlayerActivity.class};
        Intent video = null;
        for (int i = 0; i < 4; i++) {
            // frequency 1 means the favourite is listed exactly once, not duplicated by the
            // reloads.
            assertEquals(1, Collections.frequency(ids(tabs.getPage(i)), favs[i]));
            // After the loop, video holds the intent from the last tab, the video one, which
            // starts the player below.
            video = tap(home, tabs.getPage(i), favs[i]);
            assertEquals(screens[i].getName(), video.getComponent().getClassName());
            // The album screen gets its item through LocalData.getCurrentAlbumItem; the other
            // screens get the id in EXTRAS JSON.
            assertEquals(favs[i], (int) (i == 0 ? LocalData.getCurrentAlbumItem().getId()
                    : JSON.parseObject(video.getStringExtra("EXTRAS")).getInteger("id")));
        }

        // the player's feed starts at the tapped video; its fav button un-favourites it
        controller.pause();
        // Home was paused just before, so its resume below is what triggers the reload being
        // checked.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup();
        View feed = player.get().getSupportFragmentManager().findFragmentById(R.id.id_fragment_container).requireView();
        VideoPagerAdapter videos = (VideoPagerAdapter) ((ViewPager2) feed.findViewById(R.id.id_vertical_viewpager)).getAdapter();
        TestSupport.idleUntil(() -> videos.getItemCount() > 0);
        assertEquals(favs[3], (int) videos.getItem(0).getId());
        // Red shows the player's fav button knows the video is a favourite; the reload flag is
        // still down at this point.
        TestSupport.idleUntil(() -> TestSupport.favColor(feed) == Color.RED);
        assertFalse(LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        feed.findViewById(R.id.id_item_fav).performClick();
        // The un-favourite raises the video reload flag for the list to act on.
        TestSupport.idleUntil(() -> LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        player.pause().stop().destroy();

        // shown again, the video list reloads once, without it
        controller.resume();
        // The flag drops again once the resumed home has reloaded the video tab.
        TestSupport.idleUntil(() -> !LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        TestSupport.settle();
        assertFalse(ids(tabs.getPage(3)).contains(favs[3]));
        controller.pause().stop().destroy();
    }

    @Test
    public void aLoginWhileTheFirstPageIsLoadingListsEachFavouriteOnce() {
        RequestUtil.login(RuntimeEnvironment.getApplication(), "demo", "123456", () -> { });
        TestSupport.idleUntil(() -> GlobalAppConfig.userInfo.isLogin());
        List<Integer> album = new ArrayList<>();
        RequestUtil.loadAlbumList(RuntimeEnvironment.getApplication(), "", 1, new OnLoadCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                album.add(((AlbumListResponse) data).getItems().get(0).getId());
                // The first album is favourited on the server before home exists, so the tab's
                // first load already contains it.
                RequestUtil.updateFav(RuntimeEnvironment.getApplication(), PromotionTypeEnum.PROMOTION_ALBUM, String.valueOf(album.get(0)), true);
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
        TestSupport.idleUntil(() -> !album.isEmpty());
        TestSupport.settle();
        ActivityController<HomeActivity> controller = NovelSimpleListPageFragmentTest.startHome();
        ViewPager favPager = UserCenterPageFragmentTest.openUserCenter(controller.get()).requireView().findViewById(R.id.id_home_photo_pager);
        Fragment albums = ((FragmentStatePagerItemAdapter) favPager.getAdapter()).getPage(0);
        TestSupport.idleUntil(() -> albums.getView() != null && ids(albums).contains(album.get(0)));

        // a second login success comes while the page asked for at the first is still on its way
        EventUtil.post(MessageTypeEnum.LOGIN_SUCCESS, "");
        // The two events arrive back to back, the second while the load asked for by the first is
        // unanswered.
        EventUtil.post(MessageTypeEnum.LOGIN_SUCCESS, "");
        TestSupport.idleUntil(() -> ids(albums).contains(album.get(0)));
        TestSupport.settle();
        // A set no smaller than the list proves no id appears twice.
        assertEquals(new HashSet<>(ids(albums)).size(), ids(albums).size());
        controller.pause().stop().destroy();
    }

    /**
     * Opens the first item of the home tab as a tap does, favourites it with the screen's own fav
     * button and comes back to the home; returns the item's id.
     */
    private static int favouriteFirst(ActivityController<HomeActivity> home, PageTypeEnum type) throws Exception {
        View page = NovelSimpleListPageFragmentTest.openTab(home.get(), type);
        RecyclerView grid = page.findViewById(R.id.id_recycler_list);
        // Grid tabs open through an item's cover; list tabs open through the first row.
        if (grid != null) {
            TestSupport.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_item_cover).performClick();
        } else {
            ListView rows = NovelSimpleListPageFragmentTest.firstPageList(page);
            TestSupport.idleUntil(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).performClick();
        }
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped as a covering screen would do; restart().resume() below
        // brings it back.
        home.pause().stop();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        View root = screen.get().getWindow().getDecorView();
        // White is the not-favourite colour; the tap should turn it red once the server answers.
        TestSupport.idleUntil(() -> TestSupport.favColor(root) == Color.WHITE);
        root.findViewById(R.id.id_item_fav).performClick();
        TestSupport.idleUntil(() -> TestSupport.favColor(root) == Color.RED);
        NovelSimpleListPageFragmentTest.close(screen);
        home.restart().resume();
        // The id is read from the same EXTRAS JSON the screen was started with.
        return JSON.parseObject(intent.getStringExtra("EXTRAS")).getInteger("id");
    }

    /** Taps the item once listed and returns the start it asked for. */
    private static Intent tap(HomeActivity home, Fragment tab, int id) {
        TestSupport.idleUntil(() -> ids(tab).contains(id));
        // ids lists items in adapter order, so its index is the adapter position to tap.
        int position = ids(tab).indexOf(id);
        RecyclerView grid = tab.requireView().findViewById(R.id.id_recycler_list);
        ListView rows = tab.requireView().findViewById(R.id.id_simple_list);
        // A grid waits for the holder at that position to be bound; a ListView waits for enough
        // child rows.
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
        // Either adapter is cast to ListAdapter<SimpleItem>, which is why the unchecked warning is
        // suppressed.
        ListAdapter<SimpleItem> list = (ListAdapter<SimpleItem>) (grid != null ? grid.getAdapter() : rows);
        List<Integer> ids = new ArrayList<>();
        // The count comes from the same adapter the items are read from.
        for (int i = 0; i < (grid != null ? grid.getAdapter().getItemCount() : rows.getCount()); i++) {
            ids.add(list.getItem(i).getId());
        }
        return ids;
    }
}
