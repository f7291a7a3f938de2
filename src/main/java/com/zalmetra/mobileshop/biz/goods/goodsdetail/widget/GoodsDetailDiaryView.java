/*
 * Shows the goods' diary entries in a pager that advances on its own. setData hides the cell when
 * there are no diaries; otherwise it fills the pager and sets a title built from page 1 and the
 * total. While the view is attached and has more than one diary, message 10 moves to the next page
 * after 3.5 s and then every 7 s, wrapping to the first page. Detaching cancels it.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import text.StringUtils;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailDiary;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import message.MessageCallback;
import message.MessageHandler;

import java.util.List;

public class GoodsDetailDiaryView extends GoodsDetailCell implements MessageCallback {

    List<GoodsDetailDiary> diaries;
    TextView titleText;
    MessageHandler handler = new MessageHandler(this);
    private GoodsDetailDiaryViewPager viewPager;

    public GoodsDetailDiaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        setData(goods);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-scrolling is scheduled only on attach, so diaries bound after attachment do not
        // start it until the view is attached again.
        if (diaries != null && diaries.size() > 1) {
            handler.sendEmptyMessageDelayed(10, 3500L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(10);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(R.id.titleView);
        viewPager = findViewById(R.id.diaryViewPager);
        viewPager.addOnPageChangeListener(new DiaryPageChangeListener(this));
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != 10) {
            return;
        }
        if (viewPager.getAdapter() != null) {
            ViewPager viewPager = this.viewPager;
            // The modulo wraps around: on the last of 4 pages, (3 + 1) % 4 gives page 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % this.viewPager.getAdapter().getCount(), true);
            // Re-posting keeps the cycle going; without an adapter nothing is re-posted and the
            // cycle stops.
            handler.sendEmptyMessageDelayed(10, 7000L);
        }
    }

    public void setData(Goods goods) {
        diaries = goods.diaries;
        // The list is checked through StringUtils.isEmpty; when that reports empty, the cell hides
        // and analytics is not started.
        if (StringUtils.isEmpty(diaries)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        initAnalysis(diaries.size());
        viewPager.setData(diaries);
        titleText.setText(getContext().getResources().getString(R.string.goods_detail_diary_list_title, 1, diaries.size()));
    }

    @Override
    protected String getMainResSubType() {
        return "gongzhudouzaishuo";
    }
}
