/*
 * Holds in-memory state in static fields shared by the whole process: the tab bar and user
 * promotion lists, the currently selected album, movie and video, and several caches keyed by
 * string. Callers store results through setters and read them back later. Nothing is persisted,
 * and the maps are plain HashMaps with no synchronization. Channel tags and page categories come
 * back as a fresh empty list on a miss, while the video category lookup returns null. Favourite
 * reload flags read as true until set to false.
 */
package com.evbeza.video.data;

import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.dto.BottomTabbarItem;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.tools.model.dto.UserPromotionItem;
import com.evbeza.tools.model.dto.VideoItem;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("AccessStaticViaInstance")
public class LocalData {
    /**
     * These lists start empty, but the setters replace them with whatever reference is passed,
     * including null.
     */
    private static List<BottomTabbarItem> bottomTabbarItems = new ArrayList<>();
    private static List<UserPromotionItem> userPromotionItems = new ArrayList<>();
    private static AlbumItem currentAlbumItem;
    private static MovieItem currentMovieItem;
    private static VideoItem currentVideoItem;

    private static final HashMap<String, List<Category>> movieChannelTagsMap = new HashMap<>();
    private static final HashMap<String, List<MovieItem>> movieCategoryItemsMap = new HashMap<>();
    /**
     * Keyed by PageTypeEnum.getType(), so each page type holds at most one category list.
     */
    private static HashMap<String, List<Category>> categorys = new HashMap<>();

    /**
     * An absent key means a reload is needed; see isNeedReloadFav.
     */
    private static final HashMap<PromotionTypeEnum, Boolean> needReloadFav = new HashMap<>();

    private static HashMap<String, List<VideoItem>> videoCategoryItemMap = new HashMap<>();

    /**
     * Every member is static, so an instance carries no state of its own.
     */
    public LocalData() {

    }

    /* Set and Get　begin */
    public static void setBottomTabbarItems(List<BottomTabbarItem> bottomTabbarItems) {
        LocalData.bottomTabbarItems = bottomTabbarItems;
    }

    public static List<BottomTabbarItem> getBottomTabbarItems() {
        return bottomTabbarItems;
    }

    public static List<UserPromotionItem> getUserPromotionItems() {
        return userPromotionItems;
    }

    public static void setUserPromotionItems(List<UserPromotionItem> userPromotionItems) {
        LocalData.userPromotionItems = userPromotionItems;
    }

    public static void setCurrentAlbumItem(AlbumItem currentAlbumItem) {
        LocalData.currentAlbumItem = currentAlbumItem;
    }

    public static AlbumItem getCurrentAlbumItem() {
        return currentAlbumItem;
    }

    public static MovieItem getCurrentMovieItem() {
        return currentMovieItem;
    }

    public static void setCurrentMovieItem(MovieItem currentMovieItem) {
        LocalData.currentMovieItem = currentMovieItem;
    }

    public static VideoItem getCurrentVideoItem() {
        return currentVideoItem;
    }

    public static void setCurrentVideoItem(VideoItem currentVideoItem) {
        LocalData.currentVideoItem = currentVideoItem;
    }

    public static void setVideoCategoryItem(String key, List<VideoItem> videoItems) {
        videoCategoryItemMap.put(key, videoItems);
    }

    /**
     * Returns null when nothing was stored under the key, unlike the tag and category getters,
     * which fall back to an empty list.
     */
    public static List<VideoItem> getVideoCategoryItem(String key) {
        return videoCategoryItemMap.get(key);
    }
    /* Set and Get　end */

    public static List<Category> getMovieChannelTags(String key) {
        // Tests containsKey rather than the looked-up value, so a null list stored explicitly
        // comes back as null.
        if (movieChannelTagsMap.containsKey(key)) {
            return movieChannelTagsMap.get(key);
        }
        return new ArrayList<>();
    }

    public static void setMovieChannelTags(String key, List<Category> categories) {
        movieChannelTagsMap.put(key, categories);
    }

    public static void setMovieCategoryItems(String channel, String tag, Integer page, List<MovieItem> movieItems) {
        // The key joins channel, tag and page; a null page becomes the text "null" rather than
        // failing.
        String key = StringUtil.generateKey(channel, tag, String.valueOf(page));
        // Replaces any earlier list stored for the same channel, tag and page.
        movieCategoryItemsMap.put(key, movieItems);
    }

    public static void setCategorys(PageTypeEnum pte, List<Category> categories) {
        // Overwrites the previous list for this page type. pte must not be null, because getType()
        // is called on it.
        categorys.put(pte.getType(), categories);
    }

    public static List<Category> getCategorys(PageTypeEnum pte) {
        if (categorys.containsKey(pte.getType())) {
            return categorys.get(pte.getType());
        }
        return new ArrayList<>();
    }

    public static Boolean isNeedReloadFav(PromotionTypeEnum pte) {
        // Only an explicit FALSE returns false. A missing entry, null or TRUE all mean a reload is
        // needed, so after resetNeedReloadFav every type reports true.
        return !Boolean.FALSE.equals(needReloadFav.get(pte));
    }

    public static void setNeedReloadFav(PromotionTypeEnum pte, Boolean needReload) {
        needReloadFav.put(pte, needReload);
    }

    public static void resetNeedReloadFav() {
        // Clearing is enough to force reloads, because absent keys already read as true.
        needReloadFav.clear();
    }
}
