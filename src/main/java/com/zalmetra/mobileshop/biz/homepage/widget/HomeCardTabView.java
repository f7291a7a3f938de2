/*
 * Horizontally scrolling tab strip bound to a ViewPager whose adapter must also implement
 * TabAdapter. setViewPager hooks page changes and data changes. populate rebuilds one ItemView per
 * adapter position, keeping each child index equal to its page index so getChildAt(position) finds
 * the tab. Each tab shows either a pair of selected and unselected images with their own widths,
 * or a title and subtitle. updateSelection applies selection state, and a page change by drag or
 * click runs a 400 ms animation that swaps the two tabs' looks and scrolls the new tab towards the
 * centre.
 */
package com.zalmetra.mobileshop.biz.homepage.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import app.util3.ViewUtils;
import json.model.TabPage;
import text.StringUtils;

import java.util.Objects;

public class HomeCardTabView extends HorizontalScrollView {

    /**
     * Implemented by the pager adapter; populate and the page listener cast the adapter to this
     * type, and getItem may return null for a position.
     */
    public interface TabAdapter {
        TabPage getItem(int pos);
    }

    private ViewPager pager;
    private LinearLayout container;
    private LinearLayout.LayoutParams itemParams;
    /**
     * Applied to every title and subtitle on each selection update; setTextColor changes it and
     * refreshes the tabs.
     */
    private int textColor = ContextCompat.getColor(getContext(), R.color.white);

    public HomeCardTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCardTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Side padding is 7 dp, and tabs are centred horizontally unless setTavGravity changes the
        // gravity.
        container.setPadding(ViewUtils.dpToPxOrZero(getContext(), 7), 0, ViewUtils.dpToPxOrZero(getContext(), 7), 0);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(container);
        // Shared by all tabs: each tab wraps its width and fills the strip's height.
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Animates tab changes caused by drags. Clicks animate in their own handler, so a selection
     * without a preceding drag is not animated here.
     */
    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean scrolling;
        int lastPosition;
        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembers the page at drag start so onPageSelected can animate from it; a drag that
            // settles back on its page is forgotten at rest.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                scrolling = true;
                lastPosition = pager.getCurrentItem();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrolling = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int currentnewPosition) {
            TabAdapter adapter = (TabAdapter) pager.getAdapter();
            if(adapter != null) {
                TabPage item = adapter.getItem(currentnewPosition);
                if(item != null)
                item.markRedPointRead();
                updateSelection(false);
            }
            if (scrolling) {
                scrolling = false;
                animateTabChange(lastPosition, currentnewPosition);
            }
        }
    }
    private final TabPageChangeListener pageListener = new TabPageChangeListener();

    private class ItemView extends LinearLayout {
        private TextView title;
        private TextView subTitle;
        private NetImageView selectImg;
        private NetImageView unSelectImg;
        private View redDot;
        private View imageContainer;
        private TabPage item;
        /**
         * Pixel widths of the image container in the selected and unselected looks: 56 dp times
         * the page's checked scale or normal scale.
         */
        private float selectedWidth;
        private float unselectedWidth;

        public ItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            inflate(context, R.layout.home_card_tab_item, this);
            title = findViewById(R.id.title);
            subTitle = findViewById(R.id.subTitle);
            selectImg = findViewById(R.id.selectImg);
            unSelectImg = findViewById(R.id.unSelectImg);
            imageContainer = findViewById(R.id.imageContainer);
            redDot = findViewById(R.id.redDot);
        }

        /**
         * Builds the transition to the unselected look, which animateTabChange applies to the tab
         * being left. For image tabs, the selected image fades out, the unselected one fades in
         * and the width shrinks. For text tabs, the title goes from 24 to 16 and the subtitle
         * fades in.
         */
        static AnimatorSet createSelectAnimator(ItemView item) {
            Objects.requireNonNull(item);
            AnimatorSet animatorSet = new AnimatorSet();
            if (item.hasImage) {
                ObjectAnimator selectDismiss = ObjectAnimator.ofFloat(item.selectImg, "alpha", 1, 0);
                ObjectAnimator unselectedShow = ObjectAnimator.ofFloat(item.unSelectImg, "alpha", 0, 1);
                ObjectAnimator widthShrink = ObjectAnimator.ofFloat(item, "scaleWidth", item.selectedWidth, item.unselectedWidth);
                animatorSet.playTogether(selectDismiss, unselectedShow, widthShrink);
            } else {
                ObjectAnimator textSize = ObjectAnimator.ofFloat(item.title, "textSize", 24, 16);
                ObjectAnimator subTitleColorShow = ObjectAnimator.ofFloat(item.subTitle, "alpha", 0, 1);
                animatorSet.playTogether(textSize, subTitleColorShow);
            }
            return animatorSet;
        }

        /**
         * Builds the transition to the selected look, the mirror of createSelectAnimator;
         * animateTabChange applies it to the newly chosen tab.
         */
        static AnimatorSet createDeselectAnimator(ItemView item) {
            Objects.requireNonNull(item);
            AnimatorSet unselectAnimatorSet = new AnimatorSet();
            if (item.hasImage) {
                ObjectAnimator selectShow = ObjectAnimator.ofFloat(item.selectImg, "alpha", 0, 1);
                ObjectAnimator unselectedDismiss = ObjectAnimator.ofFloat(item.unSelectImg, "alpha", 1, 0);
                ObjectAnimator widthGrow = ObjectAnimator.ofFloat(item, "scaleWidth", item.unselectedWidth, item.selectedWidth);

                unselectAnimatorSet.playTogether(selectShow, unselectedDismiss, widthGrow);
            } else {
                ObjectAnimator textSize = ObjectAnimator.ofFloat(item.title, "textSize", 16, 24);
                ObjectAnimator subTitleColorDismiss = ObjectAnimator.ofFloat(item.subTitle, "alpha", 1, 0);
                unselectAnimatorSet.playTogether(textSize, subTitleColorDismiss);
            }

            return unselectAnimatorSet;
        }

        /**
         * Image mode needs both bgImageChecked and bgImg. Otherwise the tab shows pageName and
         * pageNameJp as text.
         */
        void bind(TabPage item) {
            this.item = item;
            setGravity(Gravity.CENTER);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the tab's position, set in populate. A jump of more than one
                    // page switches without smooth scrolling: 0 to 3 jumps, while 2 to 3 scrolls.
                    // The tab animation runs either way.
                    int target = (int) v.getTag();
                    int old = pager.getCurrentItem();
                    animateTabChange(old, target);
                    pager.setCurrentItem(target, Math.abs(target - old) <= 1);
                }
            });
            if(!StringUtils.isEmpty(item.bgImageChecked) && !StringUtils.isEmpty(item.bgImg)) {
                hasImage = true;
                // For example, 56 dp is 168 px at density 3, so a checked scale of 1.5 gives 252
                // px selected and a scale of 1 gives 168 px unselected.
                selectedWidth = ViewUtils.dpToPxOrZero(getContext(), 56) * item.bgScaleChecked;
                unselectedWidth = ViewUtils.dpToPxOrZero(getContext(), 56) * item.bgScale;
                FrameLayout.LayoutParams selectParam = (FrameLayout.LayoutParams) selectImg.getLayoutParams();
                selectParam.width = (int) selectedWidth;
                selectImg.setLayoutParams(selectParam);
                FrameLayout.LayoutParams unSelectParam = (FrameLayout.LayoutParams) unSelectImg.getLayoutParams();
                unSelectParam.width = (int) unselectedWidth;
                unSelectImg.setLayoutParams(unSelectParam);
                selectImg.setVisibility(VISIBLE);
                unSelectImg.setVisibility(VISIBLE);
                selectImg.setGifUrl(item.bgImageChecked);
                unSelectImg.setGifUrl(item.bgImg);
            } else {
                title.setVisibility(VISIBLE);
                subTitle.setVisibility(VISIBLE);
                title.setText(item.pageName);
                subTitle.setText(item.pageNameJp);
            }
            if(item.hasNewRedPoint()) {
                redDot.setVisibility(VISIBLE);
            } else {
                redDot.setVisibility(GONE);
            }
        }

        /**
         * Set by bind when both images exist; it decides between image and text handling in every
         * selection and animation method.
         */
        boolean hasImage;
        /**
         * With animate true, alphas and title size snap to the selected look. With false they are
         * left as they are, as in onPageSelected, where animateTabChange may then animate them.
         * The container width, red dot and colours are set in both cases.
         */
        void onSelected(boolean animate) {
            if(hasImage) {
                if (animate) {
                    unSelectImg.setAlpha(0f);
                    selectImg.setAlpha(1f);
                }
                RelativeLayout.LayoutParams selectParam = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                selectParam.width = (int) selectedWidth;
                imageContainer.setLayoutParams(selectParam);
            } else {
                if(animate) {
                    subTitle.setAlpha(0f);
                    title.setTextSize(24f);
                }
            }
            if(item.hasNewRedPoint()) {
                redDot.setVisibility(VISIBLE);
            } else {
                redDot.setVisibility(GONE);
            }
            title.setTextColor(textColor);
            subTitle.setTextColor(textColor);
        }

        /**
         * Mirror of onSelected for the unselected look: the container width becomes
         * unselectedWidth, and with animate true the images and title snap to their unselected
         * values.
         */
        void onDeselected(boolean animate) {
            if(hasImage) {
                RelativeLayout.LayoutParams selectParam = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                selectParam.width = (int) unselectedWidth;
                imageContainer.setLayoutParams(selectParam);
                if(animate) {
                    unSelectImg.setAlpha(1f);
                    selectImg.setAlpha(0f);
                }
            } else {
                if(animate) {
                    subTitle.setAlpha(1f);
                    title.setTextSize(16f);
                }
            }
            if(item.hasNewRedPoint()) {
                redDot.setVisibility(VISIBLE);
            } else {
                redDot.setVisibility(GONE);
            }
            title.setTextColor(textColor);
            subTitle.setTextColor(textColor);
        }

        @Keep
        public void setScaleWidth(float scale) {
            RelativeLayout.LayoutParams selectParam = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            selectParam.width = (int) scale;
            imageContainer.setLayoutParams(selectParam);
        }
    }

    private void updateSelection(boolean animate) {
        // Does nothing before setViewPager or populate. After that, the loop runs up to itemCount
        // from the last populate and skips placeholders, whose item is null.
        if (pager == null || container.getChildCount() <= 0) {
            return;
        }
        final int newSelected = pager.getCurrentItem();
        for (int i = 0; i < itemCount; i++) {
            ItemView v = (ItemView) container.getChildAt(i);
            if (v == null || v.item == null) {
                continue;
            }
            if (i == newSelected) {
                v.onSelected(animate);
            } else {
                v.onDeselected(animate);
            }
        }
    }

    /**
     * Adapter count taken at the last populate; updateSelection loops up to it.
     */
    private int itemCount;

    /**
     * Requires setViewPager first. Null pages get a hidden placeholder, so child indices still
     * match page positions.
     */
    public void populate() {
        container.removeAllViews();
        itemCount = pager.getAdapter().getCount();
        for (int i = 0; i < itemCount; i++) {
            TabPage item = ((TabAdapter) pager.getAdapter()).getItem(i);
            if (item == null) {
                ItemView placeholder = new ItemView(getContext());
                placeholder.setVisibility(GONE);
                container.addView(placeholder, i, itemParams);
                continue;
            }
            ItemView v = new ItemView(getContext());
            v.bind(item);
            v.setTag(i);
            container.addView(v, i, itemParams);
        }

        updateSelection(true);
        // Runs once after the next layout pass and removes itself first. It reapplies the
        // selection and marks the current page's red point read.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int selectedPosition = pager.getCurrentItem();
                updateSelection(true);

                TabAdapter adapter = (TabAdapter) pager.getAdapter();
                if(adapter != null && pager.getAdapter().getCount() > 0) {
                    TabPage item = adapter.getItem(selectedPosition);
                    if(item != null)
                        item.markRedPointRead();
                    updateSelection(true);
                }

            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Does nothing when the positions match. Both tabs must already be laid out, since their
     * widths and offsets feed the scroll target.
     */
    public void animateTabChange(int oldPosition, int newPosition) {
        if (oldPosition == newPosition) {
            return;
        }

        // the first step is to dismiss the old selected tab view
        ItemView oldItemSelected = (ItemView) container.getChildAt(oldPosition);
        AnimatorSet unselectAnimatorSet = ItemView.createSelectAnimator(oldItemSelected);

        // the next step is to select the new tab view
        ItemView newItemSelect = (ItemView) container.getChildAt(newPosition);
        AnimatorSet selectAnimatorSet = ItemView.createDeselectAnimator(newItemSelect);

        // The scroll target puts the new tab in the middle, capped at the farthest scroll. For
        // example, a 1080 px strip with a 200 px tab at left 1500 and 2400 px of content gives
        // margin 440, target 1060 and cap 1320, so the strip scrolls to 1060.
        int oldTabLeftMargin = (getWidth() - newItemSelect.getWidth()) / 2;
        float scrollBy = newItemSelect.getLeft() - oldTabLeftMargin;
        float maxScrollWidth = container.getWidth() - getWidth();
        scrollBy = Math.min(maxScrollWidth, scrollBy);

        ObjectAnimator tabScrollAnimator = ObjectAnimator.ofInt(HomeCardTabView.this, "scrollX", getScrollX(), (int) scrollBy);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });

        // The three transitions share the 400 ms duration and the decelerate interpolator, and
        // they start together.
        animatorSet.play(unselectAnimatorSet).with(selectAnimatorSet).with(tabScrollAnimator);
        animatorSet.start();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTavGravity(int gravity) {
        container.setGravity(gravity);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateSelection(false);
    }

    /**
     * Throws if the pager has no adapter. After that, every adapter data change rebuilds the tabs
     * through populate.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (this.pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
    }

}
