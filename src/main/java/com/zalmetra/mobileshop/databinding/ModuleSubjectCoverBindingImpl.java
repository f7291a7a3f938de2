/*
 * Concrete binding for the subject cover layout. The public constructor collects six views with
 * mapBindings, and the private one passes slots 1 to 5 to the parent in slot order, tags the root
 * and marks all bindings dirty. With no variables or observed fields, executeBindings only resets
 * the dirty flag, so the views keep whatever the layout or outside code gives them.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioLinearLayout;
import com.zalmetra.mobileshop.R;

/**
 * Starting at -1L, with every bit set, means a new binding has pending work before its first
 * executeBindings.
 */
public class ModuleSubjectCoverBindingImpl extends ModuleSubjectCoverBinding  {  private long mDirtyFlags = -1L;
  
  @Nullable
  private static final SparseIntArray sparseIds = new SparseIntArray();
  static {
          // IDs map to slots 1 to 5 in parameter order, so bindings[5] is subjectg_sub_title and
          // becomes subTitle.
          sparseIds.put(R.id.subject_bg_img, 1);
          sparseIds.put(R.id.subject_logo, 2);
          sparseIds.put(R.id.subject_tag, 3);
          sparseIds.put(R.id.subject_title, 4);
          sparseIds.put(R.id.subjectg_sub_title, 5);
      }
      
  
        public ModuleSubjectCoverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
      {this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sparseIds));}
  private ModuleSubjectCoverBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings)
    {
        super(bindingComponent, root, 0
            , (NetImageView) bindings[1]
            , (NetImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        ((RatioLinearLayout) bindings[0]).setTag(null);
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
}
