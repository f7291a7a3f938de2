/*
 * Draws a horizontally scrolling row of tabs bound to a ViewPager, with a sliding indicator under
 * the selected tab. setViewPager registers PageListener and calls updateTabs, which builds one tab
 * per adapter page. Each tab is a text tab, or an inflated icon-and-text tab when the adapter
 * implements IconTabAdapter. As the pager scrolls, PageListener stores currentPosition and
 * positionOffset, scrolls the strip to keep the tab in view and invalidates. onDraw then recolours
 * tab text and draws the indicator interpolated between the current and next tab. Tab clicks set
 * the pager's current item, and SavedState saves and restores currentPosition.
 */
package com.external.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class PagerSlidingTabStrip extends HorizontalScrollView
{
    /**
     * Adds the tab position to the superclass state; writeToParcel writes it after the super
     * state, and the parcel constructor reads it back in the same order.
     */
    static class SavedState extends android.view.View.BaseSavedState
    {

        /**
         * Lets the framework rebuild SavedState from a parcel and allocate typed arrays of it.
         */
        public static final android.os.Parcelable.Creator<SavedState> CREATOR = new android.os.Parcelable.Creator() {

            @Override
            public final Object createFromParcel(Parcel parcel)
            {
                return readFromParcel(parcel);
            }

            @Override
            public final Object[] newArray(int i)
            {
                return createArray(i);
            }

            private SavedState readFromParcel(Parcel parcel)
            {
                return new SavedState(parcel);
            }

            private SavedState[] createArray(int i)
            {
                return new SavedState[i];
            }

        };
        int position;

        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            super.writeToParcel(parcel, i);
            parcel.writeInt(position);
        }


        public SavedState(Parcelable parcelable)
        {
            super(parcelable);
        }

        private SavedState(Parcel parcel)
        {
            super(parcel);
            position = parcel.readInt();
        }

    }

    public static interface IconTabAdapter
    {

        public abstract String getIconUrl();
    }

    final class PageListener
        implements android.support.v4.view.ViewPager.OnPageChangeListener
    {

        /**
         * On SCROLL_STATE_IDLE (0), snaps the strip to the pager's current tab with no partial
         * offset, then forwards the state to the client listener.
         */
        public final void onPageScrollStateChanged(int i)
        {
            if (i == 0)
            {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null)
            {
                pageChangeListener.onPageScrollStateChanged(i);
            }
        }

        /**
         * Records the page being scrolled from and the swipe fraction, then scrolls the strip by
         * that fraction of the tab's width plus its side margins. Example: a 200-pixel tab with
         * 5-pixel margins at 0.5 scrolls 105 pixels past that tab. The client listener is called
         * only when tabs exist.
         */
        public final void onPageScrolled(int i, float f, int j)
        {
            currentPosition = i;
            positionOffset = f;
            if (tabsContainer.getChildCount() > 0)
            {
                View view = tabsContainer.getChildAt(i);
                int k = view.getWidth();
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)view.getLayoutParams();
                scrollToTab(i, (int)(((float)(k + layoutparams.leftMargin + layoutparams.rightMargin) * f)));
                invalidate();
                if (pageChangeListener != null)
                {
                    pageChangeListener.onPageScrolled(i, f, j);
                }
            }
        }

        public final void onPageSelected(int i)
        {
            if (pageChangeListener != null)
            {
                pageChangeListener.onPageSelected(i);
            }
        }

        private PageListener()
        {
        }

    }


    private boolean allCaps;
    private boolean alignIndicatorToText;
    private boolean autoExpand;
    /**
     * Page the pager is scrolling from, updated on each onPageScrolled; the indicator is drawn
     * starting at this tab.
     */
    private int currentPosition;
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private Paint dividerPaint;
    private int dividerPadding;
    private int dividerColor;
    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private boolean indicatorAlignBottom;
    private int indicatorBottomMargin;
    private int indicatorGap;
    private int indicatorHeight;
    private int indicatorColor;
    private Paint indicatorPaint;
    /**
     * Last target passed to scrollTo, so repeated callbacks with the same target skip the call.
     */
    private int lastScrollX;
    private int underlineHeight;
    private int underlineColor;
    public android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener;
    private final PageListener pageListener = new PageListener();
    /**
     * Swipe fraction toward the next page, paired with currentPosition for colour choice and
     * indicator interpolation.
     */
    private float positionOffset;
    /**
     * Space in pixels kept to the left of the selected tab when the strip scrolls to it.
     */
    private int scrollOffset;
    /**
     * Chooses weighted tab params that share the row width, or wrap-content params with side
     * padding; it is read as each tab is added.
     */
    private boolean shouldExpand;
    private int tabCount;
    private int tabPaddingLeftRight;
    private int textColor;
    private int selectTextColor;
    private int textSize;
    private int tabBackground;
    private LinearLayout tabsContainer;
    private int strokeWidth;
    private boolean showUnderline;
    private ViewPager viewPager;
    /**
     * Attribute ids for obtainStyledAttributes; only index 0 is read, as the text size.
     */
    private static final int TEXT_ATTRS[] = {
        0x1010095, 0x1010098
    };

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sets defaults first, converts the dp and sp ones to pixels, then lets XML attributes
	 * override them. The attribute array order fixes which index each value comes from.
	 * indicatorGap is not converted and stays in raw pixels.
	 */
	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		autoExpand = false;
		allCaps = false;
		alignIndicatorToText = true;
		currentPosition = 0;
		positionOffset = 0.0F;
		indicatorColor = ContextCompat.getColor(getContext(), R.color.BgColorBlack);
		underlineColor = 0x1A000000;
		dividerColor = 0x1A000000;
		shouldExpand = false;
		textSize = 12;
		textColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayLight);
		selectTextColor = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
		lastScrollX = 0;
		tabBackground = com.google.zxing.R.color.transparent;
		strokeWidth = 1;
		indicatorBottomMargin = 0;
		indicatorAlignBottom = false;
		scrollOffset = 52;
		indicatorHeight = 2;
		underlineHeight = 2;
		dividerPadding = 12;
		tabPaddingLeftRight = 12;
		indicatorGap = 6;
		// Stretches the tab row to the full width when the tabs are narrower than the view.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the indicator and underline are drawn there.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		addView(tabsContainer);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Unit 1 converts dp and unit 2 (below) converts sp to pixels using the display metrics.
		scrollOffset = (int) TypedValue.applyDimension(1, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(1, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(1, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(1, dividerPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(1, tabPaddingLeftRight, dm);
		strokeWidth = (int) TypedValue.applyDimension(1, strokeWidth, dm);
		textSize = (int) TypedValue.applyDimension(2, textSize, dm);
		TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
		textSize = a.getDimensionPixelSize(0, textSize);
		a.recycle();
		a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(0, indicatorColor);
		underlineColor = a.getColor(1, underlineColor);
		dividerColor = a.getColor(2, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(3, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(4, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(5, dividerPadding);
		tabPaddingLeftRight = a.getDimensionPixelSize(6, tabPaddingLeftRight);
		tabBackground = a.getResourceId(8, tabBackground);
		shouldExpand = a.getBoolean(9, shouldExpand);
		scrollOffset = a.getDimensionPixelSize(7, scrollOffset);
		allCaps = a.getBoolean(10, allCaps);
		a.recycle();
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(android.graphics.Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(strokeWidth);
		// Normal tabs wrap their width and take full height; expanded tabs have zero width and
		// weight 1, so all tabs share the row equally. Each params object is one instance shared
		// by all tabs.
		defaultTabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
	}

  /**
   * The pager must already have an adapter; the listener is registered before the tabs are built.
   */
  public void setViewPager(ViewPager pager) {
    viewPager = pager;
    if (pager.getAdapter() == null)
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    pager.addOnPageChangeListener(pageListener);
    updateTabs();
  }

  /**
   * Client listener that PageListener forwards pager callbacks to; the strip keeps its own
   * listener registered on the pager.
   */
  public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
    pageChangeListener = listener;
  }

  public void setAutoExpand(boolean autoExpand) { this.autoExpand = autoExpand; }

  /**
   * Rebuilds every tab from the adapter, so it must run again after the pages or titles change.
   * Page titles must be non-null, since toString is called on each.
   */
  public final void updateTabs() {
    tabsContainer.removeAllViews();
    tabCount = viewPager.getAdapter().getCount();
    // Expand tabs to fill the width only when all text tabs fit on screen
    if (autoExpand) {
      int width = 0;
      // Each text title adds its measured width plus padding on both sides (the shift doubles it),
      // using a fresh TextView's default paint rather than the tab text size. Example: three
      // 60-pixel titles with 36-pixel padding sum to 3 × (72 + 60) = 396. Icon adapters add
      // nothing, so the width stays 0 and tabs always expand.
      for (int pos = 0; pos < tabCount; pos++) {
        if (!(viewPager.getAdapter() instanceof IconTabAdapter)) {
          String title = viewPager.getAdapter().getPageTitle(pos).toString();
          TextView tmpTextView = new TextView(getContext());
          width += tabPaddingLeftRight << 1;
          width = (int)(width + tmpTextView.getPaint().measureText(title));
        }
      }
      if (width > UiUtil.getScreenWidth(getContext())) {
        shouldExpand = false;
      } else {
        shouldExpand = true;
      }
    }
    if (viewPager.getAdapter() instanceof IconTabAdapter)
      tabsContainer.setPadding(UiUtil.dpToPx(getContext(), 5), 0, UiUtil.dpToPx(getContext(), 5), 0);
    for (int i = 0; i < tabCount; i++) {
      if (viewPager.getAdapter() instanceof IconTabAdapter) {
        addIconTab(i);
      } else {
        addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
      }
    }
    updateTabStyles();
    // Child positions are known only after layout, so the scroll to the current item waits for the
    // next global layout; the listener removes itself so it runs once.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressLint({"NewApi"})
          public final void onGlobalLayout() {
            PagerSlidingTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            currentPosition = viewPager.getCurrentItem();
            scrollToTab(currentPosition, 0);
          }
        });
  }

  private void addTextTab(int position, String title) {
    TextView tab = new TextView(getContext());
    tab.setText(title);
    // Gravity 17 centres the title inside the tab.
    tab.setGravity(17);
    tab.setSingleLine();
    addTabView(position, tab);
  }

  /**
   * Every icon tab shows the same image, because getIconUrl takes no page index. The URL is
   * applied only when CommonUtils.isEmpty reports it non-empty. Icon tabs get their own 5 dp side
   * and 10 dp top and bottom margins instead of the shared params, and the text size is set here
   * directly.
   */
  private void addIconTab(final int position) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.pager_sliding_icon_with_text, null);
    TextView tv = (TextView)view.findViewById(com.google.zxing.R.id.text);
    tv.setTextSize(0, textSize);
    tv.setText(viewPager.getAdapter().getPageTitle(position).toString());
    SimpleDraweeView iconView = (SimpleDraweeView)view.findViewById(com.google.zxing.R.id.image);
    String url = ((IconTabAdapter)viewPager.getAdapter()).getIconUrl();
    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) url))
      iconView.setImageURI(Uri.parse(url));
    view.setFocusable(true);
    view.setOnClickListener(new android.view.View.OnClickListener() {
          public final void onClick(View clicked) {
            viewPager.setCurrentItem(position);
          }
        });
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
    lp.leftMargin = UiUtil.dpToPx(getContext(), 5);
    lp.rightMargin = UiUtil.dpToPx(getContext(), 5);
    lp.topMargin = UiUtil.dpToPx(getContext(), 10);
    lp.bottomMargin = UiUtil.dpToPx(getContext(), 10);
    tabsContainer.addView(view, position, lp);
  }

  /**
   * Inserts at the given index, so tabs must be added in page order. Side padding is added only to
   * wrap-content tabs, since expanded tabs take their width from the weight.
   */
  private void addTabView(final int position, View tabView) {
    tabView.setFocusable(true);
    tabView.setOnClickListener(new android.view.View.OnClickListener() {
          public final void onClick(View v) {
            viewPager.setCurrentItem(position);
          }
        });
    if (!shouldExpand)
      tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
    tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
  }

  /**
   * Reapplies background, pixel text size, normal typeface and base colour to text tabs; other
   * children get only the background. The selected colour is not set here, because onDraw
   * recolours every text tab on each draw.
   */
  private void updateTabStyles() {
    for (int i = 0; i < tabCount; i++) {
      View v = tabsContainer.getChildAt(i);
      v.setBackgroundResource(tabBackground);
      if (v instanceof TextView) {
        TextView tab = (TextView)v;
        tab.setTextSize(0, textSize);
        tab.setTypeface(null, 0);
        tab.setTextColor(textColor);
        if (allCaps)
          tab.setAllCaps(true);
      }
    }
  }

  /**
   * Scrolls so the tab's left edge, plus any swipe offset, sits scrollOffset pixels from the
   * strip's left edge. The first tab at rest is not shifted, so it stays flush with the start.
   * Example: tab left 400, no padding or margin, offset 0 and scrollOffset 156 give scrollTo(244).
   */
  private void scrollToTab(int tabPosition, int positionOffset) {
    if (tabCount == 0)
      return;
    View tabView = tabsContainer.getChildAt(tabPosition);
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tabView.getLayoutParams();
    int newScrollX = tabView.getLeft() - tabsContainer.getPaddingLeft() - lp.leftMargin + positionOffset;
    if (tabPosition > 0 || positionOffset > 0)
      newScrollX -= scrollOffset;
    if (newScrollX != lastScrollX) {
      lastScrollX = newScrollX;
      scrollTo(newScrollX, 0);
    }
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (isInEditMode() || tabCount == 0)
      return;
    // Highlight the tab that covers most of the screen while swiping
    int currentSelection;
    int current = viewPager.getCurrentItem();
    // When the pager's item is ahead of currentPosition, the start tab stays highlighted until 60%
    // of the swipe is done. Example: currentPosition 2, positionOffset 0.3 and current item 3 give
    // 1 - 0.3 = 0.7, so tab 2; at 0.5 it becomes tab 3. Otherwise the next tab takes over once
    // positionOffset reaches 0.6.
    if (current > currentPosition) {
      currentSelection = (1.0F - positionOffset >= 0.6) ? currentPosition : current;
    } else {
      currentSelection = (positionOffset >= 0.6) ? (currentPosition + 1) : current;
    }
    // Text adapters only: every child is cast to TextView and coloured on each draw.
    if (!(viewPager.getAdapter() instanceof IconTabAdapter))
      for (int i = 0; i < tabsContainer.getChildCount(); i++) {
        TextView tabView = (TextView)tabsContainer.getChildAt(i);
        if (i == currentSelection) {
          tabView.setTextColor(selectTextColor);
        } else {
          tabView.setTextColor(textColor);
        }
      }
    int height = getHeight();
    indicatorPaint.setColor(indicatorColor);
    View currentTab = tabsContainer.getChildAt(currentPosition);
    float lineLeft = currentTab.getLeft();
    float lineRight = currentTab.getRight();
    // Narrows the indicator to the centred text width. Example: a 200-pixel tab with 80-pixel text
    // spans left + 60 to right - 60.
    if (alignIndicatorToText && !(viewPager.getAdapter() instanceof IconTabAdapter)) {
      TextView currentTabText = (TextView)currentTab;
      int tabWidth = currentTab.getWidth();
      float len = currentTabText.getPaint().measureText(currentTabText.getText().toString());
      lineLeft = ((tabWidth - len) / 2.0F) + currentTab.getLeft();
      lineRight = currentTab.getRight() - ((tabWidth - len) / 2.0F);
    }
    // Mid-swipe, each edge moves linearly toward the next tab's edge; at positionOffset 0.25 the
    // left edge is 0.25 × next left + 0.75 × current left.
    if (positionOffset > 0.0F && currentPosition < tabCount - 1) {
      View nextTab = tabsContainer.getChildAt(currentPosition + 1);
      float nextTabLeft = nextTab.getLeft();
      float nextTabRight = nextTab.getRight();
      if (alignIndicatorToText && !(viewPager.getAdapter() instanceof IconTabAdapter)) {
        TextView nextTabText = (TextView)nextTab;
        int tabWidth = nextTab.getWidth();
        float len = nextTabText.getPaint().measureText(nextTabText.getText().toString());
        nextTabLeft = ((tabWidth - len) / 2.0F) + nextTab.getLeft();
        nextTabRight = nextTab.getRight() - ((tabWidth - len) / 2.0F);
      }
      lineLeft = (positionOffset * nextTabLeft) + ((float)1.0F - positionOffset) * lineLeft;
      lineRight = (positionOffset * nextTabRight) + ((float)1.0F - positionOffset) * lineRight;
    }
    int wordsHeight = 0;
    // Three vertical placements: at the bottom above indicatorBottomMargin, below the icon tab's
    // bottom edge, or just under the vertically centred text line.
    if (indicatorAlignBottom) {
      canvas.drawRect(lineLeft, (height - indicatorBottomMargin - indicatorHeight), lineRight, (height - indicatorBottomMargin), indicatorPaint);
    } else if (viewPager.getAdapter() instanceof IconTabAdapter) {
      wordsHeight = currentTab.getBottom();
      canvas.drawRect(lineLeft, (wordsHeight + indicatorGap), lineRight, (wordsHeight + indicatorGap + indicatorHeight), indicatorPaint);
    } else {
      TextView currentTabText = (TextView)currentTab;
      Paint.FontMetrics tp = currentTabText.getPaint().getFontMetrics();
      float words = tp.bottom - tp.top;
      // (height + text height) / 2 is the bottom of a centred text line; height 48 and a 16-pixel
      // line give 32, and the indicator starts indicatorGap pixels below that.
      wordsHeight = (int)(height - ((height - words) / 2.0F));
      canvas.drawRect(lineLeft, (wordsHeight + indicatorGap), lineRight, (wordsHeight + indicatorGap + indicatorHeight), indicatorPaint);
    }
    // The underline spans the whole tab row width along the bottom edge.
    if (showUnderline) {
      indicatorPaint.setColor(underlineColor);
      canvas.drawRect(0.0F, (height - underlineHeight), tabsContainer.getWidth(), height, indicatorPaint);
    }
  }

  public void setIndicatorColor(int indicatorColor) { this.indicatorColor = indicatorColor; invalidate(); }

  /**
   * Read in onDraw; this setter does not invalidate, so the change shows at the next redraw.
   */
  public void setIndicatorAlignBottom(boolean bottom) { indicatorAlignBottom = bottom; }

  public void setIndicatorColorResource(int resId) { indicatorColor = ContextCompat.getColor(getContext(), resId); invalidate(); }

  public void setIndicatorAlignTextLen(boolean value) { alignIndicatorToText = value; }

  public int getIndicatorColor() { return indicatorColor; }

  public void setIndicatorHeight(int indicatorLineHeightPx) { indicatorHeight = indicatorLineHeightPx; invalidate(); }

  public int getIndicatorHeight() { return indicatorHeight; }

  public void setIndicatorBottomMargin(int indicatorBottomMargin) { this.indicatorBottomMargin = indicatorBottomMargin; }

  public void setShowUnderLine(boolean showUnderline) { this.showUnderline = showUnderline; }

  public void setUnderlineColor(int underlineColor) { this.underlineColor = underlineColor; invalidate(); }

  public void setUnderlineColorResource(int resId) { underlineColor = ContextCompat.getColor(getContext(), resId); invalidate(); }

  public int getUnderlineColor() { return underlineColor; }

  public void setDividerColor(int dividerColor) { this.dividerColor = dividerColor; invalidate(); }

  public void setDividerColorResource(int resId) { dividerColor = ContextCompat.getColor(getContext(), resId); invalidate(); }

  public int getDividerColor() { return dividerColor; }

  public void setUnderlineHeight(int underlineHeightPx) { underlineHeight = underlineHeightPx; invalidate(); }

  public int getUnderlineHeight() { return underlineHeight; }

  public void setDividerPadding(int dividerPaddingPx) { dividerPadding = dividerPaddingPx; invalidate(); }

  public int getDividerPadding() { return dividerPadding; }

  public void setScrollOffset(int scrollOffsetPx) { scrollOffset = scrollOffsetPx; invalidate(); }

  public int getScrollOffset() { return scrollOffset; }

  /**
   * Only requests layout; existing tabs keep their params until updateTabs rebuilds them, because
   * addTabView reads this flag.
   */
  public void setShouldExpand(boolean shouldExpand) { this.shouldExpand = shouldExpand; requestLayout(); }

  public boolean getShouldExpand() { return shouldExpand; }

  /**
   * Takes effect at the next updateTabStyles or refreshTabs call.
   */
  public void setAllCaps(boolean allCaps) { this.allCaps = allCaps; }

  public void setTextSize(int textSizePx) { textSize = textSizePx; updateTabStyles(); }

  public int getTextSize() { return textSize; }

  /**
   * Restyles now; onDraw also applies this colour to non-selected text tabs on each draw.
   */
  public void setTextColor(int textColor) { this.textColor = textColor; updateTabStyles(); }

  public void setTextColorResource(int resId) { textColor = ContextCompat.getColor(getContext(), resId); updateTabStyles(); }

  /**
   * onDraw reads this colour for the highlighted text tab.
   */
  public void setSelectTextColor(int selectTextColor) { this.selectTextColor = selectTextColor; updateTabStyles(); }

  public void setSelectTextColorResource(int resId) { selectTextColor = ContextCompat.getColor(getContext(), resId); updateTabStyles(); }

  public int getTextColor() { return textColor; }

  public final void refreshTabs() {
    updateTabStyles();
  }

  /**
   * Applied to tabs at the next updateTabStyles or refreshTabs call.
   */
  public void setTabBackground(int resId) { tabBackground = resId; }

  public int getTabBackground() { return tabBackground; }

  public void setTabPaddingLeftRight(int paddingPx) { tabPaddingLeftRight = paddingPx; updateTabStyles(); }

  public int getTabPaddingLeftRight() { return tabPaddingLeftRight; }

  /**
   * Expects the SavedState built by onSaveInstanceState; the restored position drives the
   * indicator until the next pager callback replaces it.
   */
  public void onRestoreInstanceState(Parcelable state) {
    SavedState savedState = (SavedState)state;
    super.onRestoreInstanceState(savedState.getSuperState());
    currentPosition = savedState.position;
    requestLayout();
  }

  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState savedState = new SavedState(superState);
    savedState.position = currentPosition;
    return savedState;
  }
}
