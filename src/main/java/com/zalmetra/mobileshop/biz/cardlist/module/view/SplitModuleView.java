/*
 * Shows the title of a NoopModule in one text view from the module_split layout. createContentView
 * inflates and caches that view, so it must run before renderModule, which only sets the text.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.home.block.NoopModule;
import com.zalmetra.mobileshop.R;
import app.card.PageCard;

public class SplitModuleView extends ModuleView {
    private TextView titleView;

    public SplitModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard moduleData) {
        NoopModule split = (NoopModule) moduleData;
        this.titleView.setText(split.title);
    }

    @Override
    public void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.module_split, container);
        this.titleView = (TextView) findViewById(R.id.module_split_title);
    }
}
