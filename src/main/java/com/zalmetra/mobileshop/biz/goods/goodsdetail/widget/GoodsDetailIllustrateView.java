/*
 * Shows the goods' illustration tags as a non-clickable list with small dot bullets, plus an
 * action arrow when an intro action exists. onFinishInflate styles the tag list and gives the
 * whole layout a click listener. setTags stores goods.goodsIntroAction and fills in the tags.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.view.tagview.TagDrawableListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import app.popup.WebDialog;
import text.StringUtils;
import app.util3.ViewUtils;

public class GoodsDetailIllustrateView extends GoodsDetailCell {
    private TagDrawableListView tagListView;
    private View actionView;
    String illustrateText;
    WebDialog tagHelper;

    public GoodsDetailIllustrateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        setTags(goods);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.goods_illustrate_layout).setOnClickListener(new ServiceExplainClickListener(this));

        tagListView = findViewById(R.id.tagListView);
        tagListView.setTextLeftDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_black_circle));
        // The bullets are 3 dp square, converted to pixels for the current screen.
        tagListView.setDrawableSize(ViewUtils.dpToPxOrZero(getContext(), 3), ViewUtils.dpToPxOrZero(getContext(), 3));
        tagListView.setTagClickable(false);
        tagListView.setTagTextSize(14);
        tagListView.setTagPadding(0, 0, 0, 0);
        tagListView.setTagViewTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));

        actionView = findViewById(R.id.goods_detail_illustrate_action);
    }

    public void setTags(Goods goods) {
        // Stored in a package-visible field, so other classes in this package can read it.
        illustrateText = goods.goodsIntroAction;
        // The arrow shows only when there is an intro action; the layout's click listener stays
        // installed either way.
        actionView.setVisibility(StringUtils.isEmpty(illustrateText) ? GONE : VISIBLE);
        tagListView.setTags(goods.illustrateTags);
    }

}
