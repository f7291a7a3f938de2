/*
 * A thread that, when started, deletes one file through the share SDK's helper, passing false as
 * the second argument.
 */
package util.thread;

import androidx.annotation.NonNull;

import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.io.File;

public final class FileDeleteThread extends Thread {

    @NonNull
    public final File file;

    public FileDeleteThread(@NonNull File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        // This thread has no Runnable target, so Thread.run does nothing and the deletion below is
        // its only work.
        super.run();
        XhsShareSdkTools.deleteFile(this.file, false);
    }
}
