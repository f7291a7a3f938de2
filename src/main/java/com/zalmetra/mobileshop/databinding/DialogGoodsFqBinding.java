/*
 * Inflates dialog_goods_fq and exposes its buy-vip row, close icon, description text and ok button
 * over a RoundCornerLayout root. inflate checks buy_vip, close, fq_num_desc, fq_title and ok in
 * that order, building the binding only when all five exist. On the first absent id it leaves the
 * labeled block and throws NullPointerException with that id's resource name. fq_title must be
 * present but is not kept as a field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.RoundCornerLayout;
import com.zalmetra.mobileshop.R;

public final class DialogGoodsFqBinding implements ViewBinding {
  @NonNull
  private final RoundCornerLayout rootView;

  @NonNull
  public final LinearLayout buyVip;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView fqNumDesc;

  @NonNull
  public final TextView ok;

  private DialogGoodsFqBinding(@NonNull RoundCornerLayout rootView, @NonNull LinearLayout buyVip,
      @NonNull ImageView close, @NonNull TextView fqNumDesc, @NonNull TextView fqTitle,
      @NonNull TextView ok) {
    this.rootView = rootView;
    this.buyVip = buyVip;
    this.close = close;
    this.fqNumDesc = fqNumDesc;
    this.ok = ok;
  }

  @NonNull
  public RoundCornerLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoodsFqBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is created without a parent and not attached, so whoever shows the dialog must add
    // getRoot() itself.
    View view = inflater.inflate(R.layout.dialog_goods_fq, null, false);
    int id;
    // Every lookup that returns null breaks here, leaving id set to the view that was not found.
    missingId: {
      id = R.id.buy_vip;
      LinearLayout buyVip = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (buyVip == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(view, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fq_num_desc;
      TextView fqNumDesc = (TextView) ViewBindings.findChildViewById(view, id);
      if (fqNumDesc == null) {
        break missingId;
      }

      // fq_title is only checked for presence and is not stored after construction.
      id = R.id.fq_title;
      TextView fqTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (fqTitle == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = (TextView) ViewBindings.findChildViewById(view, id);
      if (ok == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RoundCornerLayout; any other root type fails with
      // ClassCastException.
      return new DialogGoodsFqBinding((RoundCornerLayout) view, buyVip, close, fqNumDesc, fqTitle,
          ok);
    }
    // This line is reached only by a break, and the exception names the missing view by its
    // resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
