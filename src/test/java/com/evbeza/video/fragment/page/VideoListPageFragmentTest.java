/*
 * Covers the video feed that opens from the home's video grid. The grid loads ten items at a time,
 * and a tapped cover starts InfoActivity with the item as JSON. InfoActivity shows a vertical
 * ViewPager2 whose pages play through GSYVideoManager. openVideo takes that whole path, and
 * playing is the check every step waits on; both are public and static for reuse. After a set
 * number of plays the feed shows an ad in place of a video, counted in a static field of
 * BaseVerticalPagerFragment. Each ad shown adds points to the score in shared preferences, which
 * swipe uses to tell an ad from a video.
 */
package com.evbeza.video.fragment.page;

import static com.evbeza.video.TestSupport.favColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.activity.InfoActivity;
import com.evbeza.video.adapter.ImageRecyclerViewAdapter;
import com.evbeza.video.adapter.VideoPagerAdapter;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.base.BaseVerticalPagerFragment;
import com.evbeza.video.util.RequestUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class VideoListPageFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() throws Exception {
        // the interstitial cadence is a static count shared by every feed
        Field count = BaseVerticalPagerFragment.class.getDeclaredField("currentPlayCount");
        // The field is private and static, so it is opened by reflection and set with a null
        // target; without the reset, plays from an earlier test would move where the next ad
        // falls.
        count.setAccessible(true);
        count.set(null, 0);
    }

    /** Starts the home, opens the 视频 tab, taps the grid's cell at index and starts the feed it asks for. */
    public static InfoActivity openVideo(int index, Consumer<HomeActivity> beforeTab) {
        ActivityController<HomeActivity> home = NovelSimpleListPageFragmentTest.startHome();
        // The hook runs on the started home before the tab is opened, for example to log in.
        beforeTab.accept(home.get());
        RecyclerView grid = NovelSimpleListPageFragmentTest.openTab(home.get(), PageTypeEnum.VIDEO).findViewById(R.id.id_recycler_list);
        ImageRecyclerViewAdapter<VideoItem> items = (ImageRecyclerViewAdapter<VideoItem>) grid.getAdapter();
        TestSupport.idleUntil(() -> items.getItemCount() == 10 && grid.getChildCount() > 0);
        // Scrolling to the last of the first ten items loads the second page; the ids then run
        // from 1 to 20 in grid order.
        grid.smoothScrollToPosition(9);
        TestSupport.idleUntil(() -> items.getItemCount() == 20);
        for (int i = 0; i < 20; i++) {
            assertEquals(i + 1, (int) items.getItem(i).getId());
        }
        grid.scrollToPosition(index);
        // The cell may be off screen, so the test waits until the scroll has bound a holder for
        // it.
        TestSupport.idleUntil(() -> grid.findViewHolderForAdapterPosition(index) != null);
        grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.id_item_cover).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        // The item travels as JSON under the EXTRAS key; its id is index + 1 because grid ids
        // start at 1.
        VideoItem tapped = JSON.parseObject(intent.getStringExtra("EXTRAS"), VideoItem.class);
        assertEquals("VIDEO", tapped.getType());
        assertEquals(index + 1, (int) tapped.getId());
        // ended, so that it no longer answers the EventBus events of later tests
        home.pause().stop().destroy();
        // InfoActivity is built from the same intent the home started, then the test waits until
        // the tapped position plays.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        ViewPager2 feed = info.findViewById(R.id.id_vertical_viewpager);
        TestSupport.idleUntil(() -> playing(feed, index));
        return info;
    }

    /** Whether the page's player is the manager's current one, playing the page's video. */
    public static boolean playing(ViewPager2 feed, int position) {
        // A ViewPager2's first child is its inner RecyclerView, which holds the page holders; a
        // page off screen has no holder and counts as not playing.
        VideoPagerAdapter.VideoViewHolder holder = (VideoPagerAdapter.VideoViewHolder)
                ((RecyclerView) feed.getChildAt(0)).findViewHolderForAdapterPosition(position);
        VideoItem item = ((VideoPagerAdapter) feed.getAdapter()).getItem(position);
        // Playing means four things at once: this holder's player is the manager's current one, it
        // is in a playing state, and its URL and title are those of the page's item.
        return holder != null && GSYVideoManager.instance().getCurrentPlayer() == holder.getPlayer()
                && holder.getPlayer().isInPlayingState() && item.getPlayUrl().equals(holder.getPlayer().getPlayUrl())
                && item.getTitle().contentEquals(holder.getPlayer().getTitleTextView().getText());
    }

    @Test
    public void tappedVideoPlaysSwipesPlayTheNextLoadMoreShowFavsAndAds() {
        InfoActivity info = openVideo(2, home -> {
            // The user is logged in before the tab opens, so the feed can toggle favourites.
            RequestUtil.login(home, "tester", "test888", () -> { });
            TestSupport.idleUntil(() -> !GlobalAppConfig.userInfo.getToken().isEmpty());
        });
        ViewPager2 feed = info.findViewById(R.id.id_vertical_viewpager);
        VideoPagerAdapter adapter = (VideoPagerAdapter) feed.getAdapter();
        ImageButton fav = info.findViewById(R.id.id_item_fav);
        TextView likes = info.findViewById(R.id.id_fav_amount);
        // the feed continues after the handed-on list at once
        TestSupport.idleUntil(() -> adapter.getItemCount() == 30);

        // A favourite shows as a red button and a non-favourite as white; each tap flips it, and
        // the like count shown matches the item.
        boolean wasFav = adapter.getItem(2).getIsFav();
        assertEquals(adapter.getItem(2).getLikes(), likes.getText().toString());
        TestSupport.idleUntil(() -> favColor(fav) == (wasFav ? Color.RED : Color.WHITE));
        fav.performClick();
        TestSupport.idleUntil(() -> favColor(fav) == (wasFav ? Color.WHITE : Color.RED));
        assertEquals(adapter.getItem(2).getLikes(), likes.getText().toString());
        // Swiping away and back leaves the toggled state in place, so the change survives leaving
        // the page.
        assertTrue(swipe(feed, 3));
        assertEquals(adapter.getItem(3).getLikes(), likes.getText().toString());
        TestSupport.idleUntil(() -> favColor(fav) == (adapter.getItem(3).getIsFav() ? Color.RED : Color.WHITE));
        assertTrue(swipe(feed, 2));
        TestSupport.idleUntil(() -> favColor(fav) == (wasFav ? Color.WHITE : Color.RED));
        fav.performClick();
        TestSupport.idleUntil(() -> favColor(fav) == (wasFav ? Color.RED : Color.WHITE));

        // an interstitial instead of a video after every MAX_VIDEO_AD plays, the opened one counted
        // once with the two swipes above; showing it adds points
        int pos = 2;
        // Worked for a MAX_VIDEO_AD of 5: the loop swipes to 3 and 4, making plays 4 and 5, and
        // the swipe to 5 meets the ad. Five more swipes then play pages 6 to 10, and the swipe to
        // 11 meets the second ad.
        for (int played = 3; played < GlobalConfigConst.MAX_VIDEO_AD; played++) {
            assertTrue(swipe(feed, ++pos));
        }
        assertFalse(swipe(feed, ++pos));
        for (int i = 0; i < GlobalConfigConst.MAX_VIDEO_AD; i++) {
            assertTrue(swipe(feed, ++pos));
        }
        assertFalse(swipe(feed, ++pos));
        // After the ad, the previous page's video is still the one playing.
        assertTrue(playing(feed, pos - 1));
        // Two ads were shown, so the score holds twice the points per ad, counting from a score of
        // zero.
        assertEquals(2 * GlobalConfigConst.VIEW_AD_ADD_SCORE, (long) SharePreferencesUtil.getScore(info));

        // quick swipes near the end ask for the rest once
        for (int i = 3; i > 0; i--) {
            // Jumping without animation to each of the last three pages in turn must set off a
            // single load of the remaining items.
            feed.setCurrentItem(adapter.getItemCount() - i, false);
        }
        TestSupport.idleUntil(() -> adapter.getItemCount() >= 33);
        // After TestSupport.settle the count must still be exactly 33, with ids 1 to 33 in order,
        // so the rest was appended only once.
        TestSupport.settle();
        assertEquals(33, adapter.getItemCount());
        for (int i = 0; i < 33; i++) {
            assertEquals(i + 1, (int) adapter.getItem(i).getId());
        }
    }

    @Test
    public void firstVideoOpenedCountsOnePlay() {
        // Opening at index 0 is play one, so the swipes to 1 through MAX_VIDEO_AD - 1 all play and
        // the swipe to MAX_VIDEO_AD shows the ad.
        ViewPager2 feed = openVideo(0, home -> { }).findViewById(R.id.id_vertical_viewpager);
        for (int pos = 1; pos < GlobalConfigConst.MAX_VIDEO_AD; pos++) {
            assertTrue(swipe(feed, pos));
        }
        assertFalse(swipe(feed, GlobalConfigConst.MAX_VIDEO_AD));
    }

    @Test
    public void recreatedVideoScreenPlaysTheTappedVideo() {
        // A second InfoActivity is built from the opened one's intent and then recreated; it must
        // still start on position 1, the item from the intent.
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class, openVideo(1, home -> { }).getIntent()).setup();
        info.recreate();
        ViewPager2 feed = info.get().findViewById(R.id.id_vertical_viewpager);
        TestSupport.idleUntil(() -> playing(feed, 1));
        info.pause().stop().destroy();
    }

    /** Swipes to the page; true when its video plays, false when an ad showed instead (points grew). */
    private static boolean swipe(ViewPager2 feed, int position) {
        long score = SharePreferencesUtil.getScore(feed.getContext());
        // This is a smooth scroll. The wait ends when the page plays or the score rises, since an
        // ad shows no playing video.
        feed.setCurrentItem(position);
        TestSupport.idleUntil(() -> playing(feed, position) || SharePreferencesUtil.getScore(feed.getContext()) > score);
        return playing(feed, position);
    }
}
