/*
 * Callback reporting the result or failure of a data load.
 */
package com.evbeza.video.listener;

public interface OnLoadCompleteListener {

    /**
     * 加载数据结束
     */
    void onSuccess(Object object);

    /**
     * 加载数据失败
     */
    void onFailed(Throwable throwable);
}
