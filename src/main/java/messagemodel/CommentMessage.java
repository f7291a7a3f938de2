package messagemodel;

import org.json.JSONObject;

/**
 * One "new comment" message (Message.getListByTypeV2, type 12): the comment text, its date, the
 * commented diary's picture, the link and the cursor (next_id) of the next page.
 */
public class CommentMessage {
    public String id;
    public String nextId;
    public String content;
    public String date;
    public String diaryImage;
    public String link;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        nextId = json.optString("next_id");
        content = json.optString("content");
        date = json.optString("date");
        diaryImage = json.optString("diary_image");
        link = json.optString("link");
    }
}
