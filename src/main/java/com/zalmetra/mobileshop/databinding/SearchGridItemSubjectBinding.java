/*
 * Holds typed references to an image view, a square layout and a text view of the
 * search_grid_item_subject layout, and inflates that layout. The views arrive once through the
 * constructor and stay in final fields, so callers can read them directly after inflate returns.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SquareFixLinearLayout;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.mobileshop.R;

public abstract class SearchGridItemSubjectBinding extends ViewDataBinding {
  @NonNull
  public final NetImageView image;

  @NonNull
  public final SquareFixLinearLayout square;

  @NonNull
  public final TextView text;

  protected SearchGridItemSubjectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetImageView image, SquareFixLinearLayout square, SquareRelativeLayout rootView,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.square = square;
    this.text = text;
  }

  @NonNull
  public static SearchGridItemSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to ViewDataBinding.inflateInternal with this layout id and the default binding
    // component; attachToRoot decides whether the new tree is added to root, and the returned
    // binding already holds its views.
    return ViewDataBinding.<SearchGridItemSubjectBinding>inflateInternal(inflater, R.layout.search_grid_item_subject, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
