/*
 * View binding for the rank top layout. inflate builds the layout, adds it to a parent if asked,
 * then looks up five required children by id and returns a binding that holds the root and four of
 * them. The lookups run in a fixed order, and the first missing view stops the search and raises a
 * NullPointerException that names its resource.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class MultiRankTopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout goodsContainer;

  @NonNull
  public final TextView rankName;

  @NonNull
  public final TextView rankSellCount;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * rankMore is required by inflate but is not kept as a field, so callers cannot reach it through
   * this binding.
   */
  private MultiRankTopViewBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout goodsContainer, @NonNull ImageView rankMore,
      @NonNull TextView rankName, @NonNull TextView rankSellCount,
      @NonNull LinearLayout titleContainer) {
    this.rootLayout = rootLayout;
    this.goodsContainer = goodsContainer;
    this.rankName = rankName;
    this.rankSellCount = rankSellCount;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MultiRankTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root's layout parameters come from the
    // parent, while the attachment itself is done separately below.
    View rootView = inflater.inflate(R.layout.multi_rank_top_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // id always holds the most recent lookup. For example, if goods_container is found but
    // rank_more is not, id refers to rank_more when the exception is built.
    int id;
    missingId: {
      id = R.id.goods_container;
      LinearLayout goodsContainer = ViewBindings.findChildViewById(rootView, id);
      if (goodsContainer == null) {
        break missingId;
      }

      id = R.id.rank_more;
      ImageView rankMore = ViewBindings.findChildViewById(rootView, id);
      if (rankMore == null) {
        break missingId;
      }

      id = R.id.rank_name;
      TextView rankName = ViewBindings.findChildViewById(rootView, id);
      if (rankName == null) {
        break missingId;
      }

      id = R.id.rank_sell_count;
      TextView rankSellCount = ViewBindings.findChildViewById(rootView, id);
      if (rankSellCount == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeeded.
      return new MultiRankTopViewBinding((LinearLayout) rootView, goodsContainer, rankMore,
          rankName, rankSellCount, titleContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
