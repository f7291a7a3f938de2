/*
 * Shows a TagsModule's tags in a TagListView and opens a tag's action when it is tapped.
 * createContentView inflates the layout and sets fixed padding, a transparent background and the
 * click listener. renderModule only swaps in the module's tag list.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.card.PageCard;
import app.home.block.TagsModule;
import app.click.SchemeRouter;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;

public class TagsModuleView extends ModuleView {
    TagListView tagListView;

    public TagsModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard module) {
        TagsModule data = (TagsModule) module;
        tagListView.setTags(data.tags);
    }

    @Override
    public void createContentView(FrameLayout container) {
        inflate(getContext(), R.layout.module_tags, container);
        tagListView = findViewById(R.id.tagview);
        tagListView.setTagPadding(10, 5, 10, 5);
        tagListView.setTagViewBackgroundRes(R.color.transparent);
        tagListView.setOnTagClickListener(new TagListView.TagListClickListener() {
            @Override
            public void onTagClick(TextView textView, Tag tag) {
                String action = tag.action;
                SchemeRouter.openLinkWithSource(getContext(), action, module.extraParams);
            }
        });
    }
}
