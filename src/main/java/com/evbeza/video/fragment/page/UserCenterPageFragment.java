/*
 * Shows the user center: a username label, an avatar button and a tabbed pager of favourite lists
 * built from locally stored promotion items. On view creation it builds the tabs from those items,
 * then requests home data with this fragment as the callback. The home response, each resume and a
 * completed login all feed updateUserInfo. That method writes the username into the shared
 * GlobalAppConfig.userInfo and shows the tabs only while a username is present. Tapping the avatar
 * or the name posts a login event, but only while the stored token is blank.
 */
package com.evbeza.video.fragment.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.constant.PromotionTypeEnum;
import com.evbeza.tools.model.dto.UserInfo;
import com.evbeza.tools.model.dto.UserPromotionItem;
import com.evbeza.tools.model.response.UserHomeResponse;
import com.evbeza.tools.util.CollectionUtil;
import com.evbeza.video.constants.MessageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.fragment.base.LoginNoticeFragment;
import com.evbeza.video.fragment.component.FavAlbumListFragment;
import com.evbeza.video.fragment.component.FavAudioListFragment;
import com.evbeza.video.fragment.component.FavNovelListFragment;
import com.evbeza.video.fragment.component.FavVideoListFragment;
import com.evbeza.video.util.EventUtil;
import com.evbeza.video.util.RequestUtil;
import com.evbeza.video.util.StringUtil;

import java.util.List;

public class UserCenterPageFragment extends LoginNoticeFragment {

    private TextView usernameView;
    private ViewPager favViewPager;
    private SmartTabLayout favCategory;

    public static UserCenterPageFragment newInstance() {
        return new UserCenterPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        // initView runs before initData so the view fields are already set when the request's
        // callback reaches updateUserInfo.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the shared userInfo again on every resume, so a login state that changed while the
        // page was hidden is shown on return.
        updateUserInfo(GlobalAppConfig.userInfo);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a UserHomeResponse; any other type throws ClassCastException here.
        UserHomeResponse response = (UserHomeResponse) result;
        updateUserInfo(response.getUserInfo());
    }

    @Override
    protected void loginSuccess() {
        updateUserInfo(GlobalAppConfig.userInfo);
    }

    @Override
    public void onFailed(Throwable throwable) {

    }

    @Override
    public void onItemClick(int position) {

    }

    private void initView(View view) {
        usernameView = view.findViewById(R.id.id_home_username);
        ImageButton avatar = view.findViewById(R.id.id_home_avatar);
        favViewPager = view.findViewById(R.id.id_home_photo_pager);
        favCategory = view.findViewById(R.id.id_home_fav_category);
        // The creator collects one page entry per recognised promotion; creator.create() turns
        // them into the adapter's pages.
        Creator creator = FragmentPagerItems.with(getContext());
        List<UserPromotionItem> promotions = LocalData.getUserPromotionItems();
        // With no stored promotions, no adapter is set and the tab layout is never bound, so the
        // favourites area stays empty.
        if (!CollectionUtil.isEmpty(promotions)){
            for (UserPromotionItem item : promotions) {
                PromotionTypeEnum promotion = PromotionTypeEnum.getPromotion(item.getType());
                switch (promotion){
                    case PROMOTION_ALBUM:
                        addUserPromotion(creator, item.getTitle(), promotion, FavAlbumListFragment.class);
                        break;
                    case PROMOTION_AUDIO:
                        addUserPromotion(creator, item.getTitle(), promotion, FavAudioListFragment.class);
                        break;
                    case PROMOTION_NOVEL:
                        addUserPromotion(creator, item.getTitle(), promotion, FavNovelListFragment.class);
                        break;
                    case PROMOTION_VIDEO:
                        addUserPromotion(creator, item.getTitle(), promotion, FavVideoListFragment.class);
                        break;
                    // Promotion types other than these four add no tab, so there can be fewer tabs
                    // than promotions.
                    default:
                }
            }
            FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), creator.create());
            favViewPager.setAdapter(adapter);
            // The limit is the promotion count, which is never below the tab count, so every
            // created page is kept alive. For example, four promotions with one unknown type give
            // three tabs and a limit of four.
            favViewPager.setOffscreenPageLimit(promotions.size());
            // The tab strip reads its titles from the pager's adapter, so it is bound only after
            // setAdapter.
            favCategory.setViewPager(favViewPager);
        }

        avatar.setOnClickListener(v -> showLogin());
        usernameView.setOnClickListener(v -> showLogin());
    }

    private void addUserPromotion(Creator creator, String title, PromotionTypeEnum promotion, Class<? extends Fragment> cls) {
        // Each page fragment gets the promotion's numeric type as an int argument under the key
        // "category".
        creator.add(title, cls, new Bundler().putInt("category", promotion.getType()).get());
    }

    private void initData() {
        RequestUtil.home(getContext(), this);
    }

    /**
     * A non-null username counts as logged in: it is copied into GlobalAppConfig.userInfo, which
     * must then be non-null, and the tabs are shown. Otherwise the tabs and pager are hidden and
     * the label is set to an empty string.
     */
    private void updateUserInfo(UserInfo userInfo) {
        String username = "";
        if (userInfo != null && userInfo.getUsername() != null) {
            username = userInfo.getUsername();
            // Writing the value back makes the server's username the one that the next onResume
            // displays.
            GlobalAppConfig.userInfo.setUsername(username);
            favCategory.setVisibility(View.VISIBLE);
            favViewPager.setVisibility(View.VISIBLE);
        } else {
            favCategory.setVisibility(View.GONE);
            favViewPager.setVisibility(View.GONE);
        }
        usernameView.setText(username);
    }

    private void showLogin() {
        // GlobalAppConfig.userInfo must be non-null here. A user who already has a token gets no
        // reaction from the tap.
        if (StringUtil.isBlank(GlobalAppConfig.userInfo.getToken())) {
            EventUtil.post(MessageTypeEnum.SHOW_LOGIN, "");
        }
    }

}
