/*
 * Implements the simple goods list item binding. The constructor maps the layout's views into a
 * five-slot array, and setGoods stores the goods, sets a dirty bit and schedules a rebind. When
 * the rebind runs, executeBindings takes and clears the dirty bits under the lock and writes the
 * goods name into the title. The image, price and count views are only located and are never
 * written here.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

public class GoodsListItemSimpleBindingImpl extends GoodsListItemSimpleBinding {

  /**
   * Maps the id-only views to slots 2 to 4. Slot 1 (the title) and slot 0 (the root) are not
   * looked up through this map.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.goods_img, 2);
    sViewsWithIds.put(R.id.goods_price, 3);
    sViewsWithIds.put(R.id.goods_count, 4);
  }
  // 0x1: goods changed, 0x2: full rebind requested
  private long mDirtyFlags = -1L;

  public GoodsListItemSimpleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private GoodsListItemSimpleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (NetImageView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        );
    // Clears the tags on the title and the root LinearLayout before setRootTag puts this binding
    // on the root.
    this.titleText.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // 4 is the binding variable id of goods
    if (4 == variableId) {
      setGoods((SimpleGoods) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGoods(@Nullable SimpleGoods Goods) {
    this.mGoods = Goods;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are snapshotted and reset under the lock, so a setGoods arriving after this point
    // sets a fresh bit and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String goodsName = null;
    SimpleGoods goods = mGoods;

    // The mask 0x3 covers both bits. For example, after only setGoods the flags are 0x1, and 0x1 &
    // 0x3 = 1, so the title is set. A null goods leaves goodsName null, and the title gets null
    // text.
    if ((dirtyFlags & 0x3L) != 0) {
        if (goods != null) {
          goodsName = goods.goodsName;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, goodsName);
    }
  }
}
