/*
 * Holds references to the duration, image, play count and title views of the search_video_item
 * layout, plus one bindable value, the top padding. Subclasses implement setPaddingTop to store
 * that value and apply it on the next binding pass, and inflate returns a binding already attached
 * to its view tree.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public abstract class SearchVideoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView duration;

  @NonNull
  public final NetImageView imageView;

  @NonNull
  public final TextView playCount;

  @NonNull
  public final TextView title;

  /**
   * Last value passed to setPaddingTop; null is allowed and is read by the subclass during a
   * binding pass.
   */
  @Bindable
  protected Integer mPaddingTop;

  protected SearchVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView duration, NetImageView imageView, TextView playCount, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duration = duration;
    this.imageView = imageView;
    this.playCount = playCount;
    this.title = title;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind.
   */
  public abstract void setPaddingTop(@Nullable Integer paddingTop);

  @NonNull
  public static SearchVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default binding component; attachToRoot decides whether the tree is added
    // to root.
    return ViewDataBinding.<SearchVideoItemBinding>inflateInternal(inflater, R.layout.search_video_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
