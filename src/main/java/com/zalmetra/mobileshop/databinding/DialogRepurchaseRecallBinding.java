/*
 * Inflates the dialog_repurchase_recall layout and resolves ten child views into public final
 * fields, wrapped in a ViewBinding whose root is a FrameLayout. inflate looks the views up in a
 * fixed order. At the first one that is absent it throws a NullPointerException naming that view's
 * resource, so a binding is either fully populated or never created. Callers read the fields after
 * inflate returns and must attach getRoot() to a parent themselves.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

/**
 * All references are set once by the constructor and never reassigned, so a binding stays tied to
 * the one view tree it was built from.
 */
public final class DialogRepurchaseRecallBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView repurchaseAction;

  @NonNull
  public final NetImageView repurchaseBg;

  @NonNull
  public final FrameLayout repurchaseCard;

  @NonNull
  public final ImageView repurchaseClose;

  @NonNull
  public final FrameLayout repurchaseContent;

  @NonNull
  public final NetImageView repurchaseGoodsImage;

  @NonNull
  public final TextView repurchaseGoodsName;

  @NonNull
  public final TextView repurchaseOriginPrice;

  @NonNull
  public final TextView repurchaseSpecialPrice;

  @NonNull
  public final TextView repurchaseTitle;

  /**
   * Private, so the only way to obtain an instance is inflate, which calls this only after every
   * lookup has succeeded.
   */
  private DialogRepurchaseRecallBinding(@NonNull FrameLayout rootView,
      @NonNull TextView repurchaseAction, @NonNull NetImageView repurchaseBg,
      @NonNull FrameLayout repurchaseCard, @NonNull ImageView repurchaseClose,
      @NonNull FrameLayout repurchaseContent, @NonNull NetImageView repurchaseGoodsImage,
      @NonNull TextView repurchaseGoodsName, @NonNull TextView repurchaseOriginPrice,
      @NonNull TextView repurchaseSpecialPrice, @NonNull TextView repurchaseTitle) {
    this.rootView = rootView;
    this.repurchaseAction = repurchaseAction;
    this.repurchaseBg = repurchaseBg;
    this.repurchaseCard = repurchaseCard;
    this.repurchaseClose = repurchaseClose;
    this.repurchaseContent = repurchaseContent;
    this.repurchaseGoodsImage = repurchaseGoodsImage;
    this.repurchaseGoodsName = repurchaseGoodsName;
    this.repurchaseOriginPrice = repurchaseOriginPrice;
    this.repurchaseSpecialPrice = repurchaseSpecialPrice;
    this.repurchaseTitle = repurchaseTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object that inflate inflated and cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static DialogRepurchaseRecallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the view is not added to any hierarchy, and the
    // root's layout_ attributes have no parent to resolve against.
    View rootView = inflater.inflate(R.layout.dialog_repurchase_recall, null, false);
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Any break leaves this labeled block and skips the return, falling through to the error path
    // below. Because the checks run in this order, only the first missing id is reported, even if
    // several are absent.
    missingId: {
      id = R.id.repurchase_action;
      // The generic lookup is assigned to a concrete type, so a view of the wrong class fails with
      // ClassCastException rather than returning null.
      TextView repurchaseAction = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseAction == null) {
        break missingId;
      }

      id = R.id.repurchase_bg;
      NetImageView repurchaseBg = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseBg == null) {
        break missingId;
      }

      id = R.id.repurchase_card;
      FrameLayout repurchaseCard = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseCard == null) {
        break missingId;
      }

      id = R.id.repurchase_close;
      ImageView repurchaseClose = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseClose == null) {
        break missingId;
      }

      id = R.id.repurchase_content;
      FrameLayout repurchaseContent = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseContent == null) {
        break missingId;
      }

      id = R.id.repurchase_goods_image;
      NetImageView repurchaseGoodsImage = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseGoodsImage == null) {
        break missingId;
      }

      id = R.id.repurchase_goods_name;
      TextView repurchaseGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseGoodsName == null) {
        break missingId;
      }

      id = R.id.repurchase_origin_price;
      TextView repurchaseOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseOriginPrice == null) {
        break missingId;
      }

      id = R.id.repurchase_special_price;
      TextView repurchaseSpecialPrice = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseSpecialPrice == null) {
        break missingId;
      }

      id = R.id.repurchase_title;
      TextView repurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (repurchaseTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout and would throw
      // ClassCastException otherwise.
      return new DialogRepurchaseRecallBinding((FrameLayout) rootView, repurchaseAction, repurchaseBg,
          repurchaseCard, repurchaseClose, repurchaseContent, repurchaseGoodsImage,
          repurchaseGoodsName, repurchaseOriginPrice, repurchaseSpecialPrice, repurchaseTitle);
    }
    // getResourceName yields the full package:type/entry form, such as an "…:id/repurchase_title"
    // string, which identifies the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
