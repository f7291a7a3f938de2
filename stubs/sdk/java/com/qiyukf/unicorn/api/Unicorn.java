// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): the SDK's entry point.
// Own code, only the members the app calls. No service session exists here, so signing out has
// nothing to end.
package com.qiyukf.unicorn.api;

public final class Unicorn {
    private Unicorn() {
    }

    /** Ends the signed-in user's service session (none is kept by this stand-in). */
    public static void logout() {
    }
}
