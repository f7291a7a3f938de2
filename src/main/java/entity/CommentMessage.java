package entity;

import org.json.JSONObject;

/**
 * One comment message as the comment list cell (new_comments_message_list_cell) shows it: who
 * wrote it, the text, when, the commented diary's picture and the link; id is the cursor of the
 * next page. Message.getListByTypeV2 answers these for type 15.
 */
public class CommentMessage {
    public String id;
    public String date;
    public String content;
    public String diaryImage;
    public String link;
    public Author user = new Author();

    /** The writer of the comment. */
    public static class Author {
        public String userId;
        public String name;
        public String avatar;
        public String levelImage;
    }

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        date = json.optString("date");
        content = json.optString("content");
        diaryImage = json.optString("diary_image");
        link = json.optString("link");
        JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            user.userId = userJson.optString("user_id");
            user.name = userJson.optString("display_name");
            user.avatar = userJson.optString("imgurl");
            user.levelImage = userJson.optString("level_ico");
        }
    }
}
