/*
 * Inflates the diary detail layout and exposes its author header, follow control, loading view,
 * pull-to-refresh list and top bar widgets as public final fields. inflate resolves twelve child
 * ids one after another, stopping at the first that is absent and throwing a NullPointerException
 * that names it; only when all are present does it call the private constructor. The
 * RelativeLayout root is returned by both getRoot and getRootLayout, so either can be handed to
 * setContentView or a parent container.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.widget.UserFollowView;

public final class ActivityDiaryDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final NetImageView authorAvatar;

  @NonNull
  public final RelativeLayout authorInfoView;

  @NonNull
  public final TextView authorNickname;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final UserFollowView followView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final WDPullRefreshRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout topUserView;

  @NonNull
  public final ImageView topViewBack;

  @NonNull
  public final ImageView topViewShare;

  @NonNull
  public final TextView topViewText;

  /**
   * Called only from inflate, after every lookup has returned a non-null view, so each field it
   * sets is non-null as annotated.
   */
  private ActivityDiaryDetailBinding(@NonNull RelativeLayout rootLayout,
      @NonNull NetImageView authorAvatar, @NonNull RelativeLayout authorInfoView,
      @NonNull TextView authorNickname, @NonNull TextView createTime,
      @NonNull UserFollowView followView, @NonNull LoadingView loadingView,
      @NonNull WDPullRefreshRecyclerView recyclerView, @NonNull RelativeLayout topUserView,
      @NonNull FrameLayout topView, @NonNull ImageView topViewBack,
      @NonNull ImageView topViewShare, @NonNull TextView topViewText) {
    this.rootLayout = rootLayout;
    this.authorAvatar = authorAvatar;
    this.authorInfoView = authorInfoView;
    this.authorNickname = authorNickname;
    this.createTime = createTime;
    this.followView = followView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.topUserView = topUserView;
    this.topViewBack = topViewBack;
    this.topViewShare = topViewShare;
    this.topViewText = topViewText;
  }

  @NonNull
  public static ActivityDiaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and no attach, so the root's layout parameters take effect only once
    // the caller adds the view to a container.
    View rootView = inflater.inflate(R.layout.activity_diary_detail, null, false);
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup assigns id first, so when a null result breaks out of this block the error path
    // reports exactly that id.
    missingId: {
      id = R.id.author_avatar;
      NetImageView authorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.author_info_view;
      RelativeLayout authorInfoView = ViewBindings.findChildViewById(rootView, id);
      if (authorInfoView == null) {
        break missingId;
      }

      id = R.id.author_nickname;
      TextView authorNickname = ViewBindings.findChildViewById(rootView, id);
      if (authorNickname == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.follow_view;
      UserFollowView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById is generic, so the declared type here is checked only at run time; a
      // view of another class under this id fails with ClassCastException.
      WDPullRefreshRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_user_view;
      RelativeLayout topUserView = ViewBindings.findChildViewById(rootView, id);
      if (topUserView == null) {
        break missingId;
      }

      id = R.id.top_view;
      FrameLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.top_view_back;
      ImageView topViewBack = ViewBindings.findChildViewById(rootView, id);
      if (topViewBack == null) {
        break missingId;
      }

      id = R.id.top_view_share;
      ImageView topViewShare = ViewBindings.findChildViewById(rootView, id);
      if (topViewShare == null) {
        break missingId;
      }

      id = R.id.top_view_text;
      TextView topViewText = ViewBindings.findChildViewById(rootView, id);
      if (topViewText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast requires a RelativeLayout at
      // the top of the layout.
      return new ActivityDiaryDetailBinding((RelativeLayout) rootView, authorAvatar, authorInfoView,
          authorNickname, createTime, followView, loadingView, recyclerView, topUserView, topView,
          topViewBack, topViewShare, topViewText);
    }
    // For example, if top_view_share were absent, getResourceName gives its
    // package:id/top_view_share name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Same object as getRoot, but typed as RelativeLayout so callers can use its layout methods
   * without casting.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
