package notice;

import org.json.JSONObject;

/**
 * One row of the push settings list. Rows from the server (Message.getPushSetting) are switches
 * (type 0): title, code (the setting's type) and state (its status, 0 = on). The list also holds
 * local rows: 1 text, 2 header, 3 bottom spacer.
 */
public class NoticeItem {
    public int type;
    public String title;
    public int code;
    public int state;

    public NoticeItem() {
    }

    /** A switch row from the server's item. */
    public static NoticeItem fromJson(JSONObject json) {
        NoticeItem item = new NoticeItem();
        if (json != null) {
            item.title = json.optString("title");
            item.code = json.optInt("type");
            item.state = json.optInt("status");
        }
        return item;
    }
}
