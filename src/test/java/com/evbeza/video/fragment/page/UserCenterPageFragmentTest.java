/*
 * Drives the home screen's user-centre page against the test server. It opens the page through the
 * tab bar, taps the avatar to get a login dialog, tries a wrong password and then a right one, and
 * checks what the login leaves behind. The token ends up both in shared preferences and in the
 * static GlobalAppConfig.userInfo. The page then fills in the user name and the favourite tabs and
 * pager from LocalData's promotion items. openUserCenter is public and static so other page tests
 * can reach the same page.
 */
package com.evbeza.video.fragment.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.BuildConfig;
import com.evbeza.video.dkplayer.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserCenterPageFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Called once before any test in the class, so the test server the app talks to is in
        // place first.
        TestSupport.server();
    }

    @Before
    public void freshApp() {
        // Each test starts with the server reporting this build's own version code as the latest,
        // and only once the app's startup work has finished.
        TestSupport.server().setLatestVersion(BuildConfig.VERSION_CODE);
        TestSupport.awaitAppInit();
    }

    @Test
    public void avatarTapLogsInThroughTheDialogAndShowsNameAndFavouriteTabs() {
        // setup() takes the activity through create, start and resume.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View root = openUserCenter(home).requireView();
        TextView name = root.findViewById(R.id.id_home_username);
        SmartTabLayout favTabs = root.findViewById(R.id.id_home_fav_category);
        // Before any login the name is empty and the favourite tabs are hidden.
        assertEquals("", name.getText().toString());
        assertEquals(View.GONE, favTabs.getVisibility());

        root.findViewById(R.id.id_home_avatar).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context is a wrapper whose base is the home activity itself, not the
        // application.
        assertSame(home, ((ContextWrapper) dialog.getContext()).getBaseContext());

        login(dialog, "demo", "wrong");
        // A wrong password only shows the error toast: the dialog stays open and no token is
        // stored.
        TestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("", SharePreferencesUtil.getToken(home));

        login(dialog, "demo", "123456");
        TestSupport.idleUntil(() -> !dialog.isShowing());
        String token = SharePreferencesUtil.getToken(home);
        assertFalse(token.isEmpty());
        assertEquals(token, GlobalAppConfig.userInfo.getToken());
        // the login request is logged without its password
        assertTrue(ShadowLog.getLogsForTag("LOGUTIL").stream().anyMatch(log -> log.msg.startsWith("Request:{\"username\":\"demo\"")));
        assertTrue(ShadowLog.getLogsForTag("LOGUTIL").stream().noneMatch(log -> log.msg.contains("123456")));
        // The tabs turn visible only after the login, so the test waits for that before reading
        // the name.
        TestSupport.idleUntil(() -> favTabs.getVisibility() == View.VISIBLE);
        assertEquals("demo", name.getText().toString());
        ViewPager favPager = root.findViewById(R.id.id_home_photo_pager);
        // There is one pager page and one tab per promotion item, with the tab titles in the
        // items' order.
        assertEquals(LocalData.getUserPromotionItems().size(), favPager.getAdapter().getCount());
        for (int i = 0; i < LocalData.getUserPromotionItems().size(); i++) {
            assertEquals(LocalData.getUserPromotionItems().get(i).getTitle(), ((TextView) favTabs.getTabAt(i)).getText().toString());
        }
        // Ending the activity keeps it from living on into later tests.
        controller.pause().stop().destroy();
    }

    /** Taps the home's user-centre tab and returns its page once resumed. */
    public static Fragment openUserCenter(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.id_home_pager);
        // The pager's adapter may be set after setup returns, so the test waits for it before
        // tapping; 7 is the user-centre index in both the tab bar and the adapter.
        TestSupport.idleUntil(() -> pager.getAdapter() != null);
        ((SmartTabLayout) home.findViewById(R.id.id_home_tabbar)).getTabAt(7).performClick();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(7);
        // The fragment is returned only once it is resumed, so its view exists for requireView.
        TestSupport.idleUntil(page::isResumed);
        return page;
    }

    private static void login(Dialog dialog, String username, String password) {
        ((EditText) dialog.findViewById(R.id.id_login_username)).setText(username);
        ((EditText) dialog.findViewById(R.id.id_login_password)).setText(password);
        ArrayList<View> ok = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches, ignoring case, any view whose text contains OK; the first
        // match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
    }
}
