/*
 * Bundles a type, a remark and a Boolean isFav flag. Lombok names that flag's accessors getIsFav
 * and setIsFav, and being a boxed Boolean it may also hold null.
 */
package com.evbeza.tools.model.request;

import lombok.Data;

@Data
public class UpdateFavRequest {
    private Integer type;

    private String remark;

    private Boolean isFav;

    public static UpdateFavRequest build(Integer type, String remark, Boolean isFav) {
        UpdateFavRequest updateFavRequest = new UpdateFavRequest();
        updateFavRequest.setType(type);
        updateFavRequest.setRemark(remark);
        updateFavRequest.setIsFav(isFav);

        return updateFavRequest;
    }
}
