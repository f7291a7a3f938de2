/*
 * Extends the topic model with a mark type and an image URL, read after the base fields. The
 * server's mark_icon number is remapped onto MarkType constants rather than copied.
 */
package app.community2;

import org.json.JSONObject;

public class MarkedTopic extends TopicDetail {
    /** The markType values (0: no mark). */
    public static final class MarkType {
        public static final int MARK_TYPE_HOT = 1;
        public static final int MARK_TYPE_RECOMMEND = 2;
        public static final int MARK_TYPE_NEW = 3;
    }

    public int markType;
    public String imageUrl;

    @Override
    public void parseJson(JSONObject o){
        super.parseJson(o);
        // Two values swap: server 2 becomes MARK_TYPE_NEW (3) and server 3 becomes
        // MARK_TYPE_RECOMMEND (2), while 1 stays hot and any other number, or a missing key, gives
        // 0.
        int mark = o.optInt("mark_icon", 0);
        if(mark == 1)
            markType = MarkType.MARK_TYPE_HOT;
        else if(mark == 2)
            markType = MarkType.MARK_TYPE_NEW;
        else if(mark == 3)
            markType = MarkType.MARK_TYPE_RECOMMEND;
        else
            markType = 0;

        imageUrl = o.optString("img");
    }
}
