/*
 * Has no fields of its own. The build factory sets only the inherited page, and with callSuper =
 * true, equality rests entirely on superclass fields.
 */
package com.evbeza.tools.model.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class RadioListRequest extends BaseListRequest {
    
    public static RadioListRequest build(Integer page) {
        RadioListRequest radioListRequest = new RadioListRequest();
        radioListRequest.setPage(page);
        return radioListRequest;
    }
}
