/*
 * Concrete binding for a gift-goods row that writes the goods name into its one unnamed text view.
 * setGiftGoods stores the goods, raises dirty bit 0x4 and requests a rebind. executeBindings later
 * snapshots and clears the flags. If bit 0x4 or the initial 0x8 is set, it copies goodsName into
 * mboundView1, or null when no goods is set.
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
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.security.TextSpans;

public class DialogGoodsActivityItemGoodsBindingImpl extends DialogGoodsActivityItemGoodsBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Id-to-slot table: simpleDraweeView goes to slot 2, goods_status to 3, price to 4 and count
    // to 5. Slot 1 has no id entry and becomes mboundView1, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.simpleDraweeView, 2);
    sViewsWithIds.put(R.id.goods_status, 3);
    sViewsWithIds.put(R.id.price, 4);
    sViewsWithIds.put(R.id.count, 5);
  }
  @NonNull
  private final TextView mboundView1;

  public DialogGoodsActivityItemGoodsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private DialogGoodsActivityItemGoodsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (NetImageView) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // mboundView1 is the only view this binding writes data into, so it is kept privately.
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 marks the whole binding as stale, so the next executeBindings writes the name even
        // if no goods was ever set.
        mDirtyFlags = 0x8L;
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
    // Id 9 is only cast, never stored. Id 1 stores the item view without a rebind. Id 4 goes
    // through setGiftGoods, so it is tracked and rebound. A value of the wrong type throws
    // ClassCastException.
    if (9 == variableId) {
      TextSpans priceTextSpans = (TextSpans) variable;
    }
    else if (1 == variableId) {
      mItemView = (View) variable;
    }
    else if (4 == variableId) {
      setGiftGoods((GiftGoods) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGiftGoods(@Nullable GiftGoods GiftGoods) {
    this.mGiftGoods = GiftGoods;
    synchronized(this) {
      // The flag is raised under the lock because executeBindings reads and clears the same flags
      // under that lock.
      mDirtyFlags |= 0x4L;
    }
    // Notifies callbacks registered on this binding that property 4, the gift goods, changed.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing in one locked step means a setGiftGoods that lands during binding
      // sets a fresh bit, which is bound on the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String giftGoodsGoodsName = null;
    // The assignment compiles, so GiftGoods is a SimpleGoods, and goodsName is read through that
    // type.
    SimpleGoods giftGoods = mGiftGoods;

    // 0xc combines the goods bit 0x4 and the invalidate bit 0x8. After construction the flags are
    // 0x8, and 0x8 & 0xc = 0x8 is nonzero, so the name is read.
    if ((dirtyFlags & 0xcL) != 0) {
            if (giftGoods != null) {
              // read giftGoods.goodsName
              giftGoodsGoodsName = giftGoods.goodsName;
            }
    }

    if ((dirtyFlags & 0xcL) != 0) {
      // A null name, from absent goods or a missing goodsName, leaves the text view empty.
      TextViewBindingAdapter.setText(this.mboundView1, giftGoodsGoodsName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
