/*
 * Builds a list of airport groups in code from AppConfig.getDutyfreeAirports() once inflation
 * finishes. Each group is a pair. Its first half is a list of brand names, drawn as colored chips
 * in a horizontally scrolling row. Its second half is a list of time pairs, of which at most the
 * first two are drawn side by side as dotted text. Every view is appended to the one container
 * found in the constructor. A thin divider comes before each group whenever that container already
 * holds children, and the group's color is shared by its chips and dots.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.R;

import java.util.List;

public class PopCheckOrderEmptyAirportView extends LinearLayout {

    private LinearLayout container;
    private Drawable dotDrawable;

    public PopCheckOrderEmptyAirportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopCheckOrderEmptyAirportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so R.id.container must exist in it;
        // setData only ever adds to that container.
        LinearLayout.inflate(context, R.layout.check_order_airport_empty_list_item, this);
        container = (LinearLayout) findViewById(R.id.container);
    }

    private void setData(List<Pair<List<String>, List<Pair<String, String>>>> data) {
        // A null list adds nothing, and an empty list adds nothing either because the loop never
        // runs.
        if (data == null) {
            return;
        }
        for (Pair<List<String>, List<Pair<String, String>>> datum : data) {
            // The divider is added only when the container already has children, so with an
            // initially empty container the first group has no line above it.
            if (container.getChildCount() > 0) {
                // Full-width divider 1 pixel high, with 15dp of space above it and 20dp below.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.topMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
                lineParams.bottomMargin = ViewUtils.dpToPxOrZero(getContext(), 20);

                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                container.addView(line, lineParams);
            }
            // This check runs after the divider may have been added, so it is false only while the
            // container is still empty. With an initially empty container, the first group gets
            // #35b1ff and every later group gets #ffa84b.
            int brandBgColor = Color.parseColor(container.getChildCount() > 0 ? "#ffa84b" : "#35b1ff");
            LinearLayout.LayoutParams brandContainerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // brandListContainer and salesListContainer below are both the same container, so
            // brand rows and time rows interleave group by group.
            LinearLayout brandListContainer = container;

            List<String> brandList = datum.first;
            LinearLayout brandContainer = new LinearLayout(getContext());
            for (String brand : brandList) {
                // A separator TextView goes before every brand except the first, so three brands
                // read A  /  B  /  C.
                if (brandContainer.getChildCount() > 0) {
                    TextView slash = new TextView(getContext());
                    slash.setText("  /  ");
                    slash.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    slash.setTextColor(Color.parseColor("#979797"));
                    brandContainer.addView(slash);
                }
                TextView brandTextView = new TextView(getContext());
                brandTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                brandTextView.setText(brand);
                brandTextView.setPadding(3, 1, 3, 1);
                brandTextView.setBackgroundColor(brandBgColor);
                brandTextView.setTextColor(0xFFFFFFFF);
                brandContainer.addView(brandTextView);
            }
            // The HorizontalScrollView lets a long brand row scroll sideways instead of wrapping
            // or clipping.
            HorizontalScrollView brandSHContainer = new HorizontalScrollView(getContext());
            brandSHContainer.addView(brandContainer);
            brandListContainer.addView(brandSHContainer, brandContainerParams);


            LinearLayout.LayoutParams salesContainerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            salesContainerParams.topMargin = ViewUtils.dpToPxOrZero(getContext(), 15);
            LinearLayout salesListContainer = container;

            List<Pair<String, String>> sales = datum.second;
            // slash and suffix are fixed texts placed after the first and second string of each
            // time pair.
            String slash = "下单";
            String suffix = "送达";
            int orderTextIndex = 0;
            int arriveTextIndex = 1;
            // setBounds is needed because setCompoundDrawables draws a drawable only within its
            // existing bounds, here a 3dp square tinted with the group color; the field is
            // reloaded for each group.
            dotDrawable = getResources().getDrawable(R.drawable.bg_black_circle);
            dotDrawable.setBounds(0, 0, ViewUtils.dpToPxOrZero(getContext(), 3), ViewUtils.dpToPxOrZero(getContext(), 3));
            dotDrawable.setColorFilter(brandBgColor, PorterDuff.Mode.SRC_ATOP);
            LinearLayout salesContainer = new LinearLayout(getContext());
            salesContainer.setOrientation(LinearLayout.HORIZONTAL);
            TextView salesView = new TextView(getContext());
            // Width 0 with weight 1, reused for both text views, so the two split the row equally.
            LayoutParams salesTVParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            salesTVParams.weight = 1;
            salesContainer.addView(salesView, salesTVParams);
            int salesColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
            // Only item 0 fills the first view; with an empty time list that view stays blank but
            // still takes its half of the row.
            if (sales.size() > 0) {
                Pair<String, String> salesItem = sales.get(orderTextIndex);
                salesView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
                // The text is first + slash + second + suffix, so first "10:00" and second "18:00"
                // give "10:00下单18:00送达".
                SpannableString tips = new SpannableString(new StringBuilder().append(salesItem.first).append(slash)
                        .append(salesItem.second).append(suffix).toString());
                // highlight the order time and the delivery time
                tips.setSpan(new ForegroundColorSpan(salesColor), 0, salesItem.first.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The second span starts after first plus slash and covers second. With the
                // example above, [0,5) and [7,12) are recolored, while the fixed texts keep the
                // view's own color set just above.
                tips.setSpan(new ForegroundColorSpan(salesColor), salesItem.first.length() + slash.length(), salesItem.first.length() + slash.length() + salesItem.second.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                salesView.setText(tips);
                salesView.setCompoundDrawablePadding(ViewUtils.dpToPxOrZero(getContext(), 4));
                salesView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                salesView.setGravity(Gravity.CENTER_VERTICAL);
                salesView.setPadding(3, 1, 3, 1);
                salesView.setCompoundDrawables(dotDrawable, null, null, null);
            }
            TextView nextSalesView = new TextView(getContext());
            salesContainer.addView(nextSalesView, salesTVParams);
            // INVISIBLE rather than GONE keeps the right half reserved, so a lone first item stays
            // at half width.
            nextSalesView.setVisibility(INVISIBLE);
            // Item 1 fills the second view the same way; items past index 1 are never shown.
            if (sales.size() > 1) {
                nextSalesView.setVisibility(VISIBLE);
                Pair<String, String> salesItem = sales.get(arriveTextIndex);
                nextSalesView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
                SpannableString tips = new SpannableString(new StringBuilder().append(salesItem.first).append(slash)
                        .append(salesItem.second).append(suffix).toString());
                tips.setSpan(new ForegroundColorSpan(salesColor), 0, salesItem.first.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tips.setSpan(new ForegroundColorSpan(salesColor), salesItem.first.length() + slash.length(), salesItem.first.length() + slash.length() + salesItem.second.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nextSalesView.setText(tips);
                nextSalesView.setCompoundDrawablePadding(ViewUtils.dpToPxOrZero(getContext(), 4));
                nextSalesView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                nextSalesView.setGravity(Gravity.CENTER_VERTICAL);
                nextSalesView.setPadding(3, 1, 3, 1);
                nextSalesView.setCompoundDrawables(dotDrawable, null, null, null);
            }
            salesListContainer.addView(salesContainer, salesContainerParams);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in edit mode so the layout preview renders without reading AppConfig.
        if (!isInEditMode()) {
            // airports goes through a raw List cast to match setData's parameter; each element
            // must be a pair of a brand list and a list of time pairs.
            setData((List) AppConfig.getDutyfreeAirports().airports);
        }
    }
}
