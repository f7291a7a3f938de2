/*
 * Builds a static panel of airport delivery groups from
 * AppConfig.getAirportConfig().deliveryGroups once inflation from XML finishes. Each group pairs a
 * list of tag strings with a list of string pairs. setData appends, for each group, a divider
 * between groups, a horizontally scrolling row of colored tags, and a row of up to two schedule
 * texts shown as first + 下单 + second + 送达. The first group uses one accent color and later groups
 * another; that color fills the tags and tints the bullet before each schedule text.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.List;

public class PopCheckOrderEmptyAirportView extends LinearLayout {

    /**
     * Receives every generated row, so its child count tells setData whether a group has already
     * been added.
     */
    private LinearLayout container;
    /**
     * Reassigned by each createShippingRow call; both texts in one row share that instance.
     */
    private Drawable circleDrawable;

    public PopCheckOrderEmptyAirportView(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation happens once on
        // every path.
        this(context, null);
    }

    public PopCheckOrderEmptyAirportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopCheckOrderEmptyAirportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the layout is inflated here; the rows are added in onFinishInflate, which runs only
        // when this view comes from XML.
        inflate(context, R.layout.check_order_airport_empty_list_item, this);
        container = (LinearLayout) findViewById(R.id.container);
    }

    private void setData(List<Pair<List<String>, List<Pair<String, String>>>> data) {
        // A null list leaves the container as inflated.
        if (data == null) {
            return;
        }

        for (Pair<List<String>, List<Pair<String, String>>> datum : data) {
            // 两组以上、添加分割线
            if (container.getChildCount() > 0) {
                LinearLayout.LayoutParams lineLp = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineLp.topMargin = UiUtil.dip2px(getContext(), 15);
                lineLp.bottomMargin = UiUtil.dip2px(getContext(), 20);
                View v = new View(getContext());
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                container.addView(v, lineLp);
            }

            int color;
            // Checked after the divider step: the first group sees 0 children, and later groups
            // see at least 3.
            if (container.getChildCount() > 0) {
                color = Color.parseColor("#ffa84b");
            } else {
                color = Color.parseColor("#35b1ff");
            }
            LinearLayout.LayoutParams scrollLp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // datum.first and datum.second must be non-null; the tag row spans the width and wraps
            // its content height.
            container.addView(createTagScroll(datum.first, color), scrollLp);

            LinearLayout.LayoutParams contentLp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.topMargin = UiUtil.dip2px(getContext(), 15);
            container.addView(createShippingRow(datum.second, color), contentLp);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor, reading AppConfig is skipped and only the static layout is
        // previewed.
        if (isInEditMode()) {
            return;
        }

        List<Pair<List<String>, List<Pair<String, String>>>> data = AppConfig.getAirportConfig().deliveryGroups;
        setData(data);
    }

    private HorizontalScrollView createTagScroll(List<String> seq, int color) {
        LinearLayout lo = new LinearLayout(getContext());
        // A separator view goes before every tag except the first, so three tags give five
        // children: tag, separator, tag, separator, tag.
        for (String s : seq) {
            if (lo.getChildCount() > 0) {
                TextView tv = new TextView(getContext());
                tv.setText("  /  ");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tv.setTextColor(Color.parseColor("#979797"));
                lo.addView(tv);
            }

            TextView view = new TextView(getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            view.setText(s);
            // Padding is in raw pixels, not dp.
            view.setPadding(3, 1, 3, 1);
            view.setBackgroundColor(color);
            view.setTextColor(Color.WHITE);
            lo.addView(view);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(lo);
        return scroll;
    }

    private LinearLayout createShippingRow(List<Pair<String, String>> data, int color) {
        // Bounds are set explicitly because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws using the drawable's current bounds.
        circleDrawable = getResources().getDrawable(R.drawable.bg_black_circle);
        circleDrawable.setBounds(0, 0, UiUtil.dip2px(getContext(), 3), UiUtil.dip2px(getContext(), 3));
        circleDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        LinearLayout lo = new LinearLayout(getContext());
        lo.setOrientation(HORIZONTAL);
        TextView tv1 = new TextView(getContext());
        // Width 0 with weight 1, shared by both texts, so they split the row in two equal halves.
        LinearLayout.LayoutParams textLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.weight = 1;
        lo.addView(tv1, textLp);
        int dark = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
        // Only the first two entries are used; an empty list leaves tv1 blank.
        if (data.size() > 0) {
            Pair<String, String> entry = data.get(0);
            tv1.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            SpannableString span = new SpannableString(entry.first + "下单" + entry.second + "送达");
            // Dark spans cover both values and leave the fixed words in the middle gray. For first
            // "10:00" and second "14:00", they cover [0,5) and [7,12).
            span.setSpan(new ForegroundColorSpan(dark), 0, entry.first.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(dark), entry.first.length() + 2,
                    entry.first.length() + 2 + entry.second.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv1.setText(span);
            tv1.setCompoundDrawablePadding(UiUtil.dip2px(getContext(), 4));
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv1.setGravity(Gravity.CENTER_VERTICAL);
            tv1.setPadding(3, 1, 3, 1);
            tv1.setCompoundDrawables(circleDrawable, null, null, null);
        }
        TextView tv2 = new TextView(getContext());
        lo.addView(tv2, textLp);
        // INVISIBLE rather than GONE keeps the second half reserved, so a single entry stays in
        // the left half.
        tv2.setVisibility(View.INVISIBLE);

        if (data.size() > 1) {
            tv2.setVisibility(View.VISIBLE);
            Pair<String, String> secondEntry = data.get(1);
            tv2.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
            SpannableString span2 = new SpannableString(secondEntry.first + "下单" + secondEntry.second + "送达");
            span2.setSpan(new ForegroundColorSpan(dark), 0, secondEntry.first.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span2.setSpan(new ForegroundColorSpan(dark), secondEntry.first.length() + 2,
                    secondEntry.first.length() + 2 + secondEntry.second.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv2.setText(span2);
            tv2.setCompoundDrawablePadding(UiUtil.dip2px(getContext(), 4));
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv2.setGravity(Gravity.CENTER_VERTICAL);
            tv2.setPadding(3, 1, 3, 1);
            tv2.setCompoundDrawables(circleDrawable, null, null, null);
        }

        return lo;
    }
}
