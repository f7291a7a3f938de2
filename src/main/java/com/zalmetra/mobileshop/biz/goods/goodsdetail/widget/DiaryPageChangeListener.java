package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import text.StringUtils;

import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

class DiaryPageChangeListener implements ViewPager.OnPageChangeListener {

    final GoodsDetailDiaryView diaryView;

    DiaryPageChangeListener(GoodsDetailDiaryView goodsDetailDiaryView) {
        this.diaryView = goodsDetailDiaryView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state: any pending message 10 is replaced by one due 7000 ms
        // later, so the delay restarts every time scrolling stops, while dragging or settling only
        // removes it.
        if (state == 0) {
            this.diaryView.handler.removeMessages(10);
            this.diaryView.handler.sendEmptyMessageDelayed(10, 7000);
            return;
        }
        this.diaryView.handler.removeMessages(10);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (!StringUtils.isEmpty(this.diaryView.diaries)) {
            // The position is taken modulo the list size, so a pager with more pages than diaries
            // wraps; with 3 diaries, position 4 gives 4 % 3 + 1 = 2, passed with the total 3 to
            // the title string.
            this.diaryView.titleText.setText(this.diaryView.getContext().getResources().getString(R.string.goods_detail_diary_list_title, new Object[]{Integer.valueOf((position % this.diaryView.diaries.size()) + 1), Integer.valueOf(this.diaryView.diaries.size())}));
        }
        // Each diary page shown counts an exposure of that diary.
        if (!StringUtils.isEmpty(this.diaryView.diaries)) {
            this.diaryView.recordExposure(position % this.diaryView.diaries.size());
        }
    }
}
