/*
 * Installs a process-wide uncaught-exception handler that writes a crash report to external
 * storage before passing the crash on. init must run once, early, with a Context. It stores the
 * previously installed default handler, installs the nested CrashHandler, and reads the app
 * version name and a timestamp format that the handler later uses. On a crash the handler writes a
 * text file with the time, app and device details and the stack trace. It then hands the exception
 * to the earlier handler, or kills the process if there was none.
 */
package com.zalmetra.mobileshop.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class CrashTool {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CrashTool instance = new CrashTool();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private SimpleDateFormat dateFormat;
    private String versionName;

    class CrashHandler implements Thread.UncaughtExceptionHandler {
        private CrashHandler() {
        }

        @Override
        public void uncaughtException(Thread thread, Throwable impl) {
            // A failure to write the log is only printed, so the crash still reaches the earlier
            // handler below.
            try {
                saveCrashLog(impl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            impl.printStackTrace();
            // Delegating keeps the platform's normal crash handling; without an earlier handler
            // the process ends itself.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, impl);
            } else {
                Process.killProcess(Process.myPid());
            }
        }

        private void saveCrashLog(Throwable ex) throws IOException {
            File dir = new File(Environment.getExternalStorageDirectory(), "zalmetra/crash");
            // If the folder neither exists nor can be created, no log is written and the crash
            // still propagates.
            if (dir.exists() || dir.mkdirs()) {
                long time = System.currentTimeMillis();
                String formattedTime = dateFormat.format(Long.valueOf(time));
                // Colons from the HH:mm:ss part become dashes in the file name; FileWriter
                // overwrites an existing file, so two crashes in the same second share one file.
                File crashLog = new File(dir, "crash" + formattedTime.replace(':', '-') + ".txt");
                try {
                    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(crashLog)));
                    pw.println(formattedTime);
                    writeDeviceInfo(pw);
                    pw.println();
                    ex.printStackTrace(pw);
                    pw.close();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
            pw.print("App Version: ");
            pw.println(versionName);
            pw.print("OS Version: ");
            // Printed as the release name, an underscore, then the API level number.
            pw.print(Build.VERSION.RELEASE);
            pw.print('_');
            pw.println(Build.VERSION.SDK_INT);
            pw.print("Vendor: ");
            pw.println(Build.MANUFACTURER);
            pw.print("Model: ");
            pw.println(Build.MODEL);
            pw.print("CPU ABI: ");
            // From API 21 all supported ABIs are listed; older systems report the single CPU_ABI
            // value.
            if (Build.VERSION.SDK_INT >= 21) {
                pw.println(Arrays.toString(Build.SUPPORTED_ABIS));
            } else {
                pw.println(Build.CPU_ABI);
            }
        }
    }

    public static CrashTool getInstance() {
        return instance;
    }

    private CrashTool() {
    }

    public final void init(Context context) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        try {
            // If the package lookup fails, versionName stays null and the log's app version line
            // prints null.
            this.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 1).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        this.dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
    }
}
