/*
 * ListView version of the favourites list base. initView builds the list with a SimpleListAdapter
 * and, once scrolling stops, asks for the next page if the adapter's checkLoadNext accepts the
 * last visible row.
 */
package com.evbeza.video.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evbeza.tools.model.dto.SimpleItem;
import com.evbeza.video.adapter.SimpleListAdapter;
import com.evbeza.video.dkplayer.R;

public abstract class BaseFavSimpleListFragment<T extends SimpleItem>
		extends BaseFavListFragment<T> {

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
		ListView listView = view.findViewById(R.id.id_simple_list);
		this.listAdapter = new SimpleListAdapter<>(this);
		// The cast is needed because the field is declared as ListAdapter<T>.
		listView.setAdapter((SimpleListAdapter) this.listAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				//当前处于闲置状态
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The base loadList returns early while a request is pending or hasMore is
					// false, so repeated idle events send nothing extra.
					if (listAdapter.checkLoadNext(view.getLastVisiblePosition())) {
						loadList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {

			}
		});

		return view;
	}
}
