/*
 * Receives the recommendation reply and hands the result to the fragment's adapter as suggestions;
 * only success is handled here.
 */
package com.zalmetra.international.profile;

import org.jetbrains.annotations.Nullable;

import app.comment.SearchResultData;

import app.net.callback.RequestCallback2;

class ProfileRecommendCallback extends RequestCallback2 {
    final DmnProfileFragment fragment;

    ProfileRecommendCallback(DmnProfileFragment fragment, Object obj) {
        super(obj);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String url, boolean isCache, Object ret) {
        SearchResultData result = (SearchResultData) ret;
        fragment.adapter.setSuggestion(result);
    }
}
