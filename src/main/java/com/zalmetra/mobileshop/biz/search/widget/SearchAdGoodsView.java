/*
 * Binds one SearchAdGoods record to an inflated product card, setting the image, title, price and
 * a tag whose text and background colors come from the record. onFinishInflate looks up the child
 * views and sets the price fonts, so it must have run before setData. setData stores the record,
 * and setVisibleData later reads it to attach an ExposureItem to the root view when that view is
 * an AnalysisView.
 */
package com.zalmetra.mobileshop.biz.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAdGoods;

import analysis.judge.AnalysisView;

public class SearchAdGoodsView extends AnalysisLinearLayout {
    private View rootView;
    private NetImageView imageView;
    private TextView goodsNameView;
    private TextView goodsTagView;
    private TextView priceView;
    private TextView pricePrefixView;

    private SearchAdGoods goods;

    public SearchAdGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.root_view);
        imageView = (NetImageView) findViewById(R.id.image);
        goodsNameView = (TextView) findViewById(R.id.goods_name);
        goodsTagView = (TextView) findViewById(R.id.goods_tag);
        priceView = (TextView) findViewById(R.id.price);
        pricePrefixView = (TextView) findViewById(R.id.price_prefix);

        // Both typefaces are read from the app's assets on every inflate. The price uses the first
        // and the prefix next to it uses the second.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-B.ttf");
        priceView.setTypeface(font);

        Typeface font1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-M.ttf");
        pricePrefixView.setTypeface(font1);
    }

    /**
     * True gives a bordered drawable. False gives a plain white background, which replaces any
     * drawable set earlier.
     */
    public void setShowItemBorder(boolean show) {
        if (show) {
            setBackgroundResource(R.drawable.bg_white_stroke1px_gray);
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setData(SearchAdGoods bill) {
        this.goods = bill;
        setVisibility(VISIBLE);
        imageView.setImageURI(goods.imgUrl);
        goodsNameView.setText(goods.title);

        priceView.setText(goods.price);

        goodsTagView.setText(goods.tagName);
        UIColor color = goods.tagColor;
        // A null color leaves the tag's current text color as it is, and the background check
        // below works the same way.
        if (color != null) {
            goodsTagView.setTextColor(color.argb);
        }

        color = goods.tagBgColor;
        if (color != null) {
            goodsTagView.setBackgroundColor(color.argb);
        }

        // The record is also kept as the view's tag, so code that holds only the view can get the
        // goods back.
        setTag(goods);
    }

    /**
     * setData must have run first, because this reads goods.action. If the root view is not an
     * AnalysisView, nothing is attached.
     */
    public void setVisibleData(String contentId) {
        if (rootView instanceof AnalysisView) {
            ExposureItem item = new ExposureItem(goods.action, contentId);
            ((AnalysisView) rootView).setData(item);
        }
    }
}
