package com.evbeza.video.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evbeza.video.TestSupport;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** The requests RetrofitRequest has logged for the path. */
    private static long requests(String path) {
        return ShadowLog.getLogsForTag("LOGUTIL").stream()
                .filter(log -> log.msg.startsWith("RequestUrl:") && log.msg.endsWith(path)).count();
    }

    @Test
    public void emptyChannelTagsAreRetriedAtMostTwiceThenTheCountStartsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // Requests run on subscription, so every retry's request is sent while the looper runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        for (int round = 1; round <= 2; round++) {
            RequestUtil.initMovieChannelTags(context, "no-such-channel");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(3 * round, requests("movie/tags"));
        }
    }
}
