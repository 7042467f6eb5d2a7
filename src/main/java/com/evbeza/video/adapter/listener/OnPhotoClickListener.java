/*
 * Single-method callback that hands the clicked image's view to its listener.
 */
package com.evbeza.video.adapter.listener;

import android.view.View;

public interface OnPhotoClickListener {

    /**
     * 图片查看器中的 图片点击回调
     */
    void onImageClick(View view);
}
