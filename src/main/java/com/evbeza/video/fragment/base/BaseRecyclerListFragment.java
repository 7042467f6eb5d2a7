/*
 * Shows one category as a paged staggered grid. processLoad fetches a page and reports to
 * onSuccess or onFailed, which append the items and move currentPage forward. A scroll near the
 * end calls loadList; the loading and hasMore flags keep requests to one at a time and stop them
 * after the last page. Between onStart and onStop the fragment listens on EventBus: tab-bar events
 * hide the activity's pop menu, or rebuild it for the matching page type, and a channel change
 * reloads the list from page 1. A tap opens getTargetActivity with the item as JSON.
 */
package com.evbeza.video.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.Util;
import com.evbeza.tools.constant.GlobalConfigConst;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.model.dto.RecyclerItem;
import com.evbeza.tools.model.response.BaseListResponse;
import com.evbeza.tools.util.ArrayUtil;
import com.evbeza.tools.util.CollectionUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.video.adapter.ImageRecyclerViewAdapter;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.listener.BoomMenuChangedListener;
import com.evbeza.video.listener.OnLoadCompleteListener;
import com.evbeza.video.models.TabBarItemModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRecyclerListFragment<T extends RecyclerItem>
		extends BaseListFragment {

    /**
     * Stays null when the "category" argument is absent, and is passed to processLoad as it is.
     */
    protected Category currentCategory;
	protected Integer currentPage = 1;
	/**
	 * Created anew with each view in initView; reloadList empties it.
	 */
	protected ImageRecyclerViewAdapter<T> imageListAdapter;
	protected boolean hasMore = true;
	protected boolean loading = false;
	/**
	 * Last item of the latest non-empty page that was appended; reloadList sets it back to null.
	 */
	protected T lastItem = null;

	/**
	 * Found in the host activity's layout, not in this fragment's view, so every page type shares
	 * the same view. It stays null until a matching TABBAR_CHANGE_END arrives.
	 */
	private BoomMenuButton boomMenuButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String json = bundle.getString("category");
			if (json != null) {
				this.currentCategory = JSON.parseObject(json, Category.class);
			}
		}
		View view = inflater.inflate(R.layout.fragment_recycler_list_component, container, false);
		this.initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A new view has a new, empty adapter, so paging starts again from page 1.
		this.reloadList();
	}

	@Override
	public void onSuccess(Object r) {
		// Unchecked cast: whatever processLoad answers with must be a BaseListResponse of T.
		BaseListResponse<T> response = (BaseListResponse<T>) r;
		// hasMore from the answer decides whether loadList will send another request.
		this.hasMore = response.hasMore();
		this.loading = false;
		this.updateList(response.getItems());
		// The page moves on only here; for example, a successful page 3 makes the next request ask
		// for page 4.
		this.currentPage++;
	}

	@Override
	public void onFailed(Throwable ex) {
		// Only loading is cleared; currentPage and hasMore stay as they were.
		this.loading = false;
	}

	private void initView(View view) {
		// The same count drives the adapter and the layout manager, so their columns agree;
		// subclasses change it through getRecycleRows.
		final Integer rows = this.getRecycleRows();
		this.imageListAdapter = new ImageRecyclerViewAdapter<>(rows, this);
		RecyclerView listRecyclerView = view.findViewById(R.id.id_recycler_list);
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(rows,
				StaggeredGridLayoutManager.VERTICAL);
		listRecyclerView.setLayoutManager(layoutManager);
		listRecyclerView.setAdapter(this.imageListAdapter);
		listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						|| newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					// One last-visible position comes back per column, and the entry at index 1 of
					// getExtremum's result is the one checked.
					int[] pos = layoutManager.findLastVisibleItemPositions(null);
					int[] maxMinVisiblePos = ArrayUtil.getExtremum(pos);
					int lastPos = maxMinVisiblePos[1];
					// checkLoadNext decides whether the end is near; loadList still drops the call
					// while loading or when no pages remain.
					if (imageListAdapter.checkLoadNext(lastPos)) {
						loadList();
					}
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Events are delivered only while the fragment is started; anything posted while it is
		// stopped is missed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * MAIN_ORDERED queues each event and delivers it on the main thread, so the views may be
	 * touched here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	public void onEventMessage(MessageEvent event) {
		// The shared menu is hidden while the tab bar switches pages.
		if (event.getType() == MessageTypeEnum.TABBAR_CHANGE_START) {
			if (this.boomMenuButton != null) {
				this.boomMenuButton.setVisibility(View.GONE);
			}
		} else if (event.getType() == MessageTypeEnum.TABBAR_CHANGE_END) {
			// The message holds a TabBarItemModel as JSON; only the fragment whose page type
			// matches the item's type rebuilds the menu.
			TabBarItemModel item = JSON.parseObject(event.getMessage(), TabBarItemModel.class);
			PageTypeEnum typeEnum = this.getPageTypeEnum();
			if (typeEnum.equals(item.getType())) {
				LogUtil.d("BaseRecyclerListFragment --> process event:" + typeEnum);
				this.initBoomMenu();
			}
		} else if (event.getType() == MessageTypeEnum.MOVIE_CHANNEL_CHANGE && this.isResumed()
				&& !PageTypeEnum.MOVIE.equals(this.getPageTypeEnum())) {
			// The menu's pick (BoomMenuChangedListener) reloads the shown tab's list from page 1; a
			// movie channel pick is MovieListPageFragment's, which rebuilds its tag pages.
			this.currentCategory = JSON.parseObject(event.getMessage(), Category.class);
			this.reloadList();
		}
	}

	private void initBoomMenu() {
		// requireActivity throws if the fragment is not attached.
		this.boomMenuButton = this.requireActivity().findViewById(R.id.id_pop_menu);
		// Old buttons are cleared first so they do not pile up across rebuilds. With an empty
		// category list the menu is left cleared and its visibility is not changed.
		this.boomMenuButton.clearBuilders();

		List<Category> lists = this.getBoomMenus();
		if (CollectionUtil.isEmpty(lists)) {
			return;
		}

		this.boomMenuButton.setButtonEnum(ButtonEnum.TextInsideCircle);
		PiecePlaceEnum pe;
		ButtonPlaceEnum bpe;
		// The layout enums exist only for one to nine buttons; ten or more categories take the
		// nine-button layout with the first nine, as MovieListPageFragment's channel menu does.
		int size = Math.min(lists.size(), 9);
		// For example, 4 categories pick DOT_4_2 and SC_4_2; 12 categories give size 9 and take
		// the final branch.
		if (size == 1) {
			pe = PiecePlaceEnum.DOT_1;
			bpe = ButtonPlaceEnum.SC_1;
		} else if (size == 2) {
			pe = PiecePlaceEnum.DOT_2_2;
			bpe = ButtonPlaceEnum.SC_2_2;
		} else if (size == 3) {
			pe = PiecePlaceEnum.DOT_3_3;
			bpe = ButtonPlaceEnum.SC_3_3;
		} else if (size == 4) {
			pe = PiecePlaceEnum.DOT_4_2;
			bpe = ButtonPlaceEnum.SC_4_2;
		} else if (size == 5) {
			pe = PiecePlaceEnum.DOT_5_3;
			bpe = ButtonPlaceEnum.SC_5_3;
		} else if (size == 6) {
			pe = PiecePlaceEnum.DOT_6_3;
			bpe = ButtonPlaceEnum.SC_6_3;
		} else if (size == 7) {
			pe = PiecePlaceEnum.DOT_7_3;
			bpe = ButtonPlaceEnum.SC_7_3;
		} else if (size == 8) {
			pe = PiecePlaceEnum.DOT_8_3;
			bpe = ButtonPlaceEnum.SC_8_3;
		} else {
			pe = PiecePlaceEnum.DOT_9_3;
			bpe = ButtonPlaceEnum.SC_9_3;
		}

		this.boomMenuButton.setPiecePlaceEnum(pe);
		this.boomMenuButton.setButtonPlaceEnum(bpe);
		for (int i = 0; i < size; i++) {
			Category category = lists.get(i);
			TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder()
					.normalText(category.getTitle())
					.textRect(new Rect(Util.dp2px(15), Util.dp2px(15), Util.dp2px(65), Util.dp2px(72)))
					.listener(new BoomMenuChangedListener(lists));
			this.boomMenuButton.addBuilder(builder);
		}
		// The menu is shown only after all its buttons have been added.
		this.boomMenuButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A null or empty page adds nothing; hasMore has already been taken from the answer.
	 */
	private void updateList(List<T> dataList) {
		if (!CollectionUtil.isEmpty(dataList)) {
			this.imageListAdapter.addItems(dataList);
			this.lastItem = dataList.get(dataList.size() - 1);
		}
	}

	/**
	 * Clearing the adapter first lets page 1 replace the old rows instead of being added after
	 * them.
	 */
	private void reloadList() {
		this.currentPage = 1;
		this.hasMore = true;
		this.lastItem = null;
		this.imageListAdapter.clear();
		this.loadList();
	}

	private void loadList() {
		if (this.loading) {
			return;
		}

		if (this.hasMore) {
			this.loading = true;
			// As in the other lists the page number is advanced on success, so a failed page is
			// asked for again on the next scroll.
			this.processLoad(this.getContext(), this.currentCategory, this.currentPage, this);
		}
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(this.getContext(), this.getTargetActivity());
		T item = imageListAdapter.getItem(position);
		// Type and index are set on the item before it is serialised, so the target activity finds
		// them in EXTRAS.
		item.setType(this.getPageTypeEnum().getType());
		item.setIndex(position);
		Bundle bundle = new Bundle();
		bundle.putString("EXTRAS", JSON.toJSONString(item));
		intent.putExtras(bundle);
		// The subclass hook runs before the activity starts.
		this.processItemClick(item);
		startActivity(intent);
	}

	protected Integer getRecycleRows() {
		return GlobalConfigConst.RECYCLER_ROWS_THREE;
	}

	protected abstract PageTypeEnum getPageTypeEnum();

	protected abstract Class<? extends Activity> getTargetActivity();

	protected abstract void processItemClick(T item);

	/**
	 * Implementations must end in onSuccess or onFailed on the listener; otherwise loading stays
	 * true and no further page is requested.
	 */
	protected abstract void processLoad(Context context, Category category, Integer page, OnLoadCompleteListener listener);

	/**
	 * By default the menu lists LocalData's categories for this page type.
	 */
	protected List<Category> getBoomMenus() {
		return LocalData.getCategorys(this.getPageTypeEnum());
	}
}
