/*
 * Lombok data holder that bundles client configuration into one payload. It carries bottom tab bar
 * entries, five category lists, user promotion entries and version information. The five category
 * lists are for movie channels, albums, novels, audio and video. All five share the Category type,
 * so they differ only by the field that carries them.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.BottomTabbarItem;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.UserPromotionItem;
import com.evbeza.tools.model.dto.VersionInfo;
import lombok.Data;

import java.util.List;

@Data
public class ConfigResponse {

    /**
     * 底部Tabbar选项
     */
    private List<BottomTabbarItem> bottomTabbarItems;

    /**
     * 影视频道
     */
    private List<Category> movieChannelItems;

    /**
     * 相册分类
     */
    private List<Category> albumCategoryItems;

    /**
     * 小说分类
     */
    private List<Category> novelCategoryItems;

    /**
     * 音频分类
     */
    private List<Category> audioCategoryItems;

    /**
     * 视频分类
     */
    private List<Category> videoCategoryItems;

    /**
     * 用户推广
     */
    private List<UserPromotionItem> userPromotionItems;

    /**
     * 版本信息
     */
    private VersionInfo versionInfo;

}
