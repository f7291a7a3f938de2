/*
 * Sends image files through ApiClient in two ways. uploadImage calls the Img.upload method with a
 * fixed bucket and reads the key from the data object. uploadToAi posts to the upload server's
 * path with default handling off and reads the key from the response root. Both set the client
 * write timeout to 300 before enqueueing, and both attach a dialog when asked.
 */
package imageupload;

import android.content.Context;

import app.net.callback.TaskCallback;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;

import java.io.File;

import notice.RequestError;

import org.json.JSONObject;

import app.ui.progress.LoadingDialog;
import app.ui.progress.ProgressTextDialog;

public class ImageUploadApi extends ApiClient {
    /**
     * The image upload server: scheme and host, like ApiRequest.apiServer (system property
     * "upload.server").
     */
    public static String uploadServer = System.getProperty("upload.server", "https://upload-host.example");

    public ImageUploadApi(Context context) {
        super(context);
    }

    /**
     * Uploads file and delivers the "key" from the data object. When z is true, a ProgressTextDialog
     * is shown.
     */
    public void uploadImage(TaskCallback<String> callback, File file, boolean z) {
        ApiRequest<String> request = new ApiRequest<String>("Img.upload", callback) {
            @Override
            public void onParsed(JSONObject dataJson, boolean fromJson, RequestError error) {
                // A response without a data object never calls notifySuccess, so the callback
                // receives no success in that case.
                JSONObject json = dataJson.optJSONObject("data");
                if (json != null) {
                    String key = json.optString("key");
                    notifySuccess(key, fromJson);
                }
            }
        };
        // The timeout is set on the client itself rather than on the request.
        setWriteTimeout(300);
        request.putExtra("bucket", "jaltara-public");
        request.putExtra("file", file);
        if (z) {
            request.setDialog(new ProgressTextDialog(context));
        }
        enqueue2(request);
    }

    public void uploadToAi(TaskCallback<String> callback, File file, boolean z) {
        ApiRequest<String> request = new ApiRequest<String>("", callback) {
            @Override
            public void onParsed(JSONObject dataJson, boolean fromJson, RequestError error) {
                // Here the key is read from the response root, not from a nested data object.
                if (dataJson != null) {
                    String key = dataJson.optString("key");
                    notifySuccess(key, fromJson);
                }
            }
        };
        setWriteTimeout(300);
        // Host and path take the place of the method name, which is empty here; the host comes
        // from the upload.server property or its default.
        request.setHost(uploadServer);
        request.setPath("upload");
        request.putExtra("file", file);
        request.setDefaultHandling(false);
        if (z) {
            request.setDialog(new LoadingDialog(context, false));
        }
        enqueue2(request);
    }
}
