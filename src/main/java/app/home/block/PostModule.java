/*
 * Holds a card of type "post" whose PostInfo arrives from outside through setPostInfo, because
 * parseMaterials does nothing. The nested PostInfo reads an optional user object and the cover,
 * content, action and view-count strings from JSON.
 */
package app.home.block;

import com.zalmetra.mobileshop.biz.account.protocol.User;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class PostModule
  extends PageCard {
  @Nullable
  private PostInfo postInfo;
  
  public PostModule() {
    this.type = "post";
  }
  
  @Nullable
  public final PostInfo getPostInfo() {
    return this.postInfo;
  }
  
  /**
   * Does nothing, so postInfo stays whatever setPostInfo last stored, which is null by default.
   */
  @Override
  protected void parseMaterials(@Nullable JSONObject jsonObject, @Nullable JSONArray jsonArray)
  {
    
  }
  
  public final void setPostInfo(@Nullable PostInfo postInfo) {
    this.postInfo = postInfo;
  }
  
  public static final class PostInfo {
    @Nullable
    private String action;
    @Nullable
    private String content;
    @Nullable
    private String cover;
    @Nullable
    private String pvCount;
    @Nullable
    private User user;
    
    @Nullable
    public final String getAction() {
      return this.action;
    }
    
    @Nullable
    public final String getContent() {
      return this.content;
    }
    
    @Nullable
    public final String getCover() {
      return this.cover;
    }
    
    @Nullable
    public final String getPvCount() {
      return this.pvCount;
    }
    
    @Nullable
    public final User getUser() {
      return this.user;
    }
    
    public final void fromJson(@Nullable JSONObject jsonObject) {
      @Nullable JSONObject localJSONObject = jsonObject.optJSONObject("user");
      // A User is built only when "user" holds an object; otherwise the field keeps its previous
      // value, which is null at first.
      if (localJSONObject != null) {
        this.user = new User(localJSONObject);
      }
      this.cover = jsonObject.optString("cover");
      jsonObject.optString("post_title");
      this.content = jsonObject.optString("content");
      this.action = jsonObject.optString("action");
      // The count stays as the text found under pv_cnt and is not converted to a number.
      this.pvCount = jsonObject.optString("pv_cnt");
    }
  }
}
