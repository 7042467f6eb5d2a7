/*
 * Abstract RxJava observer that unwraps each BaseResponse. onNext maps the numeric code through
 * ResponseCodeEnum and passes the payload to the subclass's onHandleSuccess on SUCCESS; any other
 * code goes to onHandlerError, which by default shows a long toast with the code and message.
 * Transport failures reaching onError show a fixed network-error toast instead.
 */
package com.evbeza.tools.handle;

import android.content.Context;

import com.evbeza.tools.constant.ResponseCodeEnum;
import com.evbeza.tools.model.response.BaseResponse;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.tools.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求结果监听
 *
 * @param <T> 返回实体类型
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    private Disposable mDisposable;
    private Context mContext;

    public BaseObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(BaseResponse<T> model) {
        LogUtil.d("Response:" + model);

        ResponseCodeEnum code = ResponseCodeEnum.getCode(model.getCode());
        // Calling equals on the constant means a null code lands in onHandlerError rather than
        // throwing here.
        if (ResponseCodeEnum.SUCCESS.equals(code)) {
            onHandleSuccess(model.getData());
        } else {
            onHandlerError(code, model.getMessage());
        }
    }

    /**
     * 处理请求成功
     *
     * @param data data
     */
    protected abstract void onHandleSuccess(T data);

    @Override
    public void onError(Throwable e) {
        // The Throwable is not shown to the user; only this fixed text is.
        ToastUtil.showLong(mContext, "Network error, please retry later.");
    }

    /**
     * 处理请求失败
     *
     * @param code    错误码
     * @param message 错误消息
     */
    protected void onHandlerError(ResponseCodeEnum code, String message) {
        ToastUtil.showLong(mContext, "Code:" + code + "message:" + message);
    }


    @Override
    public void onComplete() {
    }
}
