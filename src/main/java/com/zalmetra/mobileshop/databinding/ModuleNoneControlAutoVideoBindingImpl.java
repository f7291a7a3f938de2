/*
 * Concrete binding for module_none_control_auto_video. The public constructor gathers three views
 * into an array in one tree walk, and the private constructor casts them into fields. No variables
 * exist, so the pending flag is only set at creation and cleared by executeBindings.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.mobileshop.R;

public class ModuleNoneControlAutoVideoBindingImpl extends ModuleNoneControlAutoVideoBinding {

  /**
   * Surface and background are slots 1 and 2. The root needs no id because it always takes slot 0.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.surfaceView, 1);
    sViewsWithIds.put(R.id.bg_img, 2);
  }
  private long mDirtyFlags = -1L;
  public ModuleNoneControlAutoVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 slots: the root plus the two mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private ModuleNoneControlAutoVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // ratioView is read from slot 0, so the RatioView is the layout's root view itself, not a
    // child.
    super(bindingComponent, root, 0
        , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
        , (com.zalmetra.mobileshop.biz.cardlist.module.view.RatioView) bindings[0]
        , (android.view.TextureView) bindings[1]
        );
    // Clears the root view's plain tag once mapping is done, before setRootTag stores the binding.
    this.ratioView.setTag(null);
    setRootTag(root);
    // Marks the binding pending so executeBindings runs once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true until executeBindings resets the flag to 0.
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
      // Only resets the flag, because no view property is bound to an expression.
      mDirtyFlags = 0;
    }
  }
}
