/*
 * Shows a third-party search page in a web view, from a URL built out of the URL-encoded keyword,
 * image key and optional extra. onCreateView writes that URL into the arguments under "url" before
 * the WebBaseFragment superclass creates its view. refreshWithFilter later reloads through mBridge
 * with the filter's keyword and source. The inherited view with id top is hidden once the view
 * exists.
 */
package com.zalmetra.mobileshop.biz.search.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringUtils;

import com.zalmetra.component.ui.webview.ui.WebBaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import scroll.ScrollableFragment;

public class SearchResultRitaoFragment extends WebBaseFragment implements ScrollableFragment {

    private String keyword;
    private String imageKey;
    private String h5Extra;

    /**
     * h5_extra is added only when non-empty, while keywords and image_key are always sent, even as
     * empty values.
     */
    private String buildSearchUrl() {
        if (!StringUtils.isEmpty(h5Extra)) {
            return "https://" + "m.shop.example" + "/Search/thirdSearch?" + "keywords=" + Uri.encode(keyword) + "&image_key=" + Uri.encode(imageKey) + "&h5_extra=" + Uri.encode(h5Extra);
        }
        return "https://" + "m.shop.example" + "/Search/thirdSearch?" + "keywords=" + Uri.encode(keyword) + "&image_key=" + Uri.encode(imageKey);
    }

    /**
     * Required by ScrollableFragment; this page does nothing here.
     */
    @Override
    public void scrollToTop() {

    }

    /**
     * h5Extra keeps its value from the arguments, so it is still added to the reloaded URL.
     */
    public void refreshWithFilter(Filter filter) {
        this.keyword = filter.keyword;
        this.imageKey = filter.source;
        mBridge.loadPage(buildSearchUrl());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.keyword = arguments.getString("keyword", "");
            this.h5Extra = arguments.getString("h5_extra", "");
            this.imageKey = arguments.getString("image_key", "");
            // Set before super.onCreateView runs, so the URL is already in the arguments when the
            // superclass builds its view.
            arguments.putString("url", buildSearchUrl());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        View top = v.findViewById(R.id.top);
        top.setVisibility(View.GONE);
    }
}
