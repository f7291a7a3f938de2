/*
 * Draws a horizontally scrolling row of tabs that mirrors a ViewPager's pages and animates changes
 * of selection. setViewPager adds a page listener and an adapter observer, and each adapter change
 * runs refreshTabs, which rebuilds one child per page from TabAdapter.getTab so that child index,
 * tag and page index match. updateTabStates snaps every real tab to its selected or unselected
 * look and to the text colour. animateSwitch animates the outgoing and incoming tabs and scrolls
 * the row toward the new tab; it runs after a drag changes the page or when a tab is tapped. The
 * pager's adapter must implement TabAdapter, because it is cast to it.
 */
package com.zalmetra.mobileshop.view.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.card.CardItem;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

public class HomeCardTabView extends HorizontalScrollView {
    private LinearLayout tabContainer;
    private LinearLayout.LayoutParams itemLayoutParams;

    private int itemCount;

    private ViewPager viewPager;

    private final PageListener pageListener = new PageListener();

    public HomeCardTabView(Context context) {
        this(context, null);
    }

    public HomeCardTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCardTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the row to at least this view's width, so centre gravity can
        // centre a short row.
        setFillViewport(true);
        setWillNotDraw(false);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container's width, padding included, sets the scroll cap in animateSwitch.
        this.tabContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.tabContainer.setPadding(UiUtil.dp2px(getContext(), 7), 0, UiUtil.dp2px(getContext(), 7), 0);
        this.tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(this.tabContainer);
        // One wrap-content-wide, full-height params object, shared by every tab that refreshTabs
        // adds.
        this.itemLayoutParams = new LinearLayout.LayoutParams(-2, -1);
    }

    /**
     * Field initializers run after the superclass constructor, so getContext is already valid
     * here.
     */
    private int textColor = ContextCompat.getColor(getContext(), R.color.white);

    /**
     * The pager is stored before the adapter check, so a failed call still leaves it set. No tabs
     * are built here; they appear the next time the adapter reports a data change to the observer
     * below.
     */
    public void setViewPager(ViewPager viewPager2) {
        this.viewPager = viewPager2;
        if (viewPager2.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager2.addOnPageChangeListener(this.pageListener);
        final HomeCardTabView owner = this;
        viewPager2.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public final void onChanged() {
                owner.refreshTabs();
            }
        });
    }

    public void setTavGravity(int gravity) {
        this.tabContainer.setGravity(gravity);
    }

    /**
     * Needs a pager whose adapter implements TabAdapter. All child views are discarded and
     * rebuilt, one per page.
     */
    public final void refreshTabs() {
        this.tabContainer.removeAllViews();
        // A null card gets a hidden placeholder, so that child i stays tab i.
        this.itemCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < this.itemCount; i++) {
            CardItem card = ((TabAdapter) viewPager.getAdapter()).getTab(i);
            if (card != null) {
                addTab(i, card);
            } else {
                TabItemView placeholder = new TabItemView(getContext());
                placeholder.setVisibility(GONE);
                this.tabContainer.addView(placeholder, i, this.itemLayoutParams);
            }
        }
        updateTabStates();
        final HomeCardTabView owner = this;
        // Removes itself on its first call. After the rebuilt row has been laid out, it fires
        // onSelected for the current page's card and reapplies the tab states; it skips an adapter
        // that has become empty.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int currentSelectedPosition = owner.viewPager.getCurrentItem();
                owner.updateTabStates();
                TabAdapter adapter = (TabAdapter) owner.viewPager.getAdapter();
                if (adapter != null && owner.viewPager.getAdapter().getCount() > 0) {
                    CardItem card = adapter.getTab(currentSelectedPosition);
                    if (card != null) {
                        card.onSelected();
                    }
                    owner.updateTabStates();
                }
            }
        });
    }

    /**
     * The tag holds the page index, which the click handler in bind reads back.
     */
    private void addTab(int position, CardItem card) {
        final TabItemView tabItem = new TabItemView(getContext());
        tabItem.bind(card);
        tabItem.setTag(position);
        this.tabContainer.addView(tabItem, position, this.itemLayoutParams);
    }

    /**
     * The tab being left gets buildSelectAnimator and the tab being entered gets
     * buildDeselectAnimator. Judged by their bodies, the first moves a tab to the unselected look
     * and the second to the selected look. Each animator sets explicit start values, so it replays
     * the change even after updateTabStates has already snapped the tabs. Equal positions do
     * nothing.
     */
    private void animateSwitch(int lastPosition, int currentPosition) {
        if (lastPosition != currentPosition) {
            TabItemView lastTab = (TabItemView) this.tabContainer.getChildAt(lastPosition);
            AnimatorSet lastAni = lastTab.buildSelectAnimator();

            TabItemView currentTab = (TabItemView) this.tabContainer.getChildAt(currentPosition);
            AnimatorSet currentAni = currentTab.buildDeselectAnimator();

            // Centres the new tab: its left edge minus half the spare width, capped at the largest
            // scroll, which is the container width minus the view width. Example: tab left 600,
            // tab width 120 and view width 400 give 600 - 140 = 460; an 800 px container caps this
            // at 400.
            float targetX = currentTab.getLeft() - ((getWidth() - currentTab.getWidth()) / 2);
            targetX = Math.min(this.tabContainer.getWidth() - getWidth(), targetX);
            ObjectAnimator tabAni = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), (int) targetX);
            AnimatorSet tabRootAni = new AnimatorSet();
            // The set's 400 ms duration and decelerate interpolator apply to all three child
            // animators.
            tabRootAni.setDuration(400);
            tabRootAni.setInterpolator(new DecelerateInterpolator());
            tabRootAni.addListener(new TabSwitchListener());
            tabRootAni.play(lastAni).with(currentAni).with(tabAni);
            tabRootAni.start();
        }
    }

    /**
     * Loops only up to itemCount and skips placeholders, whose item is null, because the state
     * setters read item.hasRedDot. Does nothing until a pager is set and tabs exist.
     */
    private void updateTabStates() {
        if (this.viewPager != null && this.tabContainer.getChildCount() > 0) {
            int currentPosition = this.viewPager.getCurrentItem();
            for (int i = 0; i < this.itemCount; i++) {
                TabItemView tab = (TabItemView) this.tabContainer.getChildAt(i);
                if (tab == null || tab.item == null) {
                    continue;
                }
                if (i == currentPosition) {
                    tab.setSelectedState();
                } else {
                    tab.setUnselectedState();
                }
            }
        }
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        // Reapplies the colour to every existing tab at once.
        updateTabStates();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * The pager's adapter must implement this; getTab may return null, which gives a hidden
     * placeholder tab.
     */
    public interface TabAdapter {
        CardItem getTab(int i);
    }

    /**
     * Turns a user drag into at most one tab animation: lastPage is the page that was current when
     * the drag began. Selections without a drag, such as setCurrentItem after a tap, do not
     * animate here, because the tap handler runs animateSwitch itself.
     */
    final class PageListener implements ViewPager.OnPageChangeListener {
        private boolean dragging;
        private int lastPage;
        private HomeCardTabView tabView = HomeCardTabView.this;

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                this.dragging = true;
                this.lastPage = this.tabView.viewPager.getCurrentItem();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                this.dragging = false;
            }
        }

        @Override
        public final void onPageSelected(int position) {
            TabAdapter adapter = (TabAdapter) this.tabView.viewPager.getAdapter();
            if (adapter != null) {
                CardItem tab = adapter.getTab(position);
                if (tab != null) {
                    tab.onSelected();
                }
                // Snaps all tabs to their final states first; the animation below then replays the
                // change from its start values.
                this.tabView.updateTabStates();
            }
            // dragging is cleared on the first selection after a drag, or when the pager comes to
            // rest, so one drag animates at most once.
            if (this.dragging) {
                this.dragging = false;
                this.tabView.animateSwitch(this.lastPage, position);
            }
        }
    }

    /**
     * In image mode, a tab overlays two images whose alphas swap and resizes their container
     * between two widths. In text mode, its title moves between 16 and 24 sp and its subtitle
     * fades.
     */
    final class TabItemView extends LinearLayout {

        /**
         * Pixel widths of the image container in each state, set by bind only in image mode.
         */
        private float selectedWidth;
        private float unselectedWidth;
        private boolean hasImages;
        private CardItem item;
        private NetImageView unSelectImg;
        private NetImageView selectImg;
        private TextView titleView;
        private TextView subTitleView;
        private View imageContainer;
        private View redDot;

        public TabItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            inflate(context, R.layout.home_card_tab_item, this);
            this.titleView = (TextView) findViewById(R.id.title);
            this.subTitleView = (TextView) findViewById(R.id.subTitle);
            this.selectImg = (NetImageView) findViewById(R.id.selectImg);
            this.unSelectImg = (NetImageView) findViewById(R.id.unSelectImg);
            this.imageContainer = findViewById(R.id.imageContainer);
            this.redDot = findViewById(R.id.redDot);
        }

        /**
         * Animates toward the unselected look: the selected image fades out, the unselected one
         * fades in and the width shrinks; in text mode the title goes from 24 to 16 sp and the
         * subtitle appears. The caller's set supplies the duration.
         */
        private AnimatorSet buildSelectAnimator() {
            AnimatorSet rootAni = new AnimatorSet();
            if (this.hasImages) {
                ObjectAnimator unselectedAni = ObjectAnimator.ofFloat(this.selectImg, "alpha", new float[]{1.0f, 0.0f});
                ObjectAnimator selectedAni = ObjectAnimator.ofFloat(this.unSelectImg, "alpha", new float[]{0.0f, 1.0f});
                ValueAnimator rootViewAni = buildWidthAnimator(this.selectedWidth, this.unselectedWidth);
                rootAni.playTogether(new Animator[]{unselectedAni, selectedAni, rootViewAni});
            } else {
                ObjectAnimator unselectedAni = ObjectAnimator.ofFloat(this.titleView, "textSize", new float[]{24.0f, 16.0f});
                ObjectAnimator selectedAni = ObjectAnimator.ofFloat(this.subTitleView, "alpha", new float[]{0.0f, 1.0f});
                rootAni.playTogether(new Animator[]{unselectedAni, selectedAni});
            }
            return rootAni;
        }

        /**
         * Mirror of buildSelectAnimator, animating toward the selected look.
         */
        private AnimatorSet buildDeselectAnimator() {
            AnimatorSet rootAni = new AnimatorSet();
            if (this.hasImages) {
                ObjectAnimator selectedAni = ObjectAnimator.ofFloat(this.selectImg, "alpha", new float[]{0.0f, 1.0f});
                ObjectAnimator unselectedAni = ObjectAnimator.ofFloat(this.unSelectImg, "alpha", new float[]{1.0f, 0.0f});
                ValueAnimator rootViewAni = buildWidthAnimator(this.unselectedWidth, this.selectedWidth);
                rootAni.playTogether(new Animator[]{selectedAni, unselectedAni, rootViewAni});
            } else {
                ObjectAnimator selectedAni = ObjectAnimator.ofFloat(this.titleView, "textSize", new float[]{16.0f, 24.0f});
                ObjectAnimator unselectedAni = ObjectAnimator.ofFloat(this.subTitleView, "alpha", new float[]{1.0f, 0.0f});
                rootAni.playTogether(new Animator[]{selectedAni, unselectedAni});
            }
            return rootAni;
        }

        private ValueAnimator buildWidthAnimator(float from, float to) {
            ValueAnimator widthAni = ValueAnimator.ofFloat(from, to);
            widthAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The cast requires imageContainer to sit inside a RelativeLayout; the width
                    // is truncated to whole pixels on each frame.
                    RelativeLayout.LayoutParams setLayoutWidth = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                    setLayoutWidth.width = (int) ((Float) animation.getAnimatedValue()).floatValue();
                    imageContainer.setLayoutParams(setLayoutWidth);
                }
            });
            return widthAni;
        }

        /**
         * Requires bind to have run, since item is read for the red dot.
         */
        final void setSelectedState() {
            if (this.hasImages) {
                this.unSelectImg.setAlpha(0.0f);
                this.selectImg.setAlpha(1.0f);
                RelativeLayout.LayoutParams setLayoutWidth = (RelativeLayout.LayoutParams) this.imageContainer.getLayoutParams();
                setLayoutWidth.width = (int) this.selectedWidth;
                this.imageContainer.setLayoutParams(setLayoutWidth);
            } else {
                this.subTitleView.setAlpha(0.0f);
                // setTextSize(float) takes sp, the same unit the textSize animators drive.
                this.titleView.setTextSize(24.0f);
            }
            if (this.item.hasRedDot()) {
                this.redDot.setVisibility(VISIBLE);
            } else {
                this.redDot.setVisibility(GONE);
            }
            this.titleView.setTextColor(textColor);
            this.subTitleView.setTextColor(textColor);
        }

        final void setUnselectedState() {
            if (this.hasImages) {
                RelativeLayout.LayoutParams setLayoutWidth = (RelativeLayout.LayoutParams) this.imageContainer.getLayoutParams();
                setLayoutWidth.width = (int) this.unselectedWidth;
                this.imageContainer.setLayoutParams(setLayoutWidth);
                this.unSelectImg.setAlpha(1.0f);
                this.selectImg.setAlpha(0.0f);
            } else {
                this.subTitleView.setAlpha(1.0f);
                this.titleView.setTextSize(16.0f);
            }
            if (this.item.hasRedDot()) {
                this.redDot.setVisibility(VISIBLE);
            } else {
                this.redDot.setVisibility(GONE);
            }
            this.titleView.setTextColor(textColor);
            this.subTitleView.setTextColor(textColor);
        }

        /**
         * Image mode is chosen only when both image URLs are non-empty; otherwise the title and
         * subtitle text are shown. hasImages is only ever set to true here.
         */
        final void bind(CardItem item2) {
            this.item = item2;
            setGravity(Gravity.CENTER);
            final TabItemView tabItem = this;
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int position = (Integer) view.getTag();
                    int current = tabItem.getOuter().viewPager.getCurrentItem();
                    tabItem.getOuter().animateSwitch(current, position);
                    // Scrolls the page smoothly only to a neighbouring page: from page 2, tapping
                    // 3 scrolls smoothly and tapping 5 jumps.
                    tabItem.getOuter().viewPager.setCurrentItem(position, Math.abs(position - current) <= 1);
                }
            });
            if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) item2.selectImgUrl) || anetwork.channel.h.CommonUtils.isEmpty((CharSequence) item2.unSelectImgUrl)) {
                this.titleView.setVisibility(VISIBLE);
                this.subTitleView.setVisibility(VISIBLE);
                this.titleView.setText(item2.title);
                this.subTitleView.setText(item2.subTitle);
            } else {
                this.hasImages = true;
                // Each width is 56dp in pixels times the card's scale; a scale of 1.5 gives the
                // width of 84dp.
                this.selectedWidth = UiUtil.dp2px(getContext(), 56) * item2.selectImgScale;
                this.unselectedWidth = UiUtil.dp2px(getContext(), 56) * item2.unSelectImgScale;
                FrameLayout.LayoutParams setSelectWidth = (FrameLayout.LayoutParams) this.selectImg.getLayoutParams();
                setSelectWidth.width = (int) this.selectedWidth;
                this.selectImg.setLayoutParams(setSelectWidth);
                FrameLayout.LayoutParams setUnselectWidth = (FrameLayout.LayoutParams) this.unSelectImg.getLayoutParams();
                setUnselectWidth.width = (int) this.unselectedWidth;
                this.unSelectImg.setLayoutParams(setUnselectWidth);
                this.selectImg.setVisibility(VISIBLE);
                this.unSelectImg.setVisibility(VISIBLE);
                this.selectImg.setGifUrl(item2.selectImgUrl);
                this.unSelectImg.setGifUrl(item2.unSelectImgUrl);
            }
            if (item2.hasRedDot()) {
                this.redDot.setVisibility(VISIBLE);
            } else {
                this.redDot.setVisibility(GONE);
            }
        }

        final HomeCardTabView getOuter() {
            return HomeCardTabView.this;
        }
    }
}
