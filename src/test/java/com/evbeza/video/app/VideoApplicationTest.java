/*
 * Checks what VideoApplication's startup leaves once its asynchronous init has run: the singleton,
 * device and user info, the image download folder, a 36-character uuid, and ScheduleService then
 * AudioPlayerService started, in that order.
 */
package com.evbeza.video.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.video.TestSupport;
import com.evbeza.video.service.AudioPlayerService;
import com.evbeza.video.service.ScheduleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoApplicationTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void onCreateInitialisesTheAppAndStartsServices() {
        VideoApplication app = (VideoApplication) RuntimeEnvironment.getApplication();
        TestSupport.awaitAppInit();
        // The uuid is stored asynchronously, so this polls until it is no longer empty.
        TestSupport.idleUntil(() -> !"".equals(SharePreferencesUtil.getUuid(app)));

        assertEquals(app, VideoApplication.getInstance());
        assertEquals("com.evbeza.video.beauty.v2", GlobalAppConfig.deviceInfo.getPackageName());
        assertTrue(new File(GlobalAppConfig.pathRoot + "/data/download/images").isDirectory());
        assertNotNull(GlobalAppConfig.userInfo);
        assertEquals("googleplay", GlobalAppConfig.userInfo.getChannel());
        // 36 is the length of a canonical UUID string: 32 hex digits plus 4 hyphens.
        assertEquals(36, SharePreferencesUtil.getUuid(app).length());

        ShadowApplication shadowApp = Shadows.shadowOf(app);
        // peek leaves the queue intact, so the two get calls below read the first and second
        // started services in order.
        TestSupport.idleUntil(() -> shadowApp.peekNextStartedService() != null);
        Intent first = shadowApp.getNextStartedService();
        Intent second = shadowApp.getNextStartedService();
        assertEquals(ScheduleService.class.getName(), first.getComponent().getClassName());
        assertEquals(AudioPlayerService.class.getName(), second.getComponent().getClassName());
    }
}
