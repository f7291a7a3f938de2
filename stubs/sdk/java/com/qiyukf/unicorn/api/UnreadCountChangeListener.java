// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): the listener a screen
// registers to hear the number of unread service messages. Own code, only the member the app calls.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
