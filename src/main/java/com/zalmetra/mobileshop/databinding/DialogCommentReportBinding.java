/*
 * Inflates the dialog_comment_report layout and hands callers typed references to its ok button,
 * close icon, list and loading view. The static inflate looks up each required child by id in a
 * fixed order and builds the binding only once every lookup succeeds. The first miss leaves the
 * labeled block and throws an exception naming that id. getRoot and getRootLayout return the same
 * RelativeLayout; getRootLayout keeps the concrete type.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public final class DialogCommentReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LoadingView loadView;

  private DialogCommentReportBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnOk,
      @NonNull ImageView close, @NonNull ListView listView, @NonNull LoadingView loadView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.close = close;
    this.listView = listView;
    this.loadView = loadView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and attachToRoot false, so the caller must add
    // getRoot() to a window or container itself.
    View view = inflater.inflate(R.layout.dialog_comment_report, null, false);
    int id;
    // The labeled block gives every failed lookup one shared error path, and id always holds the
    // last id tried, which is the missing one.
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = (TextView) ViewBindings.findChildViewById(view, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(view, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listView = (ListView) ViewBindings.findChildViewById(view, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.load_view;
      LoadingView loadView = (LoadingView) ViewBindings.findChildViewById(view, id);
      if (loadView == null) {
        break missingId;
      }

      // The title view must exist even though the binding keeps no field for it, so a layout
      // without it fails here.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(view, id);
      if (title == null) {
        break missingId;
      }

      return new DialogCommentReportBinding((RelativeLayout) view, btnOk, close, listView, loadView,
          title);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
