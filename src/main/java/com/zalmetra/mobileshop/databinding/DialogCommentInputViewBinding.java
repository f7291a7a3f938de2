/*
 * Binds the dialog_comment_input_view layout, whose root is a RelativeLayout holding an EditText
 * and a confirm TextView. inflate checks four child ids in order, casting the root itself partway
 * through, and throws naming the first missing one. Fields exist only for the input, the confirm
 * view and the root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class DialogCommentInputViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final EditText etInputMessage;

  @NonNull
  public final TextView tvConfirm;

  /**
   * inflate passes the same cast root for both rootLayout and rootLayoutAlias, so the stored root
   * is exactly the object the alias argument refers to.
   */
  private DialogCommentInputViewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull EditText etInputMessage, @NonNull RelativeLayout rlComment,
      @NonNull LinearLayout rlInputdlgView, @NonNull RelativeLayout rootLayoutAlias,
      @NonNull TextView tvConfirm) {
    this.rootLayout = rootLayout;
    this.etInputMessage = etInputMessage;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogCommentInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.dialog_comment_input_view, null, false);
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.et_input_message;
      EditText etInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (etInputMessage == null) {
        break missingId;
      }

      // rl_comment is checked even though no field holds it, so the layout must still contain it
      // or inflate throws.
      id = R.id.rl_comment;
      RelativeLayout rlComment = ViewBindings.findChildViewById(rootView, id);
      if (rlComment == null) {
        break missingId;
      }

      id = R.id.rl_inputdlg_view;
      LinearLayout rlInputdlgView = ViewBindings.findChildViewById(rootView, id);
      if (rlInputdlgView == null) {
        break missingId;
      }

      // The cast runs before tv_confirm is checked, so a root that is not a RelativeLayout fails
      // with a ClassCastException even when tv_confirm is also absent.
      RelativeLayout rootLayoutAlias = (RelativeLayout) rootView;

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // rootLayoutAlias is passed twice, first as the root that the binding stores and getRoot
      // returns.
      return new DialogCommentInputViewBinding(rootLayoutAlias, etInputMessage, rlComment,
          rlInputdlgView, rootLayoutAlias, tvConfirm);
    }
    // The resource name in the message, for example one ending in id/tv_confirm, tells which of
    // the four checks failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
