/*
 * Concrete binding for module_live_two. The public constructor collects fifteen views from the
 * tree in one pass using sViewsWithIds. The private constructor casts each slot into the matching
 * panel field. No variables exist, so invalidateAll, hasPendingBindings and executeBindings only
 * set, read and clear a single pending bit.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zalmetra.mobileshop.R;

public class ModuleLiveTwoBindingImpl extends ModuleLiveTwoBinding {

  /**
   * Ids 1 to 7 belong to the first panel and 8 to 14 to the second. Both use the same order:
   * container, surface, background, title, hits, subtitle, corner. Slot 0 is the root
   * LinearLayout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.live_one, 1);
    sViewsWithIds.put(R.id.live_surfaceView_1, 2);
    sViewsWithIds.put(R.id.live_1_bg, 3);
    sViewsWithIds.put(R.id.live_1_title, 4);
    sViewsWithIds.put(R.id.live_1_hits, 5);
    sViewsWithIds.put(R.id.live_1_sub_title, 6);
    sViewsWithIds.put(R.id.live_1_corner_img, 7);
    sViewsWithIds.put(R.id.live_two, 8);
    sViewsWithIds.put(R.id.live_surfaceView_2, 9);
    sViewsWithIds.put(R.id.live_2_bg, 10);
    sViewsWithIds.put(R.id.live_2_title, 11);
    sViewsWithIds.put(R.id.live_2_hits, 12);
    sViewsWithIds.put(R.id.live_2_sub_title, 13);
    sViewsWithIds.put(R.id.live_2_corner_img, 14);
  }
  private long mDirtyFlags = -1L;
  public ModuleLiveTwoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots: the root plus fourteen mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }
  private ModuleLiveTwoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The text slots do not follow parameter order. The first panel takes hits from slot 5,
    // subtitle from 6 and title from 4. The second panel takes the same roles from slots 12, 13
    // and 11, exactly seven higher.
    super(bindingComponent, root, 0
        , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[10]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[14]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[11]
        , (android.widget.FrameLayout) bindings[1]
        , (org.jaltara.player.widget.ScaleTextureView) bindings[2]
        , (org.jaltara.player.widget.ScaleTextureView) bindings[9]
        , (android.widget.FrameLayout) bindings[8]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view so the binding can later be found from the view.
    setRootTag(root);
    // Marks the binding pending and asks for a rebind on the next frame.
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
      // A nonzero flag, including the initial -1, counts as pending.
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
      // Clears the pending bit, because there are no expressions to evaluate.
      mDirtyFlags = 0;
    }
  }
}
