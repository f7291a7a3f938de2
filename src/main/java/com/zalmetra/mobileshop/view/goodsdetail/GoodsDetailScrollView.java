/*
 * A vertical RecyclerView that records which detail sections the user has scrolled to and reports
 * them as browse analytics. On each scroll it looks up the section type of the last visible item
 * through DetailRecyclerAdapter and keeps one ExposureRecord per section in exposedRecords. For
 * four section types it also tracks the deepest item index reached and the section's item count.
 * reportExposure sends the records not yet reported as one JSON array through
 * Analysis.trackBrowseGoodsDetail, tagged with the goods id, reportKey and location. setGoods
 * flushes and clears the previous goods' records before switching.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.adapter.goodsdetail.DetailRecyclerAdapter;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailScrollView extends RecyclerView {
    private Goods goods;

    /**
     * Keyed by section type, and it only holds records with a non-empty option, so sections
     * without a mapping are never reported.
     */
    private Map<Integer, ExposureRecord> exposedRecords = new HashMap<>();
    private String location;
    /**
     * Built in setGoods from the device id and this view's hashCode, so it stays the same for
     * every goods shown in one view instance.
     */
    private String reportKey;
    LinearLayoutManager layoutManager;

    public GoodsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager(context);
        addScrollTracking();
    }

    private void initLayoutManager(Context context) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
    }

    // 显示位置为某section时立即记录下来
    public final void recordSlide(int section) {
        // Replaces any existing record for the section with a fresh one, so its position and count
        // restart from zero and it will be reported again; unmapped sections are ignored.
        ExposureRecord optionName = new ExposureRecord(section);
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) optionName.option)) {
            this.exposedRecords.put(section, optionName);
        }
    }

    private void addScrollTracking() {
        final GoodsDetailScrollView scrollView = this;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the last visible item is sampled, so a section is recorded once one of its
                // items becomes the lowest visible one.
                int pos = scrollView.layoutManager.findLastVisibleItemPosition();
                // pos is -1 when nothing is visible, and only a DetailRecyclerAdapter can map
                // positions to sections.
                if (pos >= 0 && scrollView.getAdapter() != null && scrollView.getAdapter() instanceof DetailRecyclerAdapter) {
                    DetailRecyclerAdapter cellAdapter = (DetailRecyclerAdapter) scrollView.getAdapter();
                    int section = cellAdapter.getSectionType(pos);
                    ExposureRecord optionName = scrollView.exposedRecords.get(section);
                    // A record created here for an unmapped section is not stored. The four
                    // sections handled below all map to non-empty options, so their records are
                    // kept and the updates persist.
                    if (optionName == null) {
                        optionName = new ExposureRecord(section);
                        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) optionName.option)) {
                            scrollView.exposedRecords.put(section, optionName);
                        }
                    }
                    // position only moves forward, and reaching a deeper index clears reported so
                    // the next reportExposure sends it again. Example: a record reported at
                    // position 2 that scrolls to index 5 gets position 5 and reported false, and
                    // the next report sends pos 5 with the current count.
                    if (section == 17) {
                        int i = cellAdapter.getProductRecIndex(pos);
                        optionName.count = cellAdapter.getProductRecCount();
                        if (optionName.position < i) {
                            optionName.reported = false;
                            optionName.position = i;
                        }
                    }
                    if (section == 40) {
                        int i = cellAdapter.getShopSalesIndex(pos);
                        optionName.count = cellAdapter.getShopSalesCount();
                        if (optionName.position < i) {
                            optionName.reported = false;
                            optionName.position = i;
                        }
                    }
                    if (section == 19) {
                        int i = cellAdapter.getExpertIndex(pos);
                        optionName.count = cellAdapter.getExpertCount();
                        if (optionName.position < i) {
                            optionName.reported = false;
                            optionName.position = i;
                        }
                    }
                    if (section == 0) {
                        int i = cellAdapter.getTopCoverIndex(pos);
                        optionName.count = cellAdapter.getTopCoverCount();
                        if (optionName.position < i) {
                            optionName.reported = false;
                            optionName.position = i;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int dx, int dy, int dx2, int dy2) {
        super.onScrollChanged(dx, dy, dx2, dy2);
    }

    /**
     * reported marks records already sent. position and count are only filled for section types
     * 17, 40, 19 and 0.
     */
    static final class ExposureRecord {
        public String option;
        public int position;
        public int count;
        boolean reported;

        /**
         * Maps a section type to its analytics option string. Any other type gets an empty option,
         * which both callers treat as a reason not to store the record.
         */
        public ExposureRecord(int section) {
            if (15 == section) {
                this.option = "slide_chanpinxinxi";
            } else if (13 == section) {
                this.option = "slide_zazhi";
            } else if (7 == section) {
                this.option = "slide_pinglun";
            } else if (9 == section) {
                this.option = "slide_pinpai";
            } else if (12 == section) {
                this.option = "slide_xiaobiantuijian";
            } else if (11 == section) {
                this.option = "slide_shipin";
            } else if (16 == section) {
                this.option = "slide_zhengpinbaozhang";
            } else if (17 == section) {
                this.option = "slide_chanpintedian";
            } else if (14 == section) {
                this.option = "slide_zuijiapaidang";
            } else if (38 == section) {
                this.option = "slide_tongleiyonghuxuanze";
            } else if (10 == section) {
                this.option = "slide_pinpaigushi";
            } else if (19 == section) {
                this.option = "slide_dayi";
            } else if (0 == section) {
                this.option = "slide_dajiadouzaimai";
            } else if (21 == section) {
                this.option = "slide_gongzhudouzaishuo";
            } else if (35 == section) {
                this.option = "slide_shangpinguanggao";
            } else if (40 == section) {
                this.option = "slide_dianshangfa";
            } else
                this.option = "";
        }
    }

    public void setLoc(String loc) {
        this.location = loc;
    }

    /**
     * Pending records are reported under the old goods id before the map is cleared, so they are
     * not credited to the new goods; reportExposure reads this.goods, so this order matters.
     */
    public void setGoods(Goods goods) {
        if (this.goods != null) {
            reportExposure();
            exposedRecords.clear();
        }
        this.goods = goods;
        this.reportKey = AppConfig.getDeviceId() + "_" + this.hashCode();
    }

    /**
     * Does nothing before the first setGoods. Each unreported record is marked reported and
     * becomes an object with opt, plus pos and count for the four position-tracking options.
     * Nothing is sent when no object was built. HashMap iteration leaves the order of entries in
     * the array unspecified.
     */
    public final void reportExposure() {
        if (this.goods != null) {
            JSONArray options = new JSONArray();
            for (ExposureRecord exposureRecord : this.exposedRecords.values()) {
                if (!exposureRecord.reported) {
                    exposureRecord.reported = true;
                    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) exposureRecord.option)) {
                        JSONObject jsonObject = new JSONObject();

                        try {
                            if (exposureRecord.option.equals("slide_chanpintedian") || exposureRecord.option.equals("slide_dajiadouzaimai")
                                    || exposureRecord.option.equals("slide_dianshangfa") || exposureRecord.option.equals("slide_dayi")) {
                                jsonObject.put("pos", exposureRecord.position);
                                jsonObject.put("count", exposureRecord.count);
                            }

                            jsonObject.put("opt", exposureRecord.option);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // An object is added only if at least one field was put before any
                        // JSONException.
                        if (jsonObject.length() > 0) {
                            options.put(jsonObject);
                        }
                    }
                }
            }

            if (options.length() > 0) {
                Analysis.trackBrowseGoodsDetail(this.goods.goodsId, this.reportKey, this.location, options.toString());
            }

        }
    }
}
