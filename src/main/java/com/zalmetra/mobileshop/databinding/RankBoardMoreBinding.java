/*
 * View binding for the rank_board_more layout: inflate builds the view tree and adds it to a
 * parent, then bind looks up the three required children by id and wraps them with the root. bind
 * can also be called alone on a root that is already inflated. Either way, a missing child ends in
 * an exception naming its id rather than in a binding with a null field.
 */
package com.zalmetra.mobileshop.databinding;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalmetra.mobileshop.R;

/**
 * Pager of the further rank boards with its page counter, inflated into and attached to the given parent.
 */
public final class RankBoardMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentPage;

  @NonNull
  public final TextView pageCount;

  @NonNull
  public final ViewPager viewPager;

  private RankBoardMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView currentPage, @NonNull TextView pageCount, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.currentPage = currentPage;
    this.pageCount = pageCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankBoardMoreBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Inflated without attaching so that the returned view is the layout's own root rather than
    // the parent; the next line then attaches it explicitly.
    View root = inflater.inflate(R.layout.rank_board_more, parent, false);
    parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static RankBoardMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a child is missing the break leaves id
    // naming exactly that view for the error below.
    missingId: {
      id = R.id.current_page;
      TextView currentPage = ViewBindings.findChildViewById(rootView, id);
      if (currentPage == null) {
        break missingId;
      }

      id = R.id.page_count;
      TextView pageCount = ViewBindings.findChildViewById(rootView, id);
      if (pageCount == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; a root of any other type passed
      // to bind throws ClassCastException here.
      return new RankBoardMoreBinding((LinearLayout) rootView, currentPage, pageCount, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
