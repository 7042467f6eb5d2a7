/*
 * Contract shared by list adapters for appending items, clearing them, reading one by position,
 * and deciding when to load more.
 */
package com.evbeza.video.adapter;

import java.util.List;

public interface ListAdapter<T> {
    void addItems(List<T> list);

    boolean checkLoadNext(int position);

    void clear();

    T getItem(int position);
}
