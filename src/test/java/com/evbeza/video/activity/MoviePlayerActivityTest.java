/*
 * Drives the home screen's movie grid under Robolectric, against the test server that is started
 * once for the class, and opens the player screen from the intent each cover tap asks for. The
 * single test walks three grid items: an HLS source with selectable tracks, an MP4-only source,
 * and an item with no source. For each it checks the player's URL, play state, track dialog,
 * fullscreen and toast. The grid helper digs the RecyclerView out of the pager's first page and
 * returns null until that page has a view. The open helper depends on it, so the test first waits
 * for a populated grid.
 */
package com.evbeza.video.activity;

import static com.evbeza.video.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.video.TestSupport;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.page.NovelSimpleListPageFragmentTest;
import com.evbeza.video.player.SampleCoverVideo;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void tappedMoviePlaysHlsWithTracksElseMp4ElseToast() {
        ActivityController<HomeActivity> home = NovelSimpleListPageFragmentTest.startHome();
        ViewPager pager = home.get().findViewById(R.id.id_movie_list_pager);
        // grid returns null until page 0 exists and has a view, so this waits for that and for all
        // ten items before any tap.
        idleUntil(() -> pager.getAdapter() != null && grid(pager) != null && grid(pager).getAdapter().getItemCount() == 10);

        // film-hot-1: hls with tracks, played first; the track picker switches the url; fullscreen
        ActivityController<MoviePlayerActivity> movie = open(home, pager, 0, "film-hot-1");
        SampleCoverVideo player = movie.get().findViewById(R.id.id_sample_cover_video);
        assertTrue(player.getPlayUrl().endsWith("/media/hd.m3u8"));
        assertTrue(player.isInPlayingState());
        // The track button and the picker's entries are found by their visible labels; the picker
        // is the latest dialog shown, and choosing "标清" there moves the player from the hd
        // playlist to the sd one.
        button(player, "清晰度").performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "标清").performClick();
        assertTrue(player.getPlayUrl().endsWith("/media/sd.m3u8"));
        assertEquals("已切换到「标清」", ShadowToast.getTextOfLatestToast());
        player.getFullscreenButton().performClick();
        assertTrue(player.isIfCurrentIsFullscreen());
        // Only the player is torn down here; the home controller stays alive so the same grid can
        // be tapped for the next item.
        movie.pause().stop().destroy();

        // film-hot-2: mp4 only, without the track button
        movie = open(home, pager, 1, "film-hot-2");
        player = movie.get().findViewById(R.id.id_sample_cover_video);
        assertTrue(player.getPlayUrl().endsWith("/media/video.mp4"));
        assertTrue(player.isInPlayingState());
        assertNull(button(player, "清晰度"));
        movie.pause().stop().destroy();

        // film-hot-6: no source
        movie = open(home, pager, 5, "film-hot-6");
        // Position 5 is the sixth item; with no source the screen shows this toast instead of
        // playing, which is why open also stops waiting on a toast.
        assertEquals("视频不存在或已删除", ShadowToast.getTextOfLatestToast());
        player = movie.get().findViewById(R.id.id_sample_cover_video);
        assertNull(player.getPlayUrl());
        assertFalse(player.isInPlayingState());
        movie.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** Taps the grid's cover at position, checks the started intent and starts it. */
    private static ActivityController<MoviePlayerActivity> open(ActivityController<HomeActivity> home, ViewPager pager, int position, String remark) {
        RecyclerView grid = grid(pager);
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // grid is scrolled there and polled before the tap.
        grid.scrollToPosition(position);
        idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_item_cover).performClick();
        // Robolectric records started activities rather than launching them, so the intent is read
        // back here and the activity is built by hand below.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // EXTRAS carries the tapped item as JSON; parsing it as MovieItem and comparing the remark
        // proves the intended item was passed.
        assertEquals(remark, JSON.parseObject(intent.getStringExtra("EXTRAS"), MovieItem.class).getRemark());
        // Cleared first so a toast from an earlier item cannot satisfy the wait below.
        ShadowToast.reset();
        ActivityController<MoviePlayerActivity> movie = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
        // Ready means the player view exists and is either playing or a toast has appeared; the
        // no-source item ends on the toast.
        idleUntil(() -> movie.get().findViewById(R.id.id_sample_cover_video) != null
                && (((SampleCoverVideo) movie.get().findViewById(R.id.id_sample_cover_video)).isInPlayingState()
                || ShadowToast.getTextOfLatestToast() != null));
        return movie;
    }

    private static RecyclerView grid(ViewPager pager) {
        FragmentStatePagerItemAdapter tags = (FragmentStatePagerItemAdapter) pager.getAdapter();
        // Null while the first page is not created or not yet inflated, so callers can poll on it.
        return tags.getPage(0) == null || tags.getPage(0).getView() == null ? null
                : tags.getPage(0).getView().findViewById(R.id.id_recycler_list);
    }

    /** The shown view with the text, or null. */
    private static View button(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Android matches views whose text contains the string, ignoring case; the first match is
        // returned, null when none.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
