/*
 * Robolectric tests for the album (美图) page of the home screen: the grid loads ten albums a page,
 * a category pick from the pop menu reloads it, and a tap on a cover starts InfoActivity with the
 * album as JSON. The flow runs HomeActivity, then the album fragment's RecyclerView, then the
 * menu's AlertDialog, then the captured Intent, then a fresh InfoActivity. albumGrid and
 * openFirstAlbum are static so that other tests can reuse the same steps. The home is closed
 * before InfoActivity is built, so only one activity is live at a time.
 */
package com.evbeza.video.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.activity.InfoActivity;
import com.evbeza.video.adapter.HomePagerAdapter;
import com.evbeza.video.adapter.ImageRecyclerViewAdapter;
import com.evbeza.video.dkplayer.R;
import com.nightonke.boommenu.BoomMenuButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumListPageFragmentTest {

    /**
     * Runs once for the whole class, before any activity is built.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Runs before each test, so every test starts from a finished app init and not from state left
     * by the test before.
     */
    @Before
    public void awaitFreshInit() {
        TestSupport.awaitAppInit();
    }

    /** Starts the home, taps the 美图 tab and returns the album grid (its first page loaded). */
    static RecyclerView albumGrid(HomeActivity home) {
        // The pager's adapter is set only after the home has loaded its tabs, so the tap below has
        // to wait for it.
        ViewPager pager = home.findViewById(R.id.id_home_pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.id_home_tabbar)).getChildAt(0)).getChildAt(1).performClick();
        Fragment albums = ((HomePagerAdapter) pager.getAdapter()).getItem(1);
        TestSupport.idleUntil(() -> albums.getView() != null);
        RecyclerView grid = albums.requireView().findViewById(R.id.id_recycler_list);
        // Ten items means the first page has arrived, and a child count above zero means at least
        // one cell is laid out, so findViewHolderForAdapterPosition(0) will not return null.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 10 && grid.getChildCount() > 0);
        return grid;
    }

    /** Opens the album in the grid's first cell the way a tap does; the home is ended. */
    static InfoActivity openFirstAlbum() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        albumGrid(home.get()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_item_cover).performClick();
        // Robolectric does not start the activity; the shadow only records the Intent, which is
        // then used to build InfoActivity by hand.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The home is ended first so that it does not stay live next to the album screen.
        NovelSimpleListPageFragmentTest.close(home);
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    @Test
    public void gridPagesFiltersByCategoryAndOpensTheAlbumPager() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView grid = albumGrid(home);
        ImageRecyclerViewAdapter<AlbumItem> adapter = (ImageRecyclerViewAdapter<AlbumItem>) grid.getAdapter();

        // Scrolling to the last of the first ten cells requests page two, so the adapter grows
        // from 10 to 20.
        grid.smoothScrollToPosition(9);
        TestSupport.idleUntil(() -> adapter.getItemCount() == 20);

        BoomMenuButton menu = home.findViewById(R.id.id_pop_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu has three category entries; index 1, 风景, is the one picked from the dialog
        // below.
        assertEquals(3, menu.getBuilders().size());
        assertEquals("风景", menu.getBuilders().get(1).getNormalText());
        menu.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A category pick replaces the 20 loaded items with a fresh first page of 10, all of that
        // category.
        TestSupport.idleUntil(() -> adapter.getItemCount() == 10 && adapter.getItem(0).getTitle().startsWith("风景"));
        for (AlbumItem item : adapter.getItems()) {
            assertTrue(item.getTitle(), item.getTitle().startsWith("风景"));
        }

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_item_cover).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        // The album travels as a JSON string under the "EXTRAS" key, so it is parsed back into an
        // AlbumItem to compare its fields.
        AlbumItem opened = JSON.parseObject(intent.getStringExtra("EXTRAS"), AlbumItem.class);
        assertEquals("PHOTO", opened.getType());
        assertEquals(adapter.getItem(0).getId(), opened.getId());

        NovelSimpleListPageFragmentTest.close(controller);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        ViewPager2 images = info.findViewById(R.id.id_album_images);
        TextView counter = info.findViewById(R.id.id_photo_pagenum);
        // album 2 (the first of 风景) has 3 + 2 % 4 images
        TestSupport.idleUntil(() -> "1/5".equals(counter.getText().toString()));
        assertEquals(5, images.getAdapter().getItemCount());

        // ViewPager2's only child is its internal RecyclerView, and that view's first child is the
        // page now shown.
        View photo = ((RecyclerView) images.getChildAt(0)).getChildAt(0).findViewById(R.id.id_viewpager_image);
        View box = info.findViewById(R.id.id_photo_pagenum_box);
        View popMenu = info.findViewById(R.id.id_menu_container);
        // Each tap on the photo toggles the page counter and the menu together: the first tap
        // hides both, the second shows them again.
        photo.performClick();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.GONE, popMenu.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, popMenu.getVisibility());
    }
}
