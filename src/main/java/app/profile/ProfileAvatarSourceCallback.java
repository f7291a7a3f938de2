/*
 * Handles both answers of the avatar-source dialog on the profile detail screen. The positive
 * choice asks for gallery permission and then opens the image picker with request code 3. The
 * negative choice asks for camera permission and then hands off to
 * ProfileUserDetailAct.openCamera. Denied permissions do nothing.
 */
package app.profile;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;

import app.popup.DialogFactory;

import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.component.util.app.AppPermissions.PermissionCallback;
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct;

import java.util.Objects;

public final class ProfileAvatarSourceCallback implements DialogFactory.DialogChoiceListener {
    final ProfileUserDetailAct activity;

    @Override
    public void onPositive() {
        final ProfileUserDetailAct activity = this.activity;
        final PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                ComponentActivity activity = ProfileAvatarSourceCallback.this.activity;

                Objects.requireNonNull(activity);

                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                activity.startActivityForResult(intent, 3);
            }
        };
        // The permission is requested against what getActivity() returns, while the picker is
        // started from the held screen itself.
        AppPermissions.requestGalleryPermission(this.activity.getActivity(), callback);
    }

    @Override
    public void onNegative() {
        final ProfileUserDetailAct activity = this.activity;
        final PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                // Camera setup and its request code are left entirely to the screen.
                ProfileUserDetailAct.openCamera(activity);
            }
        };
        AppPermissions.requestCameraPermission(this.activity.getActivity(), callback);
    }

    ProfileAvatarSourceCallback(final ProfileUserDetailAct activity) {
        this.activity = activity;
    }
}
