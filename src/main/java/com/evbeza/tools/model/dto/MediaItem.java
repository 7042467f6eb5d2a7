/*
 * Holds a named media URL and its tracks, each track with its own URL, quality, title and name.
 */
package com.evbeza.tools.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class MediaItem {
    private String url;

    private String name;

    private List<TrackInfo> tracks;

    @Data
    public static class TrackInfo {
        private String url;

        private Integer quality;

        private String title;

        private String name;
    }
}
