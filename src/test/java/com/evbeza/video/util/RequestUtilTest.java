/*
 * Tests RequestUtil's retry handling against the test server. Sent requests are counted from the
 * RequestUrl: lines logged under the LOGUTIL tag. TestSupport.spoil makes the next responses of a
 * type arrive with null data a given number of times. loadMovieList retries such a response twice
 * before telling its listener of a single failure. initMovieChannelTags, run on a trampoline io
 * scheduler, sends one request and up to two retries per call.
 */
package com.evbeza.video.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evbeza.tools.model.response.MovieListResponse;
import com.evbeza.video.TestSupport;
import com.evbeza.video.listener.OnLoadCompleteListener;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Undoes the RxJava hooks, so the trampoline io scheduler and any subscribe hook do not
        // carry into other tests.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxJavaPlugins.setOnObservableSubscribe(null);
    }

    /** The requests RetrofitRequest has logged for the path. */
    private static long requests(String path) {
        // Logs pile up over the whole test, so the count is cumulative.
        return ShadowLog.getLogsForTag("LOGUTIL").stream()
                .filter(log -> log.msg.startsWith("RequestUrl:") && log.msg.endsWith(path)).count();
    }

    @Test
    public void movieListCallerHearsTheRetrysListOrOneFailureOnceTheRetriesRunOut() {
        List<Object> heard = new ArrayList<>();
        OnLoadCompleteListener listener = new OnLoadCompleteListener() {
            @Override
            public void onSuccess(Object data) {
                heard.add(data);
            }

            @Override
            public void onFailed(Throwable throwable) {
                heard.add(throwable);
            }
        };
        // null data once: the retry's list reaches the caller
        TestSupport.spoil(MovieListResponse.class, 1, false);
        RequestUtil.loadMovieList(RuntimeEnvironment.getApplication(), "film", "hot", 1, listener);
        TestSupport.idleUntil(() -> !heard.isEmpty());
        // The listener gets the retry's full page of 10 items.
        assertEquals(10, ((MovieListResponse) heard.get(0)).getItems().size());

        // null data for the first try and both retries: the caller hears one failure
        heard.clear();
        TestSupport.spoil(MovieListResponse.class, 3, false);
        RequestUtil.loadMovieList(RuntimeEnvironment.getApplication(), "film", "hot", 1, listener);
        TestSupport.idleUntil(() -> !heard.isEmpty());
        // Five more seconds of looper time show that no late second callback arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof Throwable);
        // Two requests come from the first call (the spoiled try and its retry) and three from the
        // second (the try and both retries).
        assertEquals(2 + 3, requests("movie/list"));
    }

    @Test
    public void emptyChannelTagsAreRetriedAtMostTwiceThenTheCountStartsAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // Requests run on subscription, so every retry's request is sent while the looper runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        for (int round = 1; round <= 2; round++) {
            RequestUtil.initMovieChannelTags(context, "no-such-channel");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Each round sends three requests, so the count goes 3 then 6: the second call gets
            // its own two retries again.
            assertEquals(3 * round, requests("movie/tags"));
        }
    }
}
