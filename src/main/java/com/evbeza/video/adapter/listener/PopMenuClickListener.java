/*
 * Single-method callback for a pop-up menu item click, passing the clicked view.
 */
package com.evbeza.video.adapter.listener;

import android.view.View;

public interface PopMenuClickListener {
    void OnMenuItemClick(View view);
}
