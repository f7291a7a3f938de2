/*
 * Wraps the community feature's server calls. Each public method builds an ApiRequest named by a
 * "Community.*" method string, adds its parameters, and hands the request to enqueue2 from
 * BaseModel. Each request is an anonymous subclass whose onResponse reads the response's "data"
 * field with org.json opt* accessors, builds protocol objects such as Topic, Diary, FeedItem,
 * DiaryComment or SimpleGoods, and passes them to onSuccess. Paged list calls return an Object[]
 * or PagedList that pairs the items with a cursor, which the caller passes back in for the next
 * page. joinTopic, joinTopics, addComment and digPost first check SessionManager.isLoggedIn and
 * open the login screen instead of sending when logged out.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.network.transmission.callback.ApiCallback;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.biz.account.session.SessionManager;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.community.protocol.CommunityIndex;
import com.zalmetra.mobileshop.biz.community.protocol.CrabIndex;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;
import com.zalmetra.mobileshop.biz.community.protocol.FeedItem;
import com.zalmetra.mobileshop.biz.community.protocol.HotGoodsList;
import com.zalmetra.mobileshop.biz.community.protocol.PagedList;
import com.zalmetra.mobileshop.biz.community.protocol.PostByTag;
import com.zalmetra.mobileshop.biz.community.protocol.QualInfo;
import com.zalmetra.mobileshop.biz.community.protocol.RecommendItem;
import com.zalmetra.mobileshop.biz.community.protocol.Topic;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own, and every method returns void. Results reach the caller only
 * through the callback passed to each method, never as return values.
 */
public class CommunityModel extends BaseModel {
    /**
     * The context goes to BaseModel and is read back as this.context. This class uses it for the
     * login screen and for the LoadingDialog in addComment.
     */
    public CommunityModel(Context context) {
        super(context);
    }

    public final void getGuide(BannerView.Callback<List<Topic>> callback) {
        // Community.guide returns data as a bare JSON array rather than an object, so optJSONArray
        // is used. If data is missing or is not an array, an empty list is still delivered through
        // onSuccess.
        ApiRequest apiRequest = new ApiRequest<List<Topic>>("Community.guide", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        Topic topic = new Topic();
                        topic.parse(optJSONObject);
                        arrayList.add(topic);
                    }
                }
                onSuccess(arrayList, false);
            }
        };
        enqueue2(apiRequest);
    }

    public final void getIndex(BannerView.Callback<CommunityIndex> callback) {
        ApiRequest apiRequest = new ApiRequest<CommunityIndex>("Community.indexV4", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                // optJSONObject returns null when data is missing or is not an object, and that
                // null is passed straight to parse.
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                CommunityIndex communityIndex = new CommunityIndex();
                communityIndex.parse(optJSONObject);
                onSuccess(communityIndex, false);
            }
        };
        // pos is put with an explicit null value instead of being left out. getIndex takes no
        // cursor argument, so callers cannot page this endpoint.
        apiRequest.put("pos", null);
        enqueue2(apiRequest);
    }

    public final void getCrabIndex(BannerView.Callback<CrabIndex> callback) {
        ApiRequest apiRequest = new ApiRequest<CrabIndex>("Community.indexCrabList", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                // CrabIndex is built by a static parse factory rather than with new and then parse
                // like Topic, so its result goes straight to onSuccess.
                onSuccess(CrabIndex.parse(jSONObject.optJSONObject("data")), false);
            }
        };
        enqueue2(apiRequest);
    }

    /**
     * Callers receive an Object[] with four slots in a fixed order: index 0 is the Topic, 1 the
     * List of Diary posts, 2 the QualInfo and 3 the post cursor String. Callers cast by position,
     * so reordering the array breaks every caller.
     */
    public final void getTopicDetail(String str, BannerView.Callback<Object[]> callback) {
        ApiRequest apiRequest = new ApiRequest<Object[]>("Community.getTopicDetailV2", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                Topic topic = new Topic();
                topic.parse(optJSONObject);
                List arrayList = new ArrayList();
                // The cursor defaults to "0" when the response has no post object. When post
                // exists but has no pos key, optString yields an empty string instead, so callers
                // can see two different "no cursor" values.
                String str = "0";
                if (optJSONObject.optJSONObject("post") != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONObject("post").optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            // Diary parses itself in its constructor from each list entry.
                            arrayList.add(new Diary(optJSONArray.optJSONObject(i)));
                        }
                    }
                    str = optJSONObject.optJSONObject("post").optString("pos");
                }
                // QualInfo is built from qual_info whether or not that key is present in data.
                QualInfo qualInfo = new QualInfo(optJSONObject.optJSONObject("qual_info"));
                // reward goods are parsed but not handed to the callback
                List arrayList2 = new ArrayList();
                JSONArray optJSONArray2 = optJSONObject.optJSONArray("reward_goods");
                if (optJSONArray2 != null) {
                    for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                        SimpleGoods simpleGoods = new SimpleGoods();
                        simpleGoods.parse(optJSONArray2.optJSONObject(i2));
                        arrayList2.add(simpleGoods);
                    }
                }
                onSuccess(new Object[]{topic, arrayList, qualInfo, str}, false);
            }
        };
        // topic_id is the only parameter sent; there is no cursor or count for the embedded post
        // list.
        apiRequest.put("topic_id", str);
        enqueue2(apiRequest);
    }

    public final void getPostDetail(String str, BannerView.Callback<Diary> callback) {
        ApiRequest apiRequest = new ApiRequest<Diary>("Community.getPostDetailV1", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(new Diary(jSONObject.optJSONObject("data")), false);
            }
        };
        apiRequest.put("post_id", str);
        enqueue2(apiRequest);
    }

    /**
     * str is the post id and str2 the page. The result is Object[]{List of Diary, page String}.
     * page falls back to "1" only when data is missing; otherwise it is the server's page value,
     * or an empty string if that key is absent.
     */
    public final void getPostDetailRecList(String str, String str2, ApiCallback<Object[]> apiCallback) {
        ApiRequest apiRequest = new ApiRequest<Object[]>("Community.getPostDetailRecList", apiCallback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                List arrayList = new ArrayList();
                String str = "1";
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            arrayList.add(new Diary(optJSONArray.optJSONObject(i)));
                        }
                    }
                    str = optJSONObject.optString("page");
                }
                onSuccess(new Object[]{arrayList, str}, false);
            }
        };
        apiRequest.put("post_id", str);
        apiRequest.put("page", str2);
        enqueue2(apiRequest);
    }

    /**
     * Gated on login. When logged out, no request is sent, the login activity opens tagged with
     * Analysis.Register.JOIN_TOPIC, and the callback is never invoked, so callers must not rely on
     * it to end a busy state.
     */
    public final void joinTopic(String str, BannerView.Callback<Boolean> callback) {
        if (SessionManager.isLoggedIn()) {
            ApiRequest apiRequest = new ApiRequest<Boolean>("Community.joinTopic", callback) {
                @Override
                public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                    // Any response reaching this handler maps to TRUE and the body is ignored, so
                    // this path never passes FALSE.
                    onSuccess(Boolean.TRUE, false);
                }
            };
            apiRequest.put("topic_id", str);
            enqueue2(apiRequest);
            return;
        }
        ActivityUtils.startUniversalLoginActivity(this.context, Analysis.Register.JOIN_TOPIC);
    }

    /**
     * Same flow as joinTopic, but all ids travel in the single topic_ids string, so the caller
     * decides how several ids are joined into it.
     */
    public final void joinTopics(String str, BannerView.Callback<Boolean> callback) {
        if (SessionManager.isLoggedIn()) {
            ApiRequest apiRequest = new ApiRequest<Boolean>("Community.joinTopics", callback) {
                @Override
                public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                    onSuccess(Boolean.TRUE, false);
                }
            };
            apiRequest.put("topic_ids", str);
            enqueue2(apiRequest);
            return;
        }
        ActivityUtils.startUniversalLoginActivity(this.context, Analysis.Register.JOIN_TOPICS);
    }

    /**
     * Unlike joinTopic, there is no login check here; the request is sent whatever the session
     * state.
     */
    public final void cancelJoinTopic(String str, BannerView.Callback<Boolean> callback) {
        ApiRequest apiRequest = new ApiRequest<Boolean>("Community.cancelJoinTopic", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(Boolean.TRUE, false);
            }
        };
        apiRequest.put("topic_id", str);
        enqueue2(apiRequest);
    }

    /**
     * Fetches comments for one post with start_comment_id fixed at 0 and count fixed at "10".
     * There is no cursor argument, so every call asks for the same first page.
     */
    public final void getCommentList(String str, BannerView.Callback<List<DiaryComment>> callback) {
        ApiRequest apiRequest = new ApiRequest<List<DiaryComment>>("Community.getCommentListV1", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                List<DiaryComment> arrayList = new ArrayList();
                if (optJSONObject != null) {
                    // Comments are read from data.comment_list. If data or the list is missing, an
                    // empty list is still delivered.
                    JSONArray optJSONArray = optJSONObject.optJSONArray("comment_list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            arrayList.add(new DiaryComment(optJSONArray.optJSONObject(i)));
                        }
                    }
                }
                onSuccess(arrayList, false);
            }
        };
        apiRequest.put("post_id", str);
        apiRequest.put("start_comment_id", 0);
        apiRequest.put("count", "10");
        enqueue2(apiRequest);
    }

    public final void delComment(String str, BannerView.Callback<Boolean> callback) {
        ApiRequest apiRequest = new ApiRequest<Boolean>("Community.delComment", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(Boolean.TRUE, false);
            }
        };
        apiRequest.put("comment_id", str);
        enqueue2(apiRequest);
    }

    /**
     * Parameters in order: post id, reply user id, reply comment id, parent comment id, content.
     * The three reply fields are optional and are put only when non-empty, so a top-level comment
     * can pass null or "" for all three.
     */
    public final void addComment(String str, String str2, String str3, String str4, String str5, BannerView.Callback<DiaryComment> callback) {
        if (SessionManager.isLoggedIn()) {
            ApiRequest apiRequest = new ApiRequest<DiaryComment>("Community.addComment", callback) {
                @Override
                public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                    // The created comment is read from data and handed to the caller as a
                    // DiaryComment.
                    onSuccess(new DiaryComment(jSONObject.optJSONObject("data")), false);
                }
            };
            apiRequest.put("post_id", str);
            if (!TextUtils.isEmpty(str2)) {
                apiRequest.put("reply_user_id", str2);
            }
            if (!TextUtils.isEmpty(str3)) {
                apiRequest.put("reply_comment_id", str3);
            }
            if (!TextUtils.isEmpty(str4)) {
                apiRequest.put("parent_comment_id", str4);
            }
            apiRequest.put("content", (Object) str5);
            // A LoadingDialog on this.context is attached to this request; no other request in
            // this class sets one.
            apiRequest.setDialog(new LoadingDialog(this.context));
            enqueue2(apiRequest);
            return;
        }
        ActivityUtils.startUniversalLoginActivity(this.context, Analysis.Register.ADD_COMMENT);
    }

    /**
     * str is the post id and str2 an optional loc value, put only when non-empty. As in joinTopic,
     * a logged-out user gets the login screen, here tagged DIG_POST, and the callback is never
     * called.
     */
    public final void digPost(String str, String str2, BannerView.Callback<Boolean> callback) {
        if (SessionManager.isLoggedIn()) {
            ApiRequest apiRequest = new ApiRequest<Boolean>("Community.digPost", callback) {
                @Override
                public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                    onSuccess(Boolean.TRUE, false);
                }
            };
            apiRequest.put("post_id", str);
            if (!TextUtils.isEmpty(str2)) {
                apiRequest.put("loc", str2);
            }
            enqueue2(apiRequest);
            return;
        }
        ActivityUtils.startUniversalLoginActivity(this.context, Analysis.Register.DIG_POST);
    }

    /**
     * Takes the same parameters as digPost, but there is no login check, so the request is always
     * enqueued.
     */
    public final void cancelDigPost(String str, String str2, BannerView.Callback<Boolean> callback) {
        ApiRequest apiRequest = new ApiRequest<Boolean>("Community.cancelDigPost", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(Boolean.TRUE, false);
            }
        };
        apiRequest.put("post_id", str);
        if (!TextUtils.isEmpty(str2)) {
            apiRequest.put("loc", str2);
        }
        enqueue2(apiRequest);
    }

    /**
     * str is the topic id, str2 the pos cursor from the previous page, and i the choice value;
     * count is fixed at 10. The result is Object[]{List of FeedItem, pos String}.
     */
    public final void getPostListV3(String str, String str2, int i, BannerView.Callback<Object[]> callback) {
        ApiRequest apiRequest = new ApiRequest<Object[]>("Community.getPostListV3", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                JSONObject optJSONObject2 = optJSONObject != null ? optJSONObject.optJSONObject("post") : null;
                // The cursor starts as "0" and is replaced by post.pos only when data.post exists.
                String str = "0";
                if (optJSONObject2 != null) {
                    JSONArray optJSONArray = optJSONObject2.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject3 = optJSONArray.optJSONObject(i);
                            // Each entry carries a type. "post" becomes a FeedItem of kind 0
                            // wrapping the Diary in post_info, and "recommend" becomes kind 1
                            // wrapping a RecommendItem parsed from the whole entry. Any other type
                            // is dropped, so the list can be shorter than the array; for example,
                            // types [post, banner, recommend] yield two FeedItems with kinds 0 and
                            // 1.
                            String optString = optJSONObject3.optString("type");
                            FeedItem feedItem;
                            if ("post".equals(optString)) {
                                feedItem = new FeedItem(new Diary(optJSONObject3.optJSONObject("post_info")), 0);
                                arrayList.add(feedItem);
                            } else if ("recommend".equals(optString)) {
                                RecommendItem recommendItem = new RecommendItem();
                                recommendItem.parse(optJSONObject3);
                                feedItem = new FeedItem(recommendItem, 1);
                                arrayList.add(feedItem);
                            }
                        }
                    }
                    str = optJSONObject2.optString("pos");
                }
                onSuccess(new Object[]{arrayList, str}, false);
            }
        };
        apiRequest.put("topic_id", str);
        apiRequest.put("count", 10);
        apiRequest.put("choice", i);
        apiRequest.put("pos", str2);
        enqueue2(apiRequest);
    }

    /**
     * Same response shape as getPostListV3, but keyed by cat_id. It keeps only "post" entries, so
     * every FeedItem here has kind 0 and recommend entries are dropped.
     */
    public final void getPostListByCat(String str, String str2, BannerView.Callback<Object[]> callback) {
        ApiRequest apiRequest = new ApiRequest<Object[]>("Community.getPostListByCat", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                JSONObject optJSONObject2 = optJSONObject != null ? optJSONObject.optJSONObject("post") : null;
                String str = "0";
                if (optJSONObject2 != null) {
                    JSONArray optJSONArray = optJSONObject2.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject3 = optJSONArray.optJSONObject(i);
                            if ("post".equals(optJSONObject3.optString("type"))) {
                                arrayList.add(new FeedItem(new Diary(optJSONObject3.optJSONObject("post_info")), 0));
                            }
                        }
                    }
                    str = optJSONObject2.optString("pos");
                }
                onSuccess(new Object[]{arrayList, str}, false);
            }
        };
        apiRequest.put("cat_id", str);
        apiRequest.put("count", 10);
        apiRequest.put("pos", str2);
        enqueue2(apiRequest);
    }

    /**
     * Unlike the other feed calls, list entries become plain Diary objects with no FeedItem
     * wrapper and no type filter. The result is Object[]{List of Diary, pos String}.
     */
    public final void getMyFeeds(String str, BannerView.Callback<Object[]> callback) {
        ApiRequest apiRequest = new ApiRequest<Object[]>("Community.getMyFeeds", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                JSONObject optJSONObject2 = optJSONObject != null ? optJSONObject.optJSONObject("post") : null;
                String str = "0";
                if (optJSONObject2 != null) {
                    JSONArray optJSONArray = optJSONObject2.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            arrayList.add(new Diary(optJSONArray.optJSONObject(i)));
                        }
                    }
                    str = optJSONObject2.optString("pos");
                }
                onSuccess(new Object[]{arrayList, str}, false);
            }
        };
        apiRequest.put("pos", str);
        enqueue2(apiRequest);
    }

    /**
     * Returns the topics and their cursor together in a PagedList. Passing an empty or null str
     * leaves pos out of the request; passing a previous PagedList's cursor asks for the following
     * page. count is fixed at "20".
     */
    public final void getTopicList(String str, BannerView.Callback<PagedList<Topic>> callback) {
        ApiRequest apiRequest = new ApiRequest<PagedList<Topic>>("Community.getTopicList", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                // When data is missing, this handler makes no onSuccess call, so nothing is
                // delivered.
                if (optJSONObject != null) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject("topic");
                    String optString;
                    if (optJSONObject2 != null) {
                        JSONArray optJSONArray = optJSONObject2.optJSONArray("list");
                        if (optJSONArray != null) {
                            for (int i = 0; i < optJSONArray.length(); i++) {
                                // each entry is an array whose first element holds the topic
                                JSONArray optJSONArray2 = optJSONArray.optJSONArray(i);
                                // Entries that are not arrays are skipped. Only element 0 of each
                                // inner array is read, and any further elements are ignored.
                                if (optJSONArray2 != null) {
                                    Topic topic = new Topic();
                                    topic.parse(optJSONArray2.optJSONObject(0));
                                    arrayList.add(topic);
                                }
                            }
                        }
                        optString = optJSONObject2.optString("pos");
                    } else {
                        // With no topic object, the PagedList carries a null cursor. This differs
                        // from the empty string that optString gives when topic exists without
                        // pos.
                        optString = null;
                    }
                    onSuccess(new PagedList<Topic>(arrayList, optString), false);
                }
            }
        };
        if (!TextUtils.isEmpty(str)) {
            apiRequest.put("pos", str);
        }
        apiRequest.put("count", "20");
        enqueue2(apiRequest);
    }

    /**
     * z selects Community.editCrabPost over addCrabPost. Parameters: str topic id and str2 post id
     * (each sent only when non-empty), the list of image key to DiaryImage pairs, str3 content,
     * str4 emotion, str5 crab id and str6 title. list must be non-null, since the for-each loop
     * throws on null.
     */
    public final void addOrEditCrabPost(boolean z, String str, String str2, List<Pair<String, DiaryImage>> list, String str3, String str4, String str5, String str6, BannerView.Callback<Boolean> callback) {
        String str7 = "Community.addCrabPost";
        if (z) {
            str7 = "Community.editCrabPost";
        }
        ApiRequest apiRequest = new ApiRequest<Boolean>(str7, callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(Boolean.TRUE, false);
            }
        };
        if (!TextUtils.isEmpty(str)) {
            apiRequest.put("topic_id", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            apiRequest.put("post_id", str2);
        }
        // Null content is put as an empty string; an already empty string is left as is, which
        // gives the same value.
        if (str3 == null) {
            str3 = "";
        }
        apiRequest.put("content", (Object) str3);
        JSONArray jSONArray = new JSONArray();
        // Locale.US symbols make every scale use a dot and exactly two decimals whatever the
        // device locale: 1.3333 becomes "1.33" and 2 becomes "2.00", where a comma-decimal locale
        // would otherwise give "1,33".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Pair.first is the image key and Pair.second the DiaryImage whose scale is sent. The list
        // order is kept in the imgs array.
        for (Pair pair : list) {
            DiaryImage diaryImage = (DiaryImage) pair.second;
            String str8 = (String) pair.first;
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("key", str8);
                jSONObject.put("scale", decimalFormat.format(diaryImage.scale));
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // imgs is sent as the JSON text of the array, for example [{"key":"k1","scale":"1.33"}],
        // with scale as a string inside it.
        apiRequest.put("imgs", (Object) jSONArray.toString());
        // emotion, title and crab_id are put without any check, even when null or empty.
        apiRequest.put("emotion", (Object) str4);
        apiRequest.put("title", (Object) str6);
        apiRequest.put("crab_id", str5);
        enqueue2(apiRequest);
    }

    /**
     * z selects editPostV1 over addPostV1. Parameters: str topic id (always put), str2 post id
     * (only when non-empty), the image pairs, str3 title, str4 content, str5 emotion and list2 the
     * goods to link. Both lists must be non-null because they are iterated directly.
     */
    public final void savePost(boolean z, String str, String str2, List<Pair<String, DiaryImage>> list, String str3, String str4, String str5, List<SimpleGoods> list2, BannerView.Callback<Boolean> callback) {
        ApiRequest apiRequest = new ApiRequest<Boolean>(z ? "Community.editPostV1" : "Community.addPostV1", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(Boolean.TRUE, false);
            }
        };
        apiRequest.put("topic_id", str);
        if (!TextUtils.isEmpty(str2)) {
            apiRequest.put("post_id", str2);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so content is never put as null.
        if (TextUtils.isEmpty(str4)) {
            str4 = "";
        }
        apiRequest.put("title", (Object) str3);
        apiRequest.put("content", (Object) str4);
        JSONArray jSONArray = new JSONArray();
        DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (Pair pair : list) {
            DiaryImage diaryImage = (DiaryImage) pair.second;
            String str6 = (String) pair.first;
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("key", str6);
                jSONObject.put("scale", decimalFormat.format(diaryImage.scale));
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only each SimpleGoods id is collected, and the array is sent as JSON text like imgs. An
        // empty goods list sends "[]".
        JSONArray jSONArray2 = new JSONArray();
        for (SimpleGoods simpleGoods : list2) {
            jSONArray2.put(simpleGoods.id);
        }
        apiRequest.put("imgs", (Object) jSONArray.toString());
        apiRequest.put("goods_ids", (Object) jSONArray2.toString());
        apiRequest.put("emotion", (Object) str5);
        enqueue2(apiRequest);
    }

    /**
     * Success delivers null, so callers should react to the callback itself rather than read its
     * argument.
     */
    public final void delPost(String str, BannerView.Callback<Object> callback) {
        ApiRequest apiRequest = new ApiRequest<Object>("Community.delPost", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(null, false);
            }
        };
        apiRequest.put("post_id", (Object) str);
        enqueue2(apiRequest);
    }

    /**
     * Argument order matters: i is the count and i2 the start offset, put under count and start
     * respectively. For example, (id, tag, 10, 20) asks for 10 posts starting at 20. data is read
     * as a bare array of PostByTag.
     */
    public final void getPostListByTagName(String str, String str2, int i, int i2, BannerView.Callback<List<PostByTag>> callback) {
        ApiRequest apiRequest = new ApiRequest<List<PostByTag>>("Community.getPostListByTagName", callback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        arrayList.add(new PostByTag(optJSONArray.optJSONObject(i)));
                    }
                }
                onSuccess(arrayList, false);
            }
        };
        apiRequest.put("post_id", str);
        apiRequest.put("tag_name", str2);
        apiRequest.put("start", i2);
        apiRequest.put("count", i);
        enqueue2(apiRequest);
    }

    /**
     * data is a bare array of tag strings, and optString turns each element into text instead of
     * skipping elements that are not strings.
     */
    public final void getHotTagsList(String str, ApiCallback<List<String>> apiCallback) {
        ApiRequest apiRequest = new ApiRequest<List<String>>("Community.getHotTagsList", apiCallback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        arrayList.add(optJSONArray.optString(i));
                    }
                }
                onSuccess(arrayList, false);
            }
        };
        apiRequest.put("tag_name", str);
        enqueue2(apiRequest);
    }

    /**
     * The result is Object[]{Integer start, List of SimpleGoods}, where start comes from
     * data.start and is 0 when that key is absent. When data is missing, both slots stay null but
     * onSuccess still fires, so callers must check for null before casting.
     */
    public final void searchGoodsList(String str, int i, ApiCallback<Object[]> apiCallback) {
        ApiRequest apiRequest = new ApiRequest<Object[]>("Community.searchGoodsList", apiCallback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                Object[] objArr = new Object[2];
                if (optJSONObject != null) {
                    int optInt = optJSONObject.optInt("start");
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    // The null check sits in the loop condition, so a missing list gives an empty
                    // list rather than skipping the result.
                    for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                        arrayList.add(new SimpleGoods(optJSONArray.optJSONObject(i)));
                    }
                    objArr[0] = optInt;
                    objArr[1] = arrayList;
                }
                onSuccess(objArr, false);
            }
        };
        apiRequest.put("keywords", str);
        apiRequest.put("start", i);
        enqueue2(apiRequest);
    }

    /**
     * HotGoodsList parses itself from data. When data is absent, this handler makes no onSuccess
     * call.
     */
    public final void getHotGoodsList(ApiCallback<HotGoodsList> apiCallback) {
        ApiRequest apiRequest = new ApiRequest<HotGoodsList>("Community.getHotGoodsList", apiCallback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    HotGoodsList hotGoodsList = new HotGoodsList();
                    hotGoodsList.parse(optJSONObject);
                    onSuccess(hotGoodsList, false);
                }
            }
        };
        enqueue2(apiRequest);
    }

    /**
     * str is the crab id. As in getHotGoodsList, missing data means no onSuccess call, while a
     * missing list inside data gives an empty list.
     */
    public final void getCrabRelGoodsList(String str, ApiCallback<List<SimpleGoods>> apiCallback) {
        ApiRequest apiRequest = new ApiRequest<List<SimpleGoods>>("Community.crabRelGoodsList", apiCallback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                List arrayList = new ArrayList();
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            arrayList.add(new SimpleGoods(optJSONArray.optJSONObject(i)));
                        }
                    }
                    onSuccess(arrayList, false);
                }
            }
        };
        apiRequest.put("crab_id", str);
        enqueue2(apiRequest);
    }

    /**
     * Unlike digPost, there is no login check. Any response reaching the handler maps to TRUE and
     * the body is ignored.
     */
    public final void digComment(String str, ApiCallback<Boolean> apiCallback) {
        ApiRequest apiRequest = new ApiRequest<Boolean>("Community.digComment", apiCallback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(Boolean.TRUE, false);
            }
        };
        apiRequest.put("comment_id", str);
        enqueue2(apiRequest);
    }

    /**
     * Mirrors digComment with the same comment_id parameter and no login check; the response body
     * is ignored.
     */
    public final void cancelDigComment(String str, ApiCallback<Boolean> apiCallback) {
        ApiRequest apiRequest = new ApiRequest<Boolean>("Community.cancelDigComment", apiCallback) {
            @Override
            public final void onResponse(JSONObject jSONObject, ApiResult apiResult) {
                onSuccess(Boolean.TRUE, false);
            }
        };
        apiRequest.put("comment_id", str);
        enqueue2(apiRequest);
    }
}
