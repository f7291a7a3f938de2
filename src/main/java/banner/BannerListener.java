package banner;

import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

import org.jetbrains.annotations.NotNull;

/**
 * 轮播图组件监听器
 */
public interface BannerListener {
	/**
	 * 点击了轮播图的回调事件
	 *
	 * @param banner 当前点击的轮播图对象
	 */
	void onBannerClick(@NotNull Banner banner);

	/**
	 * Banner滑动回调
	 *
	 * @param position            当前位置
	 * @param positionOffset      滑过的偏移比例
	 * @param positionOffsetPixel 滑过的偏移像素值
	 */
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixel);
}
