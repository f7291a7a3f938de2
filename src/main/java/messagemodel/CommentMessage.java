package messagemodel;

import com.zalmetra.mobileshop.biz.account.protocol.User;

import org.json.JSONObject;

/**
 * One "new comment" message (Message.getListByTypeV2, type 12): who wrote it, the comment, its
 * date, the commented diary's picture, the link and the cursor (next_id) of the next page.
 */
public class CommentMessage {
    public String id;
    public String nextId;
    public String content;
    public String date;
    public String diaryImage;
    public String link;
    public User user = new User();
    public Comment comment = new Comment();

    /** The comment's text. */
    public static class Comment {
        String text;

        public String getText() {
            return text;
        }
    }

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        nextId = json.optString("next_id");
        content = json.optString("content");
        comment.text = content;
        date = json.optString("date");
        diaryImage = json.optString("diary_image");
        link = json.optString("link");
        JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            user = new User(userJson);
        }
    }
}
