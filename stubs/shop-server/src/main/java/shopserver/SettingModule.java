// Stand-in shop server (stubs/shop-server): Setting.* — Setting.helpList, the help articles of the
// help screen (helpdata.HelpDataLoader): the catalog's services.help.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SettingModule {
    private SettingModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Setting.helpList", SettingModule::helpList);
    }

    /** data [{article_id, title}]. */
    private static Object helpList(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> article : ServiceState.settings(c.state, "help")) {
            list.add(Json.obj("article_id", Catalog.str(article, "article_id"), "title", Catalog.str(article, "title")));
        }
        return list;
    }
}
