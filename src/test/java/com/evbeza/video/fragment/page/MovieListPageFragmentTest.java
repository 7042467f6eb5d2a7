package com.evbeza.video.fragment.page;

import static com.evbeza.video.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.adapter.ImageRecyclerViewAdapter;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.component.MovieSimpleListComponentFragment;
import com.nightonke.boommenu.BoomMenuButton;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MovieListPageFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void channelMenuTagsAndPagedLists() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.id_movie_list_pager);
        idleUntil(() -> grid(pager) != null && grid(pager).getItemCount() == 10);

        // the first channel (film, IMAGE_TEXT): one tab per movie/tags tag, a grid of its movies
        FragmentStatePagerItemAdapter tags = (FragmentStatePagerItemAdapter) pager.getAdapter();
        assertArrayEquals(new Object[]{"热门", "最新", "经典"}, new Object[]{tags.getPageTitle(0), tags.getPageTitle(1), tags.getPageTitle(2)});
        assertEquals(3, tags.getCount());
        assertEquals("film-hot-1", ((MovieItem) grid(pager).getItem(0)).getRemark());
        RecyclerView list = tags.getPage(0).getView().findViewById(R.id.id_recycler_list);
        list.smoothScrollToPosition(9);
        idleUntil(() -> grid(pager).getItemCount() == 12);
        assertEquals("film-hot-12", ((MovieItem) grid(pager).getItem(11)).getRemark());

        // the channel menu, from config movieChannelItems; 剧集 (SIMPLE_TEXT) reloads the tags as text lists
        BoomMenuButton menu = home.findViewById(R.id.id_pop_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"电影", "剧集"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        idleUntil(() -> pager.getAdapter() != tags && pager.getAdapter().getCount() == 2 && text(pager) != null
                && text(pager).getCount() == 10);
        assertEquals("国产", pager.getAdapter().getPageTitle(0));
        ListView texts = text(pager);
        assertEquals("series-cn-1", ((MovieItem) texts.getAdapter().getItem(0)).getRemark());
        texts.setSelection(9);
        idleUntil(() -> texts.getLastVisiblePosition() == 9);
        shadowOf(texts).getOnScrollListener().onScrollStateChanged(texts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> text(pager).getCount() == 12);
        assertEquals("series-cn-11", ((MovieItem) texts.getAdapter().getItem(10)).getRemark());

        controller.pause().stop().destroy();
    }

    private static ImageRecyclerViewAdapter<?> grid(ViewPager pager) {
        FragmentStatePagerItemAdapter tags = (FragmentStatePagerItemAdapter) pager.getAdapter();
        View page = tags == null || tags.getPage(0) == null ? null : tags.getPage(0).getView();
        return page == null ? null : (ImageRecyclerViewAdapter<?>) ((RecyclerView) page.findViewById(R.id.id_recycler_list)).getAdapter();
    }

    private static ListView text(ViewPager pager) {
        FragmentStatePagerItemAdapter tags = (FragmentStatePagerItemAdapter) pager.getAdapter();
        return tags.getPage(0) instanceof MovieSimpleListComponentFragment && tags.getPage(0).getView() != null
                ? tags.getPage(0).getView().findViewById(R.id.id_simple_list) : null;
    }
}
