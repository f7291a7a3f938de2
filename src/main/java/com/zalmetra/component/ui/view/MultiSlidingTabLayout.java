/*
 * Draws a horizontally scrolling strip of tabs for a ViewPager, with one inflated view per page
 * holding a title or animated icon plus a subtitle, and paints a rounded indicator under the
 * active one. As the pager scrolls, onPageScrolled blends the styles of neighbouring tabs, records
 * each tab's state in tabStates, centres the strip and triggers a redraw. onDraw and
 * scrollToCurrentTab both take the indicator's span from calcIndicatorRect. A separate shrink
 * animation moves progress between 1 and 0, which collapses the subtitles and slides the indicator
 * from subtitle bounds to title bounds. setViewPagerWithTitles or setViewPager must run first,
 * since they build the child tabs.
 */
package com.zalmetra.component.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.inputmethod.SharedScreenListener;
import androidx.viewpager.widget.ViewPager;

import com.heytap.mcssdk.ShopUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.view.HomeBottomRecView;

import json.model.ChoiceItem;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiSlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final Context context;
    /**
     * Sole child of this scroll view. populateTabs adds one tab view per page at the page's index,
     * so child i belongs to page i.
     */
    LinearLayout tabContainer;
    ViewPager viewPager;
    /**
     * 指示器颜色
     */
    private int indicatorColor;
    /**
     * 指示器高度
     */
    private float indicatorHeight;
    /**
     * 指示器宽度
     */
    private float indicatorWidth;
    /**
     * 指示器圆角
     */
    private float indicatorCornerRadius;
    /**
     * 指示器左边间距
     */
    private float indicatorMarginLeft;
    /**
     * 指示器顶部间距
     */
    private float indicatorMarginTop;
    /**
     * 指示器右边间距
     */
    private float indicatorMarginRight;
    /**
     * 指示器底部间距
     */
    private float indicatorMarginBottom;
    /**
     * 主标题字体大小
     */
    private float textSize;
    /**
     * 主标题字体颜色
     */
    private int textSelectColor;
    private int textUnselectColor;
    /**
     * 副标题字体颜色
     */
    private int subTextSelectColor;
    private int subTextUnselectColor;
    /**
     * Subtitle height limits in px (4dp and 22dp). setAnimationProgress sizes each subtitle
     * between them as progress runs from 0 to 1.
     */
    private final int minSubTitleHeight;
    private final int maxSubTitleHeight;
    /**
     * When true, tabs share the width by equal weight, unless an icon or a positive tabWidth
     * overrides it in populateTabs.
     */
    private boolean tabSpaceEqual;
    /**
     * Tab width in px. populateTabs gives text tabs this fixed width only when it is above 0, so
     * the negative default leaves the tabSpaceEqual choice in place.
     */
    private float tabWidth;
    private ArrayList<ChoiceItem> titles = new ArrayList<>();
    private int tabCount;
    /**
     * Page index on the left of the current scroll position, as reported by onPageScrolled.
     * calcIndicatorRect and scrollToCurrentTab read it together with positionOffset.
     */
    private int currentTab;
    private int scrollState;
    /**
     * Fraction from 0 to 1 of the way from currentTab toward the next tab.
     */
    private float positionOffset;
    /**
     * Last style value applied per tab. applyUnselectedStyle stores its fraction and
     * applySelectedStyle stores 1 minus its fraction, so 1 means fully unselected and 0 means
     * fully selected. Tabs that were never styled read as 0 through get(i, 0f), so the reset loops
     * in onPageScrolled style them once.
     */
    private SparseArray<Float> tabStates = new SparseArray<>();
    private int selectedPage = 0;
    /**
     * position + positionOffset from the previous handled callback. It is compared with the new
     * value to tell the swipe direction.
     */
    private float lastPosition;
    OnTabSelectListener tabSelectListener;
    /**
     * Last scrollX passed to scrollTo, so scrollToCurrentTab skips repeated calls with the same
     * target.
     */
    private int lastScrollX;

    public MultiSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to the view's width when the tabs are narrower.
        // setWillNotDraw(false) is needed for onDraw to run in this ViewGroup and paint the
        // indicator.
        this.setFillViewport(true);
        this.setWillNotDraw(false);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.context = context;
        this.tabContainer = new LinearLayout(context);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(this.tabContainer, params);

        // The numeric indexes below are positions in the R.styleable.MultiSlidingTabLayout array,
        // so they must follow that array's order of attributes.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiSlidingTabLayout);
        // get styled attributes
        this.indicatorColor = ta.getColor(0, Color.parseColor("#4B6A87"));
        // A negative default marks the height as automatic, and onDraw then derives it from the
        // view height. Because of dpToPx's rounding, -1dp gives -2px at density 3 but 0px at
        // density 1.
        this.indicatorHeight = ta.getDimension(2, dpToPx(-1));
        this.indicatorWidth = ta.getDimension(7, dpToPx(-1));
        // At draw time a negative radius is replaced by half the indicator height.
        this.indicatorCornerRadius = ta.getDimension(1, dpToPx(-1));
        this.indicatorMarginLeft = ta.getDimension(4, dpToPx(0));
        this.indicatorMarginTop = ta.getDimension(6, dpToPx(7));
        this.indicatorMarginRight = ta.getDimension(5, dpToPx(0));
        this.indicatorMarginBottom = ta.getDimension(3, dpToPx(7));
        this.textSize = ta.getDimension(17, spToPx(14));
        ta.getDimension(8, spToPx(-1));
        this.textSelectColor = ta.getColor(15, Color.parseColor("#ffffff"));
        this.textUnselectColor = ta.getColor(16, Color.parseColor("#AAffffff"));
        ta.getDimension(11, spToPx(12));
        ta.getDimension(10, spToPx(-1));
        this.subTextSelectColor = ta.getColor(9, Color.parseColor("#ffffff"));
        this.subTextUnselectColor = ta.getColor(12, Color.parseColor("#6E6E6E"));
        this.tabSpaceEqual = ta.getBoolean(13, false);
        this.tabWidth = ta.getDimension(14, dpToPx(-1));
        ta.recycle();

        minSubTitleHeight = dpToPx(4);
        maxSubTitleHeight = dpToPx(22);
        dpToPx(72);
    }

    public float getTabPadding() {

        return 0;
    }

    private Rect indicatorRect = new Rect();
    private Rect tabRect = new Rect();
    private GradientDrawable indicatorDrawable = new GradientDrawable();

    /**
     * Computes the indicator's horizontal span in container coordinates into indicatorRect and
     * tabRect. While the shrink animation runs, every blended branch for width and left edge
     * reduces to title + (subtitle − title) × progress. For example, a 100px title, a 60px
     * subtitle and progress 0.25 give a 90px width. When settled, the expanded state uses the
     * subtitle bounds and the shrunk state uses the title bounds. The current tab's view must
     * exist, so callers check tabCount first.
     */
    private void calcIndicatorRect() {
        View currentTabView = tabContainer.getChildAt(currentTab);
        TextView currentTitleView = currentTabView.findViewById(R.id.tv_title);
        TextView currentSubTitleView = currentTabView.findViewById(R.id.tv_sub_title);
        int currentTitleViewWidth = currentTitleView.getWidth();
        int currentSubTitleViewWidth = currentSubTitleView.getWidth();

        float indicatorWidth = 0;
        if (!shrunk) {
            if (animator != null && animator.isRunning()) {
                indicatorWidth = currentTitleViewWidth >= currentSubTitleViewWidth
                        ? currentTitleViewWidth - (currentTitleViewWidth - currentSubTitleViewWidth) * this.progress
                        : currentTitleViewWidth + (currentSubTitleViewWidth-currentTitleViewWidth) * this.progress;
            } else {
                indicatorWidth = currentSubTitleViewWidth;
            }
        } else {
            if (animator != null && animator.isRunning()) {
                indicatorWidth = currentTitleViewWidth >= currentSubTitleViewWidth
                        ? currentSubTitleViewWidth - (1 - this.progress) * (currentSubTitleViewWidth-currentTitleViewWidth)
                        : currentSubTitleViewWidth - (1 - this.progress) * (currentSubTitleViewWidth - currentTitleViewWidth);
            } else {
                indicatorWidth = currentTitleViewWidth;
            }
        }

        int currentTitleViewLeft = currentTitleView.getLeft();
        int currentSubTitleViewLeft = currentSubTitleView.getLeft();
        float indicatorLeft = 0;
        if (!shrunk) {
            if (animator != null && animator.isRunning()) {
                indicatorLeft = currentTitleViewLeft >= currentSubTitleViewLeft
                        ? currentTitleViewLeft - (currentTitleViewLeft - currentSubTitleViewLeft) * this.progress
                        : currentTitleViewLeft + (currentSubTitleViewLeft-currentTitleViewLeft) * this.progress;

            } else {
                indicatorLeft = currentSubTitleViewLeft;
            }
        } else {
            if (animator != null && animator.isRunning()) {
                indicatorLeft = currentTitleViewLeft >= currentSubTitleViewLeft
                        ? currentSubTitleViewLeft + (1 - this.progress) * (currentTitleViewLeft - currentSubTitleViewLeft)
                        : currentSubTitleViewLeft - (1 - this.progress) * (currentSubTitleViewLeft - currentTitleViewLeft);
            } else {
                indicatorLeft = currentTitleViewLeft;
            }
        }
        // Adding the tab's own left turns the view's offsets within the tab into container
        // coordinates.
        float indicatorLeft2 = currentTabView.getLeft() + indicatorLeft;
        float indicatorRight2 = indicatorLeft2 + indicatorWidth;

        float nextIndicatorLeft2 = indicatorLeft2;
        float nextIndicatorRight2 = indicatorRight2;
        // The last tab has no neighbour, so its span is used unchanged. Otherwise the span moves
        // by positionOffset toward the next tab's span, which is computed the same way.
        if (currentTab < (tabCount - 1)) {
            View nextTabView = tabContainer.getChildAt(currentTab+1);
            TextView nextTitleView = nextTabView.findViewById(R.id.tv_title);
            TextView nextSubTitleView = nextTabView.findViewById(R.id.tv_sub_title);
            int nextTitleViewWidth = nextTitleView.getWidth();
            int nextSubTitleViewWidth = nextSubTitleView.getWidth();
            float nextIndicatorWidth = 0;
            if (!shrunk) {
                if (animator != null && animator.isRunning()) {
                    nextIndicatorWidth = nextTitleViewWidth >= nextSubTitleViewWidth
                            ? nextTitleViewWidth - (nextTitleViewWidth - nextSubTitleViewWidth) * this.progress
                            : nextTitleViewWidth + (nextSubTitleViewWidth-nextTitleViewWidth) * this.progress;
                } else {
                    nextIndicatorWidth = nextSubTitleViewWidth;
                }
            } else {
                if (animator != null && animator.isRunning()) {
                    nextIndicatorWidth = nextTitleViewWidth >= nextSubTitleViewWidth
                            ? nextSubTitleViewWidth - (1 - this.progress) * (nextSubTitleViewWidth-nextTitleViewWidth)
                            : nextSubTitleViewWidth - (1 - this.progress) * (nextSubTitleViewWidth - nextTitleViewWidth);
                } else {
                    nextIndicatorWidth = nextTitleViewWidth;
                }
            }

            int nextTitleViewLeft = nextTitleView.getLeft();
            int nextSubTitleViewLeft = nextSubTitleView.getLeft();

            float nextIndicatorLeft = 0;
            if (!shrunk) {
                if (animator != null && animator.isRunning()) {
                    nextIndicatorLeft = currentTitleViewLeft >= currentSubTitleViewLeft
                            ? nextTitleViewLeft - (nextTitleViewLeft - nextSubTitleViewLeft) * this.progress
                            : nextTitleViewLeft + (nextSubTitleViewLeft-nextTitleViewLeft) * this.progress;
                } else {
                    nextIndicatorLeft = nextSubTitleViewLeft;
                }
            } else {
                if (animator != null && animator.isRunning()) {
                    nextIndicatorLeft = nextTitleViewLeft >= nextSubTitleViewLeft
                            ? nextSubTitleViewLeft + (1 - this.progress) * (nextTitleViewLeft - nextSubTitleViewLeft)
                            : nextSubTitleViewLeft - (1 - this.progress) * (nextSubTitleViewLeft - nextTitleViewLeft);
                } else {
                    nextIndicatorLeft = nextTitleViewLeft;
                }
            }

            nextIndicatorLeft2 = nextTabView.getLeft() + nextIndicatorLeft;
            nextIndicatorRight2 = nextIndicatorLeft2 + nextIndicatorWidth;

            // Once shrunk and settled, the left edge follows an AccelerateDecelerateInterpolator
            // and the right edge a DecelerateInterpolator, so the indicator stretches during a
            // swipe. At positionOffset 0.5 the left edge covers 50% of the gap and the right edge
            // 75%. In the other states both edges move linearly.
            if (shrunk && animator != null && !animator.isRunning()) {
                indicatorLeft2 += (nextIndicatorLeft2 - indicatorLeft2) * accelerateInterpolator.getInterpolation(positionOffset);
                indicatorRight2 += (nextIndicatorRight2 - indicatorRight2) * decelerateInterpolator.getInterpolation(positionOffset);
            } else {
                indicatorLeft2 = indicatorLeft2 + (nextIndicatorLeft2 - indicatorLeft2) * positionOffset;
                indicatorRight2 = indicatorRight2 + (nextIndicatorRight2 - indicatorRight2) * positionOffset;
            }
        }
        indicatorRect.left = (int) indicatorLeft2;
        indicatorRect.right = (int) indicatorRight2;

        // tabRect copies the span for scrollToCurrentTab, which uses its width to centre the
        // strip.
        tabRect.left = indicatorRect.left;
        tabRect.right = indicatorRect.right;
    }

    /**
     * Adds 0.5 and then truncates. Positive values round to nearest: 7dp at density 2.75 gives
     * 19.25 + 0.5 = 19.75, so 19px. Negative values truncate toward zero.
     */
    protected int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    /**
     * Same rounding as dpToPx, but uses the scaled density so the user's font scale is included.
     */
    protected int spToPx(float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (sp * scaledDensity + 0.5f);
        return px;
    }

    /**
     * Rebuilds every tab view from titles and resets tabCount, which onDraw, scrollToCurrentTab
     * and the page callbacks iterate over. Settings such as tabSpaceEqual and tabWidth take effect
     * only through this rebuild.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        this.tabCount = (titles == null ? viewPager.getAdapter().getCount() : titles.size());
        View tabView;
        for (int i = 0; i < this.tabCount; i++) {
            tabView = View.inflate(context, R.layout.home_sliding_tab_item_layout, null);
            ChoiceItem tabTitle = titles.get(i);

            TextView tv_title = tabView.findViewById(R.id.tv_title);
            TextView tv_sub_title = tabView.findViewById(R.id.tv_sub_title);
            NetImageView img = tabView.findViewById(R.id.img);
            // Tabs with a selected-icon URL show the icon as an auto-playing animation and leave
            // the title text unset. The other tabs hide the image and show the title text.
            if (!StringUtils.isEmpty(tabTitle.getIconSelected())) {
                img.setVisibility(VISIBLE);
                img.setGifUrl(tabTitle.getIconSelected());
            } else {
                img.setVisibility(GONE);
                tv_title.setText(tabTitle.getText());
            }
            tv_sub_title.setText(tabTitle.getSubText());

            /** 每个Tab的布局参数 */
            LinearLayout.LayoutParams params = null;
            tabView.setOnClickListener(new MultiTabClickListener(this));

            if (tabSpaceEqual) {
                //每个Tab等宽
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            } else {
                //每个Tab根据内容适应宽度
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Icon tabs replace the params chosen above with a fixed 107dp width and content
            // height, and resize the title view to 75 by 25dp. Either way, tabSpaceEqual is
            // overridden.
            if (!StringUtils.isEmpty(tabTitle.getIconSelected())) {
                params = new LinearLayout.LayoutParams(dpToPx(107), RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
                params2.width = dpToPx(75);
                params2.height = dpToPx(25);
                tv_title.setLayoutParams(params2);
            } else {
                if (tabWidth > 0) {
                    params = new LinearLayout.LayoutParams((int) tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }

            tabView.setPadding(0, 0, 0, 0);
            // Inserted at index i so the child order matches page order.
            tabContainer.addView(tabView, i, params);
        }
    }

    /**
     * Rejects a missing pager or adapter, an empty list and a count mismatch before changing any
     * state, so a failed call leaves the old tabs in place. The titles are copied into the
     * layout's own list.
     */
    public void setViewPagerWithTitles(ViewPager view, List<ChoiceItem> titleList) {
        if (view == null || view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        if (titleList.size() == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }

        if (titleList.size() != view.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }

        this.viewPager = view;
        this.titles.clear();
        this.titles.addAll(titleList);

        // Removing first keeps a repeated call from registering this listener twice.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        this.populateTabs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount <= 0) {
            return;
        }
        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        calcIndicatorRect();

        // The computed height is written back to the field, so it is fixed from the first draw.
        // For example, a 100px-tall view with 14px top and bottom margins gets 72px.
        // setIndicatorHeight can still replace it.
        if (indicatorHeight < 0) {
            indicatorHeight = height - indicatorMarginTop - indicatorMarginBottom;
        }

        if (indicatorHeight > 0) {
            // The corner radius is clamped for drawing only, so a radius larger than half the
            // height is drawn at half the height.
            float cornerRadius = indicatorCornerRadius;
            if (cornerRadius < 0 || cornerRadius > indicatorHeight / 2) {
                cornerRadius = indicatorHeight / 2;
            }

            indicatorDrawable.setColor(indicatorColor);
            // Drawing happens in scrolled content coordinates, so the indicator moves with the
            // tabs. Padding and the side margins inset the span taken from calcIndicatorRect.
            indicatorDrawable.setBounds(paddingLeft + (int) indicatorMarginLeft + indicatorRect.left,
                    (int) indicatorMarginTop,
                    (int) (paddingLeft + indicatorRect.right - indicatorMarginRight),
                    (int) (indicatorMarginTop + indicatorHeight));
            indicatorDrawable.setCornerRadius(cornerRadius);
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // currentPosition joins page and fraction, so page 1 at 0.3 gives 1.3. A value equal to or
        // larger than the previous one counts as scrolling right.
        int sum = position;
        float offset = positionOffset;
        float currentPosition = sum + offset;
        boolean scrollingRight = this.lastPosition <= currentPosition;

        // While the pager is idle, every tab is snapped: the selected page becomes fully selected
        // and the others fully unselected, unless tabStates already shows them that way.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            for (int i = 0; i < this.tabCount; i++) {
                if (i != selectedPage && this.tabStates.get(i, 0f) != 1f) {
                    applyUnselectedStyle(i, 1f);
                }
            }
            applySelectedStyle(this.selectedPage, 1f);

            this.lastPosition = currentPosition;
        } else if (currentPosition != this.lastPosition) {
            boolean pageChanged = true;
            // During a drag, the tab blended against position is normally position + 1. A callback
            // with offset 0 while moving right means a swipe has just landed on position, so the
            // neighbour is position − 1 and both tabs are finished at full strength. Swiping from
            // 1 to 2: at (1, 0.3) tab 1 is unselected by 0.3 and tab 2 selected by 0.3; at (2,
            // 0.0) tab 1 is unselected by 1 and tab 2 selected by 1.
            int selectedIndex = position + 1;

            if (positionOffset == 0f && scrollingRight) {
                selectedIndex = position - 1;
                pageChanged = false;
            }

            // 消除颜色渐变引起的残留色块
            for (int i = 0; i < this.tabCount; i++) {
                if (i != position && i != selectedIndex && this.tabStates.get(i, 0f) != 1f) {
                   applyUnselectedStyle(i, 1f);
                }
            }

            if (pageChanged) {
                // When moving left the fraction is inverted. Going from 2 to 1 at (1, 0.7), tab 2
                // is unselected by 0.3 and tab 1 selected by 0.3.
                if (scrollingRight) {
                    applyUnselectedStyle(position, positionOffset);
                    applySelectedStyle(selectedIndex, positionOffset);
                } else {
                    applyUnselectedStyle(selectedIndex, 1f - positionOffset);
                    applySelectedStyle(position, 1f - positionOffset);
                }
            } else {
                applyUnselectedStyle(selectedIndex, 1f - positionOffset);
                applySelectedStyle(position, 1f - positionOffset);
            }

            this.lastPosition = currentPosition;
        }

        // Saved for calcIndicatorRect and scrollToCurrentTab, which run next. invalidate then
        // redraws the indicator at its new span.
        currentTab = position;
        this.positionOffset = positionOffset;

        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // onPageScrolled reads this to choose between snapping all tabs and blending two.
        this.scrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        // The page that idle snapping in onPageScrolled treats as selected.
        this.selectedPage = position;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state arrives wrapped in a Bundle from onSaveInstanceState, and the inner parcelable
        // is unwrapped before it reaches super. Subtitle colours move to the restored tab only
        // when it is not tab 0 and tabs already exist. Otherwise only currentTab is restored.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            if (currentTab != 0 && tabContainer.getChildCount() > 0) {
                int _currentTab = currentTab;
                TextView preView = tabContainer.getChildAt(selectedPage).findViewById(R.id.tv_sub_title);
                preView.setTextColor(subTextUnselectColor);
                TextView curView = tabContainer.getChildAt(_currentTab).findViewById(R.id.tv_sub_title);
                curView.setTextColor(subTextSelectColor);
                this.selectedPage = _currentTab;
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state so onRestoreInstanceState can unwrap it, and the keys must
        // match there.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    /**
     * Moves a tab toward its selected look by the fraction positionOffset. Scale views enter, and
     * the subtitle colour comes from ShopUtils.blendColor with selectedColor first, the reverse of
     * applyUnselectedStyle's order. It stores 1 − fraction, so a full selection records 0.
     * position must be a valid child index.
     */
    private void applySelectedStyle(int position, float positionOffset) {
        View selectedTab = this.tabContainer.getChildAt(position);
        TextView currentTitleView = selectedTab.findViewById(R.id.tv_title);
        TextView currentSubTitleView = selectedTab.findViewById(R.id.tv_sub_title);
        NetImageView img = selectedTab.findViewById(R.id.img);

        if (currentTitleView instanceof ScalePagerTitleView) {
            ScalePagerTitleView scalePagerTitleView = (ScalePagerTitleView) currentTitleView;
            scalePagerTitleView.onEnter(positionOffset);
        }

        if (img instanceof ScalePagerImageView) {
            ScalePagerImageView scalePagerImageView = (ScalePagerImageView) img;
            scalePagerImageView.onEnter(positionOffset);
        }

        if (currentSubTitleView instanceof ColorPagerTitleView) {
            ColorPagerTitleView colorPagerTitleView = (ColorPagerTitleView) currentSubTitleView;
            colorPagerTitleView.setTextColor(ShopUtils.blendColor(
                    positionOffset,
                    colorPagerTitleView.selectedColor,
                    colorPagerTitleView.normalColor));
        }

        tabStates.put(position, 1f - positionOffset);
    }

    /**
     * Mirror of applySelectedStyle that drives onLeave and stores the fraction itself. A full
     * unselection therefore records 1, the value the reset loops skip.
     */
    private void applyUnselectedStyle(int position, float positionOffset) {
        View selectedTab = this.tabContainer.getChildAt(position);
        TextView currentTitleView = selectedTab.findViewById(R.id.tv_title);
        TextView currentSubTitleView = selectedTab.findViewById(R.id.tv_sub_title);
        NetImageView img = selectedTab.findViewById(R.id.img);

        if (currentTitleView instanceof ScalePagerTitleView) {
            ScalePagerTitleView scalePagerTitleView = (ScalePagerTitleView) currentTitleView;
            scalePagerTitleView.onLeave(positionOffset);
        }

        if (img instanceof ScalePagerImageView) {
            ScalePagerImageView scalePagerImageView = (ScalePagerImageView) img;
            scalePagerImageView.onLeave(positionOffset);
        }

        if (currentSubTitleView instanceof ColorPagerTitleView) {
            ColorPagerTitleView colorPagerTitleView = (ColorPagerTitleView) currentSubTitleView;
            colorPagerTitleView.setTextColor(ShopUtils.blendColor(
                    positionOffset,
                    colorPagerTitleView.normalColor,
                    colorPagerTitleView.selectedColor));
        }

        tabStates.put(position, positionOffset);
    }

    /**
     * The scroll target is the current tab's left plus positionOffset of its width: left 300,
     * width 200 and offset 0.5 give 400. Past the very start, it subtracts half the visible width
     * less the left padding and adds half the indicator width. With a 1000px view, no padding and
     * an 80px indicator, that is 400 − 500 + 40 = −60, which HorizontalScrollView.scrollTo clamps
     * to 0. At tab 0 with no offset, the strip goes to the tab's left without centring.
     */
    private void scrollToCurrentTab() {
        if (this.tabCount <= 0) {
            return;
        }
        int offset = (int) (this.positionOffset * this.tabContainer.getChildAt(this.currentTab).getWidth());
        int newScrollX = this.tabContainer.getChildAt(this.currentTab).getLeft() + offset;
        if (this.currentTab > 0 || offset > 0) {
            newScrollX -= (getWidth() / 2 - this.getPaddingLeft());
            calcIndicatorRect();
            newScrollX += (this.tabRect.right - this.tabRect.left) / 2;
        }

        if (newScrollX != this.lastScrollX) {
            this.lastScrollX = newScrollX;
            this.scrollTo(newScrollX, 0);
        }
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public float getIndicatorCornerRadius() {
        return this.indicatorCornerRadius;
    }

    public float getIndicatorHeight() {
        return this.indicatorHeight;
    }

    public float getIndicatorMarginBottom() {
        return this.indicatorMarginBottom;
    }

    public float getIndicatorMarginLeft() {
        return this.indicatorMarginLeft;
    }

    public float getIndicatorMarginRight() {
        return this.indicatorMarginRight;
    }

    public float getIndicatorMarginTop() {
        return this.indicatorMarginTop;
    }

    public float getIndicatorWidth() {
        return this.indicatorWidth;
    }

    public int getTabCount() {
        return this.tabCount;
    }

    public float getTabWidth() {
        return this.tabWidth;
    }

    public int getTextSelectColor() {
        return this.textSelectColor;
    }

    public int getTextUnselectColor() {
        return this.textUnselectColor;
    }

    public float getTextsize() {
        return this.textSize;
    }

    /**
     * The pager's own scroll callbacks then update currentTab again, so viewPager must be set
     * first.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        this.invalidate();
    }

    /**
     * Takes dp and stores px. setIndicatorHeight instead stores its argument as px, which is what
     * setAnimationProgress passes.
     */
    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = dpToPx(indicatorCornerRadius);
        this.invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        this.invalidate();
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = dpToPx(indicatorWidth);
        this.invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    boolean snapOnTabClick = false;

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    /**
     * Affects only the next populateTabs; nothing is rebuilt or redrawn here.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
    }

    /**
     * Converts dp to px. Like setTabSpaceEqual, it applies only at the next populateTabs.
     */
    public void setTabWidth(float tabWidth) {
        this.tabWidth = dpToPx(tabWidth);
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
    }

    public void setTextsize(float textsize) {
        this.textSize = spToPx(textsize);
    }

    /**
     * Unlike setViewPagerWithTitles, this keeps the titles already held and does not check their
     * count against the adapter, so populateTabs builds tabs from the current list.
     */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = vp;
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        this.populateTabs();
    }

    /**
     * Marker type with no methods. setAnimationProgress casts the listener to reach the view it
     * updates.
     */
    public interface AnimationProgressListener {
    }

    private AnimationProgressListener animationProgressListener;

    public void setOnAnimationProgressListener(AnimationProgressListener listener) {
        animationProgressListener = listener;
    }

    /**
     * ObjectAnimator reaches this method through the "animationProgress" property built in
     * animateProgress. For example, at density 2 and
     * progress 0.5 the subtitle height is 44 - 36 * 0.5 = 26px and its alpha is 0.5.
     */
    private void setAnimationProgress(float progress) {
        this.progress = progress;
        // Applied to every tab, so all subtitles fade and shrink together, with alpha equal to
        // progress.
        for (int i = 0; i < tabCount; i++) {
            View currentTabView = tabContainer.getChildAt(i);
            float mProgress = progress;
            TextView currentSubTitleView = currentTabView.findViewById(R.id.tv_sub_title);
            currentSubTitleView.setAlpha(mProgress);
            RelativeLayout.LayoutParams currentSubTitleParams = (RelativeLayout.LayoutParams) currentSubTitleView.getLayoutParams();
            currentSubTitleParams.height = (int) (maxSubTitleHeight-(maxSubTitleHeight-minSubTitleHeight)*(1-mProgress));
            currentSubTitleView.setLayoutParams(currentSubTitleParams);

            // The indicator height runs from 22dp at progress 1 down to 3dp at progress 0. It is
            // set once per tab with the same value, and each call invalidates.
            setIndicatorHeight(maxSubTitleHeight - dpToPx(19) * (1 - mProgress));

            if (animationProgressListener != null) {
                // A listener that is not a SharedScreenListener fails this cast.
                HomeBottomRecView view = (HomeBottomRecView) ((SharedScreenListener) animationProgressListener).target;
                // Runs once per tab with the same progress.
                HomeBottomRecView.Companion.updateAlpha(view, mProgress);
            }
        }
    }

    /**
     * 动画进度
     */
    private float progress = 1.0f;
    /**
     * Null until the first animateProgress. calcIndicatorRect treats a running animator as the
     * signal to blend title and subtitle bounds by progress.
     */
    private ObjectAnimator animator;
    /**
     * True after animateProgress(true), when progress heads to 0.
     */
    private boolean shrunk = false;
    /**
     * Starts a 300ms animation of progress toward 0 for shrink or 1 for expand, but only when the
     * requested state differs from the current one. A running animation is cancelled, and the new
     * one starts from the current progress, so reversing mid-way continues from there. isShrink is
     * unboxed in the comparison, so null throws.
     */
    public void animateProgress(Boolean isShrink) {
        if (isShrink != shrunk) {
            shrunk = isShrink;
            float progress = isShrink ? 0.0f : 1.0f;
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // The Property reads and writes progress through the private accessors, not by
            // reflection on the name.
            animator = ObjectAnimator.ofFloat(this, new Property<MultiSlidingTabLayout, Float>(Float.class, "animationProgress") {
                @Override
                public Float get(MultiSlidingTabLayout object) {
                    return object.getAnimationProgress();
                }

                @Override
                public void set(MultiSlidingTabLayout object, Float value) {
                    object.setAnimationProgress(value);
                }
            }, this.getAnimationProgress(), progress);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
        }
    }

    /**
     * Used only by calcIndicatorRect's shrunk, settled branch; this field holds an
     * AccelerateDecelerateInterpolator.
     */
    private Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator(1.0f);

    private float getAnimationProgress() {
        return progress;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
