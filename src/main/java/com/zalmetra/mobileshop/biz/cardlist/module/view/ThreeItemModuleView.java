/*
 * Shows three equal-width tiles, each with an image, title, subtitle and description, from a
 * TitledListModule, with optional one-pixel dividers between them. renderModule builds the tiles
 * only on the first render or when the divider setting changes, then on every render binds each
 * tile to the item at its stored index. The LinearLayout it fills is created in createContentView,
 * so that must have run first.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.ImgTitleDesc;
import com.zalmetra.mobileshop.R;
import app.card.PageCard;
import app.home.block.TitledListModule;

public class ThreeItemModuleView extends ModuleView {

    private LinearLayout container;
    private View.OnClickListener itemClickListener;
    /**
     * The last rendered module. It is null until the first render, which is what forces the first
     * build.
     */
    TitledListModule data;

    /**
     * Tile count; the build loop, divider placement and width split all read it.
     */
    private int columns = 3;

    public ThreeItemModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(PageCard module) {
        TitledListModule imgList = (TitledListModule)module;
        // This is computed before data is replaced, since it compares the old divider flag with
        // the new one.
        boolean needInflate = data == null || imgList.showDivider != data.showDivider;
        this.data = imgList;
        if (needInflate) {
            // Rebuilding drops the old tiles and dividers together, so they never pile up.
            container.removeAllViews();
            for (int i = 0; i < columns; i++) {
                View view = FrameLayout.inflate(getContext(), R.layout.module_special_three_item, null);
                ThreeItemHolder holder = new ThreeItemHolder();
                holder.image = (SimpleDraweeView) view.findViewById(R.id.module_special_three_img);
                holder.title = (TextView) view.findViewById(R.id.module_special_three_title);
                holder.subTitle = (TextView) view.findViewById(R.id.module_special_three_sub_title);
                holder.desc = (TextView) view.findViewById(R.id.module_special_three_desc);
                holder.index = i;
                view.setTag(holder);

                if (itemClickListener == null) {
                    // One listener instance is created once and shared by every tile.
                    itemClickListener = new ImgTitleClickListener(this);
                }
                view.setOnClickListener(itemClickListener);

                // Dividers go before the second and third tiles only, so the children alternate
                // tile, divider, tile, divider, tile.
                if (i > 0 && data.showDivider) {
                    View line = new View(getContext());
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    container.addView(line, p);
                }
                int containerWidth = getModuleViewWidth();
                int validWidth = containerWidth;
                if (data.showDivider) {
                    // The divider allowance is based on columns, not on the item count. For
                    // example, a width of 1080 with 3 columns gives 1078 / 3 = 359 px per item, and
                    // the leftover pixel is dropped.
                    validWidth -= (columns - 1);
                }
                int width = validWidth / columns;
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                container.addView(view, p);
            }

        }

        // This counts all children, dividers included; dividers carry no tag and are skipped.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            ThreeItemHolder h = (ThreeItemHolder)child.getTag();
            if (h == null)
                continue;
            // Tiles past the end of the item list become INVISIBLE rather than GONE, so the others
            // keep their width and position; with two items, the third tile leaves an empty slot.
            if (data.items.size() > h.index) {
                ImgTitleDesc item = data.items.get(h.index);
                h.image.setImageURI(Uri.parse(item.img));
                h.title.setText(item.title);
                h.subTitle.setText(item.subTitle);
                h.desc.setText(item.desc);
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void createContentView(FrameLayout parent) {
        container = new LinearLayout(getContext());
        parent.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    class ThreeItemHolder {
        SimpleDraweeView image;
        TextView title;
        TextView subTitle;
        TextView desc;
        int index;
    }
}
