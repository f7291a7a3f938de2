/*
 * Shows the back camera's preview behind a scan frame overlay and reads QR and bar codes from its
 * preview frames. openCamera is called when permission is granted, on resume and when the surface
 * is created, and opens the camera only once both permission and surface are ready. Each frame is
 * asked for with a one-shot callback and decoded on one background thread. The result is posted
 * back to the main thread, which either hands the text on and closes or asks for the next frame.
 * Once a code is read, the done flag stops any further opening and decoding.
 */
package com.zalmetra.mobileshop.biz.scan;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.biz.scan.widget.ScanPreviewView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫: the back camera's preview under the ScanPreviewView frame. Preview frames are decoded
 * (QR and bar codes) off the main thread, one at a time; the first code read goes to
 * ScanTransferActivity under "code_info" and this screen closes. Without the camera permission
 * or a camera the screen closes at once.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * A single worker thread, so reader is only ever used from this one thread and decodes never
     * overlap.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private Camera camera;
    private boolean permitted;
    private boolean surfaceReady;
    /**
     * Once true, openCamera and onPreviewFrame do nothing and onCodeRead drops any later result.
     */
    private volatile boolean done;

    public static void start(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The same as start (the name the profile's scan entry calls). */
    public static void T(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(new ScanPreviewView(this, null), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
        AppPermissions.requestCameraPermission(this, new AppPermissions.PermissionCallback() {
            @Override
            public void onGranted() {
                permitted = true;
                openCamera();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    private void openCamera() {
        // Whichever of the three callers comes last, with permission and surface both ready, opens
        // the camera; the camera != null check stops a second open when they overlap.
        if (!permitted || !surfaceReady || camera != null || done) {
            return;
        }
        try {
            // With no id this opens the first back-facing camera and returns null when the device
            // has none, which closes the screen.
            camera = Camera.open();
            if (camera == null) {
                finish();
                return;
            }
            // Turns only the on-screen preview for portrait; the frame bytes keep the sensor's
            // orientation, which is why decode retries on a rotated copy.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // One-shot, so a single frame is delivered; onPreviewFrame asks again only after that
            // frame failed to decode, keeping at most one frame in the decoder.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping so no further frame is requested from this
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (done || camera == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onCodeRead(text);
                        } else if (camera != null && !done) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /** The frame as it comes, then turned a quarter (bar codes read across the portrait screen). */
    private String decode(byte[] yuv, int width, int height) {
        String text = decodeOnce(yuv, width, height);
        if (text == null) {
            // Only the first width*height bytes are turned: the luminance plane, which comes first
            // in the default NV21 preview format. Pixel (x, y) goes to row x, column height-1-y of
            // an image height wide. With width 4 and height 2, pixel (1, 0) lands at 1*2+2-0-1 =
            // 3, row 1, column 1.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = yuv[x + y * width];
                }
            }
            // Width and height swap because the copy is turned a quarter.
            text = decodeOnce(rotated, height, width);
        }
        return text;
    }

    private String decodeOnce(byte[] luminance, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // decodeWithState keeps reader state between calls; resetting after every attempt,
            // read or not, keeps one frame's state out of the next.
            reader.reset();
        }
    }

    private void onCodeRead(String code) {
        if (done) {
            return;
        }
        // Set first, so any result posted after this one is dropped by the check above.
        done = true;
        releaseCamera();
        Intent intent = new Intent(this, ScanTransferActivity.class);
        intent.putExtra("code_info", code);
        startActivity(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface, openCamera now waits for the next surfaceCreated.
        surfaceReady = false;
        releaseCamera();
    }
}
