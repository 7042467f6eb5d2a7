/*
 * Robolectric tests for the movie page and the pop menu it shares with the other home tabs. A
 * channel's tags become pages of a FragmentStatePagerItemAdapter, and each page is either an image
 * grid or a text list, depending on the channel. The tests check paging and a retried failed page,
 * the reload that follows a channel pick, and that pages and menu entries survive trips between
 * tabs. They also check that ten stored channels produce a nine-button layout. The private helpers
 * read the adapter of whichever page is attached now, and return null while it is not yet there,
 * so that they can be used inside idleUntil conditions.
 */
package com.evbeza.video.fragment.page;

import static com.evbeza.video.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.model.response.MovieListResponse;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.adapter.ImageRecyclerViewAdapter;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.component.MovieSimpleListComponentFragment;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class MovieListPageFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void channelMenuTagsAndPagedLists() {
        ActivityController<HomeActivity> controller = NovelSimpleListPageFragmentTest.startHome();
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.id_movie_list_pager);
        // grid returns null until the first tag page has a view, so both checks belong in the same
        // wait condition.
        idleUntil(() -> grid(pager) != null && grid(pager).getItemCount() == 10);

        // the first channel (film, IMAGE_TEXT): one tab per movie/tags tag, a grid of its movies
        FragmentStatePagerItemAdapter tags = (FragmentStatePagerItemAdapter) pager.getAdapter();
        assertArrayEquals(new Object[]{"热门", "最新", "经典"}, new Object[]{tags.getPageTitle(0), tags.getPageTitle(1), tags.getPageTitle(2)});
        assertEquals(3, tags.getCount());
        // Remarks follow a channel-tag-index pattern, so "film-hot-1" is the first movie of the 热门
        // tag of the film channel.
        assertEquals("film-hot-1", ((MovieItem) grid(pager).getItem(0)).getRemark());
        RecyclerView list = tags.getPage(0).getView().findViewById(R.id.id_recycler_list);
        // page 2 fails once; the next scroll to the end asks for it again
        TestSupport.spoil(MovieListResponse.class, 1, true);
        list.smoothScrollToPosition(9);
        // The failed page-two request ends in this toast, and the grid keeps its ten items.
        idleUntil(() -> "Network error, please retry later.".equals(ShadowToast.getTextOfLatestToast()));
        // Clears RxJava's global hook for observable subscriptions, so that later requests are not
        // changed by whatever hook was installed.
        RxJavaPlugins.setOnObservableSubscribe(null);
        // The list is scrolled back to the top and allowed to come to rest, so that scrolling to
        // the end again counts as a new end-of-list event and asks for page two once more.
        list.smoothScrollToPosition(0);
        idleUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        list.smoothScrollToPosition(9);
        // The 热门 tag has 12 movies, so page two adds the last two and item 11 is film-hot-12.
        idleUntil(() -> grid(pager).getItemCount() == 12);
        assertEquals("film-hot-12", ((MovieItem) grid(pager).getItem(11)).getRemark());

        // the channel menu, from config movieChannelItems; 剧集 (SIMPLE_TEXT) reloads the tags as text lists
        BoomMenuButton menu = home.findViewById(R.id.id_pop_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"电影", "剧集"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        // The series channel is text only, so a new adapter with two tags replaces the grid tags,
        // and its first page is a ListView of ten rows.
        idleUntil(() -> pager.getAdapter() != tags && pager.getAdapter().getCount() == 2 && text(pager) != null
                && text(pager).getCount() == 10);
        assertEquals("国产", pager.getAdapter().getPageTitle(0));
        ListView texts = text(pager);
        assertEquals("series-cn-1", ((MovieItem) texts.getAdapter().getItem(0)).getRemark());
        NovelSimpleListPageFragmentTest.scrollToEnd(texts);
        idleUntil(() -> text(pager).getCount() >= 12);
        // Once settled, the count is exactly 12: the end-of-list scroll did not add an extra or
        // duplicate page.
        TestSupport.settle();
        assertEquals(12, texts.getCount());
        // Index 10 is the eleventh row, hence series-cn-11.
        assertEquals("series-cn-11", ((MovieItem) texts.getAdapter().getItem(10)).getRemark());

        controller.pause().stop().destroy();
    }

    @Test
    public void farTabRoundTripsKeepEachPageAndTheMenuFollowsTheTab() {
        ActivityController<HomeActivity> controller = NovelSimpleListPageFragmentTest.startHome();
        HomeActivity home = controller.get();
        // the shown page's views are looked up anew each time
        Supplier<ViewPager> tags = () -> home.findViewById(R.id.id_movie_list_pager);
        idleUntil(() -> grid(tags.get()) != null && grid(tags.get()).getItemCount() == 10);
        // The adapter instance is kept, so that a later assertSame can show that the tab round
        // trips did not rebuild the movie pages.
        Object tagPages = tags.get().getAdapter();
        List<String> channels = Arrays.asList("电影", "剧集");
        List<String> albumMenu = Arrays.asList("清新", "风景", "城市");
        List<String> videoMenu = Arrays.asList("搞笑", "萌宠", "旅行");

        // movies -> find -> movies, movies -> albums -> movies, videos -> user centre -> videos
        assertNull(tapTab(home, PageTypeEnum.FIND));
        assertEquals(channels, tapTab(home, PageTypeEnum.MOVIE));
        assertEquals(albumMenu, tapTab(home, PageTypeEnum.PHOTO));
        assertEquals(channels, tapTab(home, PageTypeEnum.MOVIE));
        assertEquals(videoMenu, tapTab(home, PageTypeEnum.VIDEO));
        // The video grid is allowed to load its first page before leaving the tab, so that the
        // round trip can be checked against ten items.
        idleUntil(() -> shownGrid(home, PageTypeEnum.VIDEO).getItemCount() == 10);
        assertNull(tapTab(home, PageTypeEnum.USERCENTER));
        assertEquals(videoMenu, tapTab(home, PageTypeEnum.VIDEO));
        TestSupport.settle();
        assertEquals(10, shownGrid(home, PageTypeEnum.VIDEO).getItemCount());
        // After the round trip the first video still has id 1, so the list was neither reloaded
        // into another order nor appended to.
        assertEquals(1, (int) ((VideoItem) shownGrid(home, PageTypeEnum.VIDEO).getItem(0)).getId());
        assertNull(tapTab(home, PageTypeEnum.NOVEL));
        assertEquals(channels, tapTab(home, PageTypeEnum.MOVIE));
        // The same adapter instance, not just equal content, means the movie pages were kept while
        // other tabs were shown.
        assertSame(tagPages, tags.get().getAdapter());
        assertEquals(10, grid(tags.get()).getItemCount());

        // a channel pick reloads the tags, each grid lists its own tag's movies
        BoomMenuButton menu = home.findViewById(R.id.id_pop_menu);
        menu.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Picking the channel that is already shown still replaces the adapter; the wait covers
        // both tag 0 and tag 1, so that each tag's grid can be checked.
        idleUntil(() -> tags.get().getAdapter() != tagPages && grid(tags.get()) != null && grid(tags.get()).getItemCount() == 10
                && grid(tags.get(), 1) != null && grid(tags.get(), 1).getItemCount() == 10);
        TestSupport.settle();
        // Each tag lists its own movies: the tenth item of tag 0 is film-hot-10 and that of tag 1
        // is film-new-10.
        assertEquals("film-hot-10", ((MovieItem) grid(tags.get()).getItem(9)).getRemark());
        assertEquals("film-new-10", ((MovieItem) grid(tags.get(), 1).getItem(9)).getRemark());

        // an album category pick reloads the album grid alone
        Object pickedTags = tags.get().getAdapter();
        tapTab(home, PageTypeEnum.PHOTO);
        menu.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idleUntil(() -> shownGrid(home, PageTypeEnum.PHOTO).getItemCount() == 10
                && ((AlbumItem) shownGrid(home, PageTypeEnum.PHOTO).getItem(0)).getTitle().startsWith("风景"));
        assertEquals(channels, tapTab(home, PageTypeEnum.MOVIE));
        assertSame(pickedTags, tags.get().getAdapter());
        assertEquals("film-hot-1", ((MovieItem) grid(tags.get()).getItem(0)).getRemark());

        // a text channel's page (no grids) keeps the channel menu too
        menu.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // text returns non-null only once page 0 is a text-list fragment with a view, so this
        // waits for the series channel's tags to replace the grids.
        idleUntil(() -> text(tags.get()) != null);
        assertEquals(albumMenu, tapTab(home, PageTypeEnum.PHOTO));
        assertEquals(channels, tapTab(home, PageTypeEnum.MOVIE));
        controller.pause().stop().destroy();
    }

    @Test
    public void tenChannelsGetTheNineButtonLayoutOfTheNineButtonsShown() {
        ActivityController<HomeActivity> controller = NovelSimpleListPageFragmentTest.startHome();
        HomeActivity home = controller.get();
        // The stored channels are saved, so that they can be put back at the end of the test.
        List<Category> stored = LocalData.getCategorys(PageTypeEnum.MOVIE);
        List<Category> channels = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // A JSON round trip gives ten separate copies of the first channel, so that setting a
            // title on one copy leaves the others unchanged.
            channels.add(JSON.parseObject(JSON.toJSONString(stored.get(0)), Category.class));
            channels.get(i).setTitle("频道" + i);
        }
        LocalData.setCategorys(PageTypeEnum.MOVIE, channels);
        // Switching to another tab and back makes the movie page rebuild its menu from the ten new
        // channels.
        tapTab(home, PageTypeEnum.PHOTO);
        // Ten channels are stored, but only nine builders are present on the menu.
        assertEquals(9, tapTab(home, PageTypeEnum.MOVIE).size());
        BoomMenuButton menu = home.findViewById(R.id.id_pop_menu);
        assertEquals(PiecePlaceEnum.DOT_9_3, menu.getPiecePlaceEnum());
        assertEquals(ButtonPlaceEnum.SC_9_3, menu.getButtonPlaceEnum());
        LocalData.setCategorys(PageTypeEnum.MOVIE, stored);
        controller.pause().stop().destroy();
    }

    /** Taps the home tab of the type; returns the entries of the menu button, or null while it is hidden. */
    private static List<String> tapTab(HomeActivity home, PageTypeEnum type) {
        NovelSimpleListPageFragmentTest.openTab(home, type);
        BoomMenuButton menu = home.findViewById(R.id.id_pop_menu);
        List<String> texts = new ArrayList<>();
        for (TextInsideCircleButton.Builder builder : menu.getBuilders()) {
            texts.add(builder.getNormalText());
        }
        // The builders are read even while the menu is hidden, and only visibility decides whether
        // the list or null is returned.
        return menu.getVisibility() == View.VISIBLE ? texts : null;
    }

    /** The grid of the home page of the type, as shown now. */
    private static ImageRecyclerViewAdapter<?> shownGrid(HomeActivity home, PageTypeEnum type) {
        return (ImageRecyclerViewAdapter<?>) ((RecyclerView) NovelSimpleListPageFragmentTest.openTab(home, type)
                .findViewById(R.id.id_recycler_list)).getAdapter();
    }

    private static ImageRecyclerViewAdapter<?> grid(ViewPager pager) {
        return grid(pager, 0);
    }

    private static ImageRecyclerViewAdapter<?> grid(ViewPager pager, int tag) {
        FragmentStatePagerItemAdapter tags = (FragmentStatePagerItemAdapter) pager.getAdapter();
        // The page is null while the adapter is not set, while the tag's fragment does not exist,
        // or while that fragment has no view yet, so the helper is safe to call before the pages
        // load.
        View page = tags == null || tags.getPage(tag) == null ? null : tags.getPage(tag).getView();
        return page == null ? null : (ImageRecyclerViewAdapter<?>) ((RecyclerView) page.findViewById(R.id.id_recycler_list)).getAdapter();
    }

    private static ListView text(ViewPager pager) {
        FragmentStatePagerItemAdapter tags = (FragmentStatePagerItemAdapter) pager.getAdapter();
        // page 0 counts only if it is a text-list fragment with a view; a grid channel or a page
        // that is not attached yet gives null.
        return tags.getPage(0) instanceof MovieSimpleListComponentFragment && tags.getPage(0).getView() != null
                ? tags.getPage(0).getView().findViewById(R.id.id_simple_list) : null;
    }
}
