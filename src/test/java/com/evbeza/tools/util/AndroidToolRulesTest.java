/*
 * Robolectric checks, on a default Application, of score clamping and its toast, an AES round
 * trip, and the names FileNameWithPathGenerator gives cache files.
 */
package com.evbeza.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evbeza.video.handler.FileNameWithPathGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Rules that need Android (a plain Application, no app start): score, AES (Base64), cache names (LogUtil). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidToolRulesTest {

    @Test
    public void scoreNeverGoesBelowZero() {
        Context context = RuntimeEnvironment.getApplication();
        SharePreferencesUtil.addScore(context, 3L, false);
        // 3 minus 5 would be -2; the stored score stops at 0, while the toast still names the full
        // -5 and the clamped total.
        SharePreferencesUtil.addScore(context, -5L, true);
        assertEquals(0L, (long) SharePreferencesUtil.getScore(context));
        assertEquals("积分-5，当前剩余积分0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aesRoundTripGivesTheTextBack() throws Exception {
        String key = EncryptionUtil.getAESKey("0123456789abc");
        String secret = EncryptionUtil.aesEncrypt("token=ab12 cd34", key);
        // The cipher text must hide the plain text and hold no line break.
        assertFalse(secret.contains("ab12") || secret.contains("\n"));
        assertEquals("token=ab12 cd34", EncryptionUtil.aesDecrypt(secret, key));
    }

    @Test
    public void cacheNamesKeepTheUrlPathOrHashOtherNames() {
        FileNameWithPathGenerator names = new FileNameWithPathGenerator();
        assertEquals("_media_c1.png?w=2", names.generate("https://cdn.example/media/c1.png?w=2"));
        String hashed = names.generate("drawable://12");
        assertTrue(hashed.matches("[0-9a-f]{32}"));
        assertFalse(hashed.equals(names.generate("drawable://13")));
    }
}
