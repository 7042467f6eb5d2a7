/*
 * Robolectric tests for the novel tab, and the public helpers that the other page tests use to
 * start the home, switch tabs, reach a category list, page it to its end and close activities. The
 * novel test checks the category strip against the stored categories, loads a second page, opens a
 * novel and checks its rendered HTML and like count. openTab resolves a tab's index from the
 * stored bottom-bar items and drives the pager scroll until it rests. scrollToEnd sends the idle
 * scroll events that trigger the next page request.
 */
package com.evbeza.video.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.NovelItem;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.activity.NovelInfoActivity;
import com.evbeza.video.adapter.HomePagerAdapter;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NovelSimpleListPageFragmentTest {

    /**
     * Runs once for the class, before any activity is built.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() {
        // mostSafeMode is a static flag, so it is set back to false before each test, whatever an
        // earlier test left in it.
        GlobalAppConfig.mostSafeMode = false;
    }

    @Test
    public void novelTabListsEachCategoryAndOpensTheNovel() {
        ActivityController<HomeActivity> homeController = startHome();
        HomeActivity home = homeController.get();
        View page = openTab(home, PageTypeEnum.NOVEL);
        SmartTabLayout strip = page.findViewById(R.id.id_viewpager_category);
        assertEquals(View.VISIBLE, strip.getVisibility());
        for (int i = 0; i < 3; i++) {
            // Each of the first three tabs in the strip shows the title of the stored novel
            // category at the same index.
            assertEquals(LocalData.getCategorys(PageTypeEnum.NOVEL).get(i).getTitle(), ((TextView) strip.getTabAt(i)).getText());
        }

        // 36 novels over 3 categories: 12 in the first, 10 a page.
        ListView list = firstPageList(page);
        TestSupport.idleUntil(() -> list.getCount() == 10);
        scrollToEnd(list);
        TestSupport.idleUntil(() -> list.getCount() >= 12);
        TestSupport.settle();
        assertEquals(12, list.getCount());

        // Child 0 is the first visible row, so the item at the first visible position is the one
        // the tap opens.
        NovelItem item = (NovelItem) list.getItemAtPosition(list.getFirstVisiblePosition());
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NovelInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.getId(), JSON.parseObject(intent.getStringExtra("EXTRAS"), NovelItem.class).getId());

        ActivityController<NovelInfoActivity> novelController = Robolectric.buildActivity(NovelInfoActivity.class, intent).setup();
        NovelInfoActivity novel = novelController.get();
        TextView title = novel.findViewById(R.id.id_novel_title);
        TestSupport.idleUntil(() -> title.length() > 0);
        assertEquals(item.getTitle(), title.getText().toString());
        // the novel's HTML shows as formatted text
        String content = ((TextView) novel.findViewById(R.id.id_novel_content)).getText().toString();
        // The title in 《》 must appear, and no literal <p> tag may remain, which shows the HTML was
        // turned into formatted text and not shown raw.
        assertTrue(content, content.contains("《" + item.getTitle() + "》") && !content.contains("<p>"));
        assertEquals(item.getLikes(), ((TextView) novel.findViewById(R.id.id_fav_amount)).getText().toString());
        TestSupport.assertVisitorFav(novel.getWindow().getDecorView());
        close(novelController, homeController);
    }

    /**
     * Starts HomeActivity as the launcher does, once the app's init has replaced the user info that
     * an earlier test left, and waits for its tabs.
     */
    public static ActivityController<HomeActivity> startHome() {
        TestSupport.awaitAppInit();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher Intent for this package is built the same way the system builds it when the
        // app is started from the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        ViewPager pager = home.get().findViewById(R.id.id_home_pager);
        // The pager's adapter is set only after the home has loaded its tabs, so callers can tap
        // tabs as soon as this returns.
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        return home;
    }

    /** Ends the activities, so that they no longer answer the EventBus events of later tests. */
    public static void close(ActivityController<?>... controllers) {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /** Taps the home tab of the type; returns its page (a CategoryPagerFragment). */
    public static View openTab(HomeActivity home, PageTypeEnum type) {
        int index = 0;
        // The tab index is the position of the first bottom-bar item of that type; if no item has
        // the type, get throws once index passes the end of the list.
        while (PageTypeEnum.getPageType(LocalData.getBottomTabbarItems().get(index).getType()) != type) {
            index++;
        }
        ViewPager pager = home.findViewById(R.id.id_home_pager);
        ((SmartTabLayout) home.findViewById(R.id.id_home_tabbar)).getTabAt(index).performClick();
        // the pager's scroll to the page comes to rest; its frames, which Robolectric does not draw, end it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        // Fails at once if the tap did not bring the wanted page into view.
        assertEquals(index, pager.getCurrentItem());
        // getItem returns the fragment at that index, and its view is the page that callers
        // search.
        return ((HomePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The list of the first category of a CategoryPagerFragment's page. */
    public static ListView firstPageList(View page) {
        ViewPager pager = page.findViewById(R.id.id_album_list_pager);
        // Page 0 must already have a view, or this throws; callers then wait on the list's count
        // to know its data has arrived.
        return ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(0).getView().findViewById(R.id.id_simple_list);
    }

    /** Scrolls the list to its last row and lets the scroll come to rest, twice before an answer can come. */
    static void scrollToEnd(ListView list) {
        // Selecting the last row scrolls it into view; the wait then holds until that row is the
        // last visible one.
        list.setSelection(list.getCount() - 1);
        TestSupport.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // Robolectric sends no scroll-state changes on its own, so the list's listener is called
        // directly with SCROLL_STATE_IDLE.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
