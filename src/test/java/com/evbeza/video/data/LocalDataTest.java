/*
 * Plain JUnit tests, with no Robolectric runner, of LocalData's static caches and of
 * StringUtil.generateKey. The first test shows the reload-favourites flag is held per promotion
 * type: lowering one leaves the others raised, and a reset raises them all. The second test covers
 * three cases. Categories stored for one page type are not seen under another. Adding to a
 * returned movie channel tag list does not change what the next call returns. generateKey treats
 * its varargs and array forms alike, and keeps keys apart when underscores or null would otherwise
 * make them equal.
 */
package com.evbeza.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.util.StringUtil;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class LocalDataTest {

    @Test
    public void reloadFlagsAreKeptPerTypeAndAllRaisedByAReset() {
        // LocalData is static and may carry state from other tests in the same JVM, so the flags
        // are reset before the first check.
        LocalData.resetNeedReloadFav();
        assertTrue(LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        LocalData.setNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO, false);
        assertFalse(LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
        assertTrue(LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_ALBUM));
        LocalData.resetNeedReloadFav();
        assertTrue(LocalData.isNeedReloadFav(PromotionTypeEnum.PROMOTION_VIDEO));
    }

    @Test
    public void cachesKeepTheirKeysApart() {
        List<Category> channels = Collections.singletonList(new Category());
        LocalData.setCategorys(PageTypeEnum.MOVIE, channels);
        // assertSame shows the very list passed in is kept, not a copy.
        assertSame(channels, LocalData.getCategorys(PageTypeEnum.MOVIE));
        assertTrue(LocalData.getCategorys(PageTypeEnum.PHOTO).isEmpty());
        LocalData.getMovieChannelTags("film").add(new Category());
        // The list filled on the previous line is not what a fresh call returns, so callers cannot
        // change the cache through a returned list.
        assertTrue(LocalData.getMovieChannelTags("film").isEmpty());

        assertEquals(StringUtil.generateKey("film", "hot", "2"), StringUtil.generateKey(new String[]{"film", "hot", "2"}));
        // Joined with a bare underscore, both calls would read "a_b_c"; the keys must still
        // differ.
        assertNotEquals(StringUtil.generateKey("a_b", "c"), StringUtil.generateKey("a", "b_c"));
        // A null part must not give the same key as the literal string "null".
        assertNotEquals(StringUtil.generateKey("film", null), StringUtil.generateKey("film", "null"));
    }
}
