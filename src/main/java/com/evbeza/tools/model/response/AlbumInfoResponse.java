/*
 * Lombok-generated data holder that pairs one album's details with the list of its images.
 */
package com.evbeza.tools.model.response;

import com.evbeza.tools.model.dto.AlbumItem;
import com.evbeza.tools.model.dto.ImageItem;
import lombok.Data;

import java.util.List;

@Data
public class AlbumInfoResponse {

    private AlbumItem album;

    private List<ImageItem> images;

}
