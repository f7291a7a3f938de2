/*
 * Renders a sort toolbar with default, sales, price and filter controls. It highlights the active
 * sort and reports changes through an optional listener. Clicks reach onClick, which picks the
 * next mode, calls applySortMode to recolour the controls and then notifies the listener. Price
 * taps toggle between ascending and descending, while filter taps only notify and never change the
 * stored mode or the highlight.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;

@SuppressWarnings("ALL")
public class ProductSortView extends LinearLayout implements View.OnClickListener {

  /**
   * Integer sort codes passed to the listener; SORT_FILTER is a request sent to the listener,
   * never a stored mode.
   */
  public static final class SortMode {
    
    public static final int SORT_DEFAULT = 1; 
    public static final int SORT_SALE = 2;
    public static final int SORT_PRICE_UP = 3;
    public static final int SORT_PRICE_DOWN = 4;
    public static final int SORT_FILTER = 5;
    
    private static final int[] sortCodes = new int[] {
      SORT_DEFAULT,
      SORT_SALE,
      SORT_PRICE_UP,
      SORT_PRICE_DOWN,
      SORT_FILTER
    };
    
    private SortMode() { }
    
    /**
     * Returns a clone so callers cannot alter the shared array.
     */
    private static int[] values() {
      return sortCodes.clone();
    }
  }
  
  public interface OnSortChangeListener {
    
    public void onSortChanged(int sort);
    
  }
  
  /**
   * Red marks the active control and gray the others.
   */
  private final static int COLOR_RED = Color.parseColor("#ff2f51");
  
  private final static int COLOR_GRAY = Color.parseColor("#616161");

  private TextView defaultSortView, saleSortView;
  
  private View priceSortView;
  private TextView priceText;
  private ImageView priceIcon;

  private View filterLayout;
  
  private TextView sortTitle;
  
  /**
   * Starts at SORT_DEFAULT and never holds SORT_FILTER, because applySortMode skips that code.
   */
  private int sortMode = SortMode.SORT_DEFAULT;
  
  private OnSortChangeListener sortListener;
  
  /**
   * Only the AttributeSet constructor exists, as used by layout inflation; each control gets this
   * view as its click handler, and the default mode is painted before any listener can be set, so
   * no callback fires.
   */
  public ProductSortView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    inflate(context, R.layout.filter_toolbar, this);
    defaultSortView = (TextView) findViewById(R.id.sort_bar_default);
    defaultSortView.setOnClickListener(this);
    saleSortView = (TextView) findViewById(R.id.sort_bar_sale);
    saleSortView.setOnClickListener(this);
    priceSortView = findViewById(R.id.sort_bar_price);
    priceSortView.setOnClickListener(this);
    priceText = (TextView) findViewById(R.id.sort_bar_price_text);
    priceIcon = (ImageView) findViewById(R.id.sort_bar_price_icon);
    findViewById(R.id.sort_bar_filter);
    filterLayout = findViewById(R.id.sort_bar_filter_layout);
    filterLayout.setOnClickListener(this);
    
    applySortMode(sortMode);
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }
  
  /**
   * Resets all three controls to gray with the plain price icon, then highlights the one matching
   * sort; any other code besides SORT_FILTER is still stored and leaves all three gray.
   */
  private void applySortMode(int sort) {
    if (sort != SortMode.SORT_FILTER) {
      sortMode = sort;
      
      defaultSortView.setTextColor(COLOR_GRAY);
      saleSortView.setTextColor(COLOR_GRAY);
      priceText.setTextColor(COLOR_GRAY);
      priceIcon.setImageResource(R.drawable.ic_sort_price);
      
      if (sortMode == SortMode.SORT_DEFAULT) {
        defaultSortView.setTextColor(COLOR_RED);
      } else if (sortMode == SortMode.SORT_SALE) {
        saleSortView.setTextColor(COLOR_RED);
      } else if (sortMode == SortMode.SORT_PRICE_UP) {
        priceText.setTextColor(COLOR_RED);
        priceIcon.setImageResource(R.drawable.ic_sort_price_up);
      } else if (sortMode == SortMode.SORT_PRICE_DOWN) {
        priceText.setTextColor(COLOR_RED);
        priceIcon.setImageResource(R.drawable.ic_sort_price_down);
      }
    }
  }
  
  /**
   * Null removes the listener; every notification checks for it first.
   */
  public void setOnSortChangeListener(OnSortChangeListener listener) {
    this.sortListener = listener;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.sort_bar_default:
      // Tapping the already active default or sales control changes nothing and sends no callback.
      if (sortMode != SortMode.SORT_DEFAULT) {
        applySortMode(SortMode.SORT_DEFAULT);
        if (sortListener != null) {
          sortListener.onSortChanged(SortMode.SORT_DEFAULT);
        }
      }
      break;
    case R.id.sort_bar_sale:
      if (sortMode != SortMode.SORT_SALE) {
        applySortMode(SortMode.SORT_SALE);
        if (sortListener != null) {
          sortListener.onSortChanged(SortMode.SORT_SALE);
        }
      }
      break;
    case R.id.sort_bar_price:
      // Price reverses only from ascending: from default, sales or descending a tap selects
      // ascending, and the next tap selects descending.
      if (sortMode == SortMode.SORT_PRICE_UP) {
        applySortMode(SortMode.SORT_PRICE_DOWN);
        if (sortListener != null) {
          sortListener.onSortChanged(SortMode.SORT_PRICE_DOWN);
        }
      } else {
        applySortMode(SortMode.SORT_PRICE_UP);
        if (sortListener != null) {
          sortListener.onSortChanged(SortMode.SORT_PRICE_UP);
        }
      }
      break;
    // Filter only notifies the listener; the highlighted sort stays as it was.
    case R.id.sort_bar_filter_layout:
      if (sortListener != null) {
        sortListener.onSortChanged(SortMode.SORT_FILTER);
      }
      break;
    default:
      break;
    }
  }
  
}
