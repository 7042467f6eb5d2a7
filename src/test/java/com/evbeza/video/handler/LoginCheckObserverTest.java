/*
 * Pushes hand-made BaseResponse values through a LoginCheckObserver and checks how each code is
 * routed. Code 200 hands the data to onHandleSuccess without a toast, while 500 and 999 only toast
 * Code:FAILmessage: followed by the message. Code 401 clears the user in GlobalAppConfig and posts
 * a NEED_LOGIN event on the default EventBus. Handler results and events land in the same list,
 * got.
 */
package com.evbeza.video.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.UserInfo;
import com.evbeza.tools.model.response.BaseResponse;
import com.evbeza.video.TestSupport;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.event.MessageEvent;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginCheckObserverTest {

    private final List<Object> got = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        got.add(event);
    }

    private void answer(Integer code, String message, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setCode(code);
        response.setMessage(message);
        response.setData(data);
        Context context = RuntimeEnvironment.getApplication();
        // Observable.just emits at once on subscribe here, so got and the toast are already
        // updated when answer returns.
        Observable.just(response).subscribe(new LoginCheckObserver<String>(context) {
            @Override
            protected void onHandleSuccess(String result) {
                got.add(result);
            }
        });
    }

    @Test
    public void onlySuccessReachesTheHandlerAndNeedLoginClearsTheUser() {
        answer(200, "success", "data");
        assertEquals("data", got.remove(0));
        assertNull(ShadowToast.getTextOfLatestToast());

        answer(500, "boom", "data");
        assertEquals("Code:FAILmessage:boom", ShadowToast.getTextOfLatestToast());
        answer(999, "odd", "data");
        assertEquals("Code:FAILmessage:odd", ShadowToast.getTextOfLatestToast());
        assertEquals(0, got.size());

        GlobalAppConfig.userInfo = new UserInfo();
        GlobalAppConfig.userInfo.setUsername("demo");
        GlobalAppConfig.userInfo.setToken("token");
        // The test is registered only around the 401 answer and unregistered in finally, so this
        // instance does not stay on the bus if the call throws.
        EventBus.getDefault().register(this);
        try {
            answer(401, "请先登录", null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The username is cleared to null and the token to an empty string.
        assertNull(GlobalAppConfig.userInfo.getUsername());
        assertEquals("", GlobalAppConfig.userInfo.getToken());
        assertEquals(MessageEvent.build(MessageTypeEnum.NEED_LOGIN, "请先登录"), got.get(0));
        // The latest toast is still the one from code 999, so a 401 shows none.
        assertEquals("Code:FAILmessage:odd", ShadowToast.getTextOfLatestToast());
    }
}
