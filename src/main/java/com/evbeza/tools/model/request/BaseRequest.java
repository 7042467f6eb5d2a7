/*
 * Wraps any params object in an envelope together with the device and user info held in
 * GlobalAppConfig.
 */
package com.evbeza.tools.model.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.DeviceInfo;
import com.evbeza.tools.model.dto.UserInfo;
import com.evbeza.tools.util.LogUtil;
import lombok.Data;

@Data
public class BaseRequest<T> {
    private DeviceInfo deviceInfo;
    private UserInfo userInfo;
    private T params;

    /**
     * Stores the GlobalAppConfig references as they are at build time, so assigning new objects to
     * those static fields later does not change a request that already exists.
     */
    public static <T> BaseRequest<T> build(T p) {
        BaseRequest<T> request = new BaseRequest<>();
        request.setDeviceInfo(GlobalAppConfig.deviceInfo);
        request.setUserInfo(GlobalAppConfig.userInfo);
        request.setParams(p);
        // only the params are logged, without a password, so the user's secrets stay out of the log
        LogUtil.d("Request:" + JSON.toJSONString(p, (PropertyFilter) (object, name, value) -> !"password".equals(name)));
        return request;
    }
}
