/*
 * Tests the points-gated download button on the vertical video feed's player, with the test server
 * serving media. Before each test, reset reuses the video-list test's reset, registers
 * okdownload's content provider and gives Robolectric's StatFs free space. After each test,
 * fastMedia restores undelayed media so the delay set here does not carry over. The test taps
 * download with no points, earns points through the reward dialog and a banner-ad click, then
 * starts two downloads back to back. It checks that the second download's charge comes back and
 * that the saved file equals the server's copy. dialogs and texts gather the text of every shown
 * dialog, each TextView followed by '|', for substring checks.
 */
package com.evbeza.video.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.activity.InfoActivity;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.page.VideoListPageFragmentTest;
import com.evbeza.video.player.SampleCoverVideo;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoPagerAdapterTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void reset() throws Exception {
        new VideoListPageFragmentTest().reset();
        // Android creates the manifest's providers at start, Robolectric does not
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // a device has free space, Robolectric's StatFs none (okdownload pre-allocates the known length)
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
    }

    @Test
    public void downloadTakesPointsElseOffersTheRewardAdAndABusyDownloadGivesThemBack() throws Exception {
        // A one-slot array lets the lambda given to openVideo hand the home activity back, since a
        // lambda may only capture effectively final locals.
        HomeActivity[] home = new HomeActivity[1];
        InfoActivity info = VideoListPageFragmentTest.openVideo(0, h -> home[0] = h);
        ViewPager2 feed = info.findViewById(R.id.id_vertical_viewpager);
        // A ViewPager2's first child is its inner RecyclerView; the holder at position 0 is the
        // video the feed opened on.
        SampleCoverVideo player = ((VideoPagerAdapter.VideoViewHolder)
                ((RecyclerView) feed.getChildAt(0)).findViewHolderForAdapterPosition(0)).getPlayer();
        View download = player.getMDownload();
        TestSupport.assertVisitorFav(info.getWindow().getDecorView());

        // too few points: the toast, and the loaded rewarded ad is offered
        download.performClick();
        assertEquals("积分不足，当前剩余积分0，观看广告可获取积分", ShadowToast.getTextOfLatestToast());
        // The refused download leaves the player paused.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获得奖励", shadowOf(reward).getTitle());
        // Accepting the reward credits both the view and the click bonus, so a balance of 0
        // becomes VIEW_AD_ADD_SCORE + CLICK_AD_ADD_SCORE.
        reward.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long score = GlobalConfigConst.VIEW_AD_ADD_SCORE + GlobalConfigConst.CLICK_AD_ADD_SCORE;
        assertEquals(score, (long) SharePreferencesUtil.getScore(info));
        // a click on the home's banner ad adds points too
        ((ViewGroup) home[0].findViewById(R.id.id_home_banner)).getChildAt(0).performClick();
        // The banner click adds one more CLICK_AD_ADD_SCORE on top of that sum.
        score += GlobalConfigConst.CLICK_AD_ADD_SCORE;
        assertEquals(score, (long) SharePreferencesUtil.getScore(info));

        // enough points: the download takes them; a second tap while it runs fails and gives them back.
        // The media answers wait as on a slow network, so the app's progress callbacks run during the download.
        TestSupport.server().setMediaDelay(300);
        download.performClick();
        // Both taps charge DOWNLOAD_SCORE up front, before any media answer arrives, so right
        // after them the balance is down twice.
        download.performClick();
        assertEquals(score - 2 * GlobalConfigConst.DOWNLOAD_SCORE, (long) SharePreferencesUtil.getScore(info));
        TestSupport.idleUntil(() -> dialogs().contains("成功"));
        // Once the success dialog is shown, the second download has failed and its charge has been
        // refunded, leaving one charge taken. In the next check, the '|' on both sides of 0% and
        // 100% matches whole labels only, so "10%" cannot pass for "0%". 2147483647 is
        // Integer.MAX_VALUE, and its absence shows no label was built from it.
        assertEquals(score - GlobalConfigConst.DOWNLOAD_SCORE, (long) SharePreferencesUtil.getScore(info));
        // the progress runs from 0% to 100% of the length the server tells
        assertTrue(dialogs(), dialogs().contains("下载失败，请稍后再试") && dialogs().contains("|0%|")
                && dialogs().contains("|100%|") && !dialogs().contains("2147483647%"));
        File file = new File(GlobalAppConfig.pathRoot + "/data/download/videos/video.mp4");
        // The saved file must match the server's stub copy byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/media/video.mp4").toPath()), Files.readAllBytes(file.toPath()));
    }

    @After
    public void fastMedia() {
        TestSupport.server().setMediaDelay(0);
    }

    /** The texts of every dialog shown so far. */
    private static String dialogs() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // The separator keeps neighbouring texts from running together, so the substring
            // checks match whole labels.
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            // Children are walked depth-first in child order, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
