/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each page's object is the view itself:
 * it is added to the container when the pager instantiates a position and removed when the pager
 * destroys it. Because of this, isViewFromObject can match a page to its view by identity alone.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BasePageAdapter extends PagerAdapter {
    public List<View> views;

    public BasePageAdapter(List<View> list) {
        this.views = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.views.get(position));
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.views.get(position), 0);
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
