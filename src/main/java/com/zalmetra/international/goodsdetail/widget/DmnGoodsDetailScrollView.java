/*
 * A two-column staggered RecyclerView for a goods detail page that also collects section exposure.
 * The constructor installs the layout manager, a spacing decoration and AttrCommentScrollListener,
 * which fills the exposures map keyed by item type. reportExposures turns unreported entries into
 * a JSON array and sends it with the goods id, a track id and loc. setGoods flushes and clears the
 * map before switching goods, then makes a new track id.
 */
package com.zalmetra.international.goodsdetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.AppConfig;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import text.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DmnGoodsDetailScrollView extends RecyclerView {

    private Goods goods;
    private String trackId;
    private String loc;
    /**
     * Package-visible so the scroll listener can query visible positions. It is the same instance
     * that is set as this view's layout manager.
     */
    StaggeredGridLayoutManager layoutManager;
    /**
     * Keyed by adapter item type. AttrCommentScrollListener writes the entries, and
     * reportExposures reads them and flags them as sent.
     */
    Map<Integer, ExposureItem> exposures = new HashMap<>();
    /**
     * Reused by the scroll listener, which refills it before each read.
     */
    Rect visibleRect = new Rect();

    public DmnGoodsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        addItemDecoration(new SpacingDecoration());
        addOnScrollListener(new AttrCommentScrollListener(this));
    }

    public void reportExposures() {
        // With no goods set, nothing is sent and every entry keeps its reported flag.
        if(null == goods) {
            return;
        }

        JSONArray jSON = new JSONArray();
        for(ExposureItem item : this.exposures.values()) {

            if(item.reported) {
                continue;
            }

            // The flag is set before the option check, so items without an option are also marked
            // and then skipped on later calls.
            item.reported = true;
            if(StringUtils.isEmpty(item.option)) {
                continue;
            }

            JSONObject object = new JSONObject();
            try {
                // pos==position，count，opt==option
                if(item.option.equals("chanpintedian") || item.option.equals("dajiadouzaimai") || item.option.equals("dianshangfa") || item.option.equals("dayi")) {
                    object.put("pos", item.position);
                    object.put("count", item.count);
                }
                object.put("opt", item.option);
            } catch(JSONException e) {
                e.printStackTrace();
            }

            // An object left empty by a JSONException is not added to the array.
            if(object.length() > 0) {
                jSON.put(object);
            }
        }

        // Nothing is tracked when every item was already reported or had no option.
        if(jSON.length() > 0) {
            Analysis.trackBrowseGoodsDetail(this.goods.goodsId, this.trackId, this.loc, jSON.toString());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setGoods(Goods goods) {
        // Exposures of the previous goods are sent first and then cleared, so positions and counts
        // don't carry over to the new goods.
        if(this.goods != null) {
            reportExposures();
            this.exposures.clear();
        }

        this.goods = goods;
        // The track id is the server elapsed seconds, an underscore, then this view's hashCode.
        // For example, 900 seconds and hash 42 give "900_42".
        trackId = AppConfig.getServerElapsedSeconds() + "_" + this.hashCode();
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    /**
     * Exposure state for one item type. The constructor maps a fixed set of type ids to option
     * names and any other type to the empty string, which both reportExposures and the scroll
     * listener treat as untracked. position is the furthest run count seen, count is the section
     * total, and reported says whether the current values were sent.
     */
    static class ExposureItem {
        boolean reported;
        public String option;
        public int position;
        public int count;

        public ExposureItem(int type) {
            if(7 == type) {
                option = "chanpinxinxi";
            } else if(6 == type) {
                option = "pinglun";
            } else if(8 == type) {
                option = "zhengpinbaozhang";
            } else if(9 == type) {
                option = "chanpintedian";
            } else if(16 == type) {
                option = "tongleiyonghuxuanze";
            } else if(11 == type) {
                option = "dayi";
            } else if(0 == type) {
                option = "dajiadouzaimai";
            } else if(17 == type) {
                option = "dianshangfa";
            } else {
                option = "";
            }
        }
    }

    /**
     * Adds gutters only to type 0 items. The left span gets 12dp outside and 4.5dp inside, the
     * right span gets the mirror of that, and both get 9dp below; other types keep zero offsets.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull State state) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            if(getAdapter() == null) {
                return;
            }

            final int itemViewType = getAdapter().getItemViewType(layoutParams.getViewAdapterPosition());
            final int spanIndex = layoutParams.getSpanIndex();
            // only the two-column goods items get spacing
            if(itemViewType != 0) {
                return;
            }
            if(spanIndex == 0) {
                outRect.left = ViewUtils.dpToPxOrZero(DmnGoodsDetailScrollView.this.getContext(), 12);
                outRect.right = ViewUtils.dpToPx(DmnGoodsDetailScrollView.this.getContext(), 4.5f);
            } else {
                outRect.left = ViewUtils.dpToPx(DmnGoodsDetailScrollView.this.getContext(), 4.5f);
                outRect.right = ViewUtils.dpToPxOrZero(DmnGoodsDetailScrollView.this.getContext(), 12);
            }
            outRect.bottom = ViewUtils.dpToPxOrZero(DmnGoodsDetailScrollView.this.getContext(), 9);
        }
    }
}
