package cn.com.chinatelecom.account.api.d;

import java.io.File;

/**
 * The app's own file helper (not part of the telecom SDK whose package holds it): whether a file
 * exists at a path.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
