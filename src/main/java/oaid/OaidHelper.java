/*
 * Singleton that initializes the device identifier SDK, saves the reported OAID in preferences,
 * uploads it through UserApi and then makes an event popup request. init must run before sendOaid
 * because init creates the UserApi. requestAidInfo acts only while ActivityTracker's popupShown
 * flag is set. Both of its result paths clear that flag and count down the ready latch. A popup
 * info with a non-empty action is stored in the tracker.
 */
package oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.config.ActivityTracker;
import app.config.AppConfig;
import app.event.popup.EventPopupRequest;
import app.net.callback.RequestCallback2;
import app.net.callback.TaskCallback;
import app.userapi.UserApi;
import app.util3.DisplayOptionPrefs;
import notice.RequestError;
import text.StringUtils;

import org.jetbrains.annotations.Nullable;

public class OaidHelper implements IIdentifierListener {

    private static OaidHelper instance = new OaidHelper();
    private UserApi store;

    public static OaidHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        store = new UserApi(context);
        try {
            // The SDK reports back through OnSupport on this object. For any return code other
            // than 1008614 the popup request is made right away, and exceptions from the SDK are
            // only printed.
            int ret = MdidSdkHelper.InitSdk(context, true, this);
            if (ret != 1008614) {
                requestAidInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAidInfo() {
        if (ActivityTracker.INSTANCE.getPopupShown().get()) {
            new EventPopupRequest(ZalmetraApp.getApplication()).requestPopupWithOptions("xxl_aid",
                    null, null, true, new RequestCallback2(ZalmetraApp.getApplication()) {
                @Override public void onFailure(@Nullable String type, @Nullable RequestError error) {
                    ActivityTracker.INSTANCE.getPopupShown().set(false);
                    ActivityTracker.INSTANCE.getReadyLatch().countDown();
                }

                @Override public void onSuccess(@Nullable String type, boolean noError, Object data) {
                    EventPopupInfo info = (EventPopupInfo) data;
                    if (info != null && !StringUtils.isEmpty(info.getAction())) {
                        ActivityTracker.INSTANCE.getEventPopup().set(info);
                    }
                    ActivityTracker.INSTANCE.getPopupShown().set(false);
                    ActivityTracker.INSTANCE.getReadyLatch().countDown();
                }
            });
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Stores "unknown" when the device is not supported or no supplier is given.
        DisplayOptionPrefs.putString("sent_oaid", (_supplier != null && isSupport) ? _supplier.getOAID() : "unknown");
    }

    public void sendOaid() {
        String oaidId = DisplayOptionPrefs.getString2("sent_oaid", "unknown");
        ActivityTracker.INSTANCE.getCurrentPageName().set(oaidId);
        // The popup request follows whether the upload fails or succeeds. On success, the returned
        // string is saved as the channel id and has_sent_oaid is set.
        store.sendAndroidOaid(new TaskCallback() {
            @Override
            public void onMessage(String type, RequestError error) {
                requestAidInfo();
            }

            @Override
            public void onResult(String type, boolean noError, Object data) {
                String variationId = (String) data;
                DisplayOptionPrefs.putBoolean2("has_sent_oaid", true);
                AppConfig.saveChannelId(variationId);
                requestAidInfo();
            }
        });
    }
}
