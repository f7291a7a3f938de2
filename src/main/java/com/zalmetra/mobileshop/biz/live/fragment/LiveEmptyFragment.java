/*
 * Placeholder fragment that displays nothing: onCreateView returns a bare View with no children or
 * layout, created from the current activity as context, and the remaining overrides only call
 * through to BaseFragment.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.fragment.BaseFragment;

public class LiveEmptyFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new View(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
