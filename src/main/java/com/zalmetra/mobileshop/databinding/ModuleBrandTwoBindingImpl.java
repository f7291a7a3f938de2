/*
 * Concrete binding for the two-brand layout. The public constructor has mapBindings walk the
 * inflated tree into an 11-slot array: slot 0 is the root LinearLayout and slots 1 to 10 are views
 * found by id through sViewsWithIds. The private constructor then casts those slots into the
 * parent's fields. Nothing is observed and no variable is stored, so the dirty flag only records
 * whether a rebind is pending: invalidateAll sets it and executeBindings clears it without
 * touching any view.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public class ModuleBrandTwoBindingImpl extends ModuleBrandTwoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. The slot number, not the id order,
   * decides which field receives the view; for example brand_1_logo goes to slot 5 and becomes
   * brand1Logo.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.brand_1, 1);
    sViewsWithIds.put(R.id.brand_1_bg, 2);
    sViewsWithIds.put(R.id.brand_1_name, 3);
    sViewsWithIds.put(R.id.brand_1_tag, 4);
    sViewsWithIds.put(R.id.brand_1_logo, 5);
    sViewsWithIds.put(R.id.brand_2, 6);
    sViewsWithIds.put(R.id.brand_2_bg, 7);
    sViewsWithIds.put(R.id.brand_2_name, 8);
    sViewsWithIds.put(R.id.brand_2_tag, 9);
    sViewsWithIds.put(R.id.brand_2_logo, 10);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ModuleBrandTwoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the root slot plus the ten ids in sViewsWithIds, so every slot from 0 to 10 fits in
    // the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ModuleBrandTwoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields, so no observable is watched. Each cast throws ClassCastException if
    // the layout has a different view type under that id.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.FrameLayout) bindings[6]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[7]
        , (com.zalmetra.component.ui.view.NetImageView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag, then setRootTag records this binding on the root view so the library
    // can find the binding from that view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with a rebind pending, replacing the all-ones initial flag value with 0x1.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock guards mDirtyFlags against writers on other threads; requestRebind then schedules
    // executeBindings.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value, including the all-ones start value, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id and stores nothing.
    boolean variableSet = true;
      return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is never a change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flag; no view is updated here.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
