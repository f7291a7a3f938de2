/*
 * Shows a permission dialog for the SDK's permission events, naming the requested permissions by
 * display labels from a fixed map. onEvent handles a request: confirming the dialog reports
 * success to the SDK callback through PermissionGrantAction. onDenyEvent handles a denied request:
 * confirming calls ContextUtils.openSettings, and the method returns true. Both paths build the
 * title and message from the same string resources, with the joined labels as the format argument.
 */
package app.unicorn.support;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.zalmetra.mobileshop.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.popup.ReqPermissionDialog;

public class PermissionEventHandler implements UnicornEventBase {
    /**
     * Maps permission names to the label shown in the dialog. The storage and media permissions
     * share labels, so requesting both read and write storage shows that label once.
     */
    private final Map<String, String> permissionLabels = new HashMap();

    public PermissionEventHandler(Context context) {
        this.permissionLabels.put("android.permission.RECORD_AUDIO", "麦克风");
        this.permissionLabels.put("android.permission.CAMERA", "相机");
        this.permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        this.permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        this.permissionLabels.put("android.permission.READ_MEDIA_AUDIO", "多媒体文件");
        this.permissionLabels.put("android.permission.READ_MEDIA_IMAGES", "多媒体文件");
        this.permissionLabels.put("android.permission.READ_MEDIA_VIDEO", "多媒体文件");
        this.permissionLabels.put("android.permission.POST_NOTIFICATIONS", "通知栏权限");
    }

    // Joins the distinct labels of the requested permissions with "、"
    private String describePermissions(List<String> list) {
        if (list != null && list.size() != 0) {
            // The set drops duplicate labels. Because it is a HashSet, the join order need not
            // match the request order.
            HashSet hashSet = new HashSet();
            for (int i = 0; i < list.size(); i++) {
                // Permissions without a label are skipped. For example, [RECORD_AUDIO,
                // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] gives two labels.
                if (!TextUtils.isEmpty(this.permissionLabels.get(list.get(i)))) {
                    hashSet.add(this.permissionLabels.get(list.get(i)));
                }
            }
            // When none of the requested permissions has a label, the result is an empty string.
            if (hashSet.isEmpty()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                sb.append((String) it.next()).append("、");
            }
            if (sb.length() > 0) {
                // Drops the trailing separator. The separator is a single char, so one
                // deleteCharAt is enough.
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    public boolean onDenyEvent(Context context, Object obj) {
        String strDescribePermissions = describePermissions(((RequestPermissionEventEntry) obj).getPermissionList());
        ReqPermissionDialog.Builder builder = new ReqPermissionDialog.Builder();
        builder.setTitle(context.getString(R.string.permission_record_title, strDescribePermissions));
        builder.setMessage(context.getString(R.string.permission_record_content, strDescribePermissions));
        builder.setCallback(new ClearCacheAction(context));
        new ReqPermissionDialog(builder).createDialog(context);
        // Returns true after the dialog is created, whatever the permission list held.
        return true;
    }

    @Override
    public void onEvent(Object obj, Context context, EventCallback eventCallback) {
        RequestPermissionEventEntry requestPermissionEventEntry = (RequestPermissionEventEntry) obj;
        // Scene type 10 returns before any dialog is built, so the callback gets no success report
        // for that request.
        if (requestPermissionEventEntry.getScenesType() == 10) {
            return;
        }
        String strDescribePermissions = describePermissions(requestPermissionEventEntry.getPermissionList());
        ReqPermissionDialog.Builder builder = new ReqPermissionDialog.Builder();
        builder.setTitle(context.getString(R.string.permission_record_title, strDescribePermissions));
        builder.setMessage(context.getString(R.string.permission_record_content, strDescribePermissions));
        // Success is reported to the SDK from the dialog's confirm action, not directly here.
        builder.setCallback(new PermissionGrantAction(eventCallback, requestPermissionEventEntry));
        new ReqPermissionDialog(builder).createDialog(context);
    }
}
