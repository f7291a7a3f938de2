/*
 * Binds the dialog_comment_list layout on a LinearLayout root, exposing a comment count, a
 * RecyclerView, a close icon, a LoadingView and a RelativeLayout container. inflate resolves six
 * child ids in order and throws naming the first one missing. comment_title is required but kept
 * in no field.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public final class DialogCommentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView commentNum;

  @NonNull
  public final RecyclerView commentRecyclerView;

  @NonNull
  public final ImageView dialogIvClose;

  @NonNull
  public final LoadingView loadView;

  @NonNull
  public final RelativeLayout rlComment;

  private DialogCommentListBinding(@NonNull LinearLayout rootLayout, @NonNull TextView commentNum,
      @NonNull RecyclerView commentRecyclerView, @NonNull RelativeLayout commentTitle,
      @NonNull ImageView dialogIvClose, @NonNull LoadingView loadView,
      @NonNull RelativeLayout rlComment) {
    this.rootLayout = rootLayout;
    this.commentNum = commentNum;
    this.commentRecyclerView = commentRecyclerView;
    this.dialogIvClose = dialogIvClose;
    this.loadView = loadView;
    this.rlComment = rlComment;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Each lookup searches only under this freshly inflated root. Ids that also appear in other
    // layouts, such as dialog_iv_close and rl_comment, therefore cannot pick up views from
    // elsewhere.
    View rootView = inflater.inflate(R.layout.dialog_comment_list, null, false);
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A missing view breaks out with id still holding its constant. For example, if load_view is
    // absent, the first four checks pass, id equals R.id.load_view, and rl_comment is never
    // searched.
    missingId: {
      id = R.id.comment_num;
      TextView commentNum = ViewBindings.findChildViewById(rootView, id);
      if (commentNum == null) {
        break missingId;
      }

      id = R.id.comment_recycler_view;
      // The assignment fixes the expected type: a view under comment_recycler_view that is not an
      // androidx RecyclerView fails here with a ClassCastException.
      RecyclerView commentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentRecyclerView == null) {
        break missingId;
      }

      id = R.id.comment_title;
      RelativeLayout commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.dialog_iv_close;
      ImageView dialogIvClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogIvClose == null) {
        break missingId;
      }

      id = R.id.load_view;
      LoadingView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.rl_comment;
      RelativeLayout rlComment = ViewBindings.findChildViewById(rootView, id);
      if (rlComment == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; commentTitle is passed in but the constructor stores
      // no field for it.
      return new DialogCommentListBinding((LinearLayout) rootView, commentNum, commentRecyclerView,
          commentTitle, dialogIvClose, loadView, rlComment);
    }
    // The message carries the full resource name, such as one ending in id/load_view, rather than
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
