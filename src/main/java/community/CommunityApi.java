/*
 * Client for the community endpoints: each public method builds an ApiRequest for one server
 * method, sets its parameters and queues it with enqueue2. The anonymous onParsed override turns
 * the response JSON into the typed result and passes it to notifySuccess. The three feed methods
 * return an Object[] of {items, nextPos}, where nextPos is the paging cursor the caller sends back
 * as pos on the next call. addComment, digPost, joinTopic and joinTopics first check
 * UserSession.isLoggedIn(). When it is false, they send nothing and open the login screen with a
 * per-method integer code instead.
 */
package community;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment;

import app.login.listeners.UserSession;
import app.net.callback.RequestCallback2;
import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

import app.community2.BannerSection;
import app.community2.CommunityHome;
import app.community2.UserDiaries;
import app.community2.UserGroup;
import app.community2.ValueWithCode;

/**
 * 社区接口
 *
 */
public class CommunityApi extends ApiClient {
  public CommunityApi(Context context) {
    super(context);
  }

  /**
   * The data object, which is null when absent, is handed to CommunityHome.parseJson as is.
   * Success is reported with cached set to false, whatever the response's cached flag was.
   */
  public void getIndex(String pos, TaskCallback<CommunityHome> callback) {
    ApiRequest<CommunityHome> session = new ApiRequest<CommunityHome>("Community.indexV4", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
        JSONObject jsonData = json.optJSONObject("data");
        CommunityHome communityHome = new CommunityHome();
        communityHome.parseJson(jsonData);
        this.notifySuccess(communityHome, false);
      }
    };
    session.putParam("pos", pos);
    this.enqueue2(session);
  }

  public void getCrabList(TaskCallback<BannerSection> callback) {
    // Unlike getIndex, this forwards the response's cached flag to notifySuccess.
    this.enqueue2(new ApiRequest<BannerSection>("Community.indexCrabList", callback) {
      @Override
      public void onParsed(JSONObject jsonData, boolean cached, RequestError error) {
        this.notifySuccess(BannerSection.fromJson(jsonData.optJSONObject("data")), cached);
      }
    });
  }

  /**
   * The result is {list, nextPos}. Items of type "post" become ValueWithCode(Diary, 0), items of
   * type "recommend" become ValueWithCode(UserGroup, 1), and other types are skipped. Example: a
   * list of [post, recommend with two users, ad] with pos "20" yields {[Diary/0, UserGroup(2
   * users)/1], "20"}.
   */
  public void getPostList(String topic_id, String pos, int choice, TaskCallback<Object[]> callback) {
    ApiRequest request = new ApiRequest<Object[]>("Community.getPostListV3", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError error) {
        ArrayList list = new ArrayList();
        JSONObject jsonData = json.optJSONObject("data");
        JSONObject post = null;
        if (jsonData != null) {
          post = jsonData.optJSONObject("post");
        }

        // nextPos stays "0" when data or post is missing. When post exists without a pos key,
        // optString gives an empty string instead.
        String nextPos = "0";
        if (post != null) {
          JSONArray array = post.optJSONArray("list");
          if (array != null) {
            Diary diary;
            UserGroup group;
            for (int index = 0; index < array.length(); ++index) {
              // Each list element must be a JSON object, since data is used without a null check.
              JSONObject data = array.optJSONObject(index);

              String type = data.optString("type");
              if ("post".equals(type)) {
                diary = new Diary(data.optJSONObject("post_info"));
                list.add(new ValueWithCode(diary, 0));
              } else if ("recommend".equals(type)) {
                // Each recommend item becomes one UserGroup. Every element of its list adds one
                // UserDiaries, holding the user from user_info and one Diary per post_list
                // element, in server order.
                group = new UserGroup();
                data.optString("title");
                JSONArray userArray = data.optJSONArray("list");
                if (userArray != null) {
                  int userCount = userArray.length();

                  for (int userIndex = 0; userIndex < userCount; ++userIndex) {
                    UserDiaries userDiaries = new UserDiaries();
                    JSONObject userJson = userArray.optJSONObject(userIndex);
                    JSONObject postJson;
                    JSONArray array1;
                    int postCount;
                    // A null user entry still adds an empty UserDiaries, so group.users always has
                    // one entry per element of the server list.
                    if (userJson != null) {
                      userDiaries.user = new User(userJson.optJSONObject("user_info"));
                      array1 = userJson.optJSONArray("post_list");
                      if (array1 != null) {
                        postCount = array1.length();

                        for (int postIndex = 0; postIndex < postCount; ++postIndex) {
                          postJson = array1.optJSONObject(postIndex);
                          diary = new Diary(postJson);
                          userDiaries.diaries.add(diary);
                        }
                      }
                    }

                    group.users.add(userDiaries);
                  }
                }

                // The group is added even when its list is missing, giving a code-1 entry with no
                // users.
                list.add(new ValueWithCode(group, 1));
              }
            }
          }

          nextPos = post.optString("pos");
        }
        notifySuccess(new Object[]{list, nextPos}, false);
      }
    };
    // count is fixed at 10 per page and, like choice, goes through addParam as an int. The string
    // values go through putParam.
    request.putParam("topic_id", topic_id);
    request.addParam("count", 10);
    request.addParam("choice", choice);
    request.putParam("pos", pos);
    enqueue2(request);
  }

  /**
   * Same paging and result shape as getPostList, but only "post" items are kept, so every entry is
   * ValueWithCode(Diary, 0). No choice parameter is sent.
   */
  public void getPostListByCat(String cat_id, String pos, TaskCallback<Object[]> callback) {
    ApiRequest request = new ApiRequest<Object[]>("Community.getPostListByCat", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError error) {
        ArrayList list = new ArrayList();
        JSONObject jsonData = json.optJSONObject("data");
        JSONObject post = null;
        if (jsonData != null) {
          post = jsonData.optJSONObject("post");
        }

        String nextPos = "0";
        if (post != null) {
          JSONArray array = post.optJSONArray("list");
          if (array != null) {
            for (int index = 0; index < array.length(); ++index) {
              JSONObject data = array.optJSONObject(index);
              if ("post".equals(data.optString("type"))) {
                Diary diary = new Diary(data.optJSONObject("post_info"));
                list.add(new ValueWithCode(diary, 0));
              }
            }
          }

          nextPos = post.optString("pos");
        }

        notifySuccess(new Object[]{list, nextPos}, false);
      }
    };
    request.putParam("cat_id", cat_id);
    request.addParam("count", 10);
    request.putParam("pos", pos);
    enqueue2(request);
  }

  /**
   * Unlike the other feeds, list items are bare Diary objects built from each element rather than
   * ValueWithCode wrappers. Only pos is sent, with no count.
   */
  public void getMyFeeds(String pos, TaskCallback<Object[]> callback) {
    ApiRequest request = new ApiRequest<Object[]>("Community.getMyFeeds", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError error) {
        ArrayList list = new ArrayList();
        JSONObject jsonData = json.optJSONObject("data");
        JSONObject post = null;
        if (jsonData != null) {
          post = jsonData.optJSONObject("post");
        }

        String nextPos = "0";
        if (post != null) {
          JSONArray array = post.optJSONArray("list");
          if (array != null) {
            for (int index = 0; index < array.length(); ++index) {
              list.add(new Diary(array.optJSONObject(index)));
            }
          }

          nextPos = post.optString("pos");
        }
        notifySuccess(new Object[]{list, nextPos}, false);
      }
    };
    request.putParam("pos", pos);
    enqueue2(request);
  }

  /**
   * The result is an empty list, never null, when data or comment_list is missing.
   * start_comment_id goes through addParam as an int, while count is converted to a string for
   * putParam.
   */
  public void getCommentList(String post_id, int start_comment_id, int count, TaskCallback<List<DiaryComment>> callback) {
    ApiRequest<List<DiaryComment>> session = new ApiRequest<List<DiaryComment>>("Community.getCommentListV1", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
        JSONArray jsonArray;
        JSONObject data = json.optJSONObject("data");
        ArrayList arrayList = new ArrayList();
        if (data != null && (jsonArray = data.optJSONArray("comment_list")) != null) {
          for (int index = 0; index < jsonArray.length(); index++) {
            arrayList.add(new DiaryComment(jsonArray.optJSONObject(index)));
          }
        }
        this.notifySuccess(arrayList, false);
      }
    };
    session.putParam("post_id", post_id);
    session.addParam("start_comment_id", start_comment_id);
    session.putParam("count", String.valueOf(count));
    this.enqueue2(session);
  }

  /**
   * Reports true for any parsed response and never reads its body. No login check is made before
   * sending.
   */
  public void deleteComment(String comment_id, TaskCallback<Boolean> callback) {
    ApiRequest<Boolean> session = new ApiRequest<Boolean>("Community.delComment", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
        this.notifySuccess(true, false);
      }
    };
    session.putParam("comment_id", comment_id);
    this.enqueue2(session);
  }

  /**
   * Same true-on-parse result as deleteComment, and no login check, unlike digPost.
   */
  public void cancelDigPost(String post_id, String loc, TaskCallback<Boolean> callback) {
    ApiRequest<Boolean> session = new ApiRequest<Boolean>("Community.cancelDigPost", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
        this.notifySuccess(true, false);
      }
    };
    session.putParam("post_id", post_id);
    // loc is optional: TextUtils.isEmpty is true for both null and empty, and either way the
    // parameter is omitted.
    if (!TextUtils.isEmpty(loc)) {
      session.putParam("loc", loc);
    }
    this.enqueue2(session);
  }

  /**
   * Takes a RequestCallback2 rather than a TaskCallback, as digComment does. The result is always
   * true once the response parses.
   */
  public void cancelDigComment(String comment_id, RequestCallback2<Boolean> callback) {
    ApiRequest<Boolean> session = new ApiRequest<Boolean>("Community.cancelDigComment", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
        this.notifySuccess(true, false);
      }
    };
    session.putParam("comment_id", comment_id);
    this.enqueue2(session);
  }

  /**
   * Sends only when logged in. Optional reply ids are added only when non-empty, so a top-level
   * comment passes null or empty for all three. The content goes through putExtra instead of
   * putParam, and the response's data object becomes the returned DiaryComment.
   */
  public void addComment(final String post_id, String reply_user_id, String reply_comment_id, String parent_comment_id, String content, TaskCallback<DiaryComment> callback) {
    if (UserSession.isLoggedIn()) {
      ApiRequest<DiaryComment> session = new ApiRequest<DiaryComment>("Community.addComment", callback) {
        @Override
        public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
          DiaryComment diaryComment = new DiaryComment(json.optJSONObject("data"));
          this.notifySuccess(diaryComment, false);
        }
      };
      session.putParam("post_id", post_id);
      if (!TextUtils.isEmpty(reply_user_id)) {
        session.putParam("reply_user_id", reply_user_id);
      }
      if (!TextUtils.isEmpty(reply_comment_id)) {
        session.putParam("reply_comment_id", reply_comment_id);
      }
      if (!TextUtils.isEmpty(parent_comment_id)) {
        session.putParam("parent_comment_id", parent_comment_id);
      }
      session.putExtra("content", content);
      // A LoadingDialog is attached to this request only; the other methods in this class set
      // none.
      session.setDialog(new LoadingDialog(this.context, false));
      this.enqueue2(session);
    } else {
      // No request is sent and the callback is never invoked. The login screen opens with code 14.
      ActivityUtils.startUniversalLoginActivity(this.context, 14);
    }
  }

  /**
   * Login-gated like addComment, with code 15 on fallback. loc is optional as in cancelDigPost,
   * and the result is true once the response parses.
   */
  public void digPost(String post_id, String loc, TaskCallback<Boolean> callback) {
    if (UserSession.isLoggedIn()) {
      ApiRequest<Boolean> session = new ApiRequest<Boolean>("Community.digPost", callback) {
        @Override
        public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
          this.notifySuccess(true, false);
        }
      };
      session.putParam("post_id", post_id);
      if (!TextUtils.isEmpty(loc)) {
        session.putParam("loc", loc);
      }
      this.enqueue2(session);
    } else {
      ActivityUtils.startUniversalLoginActivity(this.context, 15);
    }
  }

  /**
   * No login check, unlike digPost, and it takes the same RequestCallback2 type as
   * cancelDigComment.
   */
  public void digComment(String comment_id, RequestCallback2<Boolean> callback) {
    ApiRequest<Boolean> session = new ApiRequest<Boolean>("Community.digComment", callback) {
      @Override
      public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
        this.notifySuccess(true, false);
      }
    };
    session.putParam("comment_id", comment_id);
    this.enqueue2(session);
  }

  /**
   * Login-gated with fallback code 17. The result is true for any parsed response.
   */
  public void joinTopic(String topic_id, TaskCallback<Boolean> callback) {
    if (UserSession.isLoggedIn()) {
      ApiRequest<Boolean> session = new ApiRequest<Boolean>("Community.joinTopic", callback) {
        @Override
        public void onParsed(JSONObject json, boolean cached, RequestError error) {
          this.notifySuccess(true, false);
        }
      };
      session.putParam("topic_id", topic_id);
      this.enqueue2(session);
    } else {
      ActivityUtils.startUniversalLoginActivity(this.context, 17);
    }
  }

  /**
   * Login-gated with fallback code 18. topic_ids is sent as a single string parameter, so any
   * combining of several ids happens before this call.
   */
  public void joinTopics(String topic_ids, TaskCallback<Boolean> callback) {
    if (UserSession.isLoggedIn()) {
      ApiRequest<Boolean> session = new ApiRequest<Boolean>("Community.joinTopics", callback) {
        @Override
        public void onParsed(JSONObject json, boolean cached, RequestError requestError) {
          this.notifySuccess(true, false);
        }
      };
      session.putParam("topic_ids", topic_ids);
      this.enqueue2(session);
    } else {
      ActivityUtils.startUniversalLoginActivity(this.context, 18);
    }
  }
}
