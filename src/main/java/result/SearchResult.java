package result;

import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAladin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the community search (SearchApi.searchByType / searchAllV3): the rows
 * CommunitySearchResultAdapter lays out (header and footer text, hot diaries, aladin banner,
 * diaries, top goods, goods, users) and the paging state.
 * parse reads the answers of the goods, post and user searches (query {origin, desc}, goods {list},
 * post {list}, user {list}, page, has_more); the other lists stay empty until an answer carries them.
 */
public class SearchResult {
    /** Which search this page belongs to: 0 interest, 1 posts, 2 goods, 3 users. */
    public int type;
    public String keyword;
    public String headerText;
    public String footerText;
    public List<Diary> hotDiaries = new ArrayList<>();
    public SearchAladin aladin;
    public List<Diary> diaries = new ArrayList<>();
    public List<SimpleGoods> topGoods = new ArrayList<>();
    public List<SimpleGoods> goodsList = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** Related search words shown above the results (community search); from "tags" when given. */
    public List<Tag> tags = new ArrayList<>();
    /** The filter bar's options: top-level facet_fields, else goods.facet_fields. */
    public List<FilterOption> filterOptions = new ArrayList<>();
    public boolean hasMore;
    public int page;

    public SearchResult() {
        this(2);
    }

    public SearchResult(int type) {
        this.type = type;
    }

    /**
     * Fills the page from the answer's data: goods (goods.list), posts (post.list) and users
     * (user.list). Without has_more, a full page (pageSize goods) counts as having more. A null
     * data leaves the page empty.
     */
    public void parse(JSONObject data, int pageSize) {
        if (data == null) {
            return;
        }
        JSONObject query = data.optJSONObject("query");
        if (query != null) {
            keyword = query.optString("origin");
            headerText = query.optString("desc");
        }
        JSONObject goods = data.optJSONObject("goods");
        JSONArray list = goods == null ? null : goods.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    goodsList.add(new SimpleGoods(item));
                }
            }
        }
        JSONObject posts = data.optJSONObject("post");
        JSONArray postList = posts == null ? null : posts.optJSONArray("list");
        if (postList != null) {
            for (int i = 0; i < postList.length(); i++) {
                diaries.add(new Diary(postList.optJSONObject(i)));
            }
        }
        JSONObject userData = data.optJSONObject("user");
        JSONArray userList = userData == null ? null : userData.optJSONArray("list");
        if (userList != null) {
            for (int i = 0; i < userList.length(); i++) {
                users.add(new User(userList.optJSONObject(i)));
            }
        }
        JSONArray facets = data.optJSONArray("facet_fields");
        if (facets == null && goods != null) {
            facets = goods.optJSONArray("facet_fields");
        }
        if (facets != null) {
            for (int i = 0; i < facets.length(); i++) {
                JSONObject facet = facets.optJSONObject(i);
                if (facet != null) {
                    filterOptions.add(new FilterOption(facet));
                }
            }
        }
        JSONArray tagArray = data.optJSONArray("tags");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                JSONObject tag = tagArray.optJSONObject(i);
                if (tag != null) {
                    tags.add(new Tag(tag));
                } else if (!tagArray.isNull(i)) {
                    tags.add(new Tag(tagArray.optString(i)));
                }
            }
        }
        page = data.optInt("page", 1);
        hasMore = data.has("has_more") ? data.optInt("has_more") == 1 : goodsList.size() >= pageSize;
    }

    public int getNextPage() {
        return page + 1;
    }

    public boolean isEmpty() {
        return hotDiaries.isEmpty() && aladin == null && diaries.isEmpty() && topGoods.isEmpty()
                && goodsList.isEmpty() && users.isEmpty();
    }
}
