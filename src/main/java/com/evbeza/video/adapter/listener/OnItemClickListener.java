/*
 * Single-method callback for a click on a list item, given by its position.
 */
package com.evbeza.video.adapter.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
