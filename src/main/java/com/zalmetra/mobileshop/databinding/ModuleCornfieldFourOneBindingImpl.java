/*
 * Concrete binding for the four-tile cornfield layout. mapBindings fills a 22-slot array, with
 * slot 0 as the root LinearLayout, and the private constructor casts each slot into the parent's
 * arguments. The dirty flag tracks only whether a rebind is pending, because there are no
 * variables or observed fields and executeBindings updates no view.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public class ModuleCornfieldFourOneBindingImpl extends ModuleCornfieldFourOneBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * After the banner at slot 1, tile n occupies five consecutive slots starting at 2 + 5 × (n −
   * 1): container, image, title container, title, subtitle. For tile three that gives 12, 13, 14,
   * 15 and 16.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.cornfield_banner, 1);
    sViewsWithIds.put(R.id.cornfield_1_container, 2);
    sViewsWithIds.put(R.id.cornfield_1_img, 3);
    sViewsWithIds.put(R.id.cornfield_1_title_container, 4);
    sViewsWithIds.put(R.id.cornfield_1_title, 5);
    sViewsWithIds.put(R.id.cornfield_1_sub_title, 6);
    sViewsWithIds.put(R.id.cornfield_2_container, 7);
    sViewsWithIds.put(R.id.cornfield_2_img, 8);
    sViewsWithIds.put(R.id.cornfield_2_title_container, 9);
    sViewsWithIds.put(R.id.cornfield_2_title, 10);
    sViewsWithIds.put(R.id.cornfield_2_sub_title, 11);
    sViewsWithIds.put(R.id.cornfield_3_container, 12);
    sViewsWithIds.put(R.id.cornfield_3_img, 13);
    sViewsWithIds.put(R.id.cornfield_3_title_container, 14);
    sViewsWithIds.put(R.id.cornfield_3_title, 15);
    sViewsWithIds.put(R.id.cornfield_3_sub_title, 16);
    sViewsWithIds.put(R.id.cornfield_4_container, 17);
    sViewsWithIds.put(R.id.cornfield_4_img, 18);
    sViewsWithIds.put(R.id.cornfield_4_title_container, 19);
    sViewsWithIds.put(R.id.cornfield_4_title, 20);
    sViewsWithIds.put(R.id.cornfield_4_sub_title, 21);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ModuleCornfieldFourOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 is the root slot plus the 21 ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private ModuleCornfieldFourOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent wants subtitle before title and the title container last, so each tile's slots
    // arrive reordered; tile two sends 7, 8, 11, 10, 9. The banner, slot 1, is passed last.
    super(bindingComponent, root, 0
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[2]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[7]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[9]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[12]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[13]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[15]
        , (android.widget.LinearLayout) bindings[14]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout) bindings[17]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[18]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[20]
        , (android.widget.LinearLayout) bindings[19]
        , (com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the tag and calling setRootTag ties this binding to the root view so the library
    // can look it up from that view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks a rebind pending as soon as the binding exists.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps flag writes from other threads consistent with executeBindings; requestRebind
    // then schedules that run.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any flag bit remains set.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without keeping the value.
    boolean variableSet = true;
      return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so there is never a change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the pending mark and updates no view.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
