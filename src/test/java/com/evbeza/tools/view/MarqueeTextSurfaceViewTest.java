/*
 * Drives MarqueeTextSurfaceView with a proxy SurfaceHolder that hands out fresh Canvases and
 * records the shadow description of each posted frame. It checks the first three frames, then that
 * a second startScroll after new text leaves one MarqueeThread, and that stopScroll ends it.
 * TestSupport.idleUntil runs the main looper while those threads work.
 */
package com.evbeza.tools.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.evbeza.tools.util.PhoneStateUtil;
import com.evbeza.video.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = MarqueeTextSurfaceViewTest.TextBounds.class)
public class MarqueeTextSurfaceViewTest {

    /** Legacy graphics measure no glyph bounds; this gives each text a 20 px tall box. */
    @Implements(Paint.class)
    public static class TextBounds extends ShadowPaint {
        @Implementation
        protected void getTextBounds(String text, int start, int end, Rect bounds) {
            // Top -16 and bottom 4 make the 20 px height seen in the frame descriptions.
            bounds.set(0, -16, (int) measureText(text, start, end), 4);
        }
    }

    @Test
    public void drawsItsTextEnteringFromTheRightAndMovingLeftEachFrame() {
        // A thread-safe list, as frames may be posted from the marquee thread while the test reads
        // them.
        List<String> frames = new CopyOnWriteArrayList<>();
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    // Only these two calls are handled; every other SurfaceHolder method returns
                    // null.
                    if (method.getName().equals("lockCanvas")) {
                        return new Canvas();
                    } else if (method.getName().equals("unlockCanvasAndPost")) {
                        frames.add(shadowOf((Canvas) args[0]).getDescription());
                    }
                    return null;
                });
        Context context = RuntimeEnvironment.getApplication();
        // Overriding getHolder makes the view draw through the proxy instead of a real surface.
        MarqueeTextSurfaceView view = new MarqueeTextSurfaceView(context) {
            @Override
            public SurfaceHolder getHolder() {
                return surface;
            }
        };
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        view.setText("新内容已上线");
        view.startScroll();
        TestSupport.idleUntil(() -> frames.size() >= 3);
        // new text while it scrolls: the old text's thread ends and one thread scrolls the new one
        view.setText("第二条");
        view.startScroll();
        TestSupport.idleUntil(() -> scrolling() == 1);
        view.stopScroll();
        TestSupport.idleUntil(() -> scrolling() == 0);

        int width = PhoneStateUtil.getDeviceInfo(context).getScreenWidth();
        for (int i = 0; i < 3; i++) {
            // Frame i is drawn at width − 20·(i+1), 20 px further left each frame; on a 320 px
            // screen that is 300, 280, 260.
            assertEquals("Bitmap (6 x 20) at (" + (width - 20 * (i + 1)) + ",0)", frames.get(i));
        }
    }

    private static long scrolling() {
        // Counts every live thread of that type in the JVM, not just this view's.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof MarqueeTextSurfaceView.MarqueeThread).count();
    }
}
