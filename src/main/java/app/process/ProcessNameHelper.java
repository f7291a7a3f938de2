/*
 * Finds the current process name through three fallbacks. It tries Application.getProcessName
 * first, then the running-process entry whose pid matches this one, then the package name.
 */
package app.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The name of the process this code runs in ("com.zalmetra.mobileshop" for the main process,
 * "com.zalmetra.mobileshop:push" and the like for the others).
 */
public final class ProcessNameHelper {

    private ProcessNameHelper() {
    }

    public static String getProcessName(Context context) {
        String name = Application.getProcessName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        // Without a context, the later fallbacks cannot run, so null is returned.
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when no entry matches this pid or no process list is available; the package name
        // is returned instead.
        return context.getPackageName();
    }
}
