/*
 * Shows a single-select row of text tags built from a TabMenuModule's menu titles and reports
 * which tag the user picks. createContentView inflates the layout and fixes tag padding, text size
 * and single selection. It also prepares a default checked background. renderModule then applies
 * the module's colors, falling back to resource colors or that default, and rebuilds the tags.
 * Picking a tag writes its text back into the module's selectedKey and records a page view for the
 * category the module returns. It then passes the module and category to the inherited change
 * listener, if one is set.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.drawable.StateDrawableBuilder;
import app.goods3.GoodsCategory;
import app.card.PageCard;
import app.home.block.TabMenuModule;
import app.util3.ViewUtils;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.tagview.CheckedTag;
import com.zalmetra.component.ui.view.tagview.CheckedTagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

import java.util.ArrayList;
import java.util.List;

public class FilterTagsModuleView extends ModuleView {
    CheckedTagListView tagView;
    private View container;
    private StateDrawableBuilder checkedBackground;
    /**
     * The module rendered last. The check listener writes selectedKey into this same object, so
     * rendering it again restores the user's choice through setChecked.
     */
    private TabMenuModule data;

    public FilterTagsModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard module) {
        data = (TabMenuModule) module;
        if (data.bgColor != null) {
            container.setBackgroundColor(data.bgColor.argb);
        } else {
            container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BgColorGrayNav));
        }

        if (data.textColorStateList != null) {
            tagView.setTagViewTextColor(data.textColorStateList);
        } else {
            tagView.setTagViewTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_filter_tag));
        }

        // A custom background is built only when both the normal and the selected color are
        // present. With only one of them, the shared default from createContentView is used
        // instead.
        if (data.textBgColor != null && data.textBgColorSelected != null) {
            int dp = ViewUtils.dpToPxOrZero(getContext(), 20);
            StateDrawableBuilder drawableBuilder = new StateDrawableBuilder(data.textBgColor.argb, 0, 0, dp, data.textBgColorSelected);
            tagView.setTagViewBackground(drawableBuilder);
        } else {
            tagView.setTagViewBackground(checkedBackground);
        }

        // One tag is created per title, in list order, so each tag's position matches its
        // menuTitles index. An empty list leaves the row with no tags.
        List<CheckedTag> checkedTags = new ArrayList<>();
        for (int i = 0; i < data.menuTitles.size(); i++) {
            String text = data.menuTitles.get(i);
            checkedTags.add(new CheckedTag(text));
        }
        tagView.setTags(checkedTags);
        // This must follow setTags so the check applies to the new tags. The key is a tag's text,
        // the same value the listener stores.
        tagView.setChecked(data.selectedKey);
    }

    @Override
    public void createContentView(FrameLayout container) {
        inflate(getContext(), R.layout.module_filter_tags, container);

        this.container = findViewById(R.id.container);
        tagView = findViewById(R.id.tagview);
        tagView.setTagPadding(20, 5, 20, 5);
        tagView.setTagViewBackgroundRes(R.color.transparent);

        int dp = ViewUtils.dpToPxOrZero(getContext(), 20);
        UIColor color = new UIColor(Color.parseColor("#cdad7c"));
        checkedBackground = new StateDrawableBuilder(Color.TRANSPARENT, 0, 0, dp, color);
        tagView.setSingleSelect(true);
        tagView.setTagTextSize(13);
        // The listener dereferences data, which stays null until renderModule has run, so no tag
        // may be checked before the first render.
        tagView.setTagCheckChangedListener(new CheckedTagListView.OnTagCheckChangedListener() {
            @Override
            public void onTagChecked(View tagParent, CheckedTag tag) {
                data.selectedKey = tag.getText();
                // The object returned by getExtra serves as the category for both steps: its key
                // is the tracked page, and the object itself is passed to the change listener.
                GoodsCategory item = data.getExtra();
                Analysis.trackPageView(item.key, null);
                if (changeListener != null) {
                    changeListener.onModuleItemEvent(module, item);
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Visibility changes are deliberately ignored.
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Window visibility changes are deliberately ignored.
    }
}
