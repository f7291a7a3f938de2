/*
 * Pairs a share session id with a holder. The note constructor generates the id from the note with
 * the share SDK tools and wraps it in a ShareSessionHolder; the empty constructor leaves both
 * null.
 */
package app.cart.model;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import wb.ShareSessionHolder;

public class ShareSessionInfo {
    public String sessionId;
    public Object sessionHolder;
    public boolean cancelled = false;
    public ShareSessionInfo() {
    }
    public ShareSessionInfo(XhsNote note) {
        sessionId = XhsShareSdkTools.generateSessionId(note);
        sessionHolder = new ShareSessionHolder(sessionId);
    }
}
