/*
 * Concrete binding for the special goods item layout that maps the inflated views into slots and
 * tracks one dirty flag. The public constructor gathers the views with mapBindings; the private
 * one hands them to the parent, tags the root and marks everything dirty. No variables or
 * observables are bound, so executeBindings only clears the flag.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * mDirtyFlags starts at -1L, every bit set, so a new instance has pending work; invalidateAll
 * later sets just 1L.
 */
public class ModuleSpecialGoodsItemBindingImpl extends ModuleSpecialGoodsItemBinding  {  private long mDirtyFlags = -1L;
  
  /**
   * Maps each child view ID to its slot in the bindings array; slot 0 has no entry and holds the
   * root.
   */
  @Nullable
  private static final SparseIntArray sparseIds = new SparseIntArray();
  static {
          sparseIds.put(R.id.special_img, 1);
          sparseIds.put(R.id.special_tag, 2);
          sparseIds.put(R.id.special_title, 3);
          sparseIds.put(R.id.special_sub_title, 4);
      }
      
  
        public ModuleSpecialGoodsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
      {this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sparseIds));}
  private ModuleSpecialGoodsItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings)
    {
        // Slot order differs from parameter order: special_sub_title is slot 4 but the second
        // argument, so bindings[4] comes before bindings[2] and bindings[3].
        super(bindingComponent, root, 0
            , (NetImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // The root's tag is cleared first and then set to this binding, after which invalidateAll
        // schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use when writing
     * it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores both arguments and returns true for any variableId.
     */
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
}
