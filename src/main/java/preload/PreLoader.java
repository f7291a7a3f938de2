package preload;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

/**
 * Asks the carrier (one-key) sign-in SDK for the phone's number ahead of the sign-in screen, once
 * per process; the answer is only logged (the sign-in screen asks again when it opens).
 */
public final class PreLoader {
    private static final PreLoader INSTANCE = new PreLoader();
    private boolean loaded;

    public static PreLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> Log.d("PreLoader", "phone info " + code + " " + result));
    }
}
