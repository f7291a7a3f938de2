/*
 * Once permissions are granted, opens SelectOrTakePhotoActivity for a single photo with
 * select-and-crop enabled, started for a result so the picked image comes back to SearchActivity.
 */
package app.ui.search;

import android.content.Intent;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.biz.community.SelectOrTakePhotoActivity;
import com.zalmetra.mobileshop.biz.search.SearchActivity;

class SearchPhotoPickCallback implements AppPermissions.PermissionCallback {
    final SearchActivity activity;

    SearchPhotoPickCallback(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(this.activity.getActivity(), SelectOrTakePhotoActivity.class);
        intent.putExtra("is_select_and_crop", true);
        intent.putExtra("max_select_photo", 1);
        BaseActivity baseActivity = this.activity;
        int i = SearchActivity.TYPE_SELF;
        // Request code 1 identifies this launch when its result returns to the activity.
        baseActivity.startActivityForResult(intent, 1, null);
    }

    @Override
    public void onDenied() {
    }
}
