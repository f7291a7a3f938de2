/*
 * Shows a popup for one cart item where the user picks a different house, with the item's image
 * and a price that follows the selected offer. onCreate reads the item from the "goods" extra,
 * fills the header, caps the house list through PopHouseContainerLayoutListener and hands the item
 * to GoodsChangeHouseView. On confirm, PopChangeHouseConfirmListener reads that view's selection
 * and uses houseChangeApi. PopChangeHouseResultListener closes the popup once the server accepts
 * the change.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.api.HouseChangeApi;
import com.zalmetra.mobileshop.protocol.net.cart.CartGoods;
import com.zalmetra.mobileshop.protocol.net.goods.GoodsActivityInfo;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.view.GoodsChangeHouseView;

public class PopChangeHouseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible because the confirm listener reads its id; every step after the null check
     * in onCreate dereferences it.
     */
    CartGoods cartGoods;
    HouseChangeApi houseChangeApi;
    private SimpleDraweeView goodsImage;
    private TextView priceText;
    private View houseViewContainer;
    GoodsChangeHouseView changeHouseView;

    /**
     * Opens the popup with request code 1, passing the goods under the "goods" key that onCreate
     * reads back.
     */
    public static void startForResult(Activity activity, SimpleGoods simpleGoods) {
        Intent intent = new Intent(activity, PopChangeHouseActivity.class);
        intent.putExtra("goods", simpleGoods);
        activity.startActivityForResult(intent, 1);
    }

    private static void start(Context context, SimpleGoods simpleGoods) {
        Intent intent = new Intent(context, PopChangeHouseActivity.class);
        intent.putExtra("goods", simpleGoods);
        context.startActivity(intent);
    }

    // Caps the container at half the screen height once it has been laid out.
    private void limitContainerHeight(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new PopHouseContainerLayoutListener(this, view));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_house_pop);
        // A missing extra closes the screen at once, before any view or listener is set up.
        this.cartGoods = (CartGoods) getIntent().getParcelableExtra("goods");
        if (this.cartGoods == null) {
            finish();
        } else {
            this.houseChangeApi = new HouseChangeApi(this);
            this.goodsImage = (SimpleDraweeView) findViewById(R.id.pop_goods_image);
            this.goodsImage.setImageURI(this.cartGoods.image.url);
            this.priceText = (TextView) findViewById(R.id.pop_goods_price);
            this.priceText.setText(MoneyFormatUtils.format(this.cartGoods.price));
            this.houseViewContainer = findViewById(R.id.pop_house_view_container);
            limitContainerHeight(this.houseViewContainer);
            this.changeHouseView = (GoodsChangeHouseView) findViewById(R.id.change_house_view);
            // Each change reported by the view reprices the header from the chosen offer,
            // replacing the cart price set above.
            this.changeHouseView.setOnHouseChangeListener(new GoodsChangeHouseView.OnHouseChangeListener() {
                @Override
                public final void onHouseChange(GoodsActivityInfo info) {
                    priceText.setText(MoneyFormatUtils.format(info.price));
                }
            });
            ((TextView) findViewById(R.id.shop_car_item_ok)).setOnClickListener(new PopChangeHouseConfirmListener(this));
            findViewById(R.id.root_view).setOnClickListener(this);
            // Called after the price listener is attached, so a change reported while the list
            // fills still updates the price.
            this.changeHouseView.setGoodsHouseList(this.cartGoods);
        }
    }

    @Override
    public void onClick(View view) {
        // The root view and the close id both dismiss without saving; any other id is ignored.
        switch (view.getId()) {
            case R.id.root_view:
            case R.id.pop_change_house_close:
                finish();
                return;
            default:
                return;
        }
    }
}
