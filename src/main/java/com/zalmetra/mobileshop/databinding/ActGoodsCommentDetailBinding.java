/*
 * Holds typed, final references to every view of the goods comment detail screen, so that code
 * filling the screen needs no findViewById calls. A subclass passes each view into the protected
 * constructor. Outside code gets an instance through inflate. Besides platform widgets, the views
 * use several component types: NetImageView, RatingBar, TagListView, LoadingView, TopView and the
 * goods widget CommentImageContainer.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatingBar;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.CommentImageContainer;

/**
 * Data-binding base for act_goods_comment_detail; ActGoodsCommentDetailBindingImpl supplies the views.
 */
public abstract class ActGoodsCommentDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView addCommentTv;

  /**
   * authorAvatar and authorLevel are NetImageView, while imgVip and praiseImg are platform
   * ImageView. The two groups take different setter calls.
   */
  @NonNull
  public final NetImageView authorAvatar;

  @NonNull
  public final NetImageView authorLevel;

  @NonNull
  public final TextView authorNickname;

  /**
   * The commentAdd views form a second set beside commentContent, commentDate and
   * commentImagesContainer. Both image sets use the same CommentImageContainer type.
   */
  @NonNull
  public final TextView commentAddContent;

  @NonNull
  public final CommentImageContainer commentAddImagesContainer;

  @NonNull
  public final LinearLayout commentAddLayout;

  @NonNull
  public final TextView commentAddTime;

  @NonNull
  public final TextView commentContent;

  @NonNull
  public final TextView commentDate;

  @NonNull
  public final CommentImageContainer commentImagesContainer;

  @NonNull
  public final TextView commentReplyWd;

  @NonNull
  public final TextView goodsTags;

  @NonNull
  public final ImageView imgVip;

  @NonNull
  public final TextView isRepeatBuy;

  /**
   * The LoadingView lives in the same binding as the content views, so one reference reaches both
   * the loading state and the content.
   */
  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final TextView praiseCount;

  @NonNull
  public final ImageView praiseImg;

  @NonNull
  public final LinearLayout praiseLayout;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * TagListView comes from the component tagview package. goodsTags, by contrast, is a plain
   * TextView.
   */
  @NonNull
  public final TagListView tagsList;

  @NonNull
  public final TopView topView;

  /**
   * This constructor is protected, so only subclasses build the binding. Each view is stored once
   * in a final field, so a binding never points at a different view later. Many parameters share
   * the TextView type, so passing them out of order still compiles but wires the wrong views.
   */
  protected ActGoodsCommentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addCommentTv,
      NetImageView authorAvatar,
      NetImageView authorLevel,
      TextView authorNickname,
      TextView commentAddContent,
      CommentImageContainer commentAddImagesContainer,
      LinearLayout commentAddLayout,
      TextView commentAddTime,
      TextView commentContent,
      TextView commentDate,
      CommentImageContainer commentImagesContainer,
      TextView commentReplyWd,
      TextView goodsTags,
      ImageView imgVip,
      TextView isRepeatBuy,
      LoadingView loadView,
      TextView praiseCount,
      ImageView praiseImg,
      LinearLayout praiseLayout,
      RatingBar ratingBar,
      TagListView tagsList,
      TopView topView) {
    // ViewDataBinding keeps _root as the binding's root view and uses _localFieldCount to size its
    // tracking of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.addCommentTv = addCommentTv;
    this.authorAvatar = authorAvatar;
    this.authorLevel = authorLevel;
    this.authorNickname = authorNickname;
    this.commentAddContent = commentAddContent;
    this.commentAddImagesContainer = commentAddImagesContainer;
    this.commentAddLayout = commentAddLayout;
    this.commentAddTime = commentAddTime;
    this.commentContent = commentContent;
    this.commentDate = commentDate;
    this.commentImagesContainer = commentImagesContainer;
    this.commentReplyWd = commentReplyWd;
    this.goodsTags = goodsTags;
    this.imgVip = imgVip;
    this.isRepeatBuy = isRepeatBuy;
    this.loadView = loadView;
    this.praiseCount = praiseCount;
    this.praiseImg = praiseImg;
    this.praiseLayout = praiseLayout;
    this.ratingBar = ratingBar;
    this.tagsList = tagsList;
    this.topView = topView;
  }

  /**
   * With attachToRoot true, the new layout is added to root. With root null, the inflated views
   * get no layout parameters from a parent.
   */
  @NonNull
  public static ActGoodsCommentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // inflateInternal inflates this layout through DataBindingUtil. It uses the default binding
    // component, which is whatever DataBindingUtil.setDefaultComponent last set and may be null.
    return ViewDataBinding.<ActGoodsCommentDetailBinding>inflateInternal(inflater, R.layout.act_goods_comment_detail, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
