/*
 * Builds one page fragment for each tab bar item up front and serves those fragments to a
 * FragmentPagerAdapter by position. The constructor stores the items and at once maps each item's
 * type to a fragment. Because of this, the fragment list and the item list have the same length
 * and order, and getItem only has to look a fragment up. Novel and audio tabs both get a
 * CategoryPagerFragment, built from the LocalData categories for that page type and the list
 * fragment class it should use. Any type without a case stops construction with a BizException.
 */
package com.evbeza.video.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evbeza.video.constants.PageTypeEnum;
import com.evbeza.video.data.LocalData;
import com.evbeza.video.exception.BizException;
import com.evbeza.video.fragment.CategoryPagerFragment;
import com.evbeza.video.fragment.page.AlbumListPageFragment;
import com.evbeza.video.fragment.page.AudioSimpleListPageFragment;
import com.evbeza.video.fragment.page.FindPageFragment;
import com.evbeza.video.fragment.page.MovieListPageFragment;
import com.evbeza.video.fragment.page.NovelSimpleListPageFragment;
import com.evbeza.video.fragment.page.SocialPageFragment;
import com.evbeza.video.fragment.page.UserCenterPageFragment;
import com.evbeza.video.fragment.page.VideoListPageFragment;
import com.evbeza.video.models.TabBarItemModel;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    /**
     * fragment元素
     */
    private final List<Fragment> pagerFragments = new ArrayList<>();
    /**
     * 菜单项
     */
    private final List<TabBarItemModel> mItems;

    public HomePagerAdapter(FragmentManager fm, List<TabBarItemModel> items) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment of the page being shown
        // moves to the resumed state. The other fragments stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mItems = items;
        // Must run after mItems is set, because the loop reads it.
        initPagerFragments();
    }

    @Override
    public int getCount() {
        // The page count comes from the items. It matches pagerFragments because
        // initPagerFragments adds exactly one fragment per item or throws.
        return mItems.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor rather than a new one.
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for that
        // position yet.
        return pagerFragments.get(position);
    }

    /**
     * 初始化fragment元素
     */
    private void initPagerFragments() {
        // The order of mItems fixes the page order. For example, items [VIDEO, FIND] give page 0 a
        // VideoListPageFragment and page 1 a FindPageFragment.
        for (TabBarItemModel item : mItems) {
            switch (item.getType()) {
                case MOVIE:
                    pagerFragments.add(new MovieListPageFragment());
                    break;
                case PHOTO:
                    pagerFragments.add(new AlbumListPageFragment());
                    break;
                case NOVEL:
                    // The novel tab gets a category pager whose inner pages are
                    // NovelSimpleListPageFragment instances, built from the NOVEL categories.
                    pagerFragments.add(new CategoryPagerFragment(LocalData.getCategorys(PageTypeEnum.NOVEL), NovelSimpleListPageFragment.class));
                    break;
                case VIDEO:
                    pagerFragments.add(new VideoListPageFragment());
                    break;
                case AUDIO:
                    pagerFragments.add(new CategoryPagerFragment(LocalData.getCategorys(PageTypeEnum.AUDIO), AudioSimpleListPageFragment.class));
                    break;
                case SOCIAL:
                    pagerFragments.add(SocialPageFragment.newInstance());
                    break;
                case FIND:
                    pagerFragments.add(FindPageFragment.newInstance());
                    break;
                case USERCENTER:
                    pagerFragments.add(UserCenterPageFragment.newInstance());
                    break;
                // Any type not listed above fails the whole adapter. A null type throws a
                // NullPointerException from the switch itself before any case is reached.
                default:
                    throw new BizException("未知的菜单类型");
            }
        }
    }
}
