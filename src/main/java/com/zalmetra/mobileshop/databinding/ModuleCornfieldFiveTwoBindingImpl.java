/*
 * Concrete binding for the five-tile cornfield layout with a banner. mapBindings fills a 24-slot
 * array: slot 0 is the root LinearLayout and slots 1 to 23 are the ids listed in sViewsWithIds.
 * The private constructor casts each slot into the matching parent argument. Slot numbers follow
 * the table, not the field order, so tile four's image is slot 15 while tile one's is slot 5.
 * There is no variable or observable, so the dirty flag only marks a pending rebind, which
 * executeBindings clears.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public class ModuleCornfieldFiveTwoBindingImpl extends ModuleCornfieldFiveTwoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The numbering is irregular. Tiles one to three list title before subtitle and image last,
   * while tiles four and five list image first. Tile one's title container sits at slot 21, after
   * tile five's image at 20.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.cornfield_banner, 1);
    sViewsWithIds.put(R.id.cornfield_1_container, 2);
    sViewsWithIds.put(R.id.cornfield_1_title, 3);
    sViewsWithIds.put(R.id.cornfield_1_sub_title, 4);
    sViewsWithIds.put(R.id.cornfield_1_img, 5);
    sViewsWithIds.put(R.id.cornfield_2_container, 6);
    sViewsWithIds.put(R.id.cornfield_2_title, 7);
    sViewsWithIds.put(R.id.cornfield_2_sub_title, 8);
    sViewsWithIds.put(R.id.cornfield_2_img, 9);
    sViewsWithIds.put(R.id.cornfield_3_container, 10);
    sViewsWithIds.put(R.id.cornfield_3_title, 11);
    sViewsWithIds.put(R.id.cornfield_3_sub_title, 12);
    sViewsWithIds.put(R.id.cornfield_3_img, 13);
    sViewsWithIds.put(R.id.cornfield_4_container, 14);
    sViewsWithIds.put(R.id.cornfield_4_img, 15);
    sViewsWithIds.put(R.id.cornfield_4_title_container, 16);
    sViewsWithIds.put(R.id.cornfield_4_title, 17);
    sViewsWithIds.put(R.id.cornfield_4_sub_title, 18);
    sViewsWithIds.put(R.id.cornfield_5_container, 19);
    sViewsWithIds.put(R.id.cornfield_5_img, 20);
    sViewsWithIds.put(R.id.cornfield_1_title_container, 21);
    sViewsWithIds.put(R.id.cornfield_5_title, 22);
    sViewsWithIds.put(R.id.cornfield_5_sub_title, 23);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ModuleCornfieldFiveTwoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 24 is the root slot plus the 23 ids in sViewsWithIds; an id added to the table needs a
    // larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
  }
  private ModuleCornfieldFiveTwoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Trace for tile one: slot 2 becomes the container, 5 the image, 4 the subtitle and 3 the
    // title, and slot 21 fills the title-container parameter. The banner, slot 1, is passed last.
    super(bindingComponent, root, 0
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[2]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[21]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[6]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout) bindings[10]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[14]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[15]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[17]
        , (android.widget.LinearLayout) bindings[16]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[19]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[20]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[22]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the tag and calling setRootTag ties this binding to the root view so the library
    // can return it for that view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves a rebind pending from the start.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Locked so a flag write from another thread cannot interleave with executeBindings.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Nonzero means a rebind has been requested and not yet run.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Every id is reported as set, though no value is kept.
    boolean variableSet = true;
      return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the pending mark only; no view changes.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
