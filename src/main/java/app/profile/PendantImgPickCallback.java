/*
 * Handles both answers of a two-choice dialog for picking a pendant image. The positive choice
 * asks for gallery permission and then opens the system image picker. The negative choice asks for
 * camera permission and then starts a camera capture that writes into a file shared through a
 * FileProvider. Results return to the held activity with request code 3 for the gallery and 2 for
 * the camera, and a denied permission does nothing.
 */
package app.profile;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;

import app.ui.drawable.PhotoUtils;
import app.popup.DialogFactory;

import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.component.util.app.AppPermissions.PermissionCallback;
import com.zalmetra.mobileshop.biz.account.profile.PendantImgActivity;

import java.io.File;
import java.util.Objects;

public final class PendantImgPickCallback implements DialogFactory.DialogChoiceListener {
    /**
     * The same activity both requests the permissions and receives the results. It is set once by
     * the package-private constructor.
     */
    final PendantImgActivity activity;

    @Override
    public void onPositive() {
        final PendantImgActivity activity = this.activity;
        final PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                ComponentActivity activity = PendantImgPickCallback.this.activity;

                Objects.requireNonNull(activity);

                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Code 3 lets the activity tell a gallery pick apart from a camera result, which
                // uses code 2.
                activity.startActivityForResult(intent, 3);
            }
        };
        AppPermissions.requestGalleryPermission(activity, callback);
    }

    @Override
    public void onNegative() {
        final PendantImgActivity activity = this.activity;
        final PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onDenied() {
            }

            @Override
            public void onGranted() {
                ComponentActivity activity = PendantImgPickCallback.this.activity;

                Objects.requireNonNull(activity);

                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                    File photoFile = PhotoUtils.getPhotoFile("avatar.jpg");

                    // The authority has to match a provider declared for the app, or getUriForFile
                    // throws and the catch below only logs it.
                    Uri uriForFile = FileProvider.getUriForFile(activity, "com.zalmetra.mobileshop.fileProvider", photoFile);

                    // "output" is the value of MediaStore.EXTRA_OUTPUT. The camera app writes the
                    // full-size image to this URI instead of returning a thumbnail.
                    intent.putExtra("output", uriForFile);

                    activity.startActivityForResult(intent, 2);
                } catch (Exception e) {
                    // If any step fails, the failure is only logged and no camera is launched.
                    e.printStackTrace();
                }
            }
        };
        AppPermissions.requestCameraPermission(activity, callback);
    }

    PendantImgPickCallback(final PendantImgActivity activity2) {
        this.activity = activity2;
    }
}
