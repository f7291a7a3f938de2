/*
 * Concrete binding for the name row that only locates its views and binds no data. The constructor
 * has mapBindings fill three slots, then passes the arrow and name views up. It clears the root's
 * own tag, stores the binding on the root and invalidates. setVariable returns true for every id
 * without storing anything, and executeBindings only clears the dirty flags.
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

import com.zalmetra.mobileshop.R;

public class DialogGoodsActivityItemNameBindingImpl extends DialogGoodsActivityItemNameBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The name text goes to slot 1 and the arrow to slot 2, and the constructor casts those same
    // slots to TextView and ImageView. Changing these numbers means changing the casts to match.
    sViewsWithIds.put(R.id.dialog_goods_activity_name, 1);
    sViewsWithIds.put(R.id.action_arrow, 2);
  }

  public DialogGoodsActivityItemNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private DialogGoodsActivityItemNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[1]
        );
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used. It stays set until executeBindings runs, and until then
        // hasPendingBindings returns true.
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
    return true;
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
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
