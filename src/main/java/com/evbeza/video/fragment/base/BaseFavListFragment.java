package com.evbeza.video.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.response.UserFavResponse;
import com.evbeza.tools.util.CollectionUtil;
import com.evbeza.video.adapter.ListAdapter;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.util.RequestUtil;

import java.util.List;

/**
 * Shared paging state for favourite lists: a request starts only when a type is set, none is in
 * flight and the server reported more pages.
 */
abstract class BaseFavListFragment<T> extends LoginNoticeFragment {
    protected Integer currentType;
    protected Integer currentPage = 1;
    protected ListAdapter<T> listAdapter;
    protected boolean hasMore = true;
    protected boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read as an int here, unlike the list fragments that read "category" as JSON; without
            // arguments currentType stays null and nothing loads.
            this.currentType = bundle.getInt("category", 0);
        }

        return this.initView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This first page is fresh, so onResume must not load it again while it is in flight
        // (both answers would be listed). A new view has a new, empty adapter, so paging starts
        // again from page 1.
        LocalData.setNeedReloadFav(PromotionTypeEnum.getPromotion(this.currentType), false);
        this.resetFav();
    }

    @Override
    public void onResume() {
        super.onResume();

        PromotionTypeEnum promotionTypeEnum = PromotionTypeEnum.getPromotion(this.currentType);
        // Reloads only when the stored flag for this promotion type is set and the user is logged
        // in; the flag is cleared afterwards so it reloads once.
        if (LocalData.isNeedReloadFav(promotionTypeEnum) && GlobalAppConfig.userInfo.isLogin()) {
            this.resetFav();
            LocalData.setNeedReloadFav(promotionTypeEnum, false);
        }
    }

    @Override
    public void onSuccess(Object r) {
        UserFavResponse response = (UserFavResponse) r;
        // An answer for another page than the one now asked for was sent before a reset (or is a
        // second answer for a page already listed), so it is dropped.
        if (!this.currentPage.equals(response.getPage())) {
            return;
        }
        // The page counter advances only on success, so a failed page is requested again on the
        // next scroll.
        this.hasMore = response.hasMore();
        this.loading = false;
        this.processList(response);
        this.currentPage += 1;
    }

    @Override
    public void onFailed(Throwable ex) {
        this.loading = false;
    }

    /**
     * Clearing loading before loadList matters; otherwise a request still in flight would block
     * the fresh first page.
     */
    private void resetFav() {
        this.currentPage = 1;
        this.listAdapter.clear();
        this.loading = false;
        this.hasMore = true;
        this.loadList();
    }

    protected void updateList(List<T> dataList) {
        if (!CollectionUtil.isEmpty(dataList)) {
            this.listAdapter.addItems(dataList);
        }
    }

    protected void loadList() {
        if (this.currentType != null && !this.loading && this.hasMore) {
            // Set before the request so scroll events arriving meanwhile cannot start a duplicate.
            this.loading = true;
            RequestUtil.loadFavList(getContext(), this.currentType, this.currentPage, this);
        }
    }


    @Override
    protected void loginSuccess() {
        this.resetFav();
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void processList(UserFavResponse response);
}
