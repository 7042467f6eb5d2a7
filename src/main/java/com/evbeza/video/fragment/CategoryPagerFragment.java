/*
 * Shows one tabbed page per category in a ViewPager with a SmartTabLayout strip above it. The
 * category list and the page class go into the arguments, so the framework can rebuild the
 * fragment through the empty constructor. onCreateView reads both back each time the view is made
 * and then fills the pager. The tab strip is made visible only in onResume, and only when
 * mostSafeMode is off and there are two or more categories.
 */
package com.evbeza.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.model.dto.Category;
import com.evbeza.tools.util.CollectionUtil;
import com.evbeza.video.dkplayer.R;

import java.util.List;

/**
 * Hosts one tab per category, each page an instance of the given fragment class built from that
 * category; both are kept in the arguments.
 */
public class CategoryPagerFragment extends Fragment {
	/**
	 * Parsed again from the arguments every time the view is created; onResume reads its size.
	 */
	private List<Category> categories;
	private ViewPager tagsViewPager;
	private SmartTabLayout smartTabLayout;
	/**
	 * Page class used for every tab, read back from the Serializable "class" argument.
	 */
	private Class<? extends Fragment> clazz;

	/**
	 * For the framework, which recreates the fragment from its arguments.
	 */
	public CategoryPagerFragment() {
	}

	public CategoryPagerFragment(List<Category> list, Class<? extends Fragment> clz) {
		// A Bundle cannot hold the list as objects, so it is stored as a JSON string; a Class is
		// Serializable and goes in as it is.
		setArguments(new Bundler().putString("categories", JSON.toJSONString(list)).putSerializable("class", clz).get());
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		this.categories = JSON.parseArray(requireArguments().getString("categories"), Category.class);
		// This unchecked cast is why the method suppresses warnings.
		this.clazz = (Class<? extends Fragment>) requireArguments().getSerializable("class");
		View view = layoutInflater.inflate(R.layout.fragment_category_pager, viewGroup, false);
		tagsViewPager = view.findViewById(R.id.id_album_list_pager);
		smartTabLayout = view.findViewById(R.id.id_viewpager_category);
		this.initCategorys();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing here hides the strip, so with a single category it keeps the visibility the
		// layout gives it.
		if (!GlobalAppConfig.mostSafeMode && categories.size() > 1) {
			this.smartTabLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initCategorys() {
		// With no categories no adapter is set, and the pager stays empty.
		if (CollectionUtil.isEmpty(this.categories)) {
			return;
		}

		FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
		for (int i = 0; i < this.categories.size(); i++) {
			Category category = this.categories.get(i);
			// Each page gets its own category as JSON under "category", which is the key the list
			// fragments read in their arguments.
			creator.add(category.getTitle(), this.clazz,
					new Bundler().putString("category", JSON.toJSONString(category)).get());
		}

		// The child fragment manager is used because the pages are nested inside this fragment.
		FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(),
				creator.create());
		this.tagsViewPager.setAdapter(adapter);
		// The tab layout builds its tabs from the pager's adapter, so it is bound only after the
		// adapter has been set.
		this.smartTabLayout.setViewPager(tagsViewPager);
	}
}
