/*
 * Paged list of a user's favorites, with one list per content kind. It adds no typed item of its
 * own to BaseListResponse, so the generic argument is Void. Lombok equality also compares the
 * inherited fields.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.dto.AudioItem;
import com.evbeza.tools.model.dto.MovieItem;
import com.evbeza.tools.model.dto.NovelItem;
import com.evbeza.tools.model.dto.VideoItem;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 用户收藏列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserFavResponse extends BaseListResponse<Void> {
    private List<AlbumItem> albums;
    private List<NovelItem> novels;
    private List<AudioItem> audios;
    private List<MovieItem> movies;
    private List<VideoItem> videos;
}
