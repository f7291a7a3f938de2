/*
 * Base binding for the tag grid item; its constructor forwards component, root and field count to
 * ViewDataBinding and keeps no view fields.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.tagview.TagListView;

public abstract class SearchGridItemTagBinding extends ViewDataBinding {
  protected SearchGridItemTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TagListView tagListView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
