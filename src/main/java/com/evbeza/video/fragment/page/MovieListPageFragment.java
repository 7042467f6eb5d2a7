/*
 * Movie page with a channel menu and tabbed tag lists. Each start registers for events and builds
 * the channel entries of a BoomMenuButton taken from the activity, choosing the first channel when
 * none is set yet. The chosen channel's tags from LocalData become one pager fragment each, with
 * the tag as JSON in its arguments. When the tags are missing, a request is started instead, and a
 * MOVIE_CHANNEL_TAGS_INIT event later retries the build. Tab bar change events hide the shared
 * button and rebuild it when the movie tab is shown again.
 */
package com.evbeza.video.fragment.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.Util;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.util.CollectionUtil;
import com.evbeza.tools.util.LogUtil;
import com.evbeza.video.constants.AdapterTemplateEnum;
import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.dkplayer.R;
import com.evbeza.video.event.MessageEvent;
import com.evbeza.video.fragment.component.MovieRecyclerListComponentFragment;
import com.evbeza.video.fragment.component.MovieSimpleListComponentFragment;
import com.evbeza.video.listener.BoomMenuChangedListener;
import com.evbeza.video.models.TabBarItemModel;
import com.evbeza.video.util.RequestUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieListPageFragment extends Fragment {

    /**
     * The channel whose tags are shown; it is null until the first menu build or a channel change
     * event sets it, and initMovieChannelTags does nothing while it is null.
     */
    private Category currentMovieChannel;

    /**
     * Found in the activity rather than this fragment's view, so it is shared with other pages and
     * may already hold builders when this page starts.
     */
    private BoomMenuButton movieChannelBmb;
    private ViewPager tagsViewPager;
    private SmartTabLayout smartTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_list, container, false);
        movieChannelBmb = requireActivity().findViewById(R.id.id_pop_menu);
        tagsViewPager = view.findViewById(R.id.id_movie_list_pager);
        smartTabLayout = view.findViewById(R.id.id_movie_channel_tags);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach this page only while it is started.
        EventBus.getDefault().register(this);
        // This runs on every start; initMovieChannelBmb returns early when the button already has
        // builders, and TABBAR_CHANGE_END rebuilds them when this tab is shown again.
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMessage(MessageEvent event) {
        LogUtil.d("MovieListPageFragment --> accept event:" + event.toString());
        switch(event.getType()){
            case MOVIE_CHANNEL_CHANGE:
                // 频道切换; the album and video menus post it too, so only the shown page takes it
                if (isResumed()) {
                    // The event message carries the chosen channel as JSON.
                    currentMovieChannel = JSON.parseObject(event.getMessage(), Category.class);
                    initMovieChannelTags();
                }
                break;
            case TABBAR_CHANGE_START:
                // Any tab switch hides the shared button first.
                movieChannelBmb.setVisibility(View.GONE);
                break;
            case TABBAR_CHANGE_END:
                // 切回电影页时重建共用的频道按钮
                if (PageTypeEnum.MOVIE.equals(JSON.parseObject(event.getMessage(), TabBarItemModel.class).getType())) {
                    // Builders are cleared first, because initMovieChannelBmb returns early
                    // whenever any builders are present.
                    movieChannelBmb.clearBuilders();
                    initMovieChannelBmb();
                }
                break;
            case MOVIE_CHANNEL_TAGS_INIT:
                // 数据初始化
                initMovieChannelTags();
                break;
            default:
                break;
        }
    }

    /**
     * 数据初始化
     */
    private void initData(){
        // 频道初始化
        initMovieChannelBmb();
    }

    /**
     * 加载分类
     */
    private void initMovieChannelTags() {
        if (currentMovieChannel == null){
            return;
        }

        String channel = currentMovieChannel.getChannel();

        List<Category> categoryTags = LocalData.getMovieChannelTags(channel);
        // With no stored tags for the channel, a request is started and the current tabs stay as
        // they are until a later call finds the tags.
        if (CollectionUtil.isEmpty(categoryTags)){
            RequestUtil.initMovieChannelTags(getContext(), channel);

            return;
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        for (int i = 0; i < categoryTags.size(); i++) {
            Category category = categoryTags.get(i);
            // Each tag is stamped with the channel code, so the fragment that parses it from its
            // arguments also knows the channel.
            category.setChannel(currentMovieChannel.getChannel());

            // One page per tag: the tag title is the tab text, the channel's template picks the
            // fragment class, and the tag goes in as JSON under the key category.
            creator.add(category.getTitle(),
                    getFragment(currentMovieChannel.getTemplate()),
                    new Bundler().putString("category", JSON.toJSONString(category)).get());
        }

        // Built on the child fragment manager, since the tag fragments live inside this fragment;
        // each call replaces the pager's pages.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), creator.create());
        tagsViewPager.setAdapter(adapter);

        //将tab关联在viewpager上，必须在setAdapter完成
        smartTabLayout.setViewPager(tagsViewPager);
    }

    /**
     * 模板选择
     */
    private Class<? extends Fragment> getFragment(String template) {
        // The channel's template string picks the list fragment: simple text gives the simple
        // list, image text the recycler list, and any other template null.
        switch (AdapterTemplateEnum.getTemplate(template)) {
            case TEMPLATE_SIMPLE_TEXT:
                return MovieSimpleListComponentFragment.class;
            case TEMPLATE_IMAGE_TEXT:
                return MovieRecyclerListComponentFragment.class;
            default:
                return null;
        }
    }

    /**
     * 初始化频道bmb
     */
    private void initMovieChannelBmb(){
        // An already built button returns first; an empty channel list then returns too, so in
        // both cases the button's visibility is left unchanged.
        List<Category> boomMenus = LocalData.getCategorys(PageTypeEnum.MOVIE);
        if (!CollectionUtil.isEmpty(movieChannelBmb.getBuilders())){
            // 已经完成初始化
            return;
        }

        if (CollectionUtil.isEmpty(boomMenus)){
            return;
        }
        // With no channel chosen yet, the first menu entry is used and its tags are loaded; a
        // rebuilt menu keeps the shown tags.
        if (currentMovieChannel == null){
            currentMovieChannel = boomMenus.get(0);
            initMovieChannelTags();
        }

        // Each channel becomes a circle button with its title drawn inside.
        movieChannelBmb.setButtonEnum(ButtonEnum.TextInsideCircle);
        int boomMenusSize = boomMenus.size();

        PiecePlaceEnum piecePlaceEnum;
        ButtonPlaceEnum buttonPlaceEnum;
        // Layouts exist for one to nine buttons; ten or more take the nine-button layout, as only
        // nine buttons are added below.
        switch (boomMenusSize) {
            case 1:
                piecePlaceEnum = PiecePlaceEnum.DOT_1;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_1;
                break;
            case 2:
                piecePlaceEnum = PiecePlaceEnum.DOT_2_2;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_2_2;
                break;
            case 3:
                piecePlaceEnum = PiecePlaceEnum.DOT_3_3;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_3_3;
                break;
            case 4:
                piecePlaceEnum = PiecePlaceEnum.DOT_4_2;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_4_2;
                break;
            case 5:
                piecePlaceEnum = PiecePlaceEnum.DOT_5_3;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_5_3;
                break;
            case 6:
                piecePlaceEnum = PiecePlaceEnum.DOT_6_3;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_6_3;
                break;
            case 7:
                piecePlaceEnum = PiecePlaceEnum.DOT_7_3;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_7_3;
                break;
            case 8:
                piecePlaceEnum = PiecePlaceEnum.DOT_8_3;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_8_3;
                break;
            case 9:
            default:
                piecePlaceEnum = PiecePlaceEnum.DOT_9_3;
                buttonPlaceEnum =  ButtonPlaceEnum.SC_9_3;
                break;
        }

        // Both layouts follow the channel count from the switch above; with 12 channels, DOT_9_3
        // and SC_9_3 are set and 9 builders are added.
        movieChannelBmb.setPiecePlaceEnum(piecePlaceEnum);
        movieChannelBmb.setButtonPlaceEnum(buttonPlaceEnum);

        for (int i = 0; i < boomMenusSize; i++) {
            // Stops after index 8, the ninth channel, to match the nine-button layout.
            if (i > 8) {
                break;
            }

            Category category = boomMenus.get(i);
            // The title is drawn in a rect from 15dp to 65dp across and 15dp to 72dp down,
            // converted to pixels, and every button gets a listener built from the whole channel
            // list.
            movieChannelBmb.addBuilder(new TextInsideCircleButton.Builder()
                    .normalText(category.getTitle())
                    .textRect(new Rect(Util.dp2px(15), Util.dp2px(15), Util.dp2px(65), Util.dp2px(72)))
                    .listener(new BoomMenuChangedListener(boomMenus)));
        }

        // Shown only after a full build.
        movieChannelBmb.setVisibility(View.VISIBLE);
    }

}
