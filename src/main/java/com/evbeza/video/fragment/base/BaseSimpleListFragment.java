/*
 * Shows one category as a paged ListView. Subclasses fetch a page in processLoadList and turn the
 * raw answer into a BaseListResponse in processSuccess. The first page is requested in
 * onActivityCreated, and later ones when scrolling stops within three rows of the end. The loading
 * and hasMore flags gate each request, and currentPage moves forward only after a success.
 */
package com.evbeza.video.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.SimpleItem;
import com.evbeza.tools.model.response.BaseListResponse;
import com.evbeza.tools.util.ConvertUtil;
import com.evbeza.video.adapter.SimpleListAdapter;
import com.evbeza.video.adapter.listener.OnItemClickListener;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.listener.OnLoadCompleteListener;

import java.util.Objects;

@SuppressWarnings("all")
public abstract class BaseSimpleListFragment<T extends SimpleItem>
		extends Fragment
		implements OnItemClickListener, OnLoadCompleteListener {
	protected Category currentCategory;
	protected Integer currentPage = 1;
	protected SimpleListAdapter<T> adapter;
	protected String keywords = "";
	protected boolean hasMore = true;
	protected boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
		// Throws if the fragment has no context, that is, if it is not attached.
		Context context = Objects.requireNonNull(this.getContext());
		// Bottom padding is given in dp and converted to pixels; subclasses change it by
		// overriding getPaddingBottom.
		view.setPadding(0, 0, 0, ConvertUtil.dp2px(context, this.getPaddingBottom()));
		this.adapter = new SimpleListAdapter<>(this);
		this.initArguement();
		this.initListView(view, this.adapter);
		return view;
	}

	protected void initArguement() {
		Bundle args = getArguments();
		if (args != null) {
			String json = args.getString("category");
			if (json != null) {
				this.currentCategory = JSON.parseObject(json, Category.class);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The first request uses currentPage, which is 1 for a new fragment.
		this.loadList(this.currentPage);
	}

	protected void initListView(View view, final BaseAdapter adapter) {
		ListView listView = view.findViewById(R.id.id_simple_list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//当前处于闲置状态
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
					int last = view.getLastVisiblePosition();
					// For example, with 20 rows the next page is asked for once the last visible
					// position reaches 17, the eighteenth row.
					if (last >= adapter.getCount() - 3) {
						loadList(currentPage);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {

			}
		});
	}

	/**
	 * loading is set before the request, so repeated idle scrolls send no duplicate requests.
	 */
	protected void loadList(int page) {
		if (this.loading || !this.hasMore) {
			return;
		}

		this.loading = true;
		this.processLoadList(page);
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(this.getContext(), this.getTargetActivity());
		// The tapped item goes to the target activity as JSON under EXTRAS.
		intent.putExtra("EXTRAS", JSON.toJSONString(this.adapter.getItem(position)));
		this.startActivity(intent);
	}

	@Override
	public void onSuccess(Object obj) {
		// Cleared before processSuccess runs, so the next scroll can request again.
		this.loading = false;
		BaseListResponse<T> response = this.processSuccess(obj);
		this.hasMore = response.hasMore();
		this.adapter.addItems(response.getItems());
		this.currentPage++;
	}

	@Override
	public void onFailed(Throwable ex) {
		// currentPage is unchanged, so the next idle scroll near the end asks for the same page
		// again.
		this.loading = false;
	}

	protected float getPaddingBottom() {
		return 50.0f;
	}

	protected abstract Class<? extends Activity> getTargetActivity();

	protected abstract void processLoadList(int page);

	protected abstract BaseListResponse<T> processSuccess(Object object);
}
