/*
 * Checks ScheduleService's heartbeat against the test server. The beat run when the service is
 * created takes the server's safe mode into GlobalAppConfig and stores the install time in both
 * shared preferences and GlobalAppConfig.userInfo. It also posts the server's notification. Later
 * beats, fired by moving the main looper on 60 seconds, follow safe-mode changes and do not post a
 * notification again. A notification with a link opens it with ACTION_VIEW; one with an empty link
 * opens HomeActivity.
 */
package com.evbeza.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.video.TestSupport;
import com.evbeza.video.activity.HomeActivity;
import com.evbeza.video.dkplayer.BuildConfig;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScheduleServiceTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Kept so tearDown can destroy it.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        // Safe mode is switched off on the shared server after each test, so it does not reach
        // later ones.
        TestSupport.server().setMostSafeMode(false);
        home.destroy();
    }

    @Test
    public void heartBeatTakesInstallTimeAndSafeModeAndShowsNewerNotificationsOnce() {
        Context app = RuntimeEnvironment.getApplication();
        ContentServer server = TestSupport.server();
        // The app's own init (which resets the install time on a new version code) runs first.
        TestSupport.idleUntil(() -> SharePreferencesUtil.getVersionCode(app) == BuildConfig.VERSION_CODE);
        // HomeActivity, started first as on a device, hands NotificationUtil the notification manager.
        home = Robolectric.buildActivity(HomeActivity.class).create();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        server.setMostSafeMode(true);
        server.addNotification(1, "https://example.com/news", "N1", "news");

        long before = System.currentTimeMillis();
        Robolectric.buildService(ScheduleService.class).create();
        // getNotification(0) looks up the notification posted under id 0, where the service puts
        // them; the second one later replaces the first under the same id.
        TestSupport.idleUntil(() -> notifications.getNotification(0) != null);
        Notification first = notifications.getNotification(0);
        assertEquals("N1", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://example.com/news", opens.getDataString());
        assertTrue(GlobalAppConfig.mostSafeMode);
        long installTime = SharePreferencesUtil.getInstallTime(app);
        // The install time is stamped during this test, between the moment before creation and
        // now.
        assertTrue(installTime >= before && installTime <= System.currentTimeMillis());
        assertEquals(installTime, (long) GlobalAppConfig.userInfo.getInstallTime());

        // The next beat, a period later, brings no newer notification.
        server.setMostSafeMode(false);
        // Moving the main looper's clock on by 60 seconds runs the delayed beat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.idleUntil(() -> !GlobalAppConfig.mostSafeMode);
        // The same object under id 0 means nothing new was posted, and the install time is not
        // reset either.
        assertSame(first, notifications.getNotification(0));
        assertEquals(installTime, (long) SharePreferencesUtil.getInstallTime(app));

        server.addNotification(0, "", "N2", "home");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The test waits until a different notification object sits under id 0.
        TestSupport.idleUntil(() -> notifications.getNotification(0) != first);
        Notification second = notifications.getNotification(0);
        assertEquals("N2", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The empty link makes the notification open HomeActivity rather than an ACTION_VIEW
        // intent.
        assertEquals(HomeActivity.class.getName(), shadowOf(second.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
