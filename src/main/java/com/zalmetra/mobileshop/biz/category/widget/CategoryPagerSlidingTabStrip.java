/*
 * A horizontally scrolling tab bar kept in step with a ViewPager. setViewPager registers an
 * internal page listener and builds one tab per page from the adapter, which must also implement
 * TabDataProvider to supply each tab's title and optional icon URL. While pages are dragged, the
 * listener records the current position and fraction, scrolls the strip so the tab being reached
 * slides toward the left edge, and invalidates so onDraw moves the underline. Each event is then
 * forwarded to an optional outside listener. The current position is carried across instance-state
 * save and restore through SavedState.
 */
package com.zalmetra.mobileshop.biz.category.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import text.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

public class CategoryPagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Extra contract for the ViewPager's adapter; populateTabs casts the adapter to this type, so
	 * an adapter without it fails when the tabs are built.
	 */
	public interface TabDataProvider {
		String getTabTitle(int position);
		String getTabIconUrl(int position);
	}

	private final PageChangeListener pageListener = new PageChangeListener();
	/**
	 * Outside listener that receives every page event after the strip has handled it; null means
	 * none.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	private LinearLayout tabsContainer;
	/**
	 * Package-visible so TabClickListener can change the page; it is set by setViewPager and must
	 * be set before populateTabs is called.
	 */
	ViewPager viewPager; // 与TabBar关联的ViewPager
	private int tabCount;

	/**
	 * Left page index from the latest onPageScrolled, or the pager's current item after layout or
	 * restore; onDraw compares it with the pager's selected item.
	 */
	private int currentPosition = 0;
	/**
	 * Fraction of the way from currentPosition toward the next page, from 0 up to below 1.
	 */
	private float positionOffset = 0;

	/**
	 * These start in dp (sp for textSize) and the constructor turns them into pixels, so they hold
	 * pixels afterwards; for example, 52 dp becomes 156 px at a density of 3.
	 */
	private int tabPadding = 52;
	private int indicatorHeight = 12;

	private int textSize = 13;
	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * context here.
	 */
	private int textColor = ContextCompat.getColor(getContext(),R.color.TextColorGrayLight);

	/**
	 * Last x value passed to scrollTo, used to skip repeat calls with the same value.
	 */
	private int scrollPosition = 0;

	public CategoryPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		// ViewGroups skip onDraw by default; clearing this flag lets onDraw run and place the
		// underline.
		setWillNotDraw(false);

		// HorizontalScrollView只能包含一个View，因此TabBar先创建一个tabsContainer，TabItem呈线性排列
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		indicatorHeight = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
	}

	/**
	 * Scrolls so the tab at tabPosition, moved a further positionOffset pixels, sits tabPadding
	 * pixels from the left edge; only the first tab at rest scrolls flush to the start. Example:
	 * left 300, container padding and left margin 15 each, offset 0 and tabPadding 156 give 300 -
	 * 15 - 15 - 156 = 114.
	 */
	static void scrollToTab(CategoryPagerSlidingTabStrip pager, int tabPosition, int positionOffset) {
		int tabCount = pager.tabCount;
		// With no tabs there is no child to measure, so there is nothing to scroll to.
		if (tabCount == 0) {
			return;
		}
		View selectedChild = pager.tabsContainer.getChildAt(tabPosition); // 当前滚动到的item
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selectedChild.getLayoutParams();
		int newScrollX = selectedChild.getLeft() - pager.tabsContainer.getPaddingLeft() - lp.leftMargin + positionOffset;
		if (tabPosition > 0 || positionOffset > 0) {
			newScrollX -= pager.tabPadding;
		}
		// 当前滚动到的item与上次记录的新的滚动的位置不同才去刷新scrollTo
		if (newScrollX != pager.scrollPosition) {
			pager.scrollPosition = newScrollX;
			pager.scrollTo(newScrollX, 0);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;

		// Fails early because populateTabs reads the page count and the tab data from the adapter.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		pager.addOnPageChangeListener(pageListener);
		populateTabs();
	}

	public void populateTabs() {
		// Clearing first means a second call rebuilds the tabs for the adapter's current pages
		// instead of adding duplicates.
		tabsContainer.removeAllViews();

		this.tabCount = viewPager.getAdapter().getCount();
		tabsContainer.setPadding(ViewUtils.dpToPxOrZero(getContext(), 5), 0, ViewUtils.dpToPxOrZero(getContext(), 5), 0);
		// 根据ViewPager中PagerAdapter中的item数量，生成对应的TabItem标签
		for (int i = 0; i < tabCount; i++) {
			View tabView = LayoutInflater.from(getContext()).inflate(R.layout.cate_pager_sliding_tab_item, null);
			TextView textView = (TextView) tabView.findViewById(R.id.text);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// The icon is loaded only for a non-empty URL; otherwise the image view keeps whatever
			// the inflated layout gives it.
			String iconUrl = ((TabDataProvider)viewPager.getAdapter()).getTabIconUrl(i);
			textView.setText(((TabDataProvider)viewPager.getAdapter()).getTabTitle(i));

			SimpleDraweeView iconView = (SimpleDraweeView) tabView.findViewById(R.id.image);
			if (!StringUtils.isEmpty(iconUrl)) {
				iconView.setImageURI(Uri.parse(iconUrl));
			}

			tabView.setFocusable(true); // 让TabItem可以获取焦点
			tabView.setOnClickListener(new TabClickListener(this, i)); // 并为每个TabItem添加点击事件Listener

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
			lp.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 5);
			lp.topMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
			lp.bottomMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
			// Tab i is inserted at index i, so child indices match page indices, which
			// scrollToTab, onDraw and the click listeners rely on.
			tabsContainer.addView(tabView, i, lp);
		}

		// This pass gives every tab's text view the colour, and sets the size again.
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i).findViewById(R.id.text);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tab.setTextColor(textColor);
			}
		}

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Removed on the first call, so the scroll runs once per populateTabs, after
				// layout has given the tabs their positions; before layout, getLeft returns 0 for
				// every tab.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);

				currentPosition = viewPager.getCurrentItem();
				// 布局完成后滚动到当前页对应的Tab
				scrollToTab(CategoryPagerSlidingTabStrip.this, currentPosition, 0);
			}
		});

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isInEditMode() || tabCount == 0) {
			return;
		}

		// The underline starts on the pager's selected item but moves to whichever of the two
		// pages in view shows at least 60 percent. For example, selected 2 with currentPosition 1
		// and offset 0.3 gives 1 - 0.3 = 0.7, so tab 1 is underlined; selected 1 with
		// currentPosition 1 and offset 0.7 underlines tab 2.
		int index = viewPager.getCurrentItem();
		if (viewPager.getCurrentItem() > currentPosition) {
			if (1 - positionOffset >= 0.6) {
				index = currentPosition;
			}
		} else {
			if (positionOffset >= 0.6) {
				index = currentPosition + 1;
			}
		}
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			ViewGroup vg = (ViewGroup) tabsContainer.getChildAt(i);
			// Relies on the tab item layout having its underline as the fourth child of its root
			// ViewGroup.
			View v = vg.getChildAt(3);// 下划线view
			if (i == index) {
				v.setVisibility(VISIBLE);
			} else {
				v.setVisibility(GONE);
			}
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position; // TabBar中当前被选中的position：也就是被中心显示的item的position
			CategoryPagerSlidingTabStrip.this.positionOffset = positionOffset; // positionOffset：表示当前页面View偏移的百分比，向右滑为1->0，向左滑为0->1；
			// Pages can scroll before any tabs are built, so there may be no child to measure yet.
			if (tabsContainer.getChildCount() <= 0) {
				return;
			}
			View selectedChild = tabsContainer.getChildAt(position);
			int totalWidth = selectedChild.getWidth();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selectedChild.getLayoutParams();
			// Turns the page fraction into strip pixels: the tab's full width plus margins, times
			// the fraction. For example, (200 + 15 + 15) * 0.5 = 115 px, so the strip moves in
			// step with the pager.
			scrollToTab(CategoryPagerSlidingTabStrip.this, position, (int) ((totalWidth + lp.leftMargin + lp.rightMargin) * positionOffset));
			invalidate(); // 会重新走onDraw
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Once a drag settles, the strip snaps to the selected tab with no partial offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// 视图未被拉动时，滚到当前被选中的Tab
				scrollToTab(CategoryPagerSlidingTabStrip.this, viewPager.getCurrentItem(), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}

	/**
	 * Carries currentPosition through instance-state save and restore; the value is written after
	 * the superclass state and read back in the same order by the Parcel constructor.
	 */
	static class SavedState extends BaseSavedState {
		int savedPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(savedPosition);
		}

		SavedState(Parcel in) {
			super(in);
			savedPosition = in.readInt();
		}

		/**
		 * Parcelable requires this creator so the platform can rebuild the state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by this class's onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.savedPosition;
		// Requests a new layout so the tabs are redrawn with the restored position.
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.savedPosition = currentPosition;
		return savedState;
	}
}
