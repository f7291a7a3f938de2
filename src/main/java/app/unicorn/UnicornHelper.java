/*
 * Provides a session-opening entry point whose body performs no action.
 */
package app.unicorn;

import com.qiyukf.unicorn.f.j_2;
import com.qiyukf.unicorn.ui.a.b_2;

/**
 * 网易七鱼客服系统
 */

public final class UnicornHelper {

    public static void openSession(j_2 cartAddCallback, b_2 loginHelper) {
        // Intentionally does nothing.
    }
}
