/*
 * Plain data holder for a home page: page identity, cart and sharing settings, popup URL, top bar
 * style, hover and closeable ad info, and the tab pages and banner cards. The two lists start
 * empty, so code can iterate them before anything is added; the other references stay null until
 * set.
 */
package json.model;

import app.card.PageCard;

import com.zalmetra.mobileshop.biz.cardlist.protocol.CloseableAdInfo;
import com.zalmetra.mobileshop.biz.cardlist.protocol.HoverInfo;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.ArrayList;
import java.util.List;

public class HomeData {
    public String pageId;
    public String pos;
    public boolean showCart;
    public String bottomBuyBarGoodsId;
    public String title;
    public String desc;
    public String url;
    public boolean shareEnabled;
    public Share share;
    public String popupUrl;

    public ModuleStyle topBar;
    public HoverInfo hoverTop;
    public HoverInfo hoverBottom;
    public CloseableAdInfo closeableAd;
    public List<TabPage> tabPages = new ArrayList<>();
    public List<PageCard> banners = new ArrayList<>();
}
