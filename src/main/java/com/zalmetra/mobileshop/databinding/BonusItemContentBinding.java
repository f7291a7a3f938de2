/*
 * Gives typed access to the views inside a bonus item's content area, bound from a view that
 * already exists, since there is no inflate method. BonusItemBinding.bind calls bind on its
 * content child. bind looks up each required child id in a fixed order and throws
 * NullPointerException naming the first one that is absent. When every lookup succeeds, the
 * private constructor fills the final fields and getRoot returns the view that was passed in.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class BonusItemContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as NetImageView, so a view of any other type at bg_img fails the typed assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final NetImageView bgImg;

  @NonNull
  public final TextView bonusItemAction;

  /**
   * Left and right containers are found by their own ids; the text views are looked up from the
   * root, so they are found whichever container holds them.
   */
  @NonNull
  public final RelativeLayout bonusItemContentLeft;

  @NonNull
  public final RelativeLayout bonusItemContentRight;

  @NonNull
  public final ImageView bonusItemExplain;

  @NonNull
  public final ImageView bonusItemInvalidIcon;

  @NonNull
  public final TextView bonusItemLimitDesc;

  @NonNull
  public final TextView bonusItemLimitMoney;

  @NonNull
  public final TextView bonusItemMoney;

  @NonNull
  public final LinearLayout bonusItemMoneyLayout;

  @NonNull
  public final TextView bonusItemPrefix;

  @NonNull
  public final TextView bonusItemSuffix;

  @NonNull
  public final TextView bonusItemType;

  @NonNull
  public final TextView bonusItemValidTime;

  @NonNull
  public final TextView bonusLeftTitle;

  /**
   * Called only from bind after every lookup has succeeded, so each argument is non-null.
   */
  private BonusItemContentBinding(@NonNull RelativeLayout rootView, @NonNull NetImageView bgImg,
      @NonNull TextView bonusItemAction, @NonNull RelativeLayout bonusItemContentLeft,
      @NonNull RelativeLayout bonusItemContentRight, @NonNull ImageView bonusItemExplain,
      @NonNull ImageView bonusItemInvalidIcon, @NonNull TextView bonusItemLimitDesc,
      @NonNull TextView bonusItemLimitMoney, @NonNull TextView bonusItemMoney,
      @NonNull LinearLayout bonusItemMoneyLayout, @NonNull TextView bonusItemPrefix,
      @NonNull TextView bonusItemSuffix, @NonNull TextView bonusItemType,
      @NonNull TextView bonusItemValidTime, @NonNull TextView bonusLeftTitle,
      @NonNull RelativeLayout root, @NonNull ImageView vipMark) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.bonusItemAction = bonusItemAction;
    this.bonusItemContentLeft = bonusItemContentLeft;
    this.bonusItemContentRight = bonusItemContentRight;
    this.bonusItemExplain = bonusItemExplain;
    this.bonusItemInvalidIcon = bonusItemInvalidIcon;
    this.bonusItemLimitDesc = bonusItemLimitDesc;
    this.bonusItemLimitMoney = bonusItemLimitMoney;
    this.bonusItemMoney = bonusItemMoney;
    this.bonusItemMoneyLayout = bonusItemMoneyLayout;
    this.bonusItemPrefix = bonusItemPrefix;
    this.bonusItemSuffix = bonusItemSuffix;
    this.bonusItemType = bonusItemType;
    this.bonusItemValidTime = bonusItemValidTime;
    this.bonusLeftTitle = bonusLeftTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Expects a view whose descendants carry all these ids. BonusItemBinding.bind calls it, but any
   * view inflated with the same child ids works.
   */
  @NonNull
  public static BonusItemContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // This uses the same labelled-block pattern as the other bindings: a break on the first null
    // leaves id pointing at the absent view, for the message after the block.
    missingId: {
      // findChildViewById searches only below rootView, so each id must belong to a descendant. A
      // root that is not a ViewGroup has no children, so the very first lookup, bg_img, is
      // reported.
      id = R.id.bg_img;
      NetImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.bonus_item_action;
      TextView bonusItemAction = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemAction == null) {
        break missingId;
      }

      id = R.id.bonus_item_content_left;
      RelativeLayout bonusItemContentLeft = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemContentLeft == null) {
        break missingId;
      }

      id = R.id.bonus_item_content_right;
      RelativeLayout bonusItemContentRight = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemContentRight == null) {
        break missingId;
      }

      id = R.id.bonus_item_explain;
      ImageView bonusItemExplain = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemExplain == null) {
        break missingId;
      }

      id = R.id.bonus_item_invalid_icon;
      ImageView bonusItemInvalidIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemInvalidIcon == null) {
        break missingId;
      }

      id = R.id.bonus_item_limit_desc;
      TextView bonusItemLimitDesc = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemLimitDesc == null) {
        break missingId;
      }

      id = R.id.bonus_item_limit_money;
      TextView bonusItemLimitMoney = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemLimitMoney == null) {
        break missingId;
      }

      id = R.id.bonus_item_money;
      TextView bonusItemMoney = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemMoney == null) {
        break missingId;
      }

      id = R.id.bonus_item_money_layout;
      LinearLayout bonusItemMoneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemMoneyLayout == null) {
        break missingId;
      }

      id = R.id.bonus_item_prefix;
      TextView bonusItemPrefix = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemPrefix == null) {
        break missingId;
      }

      id = R.id.bonus_item_suffix;
      TextView bonusItemSuffix = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemSuffix == null) {
        break missingId;
      }

      id = R.id.bonus_item_type;
      TextView bonusItemType = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemType == null) {
        break missingId;
      }

      id = R.id.bonus_item_valid_time;
      TextView bonusItemValidTime = ViewBindings.findChildViewById(rootView, id);
      if (bonusItemValidTime == null) {
        break missingId;
      }

      id = R.id.bonus_left_title;
      TextView bonusLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (bonusLeftTitle == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after bonus_left_title is found and before vip_mark is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.vip_mark;
      ImageView vipMark = ViewBindings.findChildViewById(rootView, id);
      if (vipMark == null) {
        break missingId;
      }

      return new BonusItemContentBinding((RelativeLayout) rootView, bgImg, bonusItemAction,
          bonusItemContentLeft, bonusItemContentRight, bonusItemExplain, bonusItemInvalidIcon,
          bonusItemLimitDesc, bonusItemLimitMoney, bonusItemMoney, bonusItemMoneyLayout,
          bonusItemPrefix, bonusItemSuffix, bonusItemType, bonusItemValidTime, bonusLeftTitle, root,
          vipMark);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
