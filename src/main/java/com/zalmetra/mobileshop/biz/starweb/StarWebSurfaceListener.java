/*
 * Links a preview TextureView's surface lifecycle to the camera in StarWebActivity. When the
 * surface appears and a mode is set, it stores the texture, asks for camera permission and starts
 * the preview once per surface, and a denial or failure is sent to the page as a failed
 * cb_camShow. When the surface is destroyed, it releases the camera and clears cameraShowing.
 */
package com.zalmetra.mobileshop.biz.starweb;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.R;

import app.security.ToastUtils2;

class StarWebSurfaceListener implements TextureView.SurfaceTextureListener {

    final StarWebActivity activity;

    StarWebSurfaceListener(StarWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        // An empty mode means closeCameraView has run, so no permission is requested.
        if (!TextUtils.isEmpty(activity.mode)) {
            activity.surfaceTexture = surfaceTexture;
            AppPermissions.requestCamera(activity.getActivity(), new AppPermissions.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (activity.surfaceTexture == null) {
                        // Only logs; the preview is still tried with the callback's own texture
                        // argument.
                        Log.e("StarWebActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
                    }
                    try {
                        // Claiming cameraShowing before the start keeps a second grant for the
                        // same surface from opening the camera again.
                        if (!activity.cameraShowing) {
                            activity.cameraShowing = true;
                            activity.startCameraPreview(surfaceTexture);
                        }
                    } catch (Exception e) {
                        ToastUtils2.show(activity.getActivity(), R.string.permission_tips);
                        activity.webHelper.callJavascript("_wd_callback",
                                activity.webHelper.buildCallbackArgs("cb_camShow", false, "没有摄像头权限"));
                    }
                }

                @Override
                public void onDenied() {
                    activity.webHelper.callJavascript("_wd_callback",
                            activity.webHelper.buildCallbackArgs("cb_camShow", false, "没有摄像头权限"));
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The camera is released first because it is drawing into this texture. Returning true
        // lets the TextureView release the SurfaceTexture itself.
        activity.releaseCamera();
        // Cleared so the grant for the next surface can start a preview.
        activity.cameraShowing = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
