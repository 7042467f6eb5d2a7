/*
 * Robolectric tests that start HomeActivity through its launcher intent against the shared content
 * server replacement. They check that the tab bar and pager follow the tabs in the server's
 * content.json. They also check that a tab click posts TABBAR_CHANGE_START and then
 * TABBAR_CHANGE_END and shows its page, that a newer server version holds the home behind an
 * upgrade dialog until either button is pressed, and that a recreated home lists its novels again.
 */
package com.evbeza.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbeza.video.TestSupport;
import com.evbeza.tools.model.dto.NovelItem;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.dkplayer.BuildConfig;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.fragment.CategoryPagerFragment;
import com.evbeza.video.fragment.page.FindPageFragment;
import com.evbeza.video.fragment.page.NovelSimpleListPageFragmentTest;
import com.evbeza.video.fragment.page.SocialPageFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Tab events caught by onEvent; only the first test registers this instance, and each loop
     * pass clears the list before its click.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private ActivityController<HomeActivity> controller;

    @BeforeClass
    public static void startServer() {
        // Started once per JVM; it also sets api.baseUrl, so it must run before any activity makes
        // a request.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Undoes setLatestVersion(24) from the dialog tests, so the next test starts without a
        // newer version.
        TestSupport.server().setLatestVersion(BuildConfig.VERSION_CODE);
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Keeps only TABBAR event types, so other events posted meanwhile do not disturb the count
        // of two.
        if (event.getType().name().startsWith("TABBAR")) {
            events.add(event);
        }
    }

    /** Starts the launcher activity as AppStart does. */
    private HomeActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        return controller.get();
    }

    @Test
    public void homeHasOneTabPerConfigItemAndTabChangesShowTheirPages() throws Exception {
        // Each tabs entry is an array of [title, type]; the path is relative to the test's working
        // directory.
        JSONArray tabs = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/content.json")),
                StandardCharsets.UTF_8)).getJSONArray("tabs");
        EventBus.getDefault().register(this);
        HomeActivity home = start();
        ViewPager pager = home.findViewById(R.id.id_home_pager);
        // The adapter is set later than setup returns, so wait for it before reading tabs.
        TestSupport.idleUntil(() -> pager.getAdapter() != null);

        SmartTabLayout tabBar = home.findViewById(R.id.id_home_tabbar);
        assertEquals(tabs.size(), pager.getAdapter().getCount());
        // There is no tab past the config's count, so the bar has exactly one tab per entry.
        assertNull(tabBar.getTabAt(tabs.size()));
        int find = -1;
        int social = -1;
        for (int i = 0; i < tabs.size(); i++) {
            // The tab view's second child holds its title.
            assertEquals(tabs.getJSONArray(i).getString(0), ((TextView) ((ViewGroup) tabBar.getTabAt(i)).getChildAt(1)).getText().toString());
            // Each keeps the last index whose type matches and stays -1 if none does.
            find = "FIND".equals(tabs.getJSONArray(i).getString(1)) ? i : find;
            social = "SOCIAL".equals(tabs.getJSONArray(i).getString(1)) ? i : social;
        }

        for (int i : new int[]{find, social}) {
            events.clear();
            tabBar.getTabAt(i).performClick();
            // Half a second of looper time lets the switch finish and both events arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(2, events.size());
            assertEquals(MessageTypeEnum.TABBAR_CHANGE_START, events.get(0).getType());
            assertEquals(MessageTypeEnum.TABBAR_CHANGE_END, events.get(1).getType());
            // END's message is the JSON of the chosen tab's model, with its title and type.
            JSONObject model = JSON.parseObject(events.get(1).getMessage());
            assertEquals(tabs.getJSONArray(i).getString(0), model.getString("title"));
            assertEquals(tabs.getJSONArray(i).getString(1), model.getString("type"));
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(i == find ? FindPageFragment.class : SocialPageFragment.class, page.getClass());
            assertTrue(page.isResumed() && page.getView().isShown());
        }
    }

    @Test
    public void newerVersionShowsTheUpgradeDialogBeforeTheHome() {
        TestSupport.server().setLatestVersion(24);
        HomeActivity home = start();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("24"));
        ViewPager pager = home.findViewById(R.id.id_home_pager);
        // A further second with the dialog open still leaves no adapter, so the home waits for an
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(pager.getAdapter());

        // The positive button closes the dialog, opens a link through an ACTION_VIEW intent and
        // lets the home load.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelOnTheUpgradeDialogOpensNoLinkAndStartsTheHome() {
        TestSupport.server().setLatestVersion(24);
        HomeActivity home = start();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ViewPager pager = home.findViewById(R.id.id_home_pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        // After cancel no activity was started, though the pager still got its adapter.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void recreatedHomeListsTheNovelsOfItsShownTabAgain() {
        HomeActivity home = start();
        TestSupport.idleUntil(() -> ((ViewPager) home.findViewById(R.id.id_home_pager)).getAdapter() != null);
        NovelSimpleListPageFragmentTest.openTab(home, PageTypeEnum.NOVEL);
        // recreate rebuilds the activity from its saved state, as a configuration change does.
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.id_home_pager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        // the pager shows the fragment that the system restored
        Fragment novels = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isResumed).findFirst().get();
        // The resumed fragment the system restored for the NOVEL tab is a CategoryPagerFragment.
        assertEquals(CategoryPagerFragment.class, novels.getClass());
        ListView list = NovelSimpleListPageFragmentTest.firstPageList(novels.requireView());
        // The restored page loads its list again, and its first row is a NovelItem.
        TestSupport.idleUntil(() -> list.getCount() > 0);
        assertTrue(list.getItemAtPosition(0) instanceof NovelItem);
    }
}
