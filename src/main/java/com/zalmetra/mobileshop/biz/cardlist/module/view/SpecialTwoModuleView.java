/*
 * Shows the first two items of a TitledListModule side by side in a horizontal LinearLayout, with
 * optional 1-pixel separators between them. Slot views are built on first render or when
 * showDivider changes and are refilled on every render. Each slot view carries an ItemHolder tag
 * holding its index; binding uses it to fetch data.items, and the shared SpecialItemClickListener
 * uses it to find the tapped item.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.home.block.TitledListModule;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.ImgTitleDesc;
import com.zalmetra.mobileshop.R;
import app.card.PageCard;

public class SpecialTwoModuleView extends ModuleView {
    private LinearLayout itemContainer;
    /**
     * Package-private so SpecialItemClickListener can read the current items from it.
     */
    TitledListModule data;
    /**
     * Number of slots built; fixed at two.
     */
    private int itemCount = 2;
    private View.OnClickListener itemClickListener;

    /**
     * Cached child views of one slot plus its index into data.items.
     */
    class ItemHolder {
        int index;
        SimpleDraweeView image;
        TextView title;
        TextView subtitle;
        TextView desc;

        ItemHolder() {
        }
    }

    public SpecialTwoModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(PageCard moduleData) {
        TitledListModule three = (TitledListModule) moduleData;
        // item views are rebuilt on first bind or when the separator setting changes
        boolean needRecreateItem = this.data == null || three.showDivider != this.data.showDivider;
        this.data = three;
        if (needRecreateItem) {
            itemContainer.removeAllViews();
            for (int i = 0; i < this.itemCount; i++) {
                // Inflated without a parent, so it has no layout params until addView supplies
                // itemParams.
                View childView = FrameLayout.inflate(getContext(), R.layout.module_special_two_item, null);
                ItemHolder holder = new ItemHolder();
                holder.image = (SimpleDraweeView) childView.findViewById(R.id.module_special_two_img);
                holder.title = (TextView) childView.findViewById(R.id.module_special_two_title);
                holder.subtitle = (TextView) childView.findViewById(R.id.module_special_two_sub_title);
                holder.desc = (TextView) childView.findViewById(R.id.module_special_two_desc);
                holder.index = i;
                childView.setTag(holder);
                // One listener instance is created lazily and shared by all slots; the slot is
                // told apart through the view tag.
                if (this.itemClickListener == null) {
                    this.itemClickListener = new SpecialItemClickListener(this);
                }
                childView.setOnClickListener(this.itemClickListener);
                // A separator precedes every slot except the first, so two slots get one separator
                // between them.
                if (i > 0 && this.data.showDivider) {
                    View separator = new View(getContext());
                    // 1 pixel wide and MATCH_PARENT tall.
                    LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(1, -1);
                    separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    this.itemContainer.addView(separator, separatorParams);
                }
                // With dividers the width loses one pixel per separator before splitting. Example:
                // width 721, divider on gives (721 - 1) / 2 = 360 per slot; off gives 721 / 2 =
                // 360 with one pixel lost to integer division.
                int totalWidth = getModuleViewWidth();
                int numSeparators = this.itemCount;
                if (this.data.showDivider) {
                    totalWidth -= numSeparators - 1;
                }
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(totalWidth / this.itemCount, -2);
                this.itemContainer.addView(childView, itemParams);
            }
        }
        // Walks every child, separators included; separators have no tag, so their holder is null
        // and they are skipped.
        int childCount = this.itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = this.itemContainer.getChildAt(i);
            ItemHolder holder = (ItemHolder) childView.getTag();
            if (holder != null) {
                // Example: with one item, slot 0 is filled and slot 1 falls to the else branch.
                if (this.data.items.size() > holder.index) {
                    ImgTitleDesc item = this.data.items.get(holder.index);
                    holder.image.setImageURI(Uri.parse(item.img));
                    holder.title.setText(item.title);
                    holder.subtitle.setText(item.subTitle);
                    holder.desc.setText(item.desc);
                    childView.setVisibility(View.VISIBLE);
                } else {
                    // A slot without data keeps its width, so the other item does
                    // not shift.
                    childView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void createContentView(FrameLayout container) {
        // Created once and reused; renderModule adds and removes its children.
        this.itemContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        container.addView(this.itemContainer, params);
    }
}
