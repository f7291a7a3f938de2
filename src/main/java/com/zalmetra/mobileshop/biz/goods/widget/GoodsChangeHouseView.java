/*
 * Lists the warehouses of one cart goods, each header followed by one row per activity of that
 * warehouse and then a thin divider, all placed in a new vertical container that is added last.
 * While the rows are built, the first activity of an open warehouse becomes both originalAct and
 * selectedAct, and its warehouse becomes selectedHouse. hasActChanged compares these two
 * activities with equals. Buyable activities get an enabled checkbox and a
 * GoodsChangeHouseClickListener bound to their warehouse; the others get a disabled, unchecked box
 * and grey styling. checkBoxActs maps each checkbox to its activity, and each row view carries its
 * checkbox as a tag.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.text2.BackgroundSpan;
import app.text2.DrawableSpan;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsHouse;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsChangeHouseView extends LinearLayout {

    private List<GoodsHouse> houseList;

    private List<GoodsActivityInfo> actList;

    private LinearLayout container;

    private LayoutInflater inflater;

    GoodsActivityInfo selectedAct;

    /**
     * Baseline for hasActChanged. It is set only while setGoods builds a row, so it stays null
     * until a warehouse with isOpen and at least one activity has been shown.
     */
    private GoodsActivityInfo originalAct;

    Map<CheckBox, GoodsActivityInfo> checkBoxActs;

    GoodsHouse selectedHouse;

    public HouseChangeListener houseChangeListener;

    public GoodsChangeHouseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.houseList = new ArrayList<>();
        this.actList = new ArrayList<>();
        this.checkBoxActs = new HashMap<>();
        setOrientation(1);
    }

    public boolean hasActChanged() {
        // Relies on originalAct having been set. Equality is GoodsActivityInfo.equals, and
        // selectedAct starts out equal to originalAct.
        return !this.originalAct.equals(this.selectedAct);
    }

    public GoodsActivityInfo getSelectedActInfo() {
        return this.selectedAct;
    }

    public GoodsHouse getSelectedGoodsHouse() {
        return this.selectedHouse;
    }

    public void setGoods(CartGoods cartGoods) {
        this.houseList = cartGoods.houseList;
        removeAllViews();
        // An empty warehouse list hides the view. The earlier selection fields are
        // left as they were.
        if (this.houseList.size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.inflater = LayoutInflater.from(getContext());
        // A new container is made on each call; the old one went with removeAllViews above.
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(1);
        for (int i = 0; i < this.houseList.size(); i++) {
            GoodsHouse goodsHouse = this.houseList.get(i);
            View houseView = this.inflater.inflate(R.layout.item_change_house_name, this.container, false);
            ((TextView) houseView.findViewById(R.id.house_name)).setText(goodsHouse.subtitle);
            ((TextView) houseView.findViewById(R.id.post_free_tips)).setText(goodsHouse.endTime);
            this.container.addView(houseView);
            for (int actIndex = 0; actIndex < goodsHouse.activityInfos.size(); actIndex++) {
                GoodsActivityInfo goodsActivityInfo = goodsHouse.activityInfos.get(actIndex);
                // actList collects the activities of all warehouses in display order.
                this.actList.add(goodsActivityInfo);
                View actView = this.inflater.inflate(R.layout.item_change_house_act, this.container, false);
                CheckBox checkBox = (CheckBox) actView.findViewById(R.id.cb_change_house);
                // When several warehouses are open, each one overwrites the previous choice, so
                // the last open warehouse's first activity ends up as both selected and original.
                if (goodsHouse.isOpen && actIndex == 0) {
                    this.originalAct = goodsActivityInfo;
                    this.selectedAct = goodsActivityInfo;
                    this.selectedHouse = goodsHouse;
                    // Checked here, but unchecked again in the else branch below when this
                    // activity is not buyable, even though it stays the selected one.
                    checkBox.setChecked(true);
                }
                actView.setTag(checkBox);
                this.checkBoxActs.put(checkBox, goodsActivityInfo);
                TextView textView = (TextView) actView.findViewById(R.id.act_name);
                int styleRes;
                int bgColor;
                int textColor;
                if (goodsActivityInfo.isBuyable) {
                    checkBox.setEnabled(true);
                    bgColor = ContextCompat.getColor(getContext(), R.color.BgColorYellow);
                    textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
                    styleRes = R.style.cart_act_change_dialog_act_desc_enable;
                    // Only buyable rows react to taps, and the listener is given the row's
                    // warehouse.
                    actView.setOnClickListener(new GoodsChangeHouseClickListener(this, goodsHouse));
                } else {
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                    bgColor = ContextCompat.getColor(getContext(), R.color.BgColorGrayDisable);
                    textColor = ContextCompat.getColor(getContext(), R.color.TextColorDisable);
                    styleRes = R.style.cart_act_change_dialog_act_desc_unable;
                }
                // The text is vipName, actName, actDesc and couponDesc in that order, and each
                // span below covers one part by summed lengths. Example: lengths 2, 3, 5 and 4
                // give background badges on [0,2) and [2,5), the text style on [5,10) and the
                // drawable span on [10,14).
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append((CharSequence) goodsActivityInfo.vipName);
                spannableStringBuilder.append((CharSequence) goodsActivityInfo.actName);
                spannableStringBuilder.append((CharSequence) goodsActivityInfo.actDesc);
                spannableStringBuilder.append((CharSequence) goodsActivityInfo.couponDesc);
                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getContext(), styleRes);
                DrawableSpan drawableSpan = new DrawableSpan(ContextCompat.getDrawable(getContext(), R.drawable.bg_goods_bonus), ContextCompat.getColor(getContext(), R.color.TextColorRed), ViewUtils.dpToPxOrZero(getContext(), 10));
                // Any failure leaves the remaining parts of the text unstyled.
                try {
                    // The text is not edited after this, so the flags only set the ranges.
                    spannableStringBuilder.setSpan(new BackgroundSpan(bgColor, textColor, ViewUtils.dpToPx(getContext(), 3.0f), ViewUtils.dpToPx(getContext(), 1.5f), ViewUtils.dpToPxOrZero(getContext(), 11)), 0, goodsActivityInfo.vipName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new BackgroundSpan(bgColor, textColor, ViewUtils.dpToPx(getContext(), 3.0f), ViewUtils.dpToPx(getContext(), 1.5f), ViewUtils.dpToPxOrZero(getContext(), 11)), goodsActivityInfo.vipName.length(), goodsActivityInfo.vipName.length() + goodsActivityInfo.actName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(textAppearanceSpan, goodsActivityInfo.vipName.length() + goodsActivityInfo.actName.length(), goodsActivityInfo.vipName.length() + goodsActivityInfo.actName.length() + goodsActivityInfo.actDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(drawableSpan, goodsActivityInfo.vipName.length() + goodsActivityInfo.actName.length() + goodsActivityInfo.actDesc.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception unused) {
                }
                textView.setText(spannableStringBuilder);
                this.container.addView(actView);
            }
            // One divider follows each warehouse, the last one too; it is full width, one pixel
            // high and indented 15 dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
            View view = new View(getContext());
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
            view.setLayoutParams(layoutParams);
            this.container.addView(view);
        }
        addView(this.container);
    }

    public void setOnHouseChangeListener(HouseChangeListener houseChangeListener) {
        this.houseChangeListener = houseChangeListener;
    }

    public interface HouseChangeListener {
    }


}
