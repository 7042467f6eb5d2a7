package com.evbeza.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evbeza.tools.util.SharePreferencesUtil;
import com.evbeza.video.dkplayer.BuildConfig;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the content-server replacement once per JVM and drives the paused main looper. */
public final class TestSupport {

    private static ContentServer server;

    private TestSupport() {
    }

    public static synchronized ContentServer server() {
        if (server == null) {
            try {
                server = ContentServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.baseUrl", server.getBaseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper, its clock advancing 50 ms a step, until the condition holds (HTTP
     * answers come from io threads, delayed posts need the clock).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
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

    /**
     * Waits for VideoApplication's asynchronous init: one main-thread task that, among the rest,
     * stores the version code in this test's fresh preferences.
     */
    public static void awaitAppInit() {
        idleUntil(() -> Integer.valueOf(BuildConfig.VERSION_CODE)
                .equals(SharePreferencesUtil.getVersionCode(RuntimeEnvironment.getApplication())));
    }
}
