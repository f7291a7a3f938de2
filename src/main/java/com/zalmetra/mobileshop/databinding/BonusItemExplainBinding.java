/*
 * Gives typed access to the explanation panel of a bonus item. bind finds three required children
 * in order, bonus_explain_view, bonus_item_explain_content and explain_top_line, and throws
 * NullPointerException naming the first one that is absent. BonusItemBinding.bind calls it on its
 * explain child.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class BonusItemExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bonusExplainView;

  @NonNull
  public final TextView bonusItemExplainContent;

  @NonNull
  public final View explainTopLine;

  private BonusItemExplainBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bonusExplainView, @NonNull TextView bonusItemExplainContent,
      @NonNull View explainTopLine) {
    this.rootView = rootView;
    this.bonusExplainView = bonusExplainView;
    this.bonusItemExplainContent = bonusItemExplainContent;
    this.explainTopLine = explainTopLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A root of another type passes the lookups and then fails the LinearLayout cast with
   * ClassCastException. A root that is not a ViewGroup has no descendants, so the first lookup
   * fails.
   */
  @NonNull
  public static BonusItemExplainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.bonus_explain_view;
      RelativeLayout bonusExplainView = ViewBindings.findChildViewById(rootView, id);
      if (bonusExplainView == null) {
        break missingId;
      }

      id = R.id.bonus_item_explain_content;
      TextView bonusItemExplainContent = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemExplainContent == null) {
        break missingId;
      }

      id = R.id.explain_top_line;
      View explainTopLine = ViewBindings.findChildViewById(rootView, id);
      if (explainTopLine == null) {
        break missingId;
      }

      return new BonusItemExplainBinding((LinearLayout) rootView, bonusExplainView,
          bonusItemExplainContent, explainTopLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
