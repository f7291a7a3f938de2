/*
 * Draws a top bar over a scrolling brand page that fades from transparent to solid white as the
 * page scrolls. onScroll measures a scroll distance against maxDistance to get a background alpha.
 * It works in two halves: it swaps the search bar between a white-tinted look and a gray fill, and
 * fades the back and share icons out and back in with a colour change. Back and share taps go to
 * the listener set with setListener.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;

import app.util3.ViewUtils;

public class BrandGradientHeaderView extends RelativeLayout implements View.OnClickListener {
    private ImageView topBackView;
    private ImageView topShareView;
    private View headerLine;
    private View searchBar;
    private ImageView searchBarIcon;
    private TextView searchBarHint;
    private OnHeaderActionListener listener;
    private GradientDrawable gradientBackground;
    private Drawable searchBarBackground;
    /**
     * Scroll distance at which the bar becomes fully opaque. It is 172dp by default and can be
     * replaced through setMaxDistance.
     */
    private int maxDistance = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 172);

    public BrandGradientHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(getContext(), R.layout.brand_detail_head_view, this);
        searchBar = findViewById(R.id.search_bar);
        searchBarIcon = (ImageView) findViewById(R.id.search_bar_icon);
        searchBarHint = (TextView) findViewById(R.id.search_bar_hint);
        headerLine = findViewById(R.id.goods_detail_header_line);
        topBackView = (ImageView) findViewById(R.id.top_back);
        topShareView = (ImageView) findViewById(R.id.top_share);
        // The icons start white, matching the transparent state before any scroll.
        topBackView.setColorFilter(0xffffffff);
        topShareView.setColorFilter(0xffffffff);
        topBackView.setOnClickListener(this);
        topShareView.setOnClickListener(this);
        searchBarBackground = ContextCompat.getDrawable(getContext(), R.drawable.bg_brand_detail_top_search_bar);
        this.gradientBackground = new GradientDrawable();
        gradientBackground.setColor(0xffe6e6e6);
    }

    public void onScroll(int scrollDistance) {
        int alpha;
        int iconAlpha;
        int iconColor = 0xFF000000;
        // A distance past maxDistance, or a negative one, jumps straight to the fully opaque state
        // with full-strength black icons.
        if (scrollDistance > this.maxDistance || scrollDistance < 0) {
            iconAlpha = alpha = 255;
        } else {
            // With maxDistance 400, a distance of 100 gives progress 0.25 and a background alpha
            // of 63. In the first half alphaAU is 1 - 0.25/0.5 = 0.5, so the icons and the search
            // bar sit at half strength, white-tinted.
            float progress = ((float) scrollDistance) / ((float) maxDistance);
            alpha = (int) (255 * progress);
            float alphaAU;
            if (progress < 0.5) {
                alphaAU = 1.0f - progress / 0.5f;
                iconAlpha = (int) (255 * alphaAU);
                // Backgrounds are compared by identity and swapped only when they differ, so the
                // drawable and tints are not reset on every scroll frame.
                if (searchBar.getBackground() != searchBarBackground) {
                    searchBar.setBackground(searchBarBackground);
                    searchBarIcon.setColorFilter(0xFFFFFFFF);
                    searchBarHint.setTextColor(0xFFFFFFFF);
                }
                searchBar.setAlpha(alphaAU < 0 ? 0 : (alphaAU > 1) ? 1 : alphaAU);
                iconColor = 0xFFFFFFFF;
            } else {
                // In the second half the fade starts again from zero. A distance of 300 out of 400
                // gives progress 0.75, alphaAU 0.5 and icon alpha 127, now with the gray search
                // bar and the default black icons.
                alphaAU = (progress - 0.5f) / 0.5f;
                iconAlpha = (int) (255 * alphaAU);
                if (searchBar.getBackground() != gradientBackground) {
                    searchBar.setBackground(gradientBackground);
                    searchBarIcon.setColorFilter(0xFF6E6E6E);
                    searchBarHint.setTextColor(0xFF6E6E6E);
                }
                searchBar.setAlpha(alphaAU < 0 ? 0 : (alphaAU > 1) ? 1 : alphaAU);
            }
        }
        // Clamping keeps both alphas within 0 to 255 before they reach Color.argb and
        // setImageAlpha.
        alpha = clamp(alpha);
        iconAlpha = clamp(iconAlpha);
        setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        // Only a fully opaque bar shows the divider line, and there the search bar is forced to
        // full opacity.
        if (alpha >= 255) {
            headerLine.setVisibility(VISIBLE);
            searchBar.setAlpha(1f);
        } else {
            headerLine.setVisibility(GONE);
        }
        topBackView.setColorFilter(iconColor);
        topShareView.setColorFilter(iconColor);
        topBackView.setImageAlpha(iconAlpha);
        topShareView.setImageAlpha(iconAlpha);
    }

    private int clamp(int alpha) {
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 255 ? 255 : alpha;
        return alpha;
    }

    public View getSearchBar() {
        return this.searchBar;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.top_back) {
            listener.onBackClick();
        } else if (id == R.id.top_share) {
            listener.onShareClick();
        }
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setShareViewVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the share icon's space in the layout.
        topShareView.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public interface OnHeaderActionListener {
        void onBackClick();

        void onShareClick();
    }

    public void setListener(OnHeaderActionListener listener) {
        this.listener = listener;
    }

}
