/*
 * Fragment base that joins the item-click and load-completion callbacks for list pages.
 */
package com.evbeza.video.fragment.base;

import androidx.fragment.app.Fragment;

import com.evbeza.video.adapter.listener.OnItemClickListener;
import com.evbeza.video.listener.OnLoadCompleteListener;

public abstract class BaseListFragment extends Fragment
		implements OnItemClickListener, OnLoadCompleteListener {
}
