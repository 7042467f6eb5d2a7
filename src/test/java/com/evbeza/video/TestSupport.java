package com.evbeza.video;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.evbeza.tools.handle.BaseObserver;
import com.evbeza.tools.model.response.BaseResponse;
import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.video.dkplayer.BuildConfig;
import com.evbeza.video.dkplayer.R;

import contentserver.ContentServer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Starts the content-server replacement once per JVM and drives the paused main looper. */
public final class TestSupport {

    private static ContentServer server;

    private TestSupport() {
    }

    public static synchronized ContentServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, so the real url is known only after
                // start.
                server = ContentServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set once, so every test in the JVM uses the same server at this url.
            System.setProperty("api.baseUrl", server.getBaseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper, its clock advancing 50 ms a step, until the condition holds (HTTP
     * answers come from io threads, delayed posts need the clock).
     */
    public static void idleUntil(BooleanSupplier condition) {
        // Gives up after 30 s of wall-clock time and throws an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper clock 50 ms, so delayed posts come due. The real sleep
            // below gives io threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Idles the main looper for half a second of real time, so that answers still on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Goes through idleUntil so the looper keeps running while time passes.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The tint of a screen's fav button: Color.RED for a favourite, Color.WHITE if not, 0 before the check. */
    public static int favColor(View screen) {
        ImageButton fav = screen.findViewById(R.id.id_item_fav);
        // No colour filter means the fav check has not answered yet. Otherwise the tint is the
        // filter's colour.
        return fav.getColorFilter() == null ? 0 : ((PorterDuffColorFilter) fav.getColorFilter()).getColor();
    }

    /** A visitor's screen: the fav check shows a white heart and no toast. */
    public static void assertVisitorFav(View screen) {
        idleUntil(() -> favColor(screen) == Color.WHITE);
        // The heart must turn white without any toast having been shown.
        Assert.assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits for VideoApplication's asynchronous init: one main-thread task that, among the rest,
     * stores the version code in this test's fresh preferences.
     */
    public static void awaitAppInit() {
        idleUntil(() -> Integer.valueOf(BuildConfig.VERSION_CODE)
                .equals(SharePreferencesUtil.getVersionCode(RuntimeEnvironment.getApplication())));
    }

    /**
     * The next count answers whose data is of the type reach the app's observer as a transport
     * failure (fail) or with null data. Undone by RxJavaPlugins.setOnObservableSubscribe(null).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void spoil(Class<?> dataType, int count, boolean fail) {
        // Counts down once per spoilt answer. After count answers the rest pass through untouched,
        // but the hook stays installed.
        AtomicInteger left = new AtomicInteger(count);
        // Only subscribers of type BaseObserver are wrapped. Any other observer is returned as it
        // is.
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> !(observer instanceof BaseObserver) ? observer : new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(Object answer) {
                BaseResponse response = (BaseResponse) answer;
                // The data type is checked before the decrement, so answers of other types do not
                // use up the count.
                if (dataType.isInstance(response.getData()) && left.getAndDecrement() > 0) {
                    if (fail) {
                        // The answer is replaced by onError and never delivered.
                        observer.onError(new IOException("spoilt by the test"));
                        return;
                    }
                    // The observer receives null data as a normal answer.
                    response.setData(null);
                }
                observer.onNext(answer);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }
}
