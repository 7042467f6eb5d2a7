/*
 * Plain JUnit checks that feed helpers edge inputs such as null, unknown codes, empty arrays and
 * zero, and assert the fallback each one returns.
 */
package com.evbeza.tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.constant.ResponseCodeEnum;
import com.evbeza.tools.model.dto.MediaInfo;
import com.evbeza.tools.model.dto.UserInfo;
import com.evbeza.video.constants.AdapterTemplateEnum;
import com.evbeza.video.constants.PageTypeEnum;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** Rules without Android: type look-ups, extremes, gzip, play times and the login state. */
public class ToolRulesTest {

    @Test
    public void lookUpsMatchExactlyAndFallBackForUnknownValues() {
        assertEquals(PageTypeEnum.USERCENTER, PageTypeEnum.getPageType("USERCENTER"));
        // Only an exact constant name matches; "movie" names none, so the result is UNKNOWN, and
        // null takes the same fallback.
        assertEquals(PageTypeEnum.UNKNOWN, PageTypeEnum.getPageType("movie"));
        assertEquals(PageTypeEnum.UNKNOWN, PageTypeEnum.getPageType(null));
        assertEquals(AdapterTemplateEnum.TEMPLATE_IMAGE_TEXT, AdapterTemplateEnum.getTemplate("IMAGE_TEXT"));
        assertEquals(AdapterTemplateEnum.TEMPLATE_NONE, AdapterTemplateEnum.getTemplate(null));
        assertEquals(PromotionTypeEnum.PROMOTION_AUDIO, PromotionTypeEnum.getPromotion(5));
        assertEquals(PromotionTypeEnum.PROMOTION_NONE, PromotionTypeEnum.getPromotion(9));
        assertEquals(PromotionTypeEnum.PROMOTION_NONE, PromotionTypeEnum.getPromotion(null));
        assertEquals(ResponseCodeEnum.NEED_LOGIN, ResponseCodeEnum.getCode(401));
        // 401 maps to NEED_LOGIN; 302 and null both give FAIL.
        assertEquals(ResponseCodeEnum.FAIL, ResponseCodeEnum.getCode(302));
        assertEquals(ResponseCodeEnum.FAIL, ResponseCodeEnum.getCode(null));
    }

    @Test
    public void extremumGivesLowestAndHighestOrMinusOnes() {
        // The result is {lowest, highest}: {17, 2, 9} gives {2, 17}.
        assertArrayEquals(new int[]{2, 17}, ArrayUtil.getExtremum(new int[]{17, 2, 9}));
        assertArrayEquals(new int[]{-1, -1}, ArrayUtil.getExtremum(new int[0]));
        assertArrayEquals(new int[]{-1, -1}, ArrayUtil.getExtremum(null));
    }

    @Test
    public void gzipRoundTripGivesTheTextBack() throws Exception {
        String json = "{\"code\":200,\"message\":\"success\",\"data\":{\"page\":1}}";
        // The String overload round-trips; the next line encodes the UTF-8 bytes instead and must
        // decode to the same text.
        assertEquals(json, EncryptionUtil.gzipDecode(EncryptionUtil.gzipEncode(json)));
        // bytes to text and back
        assertEquals(json, EncryptionUtil.gzipDecode(EncryptionUtil.gzipEncode(json.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void playTimeIsMinutesAndSeconds() {
        // 125500 ms is 125 s once the 500 ms are dropped, so 2 minutes 5 seconds, "02:05".
        assertEquals("02:05", MediaInfo.calcuteTime(125500));
        // 3725000 ms is 62 minutes 5 seconds; minutes do not roll over into hours.
        assertEquals("62:05", MediaInfo.calcuteTime(3725000));
        assertEquals("00:00", MediaInfo.calcuteTime(0));
        assertEquals("00:00", MediaInfo.calcuteTime(null));
    }

    @Test
    public void loggedInTakesANameOfTwoCharacters() {
        UserInfo user = new UserInfo();
        // A new user has no name and is logged out; a one-character name still is, while "demo"
        // counts as logged in.
        assertFalse(user.isLogin());
        user.setUsername("d");
        assertFalse(user.isLogin());
        user.setUsername("demo");
        assertTrue(user.isLogin());
    }
}
