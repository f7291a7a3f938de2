/*
 * Implements the must-buy goods item binding with no variables. The constructor maps four views,
 * passes the photo, icon and text to the superclass, and sets one dirty bit. executeBindings
 * writes nothing and only clears that bit.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public class GoodsMustBuyGoodsItemBindingImpl extends GoodsMustBuyGoodsItemBinding {

  /**
   * Slots 1 to 3 are found by id. Slot 0 is the root RelativeLayout, hence four slots in
   * mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.goods_photo, 1);
    sViewsWithIds.put(R.id.level_icon, 2);
    sViewsWithIds.put(R.id.level_text, 3);
  }
  private long mDirtyFlags = -1L;

  public GoodsMustBuyGoodsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private GoodsMustBuyGoodsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 becomes goodsImage, slot 2 becomes crownImage and slot 3 becomes rankText, matching
    // the superclass parameter order.
    super(bindingComponent, root, 0
        , (NetImageView) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        );
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // hasPendingBindings reports true until executeBindings clears this bit.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
