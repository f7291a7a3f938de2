/*
 * Parses a topic's JSON into public fields: ids, text, counts kept as strings, a joined flag, a
 * photo, a share object and an optional list of reward goods. parseJson fills the fields in place
 * and does nothing for a null object. Subclasses call it first and then read their own keys from
 * the same object.
 */
package app.community2;

import com.zalmetra.component.protocol.Photo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetail {
    public String topicId;
    public String topicTitle;
    public String catName;
    public String topicDesc;
    public String shortDesc;
    public String favCount;
    public String popularCount;
    public String postCount;
    public String publishAction;
    public String action;
    public boolean joined = false;
    public Photo photo;
    /**
     * Built with the default constructor, so impl is a list that parseJson appends reward goods
     * to, and source is later set to the reward action string.
     */
    public SourceHolder rewardGoods = new SourceHolder();

    public void parseJson(JSONObject o) {
        if (o == null) return;
        topicId = o.optString("topic_id");
        topicTitle = o.optString("topic_title");
        catName = o.optString("cat_name");
        topicDesc = o.optString("topic_desc");
        shortDesc = o.optString("short_desc");
        photo = new Photo(o);
        action = o.optString("action");
        o.optLong("create_time");
        favCount = o.optString("fav_cnt");
        popularCount = o.optString("pv_cnt");
        postCount = o.optString("post_cnt");
        // Only an is_joined of exactly 1 counts as joined; 0, 2 or a missing key all leave it
        // false.
        joined = o.optInt("is_joined") == 1;
        o.optInt("upost_cnt");
        share = new Share();
        share.parseJson(o.optJSONObject("share"));
        publishAction = o.optString("publish_action");
        // Goods are appended, not replaced, so calling parseJson twice on one instance adds the
        // reward list twice.
        if (o.optJSONObject("reward_goods") != null) {
            JSONObject reward = o.optJSONObject("reward_goods");
            if (reward != null) {
                rewardGoods.source = reward.optString("action");
                JSONArray list = reward.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        // An entry that is not a JSON object still adds a goods object, built from
                        // the null that optJSONObject returns for it.
                        SimpleGoods goods = new SimpleGoods();
                        goods.fromJson(item);
                        // the holder's impl is the goods list created by its default constructor
                        ((List) rewardGoods.impl).add(goods);
                    }
                }
            }
        }
    }

    public Share share;


}
