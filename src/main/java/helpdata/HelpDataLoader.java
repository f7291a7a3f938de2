package helpdata;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.postref.PostRef;
import app.net.callback.TaskCallback;
import notice.RequestError;
import text.StringUtils;

/**
 * Loads the help articles (Setting.helpList) for HelpActivity. Each entry of the "data" array
 * becomes a PostRef whose value is the row title ("title", else "name") and whose label is the
 * article id ("article_id", else "id") that the article page is opened with. Entries that are not
 * objects are skipped; a missing array gives an empty list.
 */
public class HelpDataLoader extends ApiClient {
    public HelpDataLoader(Context context) {
        super(context);
    }

    public void load(TaskCallback<List<PostRef>> callback) {
        ApiRequest<List<PostRef>> request = new ApiRequest<List<PostRef>>("Setting.helpList", callback) {
            @Override
            public void onParsed(JSONObject json, boolean cached, RequestError error) {
                notifySuccess(parse(json.optJSONArray("data")), cached);
            }
        };
        enqueue2(request);
    }

    static List<PostRef> parse(JSONArray array) {
        List<PostRef> items = new ArrayList<>();
        if (array == null) {
            return items;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PostRef ref = new PostRef();
            ref.value = item.optString("title");
            if (StringUtils.isEmpty(ref.value)) {
                ref.value = item.optString("name");
            }
            ref.label = item.optString("article_id");
            if (StringUtils.isEmpty(ref.label)) {
                ref.label = item.optString("id");
            }
            items.add(ref);
        }
        return items;
    }
}
