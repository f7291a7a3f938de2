/*
 * Ends the process when the app is built debuggable, and otherwise watches for a debugger or
 * tracer for the life of the process. protect reads the debuggable flag once, starts a background
 * thread that wakes every 300 ms to check the platform debugger connection and isBeingTraced, then
 * runs one trace check on the caller's thread. Any failure reading the status file counts as not
 * traced.
 */
package app.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DebugGuard {

    /**
     * Exits the process when the app is debuggable, and keeps exiting it whenever a debugger
     * or tracer is attached.
     */
    public static void protect(Context context) {
        boolean debuggable;
        try {
            // Any exception reading the application info is treated as not debuggable, so startup
            // carries on to the watcher.
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debuggable = false;
        }
        if (debuggable) {
            System.exit(0);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(300);
                        if (Debug.isDebuggerConnected()) {
                            System.exit(0);
                        }
                        if (isBeingTraced()) {
                            System.exit(0);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is caught and the loop continues, so interrupting the
                        // thread does not stop the watching.
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();
        // Checked here too because the thread's first check only runs after its initial 300 ms
        // sleep.
        if (isBeingTraced()) {
            System.exit(0);
        }
    }

    // A non-zero TracerPid in /proc/<pid>/status means another process is tracing this one.
    private static boolean isBeingTraced() {
        int pid = Process.myPid();
        File f = new File(String.format(Locale.US, "/proc/%d/status", pid));
        try {
            BufferedReader reader = new BufferedReader(new FileReader(f));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    // A line such as "TracerPid:\t0" splits into exactly two parts; the value is
                    // trimmed of its tab before parsing, and a line with more colons is skipped.
                    String[] array = line.split(":");
                    if (array.length == 2 && Integer.parseInt(array[1].trim()) != 0) {
                        return true;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
