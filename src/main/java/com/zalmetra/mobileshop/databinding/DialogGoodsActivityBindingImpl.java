/*
 * Concrete binding for dialog_goods_activity that locates the close icon and recycler view and
 * binds no data. The constructor has mapBindings collect three views into an array indexed through
 * sViewsWithIds. It passes the views up, tags the root and marks the binding dirty. invalidateAll
 * sets one bit, so hasPendingBindings reports true until executeBindings clears the flags.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;

import app.popup.DialogViewModel;

public class DialogGoodsActivityBindingImpl extends DialogGoodsActivityBinding {

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Keys are view ids and values are slots in the bindings array: close goes to slot 1 and
    // recyclerView to slot 2, while slot 0 holds the root LinearLayout cast in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
  }

  public DialogGoodsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private DialogGoodsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (RecyclerView) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    // setRootTag stores this binding on the root view, so the same binding can later be found from
    // that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the only bit this binding uses, and any nonzero value counts as pending.
        mDirtyFlags = 0x4L;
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
    // Known variables are only type-checked; the layout binds none of them.
    if (12 == variableId) {
      String key = (String) variable;
    }
    else {
      // Any id other than 12 or 3 returns false, telling the caller that the variable does not
      // belong to this layout; a value of the wrong type for 12 or 3 throws ClassCastException.
      if (3 != variableId) {
        return false;
      }
      DialogViewModel viewModel = (DialogViewModel) variable;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound to the views, so executing only resets the flags to zero.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
