/*
 * Lombok data holder that reports whether an item is a favourite, along with a remark.
 */
package com.evbeza.tools.model.response;

import lombok.Data;

@Data
public class CheckFavResponse {

    private String remark ;

    private Boolean isFav ;

}
