package com.evbeza.tools.listener;

import android.view.View;

/**
 * Click callbacks for an action bar with a back button and a menu button.
 */
public interface ActionMenuListener {

    /**
     * 回退按钮点击事件
     *
     * @param v view
     */
    void onBackClick(View v);

    /**
     * 菜单按钮点击事件
     *
     * @param v view
     */
    void onMenuClick(View v);
}
