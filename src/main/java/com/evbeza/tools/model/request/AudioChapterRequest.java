/*
 * Paged params for an album's chapters, made of the album id plus the page from BaseListRequest.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class AudioChapterRequest extends BaseListRequest {
    private Long albumId;

    /**
     * The arguments come as albumId then page, the reverse order of AlbumListRequest.build, and
     * position stays null.
     */
    public static AudioChapterRequest build(Long albumId, Integer page) {
        AudioChapterRequest chapterRequest = new AudioChapterRequest();
        chapterRequest.setAlbumId(albumId);
        chapterRequest.setPage(page);
        return chapterRequest;
    }
}
