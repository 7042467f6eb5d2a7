/*
 * Supplies the grid view for the favourites list base: a three-column staggered grid whose adapter
 * becomes the base's listAdapter. When a scroll stops or a drag begins near the end of the grid,
 * the base's loadList is asked for the next page.
 */
package com.evbeza.video.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.model.dto.RecyclerItem;
import com.evbeza.tools.util.ArrayUtil;
import com.evbeza.video.adapter.ImageRecyclerViewAdapter;
import com.evbeza.video.dkplayer.R;

public abstract class BaseFavRecyclerListFragment<T extends RecyclerItem>
		extends BaseFavListFragment<T> {

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_recycler_list_component, container, false);
		// This fills the inherited field before onViewCreated runs resetFav, which clears the
		// adapter and loads page 1.
		listAdapter = new ImageRecyclerViewAdapter<>(GlobalConfigConst.RECYCLER_ROWS_THREE, this);
		RecyclerView listRecyclerView = view.findViewById(R.id.id_recycler_list);
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
				GlobalConfigConst.RECYCLER_ROWS_THREE, StaggeredGridLayoutManager.VERTICAL);
		listRecyclerView.setLayoutManager(layoutManager);
		// The cast is needed because the field is declared as ListAdapter<T>.
		listRecyclerView.setAdapter((ImageRecyclerViewAdapter) this.listAdapter);
		listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						|| newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					// A staggered grid reports one last-visible position per column.
					// ArrayUtil.getExtremum reduces them, and the entry at index 1 is the one
					// checked; loadList still skips the call while a page is in flight or none
					// remain.
					int[] pos = layoutManager.findLastVisibleItemPositions(null);
					int[] maxMinVisiblePos = ArrayUtil.getExtremum(pos);
					int lastPos = maxMinVisiblePos[1];
					if (listAdapter.checkLoadNext(lastPos)) {
						loadList();
					}
				}
			}
		});
		return view;
	}
}
