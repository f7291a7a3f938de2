/*
 * Keeps the search bar's clear control in step with the input text; only onTextChanged acts, and
 * the other two callbacks do nothing.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public final class SearchBarTextWatcher implements TextWatcher {
    final BrandDetailSearchBar searchBar;

    @Override
    public void afterTextChanged(@Nullable Editable s) {
    }

    @Override
    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    SearchBarTextWatcher(BrandDetailSearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        if (s != null) {
            // INVISIBLE rather than GONE keeps the control's space, so the layout does not shift
            // as text appears or disappears; null text leaves the control as it is.
            BrandDetailSearchBar.getSearchClearView(searchBar).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
