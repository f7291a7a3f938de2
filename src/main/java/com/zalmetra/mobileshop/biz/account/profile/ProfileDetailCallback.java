/*
 * Hands the recommend tab result to the fragment's detail adapter as suggest data; the owner given
 * to the base callback is passed separately from the fragment.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import app.comment.SearchResultData;
import app.net.callback.RequestCallback2;
import org.jetbrains.annotations.Nullable;

class ProfileDetailCallback extends RequestCallback2<SearchResultData> {
    final ProfileFragment fragment;

    ProfileDetailCallback(ProfileFragment fragment, Object owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String tag, boolean timeout, SearchResultData bean) {
        fragment.detailAdapter.setSuggestData(bean);
    }
}
