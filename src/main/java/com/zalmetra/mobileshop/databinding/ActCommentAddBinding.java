/*
 * Inflates the comment-adding layout, checks eleven child views in a fixed order, and fails with
 * the first missing id's name. Of the views it finds, it keeps the text input, the image selector,
 * the text counter, and the goods image, name and tag views. It also keeps the root again as
 * container and the included top bar wrapped in a TopViewBinding.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.widget.ImageSelectRecyclerView;

public final class ActCommentAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final EditText commentContent;

  @NonNull
  public final ImageSelectRecyclerView commentImageView;

  @NonNull
  public final TextView commentTextCount;

  /**
   * Holds the same object as rootLayout, because inflate passes the cast root view for both.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NetImageView goodsImage;

  @NonNull
  public final TextView goodsName;

  /**
   * Filled from the view with id order_info_goods_tag.
   */
  @NonNull
  public final TextView goodsTag;

  /**
   * Wraps the included top bar found under R.id.top_view rather than holding a plain View.
   */
  @NonNull
  public final TopViewBinding topView;

  private ActCommentAddBinding(@NonNull LinearLayout rootLayout, @NonNull EditText commentContent,
      @NonNull ImageSelectRecyclerView commentImageView, @NonNull TextView commentTextCount,
      @NonNull LinearLayout customCellZone, @NonNull NetImageView goodsImage,
      @NonNull TextView goodsName, @NonNull LoadingView photosZone,
      @NonNull LinearLayout remindZone, @NonNull TextView remindZoneNo, @NonNull LinearLayout container,
      @NonNull ScrollView scrollview, @NonNull TopViewBinding topView) {
    this.rootLayout = rootLayout;
    this.commentContent = commentContent;
    this.commentImageView = commentImageView;
    this.commentTextCount = commentTextCount;
    this.container = container;
    this.goodsImage = goodsImage;
    this.goodsName = goodsName;
    this.goodsTag = remindZoneNo;
    this.topView = topView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActCommentAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root is not attached and its layout params are not
    // resolved against one.
    View rootView = inflater.inflate(R.layout.act_comment_add, null, false);
    int id;
    // Lookups run top to bottom and each sets id first. If goods_name is the first absent view,
    // the message is the string prefix followed by its full resource name, e.g.
    // <package>:id/goods_name.
    missingId: {
      id = R.id.comment_content;
      EditText commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.comment_image_view;
      ImageSelectRecyclerView commentImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentImageView == null) {
        break missingId;
      }

      id = R.id.comment_text_count;
      TextView commentTextCount = ViewBindings.findChildViewById(rootView, id);
      if (commentTextCount == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout customCellZone = ViewBindings.findChildViewById(rootView, id);
      if (customCellZone == null) {
        break missingId;
      }

      id = R.id.goods_img;
      NetImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.goods_name;
      TextView goodsName = ViewBindings.findChildViewById(rootView, id);
      if (goodsName == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView photosZone = ViewBindings.findChildViewById(rootView, id);
      if (photosZone == null) {
        break missingId;
      }

      id = R.id.order_info_goods_item;
      LinearLayout remindZone = ViewBindings.findChildViewById(rootView, id);
      if (remindZone == null) {
        break missingId;
      }

      id = R.id.order_info_goods_tag;
      TextView remindZoneNo = ViewBindings.findChildViewById(rootView, id);
      if (remindZoneNo == null) {
        break missingId;
      }

      // The root is reused as container without a lookup, so this step cannot fail; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }
      // Wrapping happens only after the view is known to exist, so bind never receives null.
      TopViewBinding topViewBinding = TopViewBinding.bind(topView);

      return new ActCommentAddBinding((LinearLayout) rootView, commentContent, commentImageView,
          commentTextCount, customCellZone, goodsImage, goodsName, photosZone, remindZone,
          remindZoneNo, container, scrollview, topViewBinding);
    }
    // Reached only through break missingId; getResourceName turns the failing int id into a
    // readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
