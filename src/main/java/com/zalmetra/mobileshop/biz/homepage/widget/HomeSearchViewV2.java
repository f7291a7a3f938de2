/*
 * Search bar variant whose hint is a vertically looping text view, next to a logo. It forwards a
 * list of hint strings, a colour, and current-text queries to that loop view, and also tints the
 * logo with the same colour.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.component.ui.view.VerticalLoopTextView;
import com.zalmetra.mobileshop.R;

import java.util.List;

public class HomeSearchViewV2 extends RelativeLayout {
    public HomeSearchViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_search_containerv2, this);
        textLoop = (VerticalLoopTextView) findViewById(R.id.vLoopTextView);
        logo = (ImageView) findViewById(R.id.main_search_logo);
        // Each looping row is inflated from this layout, so it must be set before texts are
        // supplied.
        textLoop.setItemViewLayout(R.layout.home_search_loop_text);
    }

    private ImageView logo;
    private VerticalLoopTextView textLoop;

    public String getCurrentText() {
        return textLoop.getCurrentText();
    }

    public void setText(List<String> texts) {
        // Each call hands the whole list to the loop view together with the fixed value 3000.
        textLoop.setTexts(texts, 3000);
    }

    public void setTextColor(int color) {
        textLoop.setTextColor(color);
        // The colour is applied both to the loop text and as a colour filter on the logo, so both
        // stay matched.
        logo.setColorFilter(color);
    }
}
