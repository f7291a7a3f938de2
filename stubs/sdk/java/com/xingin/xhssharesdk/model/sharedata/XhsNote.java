// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, closed, not served): only the
// members the app calls. Own code, written from the callers.
package com.xingin.xhssharesdk.model.sharedata;

/**
 * A note to share.
 */
public class XhsNote {

    public XhsNote() {
    }
}
