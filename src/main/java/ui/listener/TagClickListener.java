/*
 * One click listener class shared by several buttons of UserPreferenceTagActivity. handlerIndex
 * picks which companion handler runs, and the activity and clicked view are passed on to it.
 */
package ui.listener;

import android.view.View;

import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity;

public final class TagClickListener implements View.OnClickListener {
  public final int handlerIndex;
  public final UserPreferenceTagActivity activity;

  public TagClickListener(UserPreferenceTagActivity userPreferenceTagActivity, int i) {
    this.handlerIndex = i;
    this.activity = userPreferenceTagActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.handlerIndex) {
      case 0:
        UserPreferenceTagActivity.Companion.onRetryClick(this.activity, view);
        return;
      case 1:
        UserPreferenceTagActivity.Companion.onCloseClick(this.activity, view);
        return;
      // Every index other than 0 and 1 falls through to submit.
      default:
        UserPreferenceTagActivity.Companion.onSubmitClick(this.activity, view);
        return;
    }
  }
}
