/*
 * Fragment base that stamps outgoing intents with the host BaseActivity's track location. It also
 * gives subclasses overridable hooks whose defaults do nothing: no lazy load, no tracking
 * parameters and no back handling. Both startActivity overrides pass the intent through
 * addTrackLoc before the framework call.
 */
package com.zalmetra.component.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalmetra.component.ui.activity.BaseActivity;

import java.util.HashMap;

public class BaseFragment extends Fragment {
    public BaseFragment() {
        new HashMap<>();
    }

    private void addTrackLoc(Intent intent) {
        FragmentActivity activity = getActivity();
        // An existing non-empty track_loc is kept, and nothing is added when the host is not a
        // BaseActivity.
        if ((activity instanceof BaseActivity) && TextUtils.isEmpty(intent.getStringExtra("track_loc"))) {
            intent.putExtra("track_loc", ((BaseActivity) activity).getTrackLoc());
        }
    }

    public void dismissProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    protected String getTrackLoc2() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getTrackLoc();
        }
        // Null when detached or when hosted by another activity type.
        return null;
    }

    public boolean isLazyLoad() {
        return false;
    }

    public boolean isViewAvailable() {
        // True only while the fragment is added, attached and not being removed, and has a
        // context, an activity and a created view.
        return (isRemoving() || getContext() == null || getActivity() == null || isDetached() || !isAdded() || getView() == null) ? false : true;
    }

    @Override
    public void startActivity(Intent intent) {
        addTrackLoc(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        addTrackLoc(intent);
        // The started activity also receives its request code as the requestCode extra.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Nullable
    public HashMap<String, String> getTrackParams() {
        return null;
    }

    /**
     * Whether the fragment handled a back press (the host activity then does nothing more); none
     * does by default.
     */
    public boolean onBackPressed() {
        return false;
    }
}
