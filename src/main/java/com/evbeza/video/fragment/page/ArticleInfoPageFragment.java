/*
 * Article detail page that only inflates its layout and, once the activity is created, gets an
 * ArticleInfoPageViewModel from a ViewModelProvider scoped to this fragment.
 */
package com.evbeza.video.fragment.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evbeza.video.dkplayer.R;

public class ArticleInfoPageFragment extends Fragment {

    private ArticleInfoPageViewModel mViewModel;

    public static ArticleInfoPageFragment newInstance() {
        return new ArticleInfoPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.article_info_page_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model instance comes back after a
        // configuration change.
        mViewModel = new ViewModelProvider(this).get(ArticleInfoPageViewModel.class);
    }

}
