/*
 * Ties one tab of the strip to its page index; a tap on that tab makes the strip's ViewPager
 * select that page.
 */
package com.zalmetra.mobileshop.biz.category.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final int position;
	final CategoryPagerSlidingTabStrip strip;

	TabClickListener(CategoryPagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		strip.viewPager.setCurrentItem(position);
	}
}
