/*
 * A two-column staggered RecyclerView for the goods-detail page that also gathers which detail
 * sections were seen and sends them in one analytics call. Sections register through recordItem
 * with a numeric sub-type, which ExposureItem maps to a label, and reportExposure sends each label
 * not yet reported, tagged with the goods id, a session id and loc. setGoods flushes and clears
 * the previous goods' items before switching and starts a new session id, so exposures are grouped
 * per goods. Item spacing comes from SpacingDecoration and scroll events go to
 * GoodsDetailScrollListener.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.AppConfig;
import text.StringUtils;
import app.util3.ViewUtils;

import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailScrollView extends RecyclerView {
    /**
     * Location string passed through to the analytics call; null unless setLoc was called.
     */
    private String loc;

    public GoodsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        addItemDecoration(new SpacingDecoration());
        addOnScrollListener(new GoodsDetailScrollListener(this));
    }

    /**
     * Keyed by sub-type, so recording a section again replaces its entry with a fresh unreported
     * one, which the next report sends again.
     */
    Map<Integer, ExposureItem> items = new HashMap<>();
    Rect tempRect = new Rect();
    StaggeredGridLayoutManager layoutManager;


    /**
     * Sub-types without a label are dropped here and never stored.
     */
    public void recordItem(int resSubType) {
        ExposureItem exposureItem = new ExposureItem(resSubType);
        if (!StringUtils.isEmpty(exposureItem.opt)) {
            items.put(resSubType, exposureItem);
        }
    }

    /**
     * Does nothing before setGoods has supplied goods.
     */
    public void reportExposure() {
        if (goods == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (ExposureItem exposureItem : items.values()) {
            if (exposureItem.reported) {
                continue;
            }
            // Marked as reported before the label is checked, so each recorded entry is sent at
            // most once.
            exposureItem.reported = true;
            if (StringUtils.isEmpty(exposureItem.opt)) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Only these four labels carry a position and count; every other label sends just
                // its name.
                if (exposureItem.opt.equals("chanpintedian") || exposureItem.opt.equals("dajiadouzaimai") || exposureItem.opt.equals("dianshangfa") || exposureItem.opt.equals("dayi")) {
                    jsonObject.put("pos", exposureItem.position);
                    jsonObject.put("count", exposureItem.count);
                }
                jsonObject.put("opt", exposureItem.opt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject.length() > 0) {
                array.put(jsonObject);
            }
        }

        // No call is made when nothing new was collected.
        if (array.length() > 0) {
            Analysis.trackBrowseGoodsDetail(goods.goodsId, sessionId, loc, array.toString());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private Goods goods;

    public void setGoods(Goods goods) {
        // The first call has no previous goods, so nothing is flushed.
        if (this.goods != null) {
            reportExposure();
            items.clear();
        }
        this.goods = goods;
        // Server elapsed seconds joined to this view's hash code, e.g. 1200 and 305 give
        // "1200_305".
        sessionId = AppConfig.getServerElapsedSeconds() + "_" + hashCode();
    }

    String sessionId;

    public void setLoc(String loc) {
        this.loc = loc;
    }

    private class SpacingDecoration extends ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull State state) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            Adapter<?> adapter = GoodsDetailScrollView.this.getAdapter();
            if (adapter == null) {
                return;
            }
            int viewType = adapter.getItemViewType(lp.getViewAdapterPosition());
            int spanIndex = lp.getSpanIndex();
            switch (viewType) {
                case 0:
                    // The left column takes 12dp outside and 4.5dp inside and the right column the
                    // reverse, so the two inner halves make a 9dp gap that matches the 9dp bottom
                    // spacing.
                    if (spanIndex == 0) {
                        outRect.left = ViewUtils.dpToPxOrZero(getContext(), 12);
                        outRect.right = ViewUtils.dpToPx(getContext(), 4.5f);
                    } else {
                        outRect.left = ViewUtils.dpToPx(getContext(), 4.5f);
                        outRect.right = ViewUtils.dpToPxOrZero(getContext(), 12);
                    }
                    outRect.bottom = ViewUtils.dpToPxOrZero(getContext(), 9);
                    break;
                default:
                    break;
            }
        }
    }

    static class ExposureItem {
        public int position;
        public int count;
        public String opt;
        boolean reported;

        /**
         * Any sub-type not listed gets an empty label, which recordItem and reportExposure both
         * skip.
         */
        public ExposureItem(int resSubType) {
            if (16 == resSubType) {
                opt = "chanpinxinxi";
            } else if (14 == resSubType) {//杂志
                opt = "zazhi";
            } else if (8 == resSubType) {//评论
                opt = "pinglun";
            } else if (10 == resSubType) {//品牌
                opt = "pinpai";
            } else if (13 == resSubType) {//小编推荐
                opt = "xiaobiantuijian";
            } else if (12 == resSubType) {//视频
                opt = "shipin";
            } else if (17 == resSubType) {//正品保障
                opt = "zhengpinbaozhang";
            } else if (18 == resSubType) {//产品特点
                opt = "chanpintedian";
            } else if (15 == resSubType) {//最佳拍档
                opt = "zuijiapaidang";
            } else if (31 == resSubType) {//同类用户选择
                opt = "tongleiyonghuxuanze";
            } else if (11 == resSubType) {//品牌故事
                opt = "pinpaigushi";
            } else if (20 == resSubType) {
                opt = "dayi";
            } else if (resSubType == 0) {//大家都在买
                opt = "dajiadouzaimai";
            } else if (22 == resSubType) {
                opt = "gongzhudouzaishuo";
            } else if (28 == resSubType) {//商品广告
                opt = "shangpinguanggao";
            } else if (33 == resSubType) {
                opt = "dianshangfa";
            } else {
                opt = "";
            }
        }
    }
}
