/*
 * Base frame for goods-detail sections: subclasses override bindGoods to fill themselves from a
 * Goods, and may call initAnalysis and recordExposure to build an exposure record. Analytics runs
 * only after setActAnalysisMgr supplies a tracker and initAnalysis has created a RecordData; until
 * both exist, recordExposure and visibility changes leave the record alone. Each time the window
 * becomes visible, the start time is stamped and onShown runs. When the window stops being
 * visible, the per-position counts are folded into the record and passed to the tracker, then
 * cleared for the next showing.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.RecordData;
import app.analytics.EventTracker;

import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

public abstract class GoodsDetailCell extends FrameLayout {
    private EventTracker actAnalysisMgr;
    /**
     * Maps an item position to how many times it was exposed during the current showing; its size
     * is the number of distinct positions seen.
     */
    protected SparseIntArray exposeCounts = new SparseIntArray();

    protected RecordData recordData;

    public GoodsDetailCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindGoods(Goods goods) {
    }

    protected String getMainResSubType() {
        return "";
    }

    /**
     * i is stored as the record's level, and subclasses pass their item count. Calling again
     * replaces the record and drops any counts gathered so far.
     */
    protected void initAnalysis(int i) {
        if (this.actAnalysisMgr == null) {
            return;
        }
        this.recordData = new RecordData();
        this.recordData.level = i;
        this.exposeCounts.clear();
        this.recordData.title = com.bumptech.glide.EnumValueUtils.recordTypeCode(1);
        this.recordData.subtitle = getMainResSubType();
    }

    protected void onShown() {
    }

    protected void recordExposure(int i) {
        if (this.actAnalysisMgr == null || this.recordData == null) {
            return;
        }
        // Repeated calls for one position add up: recording position 2 twice and position 5 once
        // gives {2:2, 5:1}.
        this.exposeCounts.put(i, this.exposeCounts.get(i, 0) + 1);
    }

    public GoodsDetailCell(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Starts timing when shown; reports the exposure record when hidden.
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.actAnalysisMgr == null || this.recordData == null) {
            return;
        }
        // This branch runs on INVISIBLE or GONE. endMillis ends up holding
        // the elapsed time, not a timestamp.
        if (visibility != View.VISIBLE) {
            this.recordData.endMillis = System.currentTimeMillis() - this.recordData.startMillis;
            RecordData recordData = this.recordData;
            // count is the number of distinct positions and size is the summed exposures; with
            // {2:2, 5:1} that gives count 2 and size 3. A showing with no exposures sends nothing.
            recordData.count = this.exposeCounts.size();
            for (int i = 0; i < this.exposeCounts.size(); i++) {
                RecordData recordData2 = this.recordData;
                recordData2.size = this.exposeCounts.valueAt(i) + recordData2.size;
            }
            RecordData recordData3 = this.recordData;
            if (recordData3.count > 0) {
                this.actAnalysisMgr.addEvent(recordData3);
            }
            this.exposeCounts.clear();
            RecordData recordData4 = this.recordData;
            recordData4.size = 0;
            recordData4.count = 0;
            return;
        }
        this.recordData.startMillis = System.currentTimeMillis();
        onShown();
    }

    public void setActAnalysisMgr(EventTracker eventTracker) {
        this.actAnalysisMgr = eventTracker;
    }
}
