package entity;

import com.zalmetra.mobileshop.biz.account.protocol.User;

import org.json.JSONObject;

/**
 * One "new fan" message (Message.getListByTypeV2, type 11): the follower, the date and the link;
 * id is the cursor of the next page.
 */
public class FansMessage {
    public String id;
    public String date;
    public String link;
    public User user;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        date = json.optString("date");
        link = json.optString("link");
        JSONObject userJson = json.optJSONObject("user");
        user = userJson != null ? new User(userJson) : new User();
    }
}
