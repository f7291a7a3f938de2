/*
 * Binds the nineteen views of a person detail user header, among them avatar and badge images, a
 * follow button, and text views with containers for fans, follows and posts. The view references
 * are final and set once. The only mutable state is the bindable user, which setUser in a subclass
 * writes and getUser reads. The two inflate overloads differ only in whether a parent is supplied.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.User;

/**
 * Data-binding base for person_detail_item_user_info; PersonDetailItemUserInfoBindingImpl supplies the views.
 */
public abstract class PersonDetailItemUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView fansCountView;

  @NonNull
  public final TextView followCountView;

  @NonNull
  public final TextView perProfileView;

  @NonNull
  public final ImageView personDetailUserBackImage;

  @NonNull
  public final NetImageView personDetailUserBadge;

  @NonNull
  public final ImageView personDetailUserBadgeDetail;

  @NonNull
  public final TextView personDetailUserFans;

  @NonNull
  public final TextView personDetailUserFollow;

  @NonNull
  public final TextView personDetailUserPost;

  @NonNull
  public final TextView personDiaryPraise;

  @NonNull
  public final TextView personFollowBtn;

  @NonNull
  public final NetImageView personImage;

  @NonNull
  public final TextView postCountView;

  @NonNull
  public final TextView postDigCountView;

  @NonNull
  public final RelativeLayout userAvatarContainer;

  @NonNull
  public final LinearLayout userFansView;

  @NonNull
  public final LinearLayout userFollowView;

  @NonNull
  public final RelativeLayout userInfoContainer;

  @NonNull
  public final LinearLayout userPostView;

  @Bindable
  protected User user;

  /**
   * Parameters are ordered differently from the field declarations: personDetailUserBackImage
   * comes first, and fansCountView sits right after personDetailUserFans. Arguments must therefore
   * follow this signature, not the field list. Most are TextViews, so a crossed pair would still
   * compile.
   */
  protected PersonDetailItemUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView personDetailUserBackImage,
      NetImageView personDetailUserBadge,
      ImageView personDetailUserBadgeDetail,
      TextView personDetailUserFans,
      TextView fansCountView,
      TextView personDetailUserFollow,
      TextView followCountView,
      TextView personDetailUserPost,
      TextView perProfileView,
      TextView personDiaryPraise,
      TextView postCountView,
      TextView personFollowBtn,
      NetImageView personImage,
      TextView postDigCountView,
      RelativeLayout userAvatarContainer,
      LinearLayout userFansView,
      LinearLayout userFollowView,
      RelativeLayout userInfoContainer,
      LinearLayout userPostView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personDetailUserBackImage = personDetailUserBackImage;
    this.personDetailUserBadge = personDetailUserBadge;
    this.personDetailUserBadgeDetail = personDetailUserBadgeDetail;
    this.personDetailUserFans = personDetailUserFans;
    this.fansCountView = fansCountView;
    this.personDetailUserFollow = personDetailUserFollow;
    this.followCountView = followCountView;
    this.personDetailUserPost = personDetailUserPost;
    this.perProfileView = perProfileView;
    this.personDiaryPraise = personDiaryPraise;
    this.postCountView = postCountView;
    this.personFollowBtn = personFollowBtn;
    this.personImage = personImage;
    this.postDigCountView = postDigCountView;
    this.userAvatarContainer = userAvatarContainer;
    this.userFansView = userFansView;
    this.userFollowView = userFollowView;
    this.userInfoContainer = userInfoContainer;
    this.userPostView = userPostView;
  }

  /**
   * Declared without a body, so every concrete subclass must implement how a User is stored.
   */
  public abstract void setUser(@Nullable User user);

  /**
   * Reads the field directly; nothing here copies or validates the User.
   */
  @Nullable
  public User getUser() {
    return user;
  }

  /**
   * root supplies layout params and, when attachToRoot is true, becomes the new view's parent.
   */
  @NonNull
  public static PersonDetailItemUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<PersonDetailItemUserInfoBinding>inflateInternal(inflater, R.layout.person_detail_item_user_info, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form with a null root and attachToRoot false. The view has no
   * parent, and no parent-derived layout params, until the caller adds it.
   */
  @NonNull
  public static PersonDetailItemUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<PersonDetailItemUserInfoBinding>inflateInternal(inflater, R.layout.person_detail_item_user_info, null, false,
        DataBindingUtil.getDefaultComponent());
  }
}
