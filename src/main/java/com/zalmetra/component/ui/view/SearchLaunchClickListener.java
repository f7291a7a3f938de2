/*
 * Starts SearchActivity through an explicit Intent built from the stored Context on every click,
 * with no extras or flags.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalmetra.mobileshop.biz.search.SearchActivity;

class SearchLaunchClickListener implements View.OnClickListener {
    final Context context;

    SearchLaunchClickListener(ExpandSearchView view, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        this.context.startActivity(new Intent(this.context, SearchActivity.class));
    }
}
