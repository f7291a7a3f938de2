/*
 * Runs a full-screen, transparent WebView page that can show a live camera preview either behind
 * it or in a corner box above it, under control of a JavaScript bridge. The page calls setMode
 * with "bg" or "corner", which installs a TextureView in the matching container. When that surface
 * becomes available and camera permission is granted, startCamera opens the camera through
 * CameraManager and starts the preview. Outcomes of the camera and navigation requests are
 * reported back to the page through callJsFunction with "_wd_callback". The fields mode,
 * cameraStarted, surfaceTexture and camera are shared across these callbacks and the lifecycle.
 * onPause releases the camera but leaves cameraStarted set, so onResume reopens it on the saved
 * texture.
 */
package com.zalmetra.mobileshop.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalmetra.framework.activity.BaseWebActivity;
import com.zalmetra.framework.camera.CameraManager;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.dialog.DialogManager;
import com.zalmetra.mobileshop.util.PermissionUtil;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopView;

import java.util.HashMap;

public class StarWebActivity extends BaseWebActivity {
    protected TopView topView;
    protected WebView webView;
    private LoadingView loadingView;
    private String url;
    private boolean loadError;
    private Camera camera;
    private FrameLayout bgContainer, frontContainer;
    /**
     * The last surface handed over by the TextureView, kept so onResume can reopen the camera on
     * it.
     */
    SurfaceTexture surfaceTexture;
    /**
     * Set just before startCamera runs for the current TextureView. It is cleared when the view is
     * replaced, destroyed or reset.
     */
    boolean cameraStarted;
    /**
     * Holds "bg", "corner" or null. It is set by the bridge's setMode and cleared by resetCamera.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topView = (TopView) findViewById(R.id.top_view);
        // The same animation pair is applied again in finish, so opening and closing use matching
        // transitions.
        overridePendingTransition(R.anim.dialog_enter_top, R.anim.dialog_exit_top);
        StatusBarUtil.setFullscreen(this);
        topView.setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.lodding_view);
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
                loadingView.showLoading();
            }
        });
        // webView must already be assigned by getWebView at this point. The transparent background
        // lets the camera view in bgContainer show through; setMode removes the software layer for
        // corner mode.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at each page start so a later successful load can hide the loading view.
                loadError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also follows an error, so this flag keeps the error view on
                // screen.
                if (!loadError) {
                    loadingView.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String s, String s1) {
                loadingView.showNetworkError();
                loadError = true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                topView.setTitle(title);
            }
        });
        setWebActivityListener(new BridgeCallback());

        // Camera setup waits until the page picks a mode through the bridge.
        cameraStarted = false;
        CameraManager.init(getActivity().getApplication());

        bgContainer = (FrameLayout) findViewById(R.id.surfaceBgContainer);
        frontContainer = (FrameLayout) findViewById(R.id.surfaceFrontContainer);
        // Registration under the default key is paired with unregister in onDestroy.
        DialogManager.Companion.getInstance().register(DialogManager.Companion.getDefaultKey());
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_star_webview;
    }

    @Override
    protected final WebView getWebView() {
        webView = (WebView) findViewById(R.id.webView);
        return webView;
    }

    @Override
    protected final String getUrl() {
        url = getIntent().getStringExtra("url");
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera was released in onPause, but cameraStarted is still true, so it is reopened
        // on the saved surface.
        if (cameraStarted) {
            startCamera(surfaceTexture);
        } else if (!TextUtils.isEmpty(mode)) {
            if ("bg".equals(mode)) {
                bgContainer.setVisibility(View.VISIBLE);
            } else {
                frontContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here leaves cameraStarted untouched, which is what lets onResume reopen the
        // camera.
        releaseCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens the camera on the given surface, starts the preview, then reports cb_camShow true. Any
     * exception while opening shows a permission toast, reports cb_camShow false and returns
     * without a preview. In corner mode the container is afterwards rescaled to the preview's
     * aspect ratio. For example, a 300px wide box with a 640x480 preview becomes 300*640/480 =
     * 400px tall, using integer division.
     */
    private void startCamera(SurfaceTexture surface) {
        try {
            Point surfaceSize = null;
            if ("corner".equals(mode)) {
                // Height goes into x and width into y, so the requested size is given in swapped
                // orientation.
                surfaceSize = new Point();
                surfaceSize.x = frontContainer.getHeight();
                surfaceSize.y = frontContainer.getWidth();
            }
            CameraManager.getInstance().openCamera(surface, surfaceSize);
            camera = CameraManager.getInstance().getCamera();
            if ("corner".equals(mode)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frontContainer.getLayoutParams();
                Point realSize = CameraManager.getInstance().getPreviewSize();
                layoutParams.height = layoutParams.width * realSize.x / realSize.y;
                frontContainer.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.permission_tips, Toast.LENGTH_LONG).show();
            callJsFunction("_wd_callback", buildCallbackParams("cb_camShow", false, "没有摄像头权限"));
            return;
        }
        CameraManager.getInstance().startPreview();
        callJsFunction("_wd_callback", buildCallbackParams("cb_camShow", true, ""));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_enter_top, R.anim.dialog_exit_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager.Companion.getInstance().unregister(DialogManager.Companion.getDefaultKey());
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> bundle = new HashMap<String, String>();
        bundle.put(Analysis.Keys.KEY_SA, Analysis.resolveSourceType(url));
        return bundle;
    }

    /**
     * Receives bridge calls from the page. Each override runs the base behavior first, then
     * updates this activity; all but setMode answer the page with a named callback.
     */
    final class BridgeCallback extends WebActivityListener {
        @Override
        public final void setMode(String name) {
            super.setMode(name);
            mode = name;
            if ("bg".equals(mode)) {
                addCameraView(false);
            } else if ("corner".equals(mode)) {
                // Corner mode drops the software layer that onCreate set on the WebView.
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
                addCameraView(true);
            }
        }

        @Override
        public final void onCameraOff() {
            super.onCameraOff();
            // Removes both camera views, clears mode and releases the camera before confirming
            // cb_camOff to the page.
            resetCamera();
            callJsFunction("_wd_callback", buildCallbackParams("cb_camOff", true, ""));
        }

        @Override
        public final void onNavHide() {
            super.onNavHide();
            topView.setVisibility(View.GONE);
            callJsFunction("_wd_callback", buildCallbackParams("cb_navHide", true, ""));
        }

        @Override
        public final void onNavShow() {
            super.onNavShow();
            topView.setVisibility(View.VISIBLE);
            // Showing the nav bar also leaves the fullscreen state entered in onCreate.
            StatusBarUtil.clearFullscreen(StarWebActivity.this);
            callJsFunction("_wd_callback", buildCallbackParams("cb_navShow", true, ""));
        }
    }

    /**
     * Prepares a fresh TextureView for the requested placement and resets cameraStarted so the new
     * surface can start the camera. For front placement, the background view is removed and the
     * camera released only when bgContainer has more than one child. For background placement, any
     * front view is removed and the camera released. The new view is added at index 0 and fills
     * its container; in the background case the container is also made visible.
     */
    private void addCameraView(boolean front) {
        if (front) {
            // Each existing view's listener is detached before removal, so removing it does not
            // run the destroy callback.
            if (bgContainer.getChildCount() > 1) {
                ((TextureView) bgContainer.getChildAt(0)).setSurfaceTextureListener(null);
                bgContainer.removeViewAt(0);
                bgContainer.setVisibility(View.GONE);
                releaseCamera();
            }
        } else if (frontContainer.getChildCount() > 0) {
            ((TextureView) frontContainer.getChildAt(0)).setSurfaceTextureListener(null);
            frontContainer.removeViewAt(0);
            releaseCamera();
        }
        cameraStarted = false;

        TextureView textureView = new TextureView(this);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
                // Ignored when mode has already been cleared, for example by resetCamera before
                // the surface arrived.
                if (!TextUtils.isEmpty(mode)) {
                    surfaceTexture = surface;
                    // The surface is stored before asking for permission, so onResume can reopen
                    // the camera on it later.
                    PermissionUtil.requestCameraPermission(getActivity(), new PermissionUtil.OnPermissionCheckListener() {
                        @Override
                        public final void onPermissionGranted() {
                            if (surfaceTexture == null) {
                                Log.e("StarWebActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
                            }
                            try {
                                // Only the first grant for this view opens the camera, because
                                // cameraStarted is set before the call and a repeat grant is then
                                // skipped.
                                if (!cameraStarted) {
                                    cameraStarted = true;
                                    startCamera(surface);
                                }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), R.string.permission_tips, Toast.LENGTH_LONG).show();
                                callJsFunction("_wd_callback", buildCallbackParams("cb_camShow", false, "没有摄像头权限"));
                            }
                        }

                        @Override
                        public final void onPermissionDenied() {
                            // A denial is only reported to the page, and no camera is opened.
                            callJsFunction("_wd_callback", buildCallbackParams("cb_camShow", false, "没有摄像头权限"));
                        }
                    });
                }
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                releaseCamera();
                cameraStarted = false;
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (front) {
            // Index 0 places the camera view beneath any other children of the container.
            frontContainer.addView(textureView, 0, layoutParams);
        } else {
            bgContainer.setVisibility(View.VISIBLE);
            bgContainer.addView(textureView, 0, layoutParams);
        }
    }

    /**
     * Removes the camera views from both containers, detaching their listeners first so the
     * removal triggers no callbacks. It then clears mode and cameraStarted and releases the
     * camera; the bridge's onCameraOff relies on this full reset.
     */
    private void resetCamera() {
        View child = bgContainer.getChildAt(0);
        if (child instanceof TextureView) {
            ((TextureView) child).setSurfaceTextureListener(null);
            bgContainer.removeViewAt(0);
            bgContainer.setVisibility(View.GONE);
        }

        if (frontContainer.getChildCount() > 0) {
            ((TextureView) frontContainer.getChildAt(0)).setSurfaceTextureListener(null);
            frontContainer.removeViewAt(0);
        }

        mode = null;
        cameraStarted = false;
        releaseCamera();
    }

    /**
     * Stops the preview only if CameraManager reports it running, then closes the camera. With no
     * camera open it only leaves camera null, so onPause, the surface callbacks and resetCamera
     * can all call it in any order.
     */
    final void releaseCamera() {
        if (camera != null) {
            if (CameraManager.getInstance().isPreviewing()) {
                CameraManager.getInstance().stopPreview();
            }
            CameraManager.getInstance().closeCamera();
        }
        camera = null;
    }
}
