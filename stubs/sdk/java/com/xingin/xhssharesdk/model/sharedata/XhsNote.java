// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, closed, not served): only the
// members the app calls. Own code, written from the callers.
package com.xingin.xhssharesdk.model.sharedata;

/**
 * A note to share: title, text and images (setters chain).
 */
public class XhsNote {
    private String title;
    private String content;
    private XhsImageInfo imageInfo;

    public XhsNote() {
    }

    public XhsNote setTitle(String title) {
        this.title = title;
        return this;
    }

    public XhsNote setContent(String content) {
        this.content = content;
        return this;
    }

    public XhsNote setImageInfo(XhsImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public XhsImageInfo getImageInfo() {
        return imageInfo;
    }
}
