package entity;

import com.zalmetra.mobileshop.biz.account.protocol.User;

import org.json.JSONObject;

/**
 * One comment message of type 15 (Message.getListByTypeV2): who wrote it, when, the diary's
 * picture and the link; id is the cursor of the next page.
 */
public class CommentMessage {
    public String id;
    public String date;
    public String diaryImage;
    public String link;
    public User user;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        date = json.optString("date");
        diaryImage = json.optString("diary_image");
        link = json.optString("link");
        JSONObject userJson = json.optJSONObject("user");
        user = userJson != null ? new User(userJson) : new User();
    }
}
