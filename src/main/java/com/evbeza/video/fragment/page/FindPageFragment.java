/*
 * Find page that only inflates its layout and, once the activity is created, gets a
 * FindPageViewModel from a ViewModelProvider scoped to this fragment and keeps it in a field.
 */
package com.evbeza.video.fragment.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evbeza.video.dkplayer.R;
import com.evbeza.video.viewmodel.FindPageViewModel;

public class FindPageFragment extends Fragment {

    private FindPageViewModel mViewModel;

    public static FindPageFragment newInstance() {
        return new FindPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model instance comes back after a
        // configuration change.
        mViewModel = new ViewModelProvider(this).get(FindPageViewModel.class);
    }

}
