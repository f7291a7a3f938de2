/*
 * Pager adapter that shows seckill goods as pages of a circular pager, one inflated item layout
 * per goods. setData stores the list, caches its size as the real count and builds the tag and
 * buy-button backgrounds from the given colour. createView then binds a goods item into either a
 * reused or a freshly inflated view, and destroyItem hands removed pages back to a recycling
 * stack. Tapping a page opens the goods' action link, or the goods detail screen when no action is
 * set.
 */
package com.zalmetra.mobileshop.biz.seckill.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.CircleViewPager;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;

import app.click.SchemeRouter;
import app.drawable.StateDrawableBuilder;
import app.security.TextSpans;
import app.util3.ViewUtils;
import text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PreferentialAdapter extends CircleViewPager.CirclePagerAdapter {
    private Context context;
    private List<SeckillGoods> goodsList = new ArrayList<>();
    /**
     * Pages removed by destroyItem wait here; createView takes the most recently added one first.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    private StateDrawableBuilder buyBackground;
    private StateDrawableBuilder tagBackground;
    /**
     * Size captured by setData; it does not follow later changes to the stored list.
     */
    private int count = 0;

    public PreferentialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its own view, which is why destroyItem can cast the object
        // straight to View.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        this.recycledViews.add(view);
    }

    @Override
    public int getRealCount() {
        return this.count;
    }

    @Override
    public View createView(ViewGroup container, int position, int viewType) {
        View view;
        // Every field of the item is rebound below, so a recycled page shows nothing left over
        // from its previous goods.
        if (this.recycledViews.size() == 0) {
            view = ViewInflater.inflate(container, R.layout.preferential_list_item, container, false);
        } else {
            view = this.recycledViews.removeLast();
        }
        SeckillGoods item = this.goodsList.get(position);
        SimpleDraweeView imageView = view.findViewById(R.id.preferential_photo);
        TextView goodsNameView = view.findViewById(R.id.preferential_goods_name);
        TextView sloganView = view.findViewById(R.id.preferential_goods_desc);
        TextView priceView = view.findViewById(R.id.preferential_price);
        TextView discountView = view.findViewById(R.id.preferential_discount);
        TextView buyView = view.findViewById(R.id.preferential_buy);
        TextView tagView = view.findViewById(R.id.preferential_tag);
        imageView.setImageURI(Uri.parse(item.photo.url));
        sloganView.setText(item.slogan);
        priceView.setText(TextSpans.toPlainText(item.finalPrice));
        // The discount text is set even when hidden; with an empty discount the view is simply
        // gone.
        discountView.setVisibility(StringUtils.isNotEmpty(item.discount) ? View.VISIBLE : View.GONE);
        discountView.setText(this.context.getString(R.string.common_discount, item.discount));
        // Both builders come from setData, so createView must not run before setData has been
        // called.
        tagView.setBackground(this.tagBackground.build());
        buyView.setBackground(this.buyBackground.build());
        goodsNameView.setText(item.goodsName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(item.action)) {
                    GoodsDetailActivity.startGoodsDetail(PreferentialAdapter.this.context, item.goodsId, item.houseId);
                } else {
                    SchemeRouter.openLink(PreferentialAdapter.this.context, item.action);
                }
            }
        });
        return view;
    }

    public void setData(List<SeckillGoods> list, UIColor uiColor) {
        this.goodsList = list;
        this.count = this.goodsList.size();
        // 10 dp in pixels, used for the last four of the eight corner radii of the tag background;
        // the first four are zero.
        float dpToPxOrZero = ViewUtils.dpToPxOrZero(this.context, 10);
        this.tagBackground = new StateDrawableBuilder(uiColor.argb, 0, 0, new float[]{0.0f, 0.0f, 0.0f, 0.0f, dpToPxOrZero, dpToPxOrZero, dpToPxOrZero, dpToPxOrZero});
        this.buyBackground = new StateDrawableBuilder(uiColor.argb, 0, 0, ViewUtils.dpToPxOrZero(this.context, 2));
        notifyDataSetChanged();
    }
}
