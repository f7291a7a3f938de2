/*
 * Hosts a full-screen web page whose script bridge can do three things: show a live camera preview
 * behind the page or in a corner box, toggle the native top bar, and get each result back through
 * the page's _wd_callback function. The bridge's onCameraShow stores the mode and calls
 * openCameraView. That method adds a TextureView whose StarWebSurfaceListener asks for camera
 * permission and then calls startCameraPreview, while onCameraOff goes through closeCameraView.
 * The fields camera, cameraShowing, surfaceTexture and mode are shared with that listener, and
 * onPause and onResume release and restart the camera from them.
 */
package com.zalmetra.mobileshop.biz.starweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.webview.ui.WebBaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;

import java.util.HashMap;

import app.camera.CameraManager;
import app.popup.DialogQueue;
import app.security.ToastUtils2;
import app.util3.StatusBarUtils;
import app.webview.WebViewController;

public class StarWebActivity extends WebBaseActivity {
    protected TopView topView;
    protected WebView webView;
    /**
     * Set after openCamera succeeds in startCameraPreview and nulled by releaseCamera, which
     * checks it before touching CameraManager.
     */
    Camera camera;
    /**
     * True once a preview start has been claimed for the current surface. The surface listener
     * starts a preview only while it is false, onResume restarts the preview when it is true, and
     * onPause leaves it unchanged.
     */
    boolean cameraShowing;
    /**
     * Surface last handed over by StarWebSurfaceListener, which onResume reuses to restart the
     * preview.
     */
    SurfaceTexture surfaceTexture;
    /**
     * Placement requested by the page, such as "bg" or "corner", or null after closeCameraView;
     * while it is empty the surface listener requests no camera.
     */
    String mode;
    private FrameLayout bgContainer;
    private FrameLayout frontContainer;
    private LoadingView loadingView;
    private String url;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so onPageFinished leaves the error
     * screen up after a failed load.
     */
    private boolean pageError;

    /**
     * Moves the preview into one container. It first tears down a preview in the other container,
     * then adds a fresh full-size TextureView at index 0 of the target; the camera opens later,
     * from the new view's surface listener.
     */
    static void openCameraView(final StarWebActivity activity, boolean showInFront) {
        if (showInFront) {
            // The background teardown runs only when that container holds more than one child, and
            // it then removes the first child.
            if (activity.bgContainer.getChildCount() > 1) {
                TextureView textureView = (TextureView) activity.bgContainer.getChildAt(0);
                // Clearing the listener before removal keeps the detached view's destroy callback
                // from reaching StarWebSurfaceListener; the camera is released explicitly right
                // after.
                textureView.setSurfaceTextureListener(null);
                activity.bgContainer.removeViewAt(0);
                activity.bgContainer.setVisibility(View.GONE);
                activity.releaseCamera();
            }
        } else {
            if (activity.frontContainer.getChildCount() > 0) {
                TextureView textureView = (TextureView) activity.frontContainer.getChildAt(0);
                textureView.setSurfaceTextureListener(null);
                activity.frontContainer.removeViewAt(0);
                activity.releaseCamera();
            }
        }
        // Reset so the new view's permission callback passes its !cameraShowing check and starts
        // the preview.
        activity.cameraShowing = false;
        TextureView textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(new StarWebSurfaceListener(activity));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (showInFront) {
            activity.frontContainer.addView(textureView, 0, params);
        } else {
            activity.bgContainer.setVisibility(View.VISIBLE);
            activity.bgContainer.addView(textureView, 0, params);
        }
    }

    /**
     * Removes the preview from both containers, then clears mode and cameraShowing and releases
     * the camera. With mode null, a surface that still becomes available requests nothing and
     * onResume shows no container.
     */
    static void closeCameraView(final StarWebActivity activity) {
        View firstView = activity.bgContainer.getChildAt(0);
        // Only a TextureView in first place is removed, so any other first child of the background
        // container stays.
        if (firstView instanceof TextureView) {
            TextureView textureView = (TextureView) firstView;
            textureView.setSurfaceTextureListener(null);
            activity.bgContainer.removeViewAt(0);
            activity.bgContainer.setVisibility(View.GONE);
        }
        if (activity.frontContainer.getChildCount() > 0) {
            TextureView textureView = (TextureView) activity.frontContainer.getChildAt(0);
            textureView.setSurfaceTextureListener(null);
            activity.frontContainer.removeViewAt(0);
        }
        activity.mode = null;
        activity.cameraShowing = false;
        activity.releaseCamera();
    }

    /**
     * Once camera is null, a repeat call only reassigns null, and CameraManager is touched only
     * while this activity holds a camera.
     */
    final void releaseCamera() {
        if (camera != null) {
            if (CameraManager.getInstance().isPreviewing()) {
                CameraManager.getInstance().stopPreview();
            }
            CameraManager.getInstance().release();
        }
        camera = null;
    }

    /**
     * Opens the camera into the given texture and reports to the page as cb_camShow. A failure
     * while opening or sizing shows a toast, reports false with a message, and skips startPreview.
     */
    final void startCameraPreview(SurfaceTexture surfaceTexture) {
        try {
            Point point = null;
            // Corner mode passes the front container's size with the axes swapped, x = height and
            // y = width; any other mode passes null.
            if ("corner".equals(mode)) {
                point = new Point();
                point.x = frontContainer.getHeight();
                point.y = frontContainer.getWidth();
            }
            CameraManager.getInstance().openCamera(surfaceTexture, 1, point);
            camera = CameraManager.getInstance().getCamera();
            if ("corner".equals(mode)) {
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) frontContainer.getLayoutParams();
                Point p = CameraManager.getInstance().getPreviewSize();
                // Keeps the corner box's width and fits its height to the preview ratio. For
                // example, width 300 and preview 1280x720 give 300*1280/720 = 533 after integer
                // division; multiplying first keeps the ratio from truncating to 1. The cast needs
                // the container's parent to use RelativeLayout params.
                llp.height = llp.width * p.x / p.y;
                frontContainer.setLayoutParams(llp);
            }
        } catch (Exception e) {
            ToastUtils2.show(getActivity(), R.string.permission_tips);
            webHelper.callJavascript("_wd_callback",
                    webHelper.buildCallbackArgs("cb_camShow", false, "没有摄像头权限"));
            return;
        }
        // startPreview runs outside the try, so an exception here goes to the caller instead of
        // the failure callback.
        CameraManager.getInstance().startPreview();
        webHelper.callJavascript("_wd_callback",
                webHelper.buildCallbackArgs("cb_camShow", true, ""));
    }

    @Override
    protected String getUrl() {
        // Cached for getSrc, which reads this field.
        url = getIntent().getStringExtra("url");
        return url;
    }

    @Override
    protected WebView getWebView() {
        // This is the only assignment of webView, and onCreate uses the field after
        // super.onCreate, so this method must have run by then.
        webView = findViewById(R.id.webView);
        return webView;
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same animation pair as onCreate, so closing is animated like opening.
        overridePendingTransition(R.anim.dialog_enter_top, R.anim.dialog_exit_top);
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> map = new HashMap<>();
        // url stays null until getUrl has run.
        map.put("sa", Analysis.resolveTargetFromUrl(url));
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        overridePendingTransition(R.anim.dialog_enter_top, R.anim.dialog_exit_top);
        topView = findViewById(R.id.topView);
        topView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        // Color 0 is fully transparent, so the page shows through the loading view.
        loadingView.setBackgroundColor(0);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                loadingView.showLoading();
            }
        });
        webView.setBackgroundColor(0);
        // Corner mode later switches this software layer to LAYER_TYPE_NONE.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageError) {
                    loadingView.hide();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showNetworkError();
                pageError = true;
            }
        });
        setChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                topView.setTitle(title);
            }
        });
        setBridgeListener(new WebBridgeCallbacks());
        cameraShowing = false;
        // Runs before the bridge can add any preview view, so CameraManager is set up before any
        // surface callback uses it.
        CameraManager.init(getActivity().getApplication());
        bgContainer = findViewById(R.id.surfaceBgContainer);
        frontContainer = findViewById(R.id.surfaceFrontContainer);
        // Paired with removeTag in onDestroy under the same critical priority.
        DialogQueue.tryEnqueue(DialogQueue.getPriorityCritical());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogQueue.removeTag(DialogQueue.getPriorityCritical());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera but keeps cameraShowing and surfaceTexture, so onResume can reopen
        // the preview on the same texture.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A preview that was running is reopened on the stored texture. Otherwise, if a mode is
        // pending without a preview, the matching container is shown, and any non-empty mode other
        // than "bg" selects the front container.
        if (cameraShowing) {
            startCameraPreview(surfaceTexture);
        } else if (!TextUtils.isEmpty(mode)) {
            if ("bg".equals(mode)) {
                bgContainer.setVisibility(View.VISIBLE);
            } else {
                frontContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_webview;
    }

    /**
     * Receives native actions from the page's script bridge. The nav actions and camera-off answer
     * through _wd_callback at once, while camera-show's answer comes later from startCameraPreview
     * or the permission callbacks.
     */
    private class WebBridgeCallbacks extends WebViewController.NativeActionListener {

        @Override
        public void onCameraOff() {
            closeCameraView(StarWebActivity.this);
            webHelper.callJavascript("_wd_callback",
                    webHelper.buildCallbackArgs("cb_camOff", true, ""));
        }

        @Override
        public void onCameraShow(String mode) {
            // Every mode is stored, but only "bg" and "corner" open a view; any other value stays
            // set with no preview.
            StarWebActivity.this.mode = mode;
            if ("bg".equals(StarWebActivity.this.mode)) {
                openCameraView(StarWebActivity.this, false);
            } else if ("corner".equals(StarWebActivity.this.mode)) {
                // Corner mode drops the software layer set in onCreate before the preview is added
                // to the front container.
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
                openCameraView(StarWebActivity.this, true);
            }
        }

        @Override
        public void onNavHide() {
            topView.setVisibility(View.GONE);
            webHelper.callJavascript("_wd_callback",
                    webHelper.buildCallbackArgs("cb_navHide", true, ""));
        }

        @Override
        public void onNavShow() {
            topView.setVisibility(View.VISIBLE);
            Activity activity = StarWebActivity.this;
            if (activity != null) {
                // Clearing these three flags undoes the full-screen and translucent-status layout,
                // so the shown top bar is laid out below the status bar.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            webHelper.callJavascript("_wd_callback",
                    webHelper.buildCallbackArgs("cb_navShow", true, ""));
        }
    }
}
