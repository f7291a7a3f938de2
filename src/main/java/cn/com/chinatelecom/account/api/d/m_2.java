package cn.com.chinatelecom.account.api.d;

import java.io.File;

/**
 * The app's own file helper (kept under the R8 name its callers use): whether a file exists at a path.
 */
public final class m_2 {
    private m_2() {
    }

    public static boolean a(String path) {
        return path != null && new File(path).exists();
    }
}
