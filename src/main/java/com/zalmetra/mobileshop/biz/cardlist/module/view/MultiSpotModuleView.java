/*
 * Shows a TabbedListBlock as item pairs in a MultiSpotView. createContentView inflates that layout
 * into the content area, and renderModule sets the background from the block's color, pairs the
 * first two rows item by item and passes the pairs to the view. Cards of any other type are
 * ignored.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.card.PageCard;
import app.home.block.TabbedListBlock;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;

import java.util.ArrayList;

import kotlin.Pair;

import org.jetbrains.annotations.Nullable;

public final class MultiSpotModuleView extends ModuleView {
    public MultiSpotModuleView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void renderModule(@Nullable PageCard data) {
        TabbedListBlock tabbedListBlock = null;
        if (data instanceof TabbedListBlock) {
            tabbedListBlock = (TabbedListBlock) data;
        }
        if (tabbedListBlock != null) {
            UIColor bgColor = tabbedListBlock.getBgColor();
            // With no color the background becomes 0, which is fully transparent.
            setBackgroundColor(bgColor != null ? bgColor.argb : 0);
            ArrayList tabItems = new ArrayList();
            ArrayList rows = tabbedListBlock.getRows();
            // Needs at least two rows; rows of 3 and 5 items give 5 pairs, the last two with a
            // null first element.
            int count = Math.max(((ArrayList) rows.get(0)).size(), ((ArrayList) rows.get(1)).size());
            // pair up the two rows item by item; the shorter row is padded with null
            for (int i = 0; i < count; i++) {
                tabItems.add(new Pair(i < ((ArrayList) rows.get(0)).size() ? ((ArrayList) rows.get(0)).get(i) : null, i < ((ArrayList) rows.get(1)).size() ? ((ArrayList) rows.get(1)).get(i) : null));
            }
            ((MultiSpotView) findViewById(R.id.multiSpotView)).setData(tabItems);
        }
    }

    @Override
    protected void createContentView(@Nullable FrameLayout contentView) {
        // Attaches the layout to contentView, so renderModule can find multiSpotView by id.
        View.inflate(getContext(), R.layout.module_multi_spot, contentView);
    }

    public MultiSpotModuleView(@Nullable Context context) {
        super(context, null);
    }
}
