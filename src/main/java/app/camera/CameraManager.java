package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the star web page (StarWebActivity): it opens the camera of a facing
 * (Camera.CameraInfo.CAMERA_FACING_*) onto a SurfaceTexture, picks the preview size closest to the
 * one asked for (or keeps the camera's own), and starts, stops and releases the preview.
 */
public final class CameraManager {
    private static CameraManager instance;

    private Camera camera;
    private boolean previewing;

    private CameraManager() {
    }

    /** Called by the screen that uses the camera before getInstance. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static synchronized CameraManager getInstance() {
        return instance;
    }

    /**
     * Opens the camera of the facing onto the texture; size is the preview size wanted (null keeps
     * the camera's). Throws when there is no such camera or it can't be opened.
     */
    public void openCamera(SurfaceTexture texture, int facing, Point size) throws IOException {
        release();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
                break;
            }
        }
        if (camera == null) {
            throw new IOException("no camera facing " + facing);
        }
        if (size != null) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = closest(parameters.getSupportedPreviewSizes(), size);
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
        }
        camera.setPreviewTexture(texture);
    }

    private static Camera.Size closest(List<Camera.Size> sizes, Point size) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            if (best == null || distance(s, size) < distance(best, size)) {
                best = s;
            }
        }
        return best;
    }

    private static int distance(Camera.Size s, Point size) {
        return Math.abs(s.width - size.x) + Math.abs(s.height - size.y);
    }

    /** The preview size in camera (landscape) orientation: x the width, y the height. */
    public Point getPreviewSize() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    public Camera getCamera() {
        return camera;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void release() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
