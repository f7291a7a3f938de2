/*
 * Concrete binding for module_live_one. The public constructor walks the root view tree once and
 * places each view listed in sViewsWithIds into an eight-slot array. The private constructor then
 * casts those slots into the typed fields. The layout declares no variables, so the dirty-flag
 * cycle only marks the binding pending at creation and clears it when executeBindings runs.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.mobileshop.R;

public class ModuleLiveOneBindingImpl extends ModuleLiveOneBinding {

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root LinearLayout, so the
   * ids start at 1.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ratio_view, 1);
    sViewsWithIds.put(R.id.surfaceView, 2);
    sViewsWithIds.put(R.id.bg_img, 3);
    sViewsWithIds.put(R.id.hits, 4);
    sViewsWithIds.put(R.id.live_title, 5);
    sViewsWithIds.put(R.id.live_sub_title, 6);
    sViewsWithIds.put(R.id.corner_img, 7);
  }
  /**
   * Any nonzero value means a rebind is pending. The constructor's call to invalidateAll narrows
   * it to 0x1.
   */
  private long mDirtyFlags = -1L;
  public ModuleLiveOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root at 0 plus the seven mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private ModuleLiveOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order. For example, title reads slot 5 (live_title) and
    // subTitle reads slot 6 (live_sub_title), so changing the map means changing these indices
    // too.
    super(bindingComponent, root, 0
        , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (com.zalmetra.mobileshop.biz.cardlist.module.view.RatioView) bindings[1]
        , (android.view.TextureView) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view so the binding can later be found from the view.
    setRootTag(root);
    // Leaves the binding pending so the first frame runs executeBindings.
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
      // True from construction until executeBindings clears the flag.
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
      // Only clears the pending flag, because no view values depend on variables here.
      mDirtyFlags = 0;
    }
  }
}
