/*
 * Sort bar with four tabs (default, sales, new arrivals, price) that keeps one selected
 * BrandRepository.SortType. A tap on a tab's container reaches onClick, which maps the tab to a
 * sort type and passes it to setSortType. That method greys every tab, highlights the chosen one
 * with dark text, a visible indicator and, for price, an up or down icon, then tells the
 * registered listener. Repeated taps on the price tab toggle between ascending and descending.
 * After construction, indicator widths are set on a posted pass so that measured widths are
 * available.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.brand.BrandRepository;

public class BrandGoodsTabView extends LinearLayout implements View.OnClickListener {
    /**
     * Current selection; null until the first setSortType call, and while it is null no tab is
     * highlighted.
     */
    private BrandRepository.SortType sortType;

    public interface SortChangeListener {
        void onSortChanged(BrandRepository.SortType sortType);
    }

    /**
     * Parsed once for all instances: grey for idle tabs, dark for the selected one.
     */
    private static final int greyTextColor = Color.parseColor("#9E9E9E");
    private static final int darkTextColor = Color.parseColor("#191919");

    private TextView newArrivalText;
    private TextView saleText;
    private View newArrivalIndicator;
    private View saleIndicator;

    private TextView defaultText;
    private View defaultIndicator;

    private TextView priceText;
    private ImageView priceIcon;
    private View priceIndicator;

    private SortChangeListener sortChangeListener;

    public BrandGoodsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.brand_goods_tab_view, this);

        // Only the container views get this as click listener; onClick tells them apart by id, so
        // the ids here must match its cases.
        View container = findViewById(R.id.sort_bar_default_container);
        defaultText = (TextView) findViewById(R.id.sort_bar_default_textview);
        container.setOnClickListener(this);
        container = findViewById(R.id.sort_bar_sale_container);
        saleText = (TextView) findViewById(R.id.sort_bar_sale_text_view);
        container.setOnClickListener(this);
        container = findViewById(R.id.sort_bar_new_arrival_container);
        newArrivalText = (TextView) findViewById(R.id.sort_bar_new_arrival_text_view);
        container.setOnClickListener(this);
        container = findViewById(R.id.sort_bar_price_container);
        priceText = (TextView) findViewById(R.id.sort_bar_price_text_view);
        container.setOnClickListener(this);
        priceIcon = (ImageView) findViewById(R.id.sort_bar_price_icon);

        newArrivalIndicator = findViewById(R.id.sort_bar_new_arrival_indicator);
        saleIndicator = findViewById(R.id.sort_bar_sale_indicator);
        defaultIndicator = findViewById(R.id.sort_bar_default_indicator);
        priceIndicator = findViewById(R.id.sort_bar_price_indicator);
        // sortType is still null here, so this only greys all tabs, resets the price icon and
        // schedules indicator sizing; indicator visibility is left as the layout defines it.
        refreshTabs();
    }

    private void refreshTabs() {
        defaultText.setTextColor(greyTextColor);
        saleText.setTextColor(greyTextColor);
        priceText.setTextColor(greyTextColor);
        newArrivalText.setTextColor(greyTextColor);
        priceIcon.setImageResource(R.drawable.ic_sort_price);
        if (sortType != null) {
            if (BrandRepository.SortType.ACTIVITY.equals(sortType)) {
                defaultText.setTextColor(darkTextColor);
            } else if (BrandRepository.SortType.SALE.equals(sortType)) {
                saleText.setTextColor(darkTextColor);
            } else if (BrandRepository.SortType.PRICE_ASC.equals(sortType)) {
                priceText.setTextColor(darkTextColor);
                priceIcon.setImageResource(R.drawable.ic_sort_price_up);
            } else if (BrandRepository.SortType.PRICE_DESC.equals(sortType)) {
                priceText.setTextColor(darkTextColor);
                priceIcon.setImageResource(R.drawable.ic_sort_price_down);
            } else if (BrandRepository.SortType.NEW.equals(sortType)) {
                newArrivalText.setTextColor(darkTextColor);
            }
        }
        // Posted so it runs after the layout pass; before that the price content reports a width
        // of 0.
        post(new Runnable() {
            @Override
            public void run() {
                alignIndicators();
            }
        });
    }

    // Sizes each indicator to the width of its tab's content
    private void alignIndicators() {
        // The price indicator spans the whole content container (text plus arrow icon), while the
        // others span only their text.
        View priceContent = findViewById(R.id.sort_bar_price_content);
        setViewWidth(newArrivalIndicator, measureTextWidth(newArrivalText));
        setViewWidth(saleIndicator, measureTextWidth(saleText));
        setViewWidth(defaultIndicator, measureTextWidth(defaultText));
        setViewWidth(priceIndicator, priceContent.getWidth());
    }

    /**
     * The float width is truncated, e.g. 57.8 px becomes 57. The view must already have layout
     * params.
     */
    private static void setViewWidth(View view, float width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        view.setLayoutParams(params);
    }

    /**
     * Uses the text view's own paint, so text size and typeface count; padding and compound
     * drawables are not included.
     */
    private static float measureTextWidth(TextView textView) {
        CharSequence txt = textView.getText();
        TextPaint textPaint = textView.getPaint();
        return textPaint.measureText(txt, 0, txt.length());
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops notifications.
     */
    public void setOnSortChangeListener(SortChangeListener sortChangeListener) {
        this.sortChangeListener = sortChangeListener;
    }

    /**
     * Null and the already selected type return early with no callback, so tapping the active tab
     * does nothing. Otherwise every tab is reset before the new one is highlighted, and the
     * listener runs after the view is updated.
     */
    public final void setSortType(BrandRepository.SortType sortType) {
        if (sortType == null || sortType.equals(this.sortType)) {
            return;
        }
        this.sortType = sortType;
        // Indicators are hidden and shown only here, not in refreshTabs, so one appears only after
        // a selection is made.
        newArrivalIndicator.setVisibility(INVISIBLE);
        saleIndicator.setVisibility(INVISIBLE);
        defaultIndicator.setVisibility(INVISIBLE);
        priceIndicator.setVisibility(INVISIBLE);
        defaultText.setTextColor(greyTextColor);
        saleText.setTextColor(greyTextColor);
        priceText.setTextColor(greyTextColor);
        newArrivalText.setTextColor(greyTextColor);
        priceIcon.setImageResource(R.drawable.ic_sort_price);

        // A type outside these five leaves every tab grey and sends no callback.
        if (BrandRepository.SortType.ACTIVITY.equals(this.sortType)) {
            defaultText.setTextColor(darkTextColor);
            defaultIndicator.setVisibility(VISIBLE);
            if (sortChangeListener != null) {
                sortChangeListener.onSortChanged(BrandRepository.SortType.ACTIVITY);
            }
        } else if (BrandRepository.SortType.SALE.equals(this.sortType)) {
            saleText.setTextColor(darkTextColor);
            saleIndicator.setVisibility(VISIBLE);
            if (sortChangeListener != null) {
                sortChangeListener.onSortChanged(BrandRepository.SortType.SALE);
            }
        } else if (BrandRepository.SortType.PRICE_ASC.equals(this.sortType)) {
            priceText.setTextColor(darkTextColor);
            priceIndicator.setVisibility(VISIBLE);
            priceIcon.setImageResource(R.drawable.ic_sort_price_up);
            if (sortChangeListener != null) {
                sortChangeListener.onSortChanged(BrandRepository.SortType.PRICE_ASC);
            }
        } else if (BrandRepository.SortType.PRICE_DESC.equals(this.sortType)) {
            priceText.setTextColor(darkTextColor);
            priceIndicator.setVisibility(VISIBLE);
            priceIcon.setImageResource(R.drawable.ic_sort_price_down);
            if (sortChangeListener != null) {
                sortChangeListener.onSortChanged(BrandRepository.SortType.PRICE_DESC);
            }
        } else if (BrandRepository.SortType.NEW.equals(this.sortType)) {
            newArrivalText.setTextColor(darkTextColor);
            newArrivalIndicator.setVisibility(VISIBLE);
            if (sortChangeListener != null) {
                sortChangeListener.onSortChanged(BrandRepository.SortType.NEW);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_bar_new_arrival_container:
                setSortType(BrandRepository.SortType.NEW);
                break;
            case R.id.sort_bar_sale_container:
                setSortType(BrandRepository.SortType.SALE);
                break;
            case R.id.sort_bar_default_container:
                setSortType(BrandRepository.SortType.ACTIVITY);
                break;
            case R.id.sort_bar_price_container:
                // Price taps toggle: from PRICE_ASC the next tap picks PRICE_DESC; from any other
                // state, null and PRICE_DESC included, it picks PRICE_ASC. So successive taps go
                // asc, desc, asc.
                if (sortType != null && sortType.equals(BrandRepository.SortType.PRICE_ASC)) {
                    setSortType(BrandRepository.SortType.PRICE_DESC);
                } else {
                    setSortType(BrandRepository.SortType.PRICE_ASC);
                }
                break;
            default:
                break;
        }
    }
}
