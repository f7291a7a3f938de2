/*
 * Plain holder for one brand page: text fields, a share object, tag triples, a goods list and a
 * hasMore flag.
 */
package app.brand2;

import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class BrandData {

    /**
     * title
     */
    public String title;

    /**
     * subtitle
     */
    public String subtitle;

    /**
     * share
     */
    public Share share;

    /**
     * url
     */
    public String url;

    /**
     * description
     */
    public String description;

    /**
     * tags
     */
    public List<Triple<String, String, Boolean>> tags;

    /**
     * goods
     */
    public List<SeckillGoods> goods;

    public boolean hasMore;

    /**
     * Strings and lists start empty rather than null, so readers need no null checks on them;
     * share stays null and hasMore false.
     */
    public BrandData() {
        title = "";
        subtitle = "";

        url = "";
        description = "";
        tags = new ArrayList<>();

        goods = new ArrayList<>();

        hasMore = false;
    }
}
