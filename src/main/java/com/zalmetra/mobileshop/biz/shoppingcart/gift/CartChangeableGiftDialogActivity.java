/*
 * Shows a bottom pop-up listing the gift items of one cart activity, which arrives as a
 * CartHouseActivityInfo in the launching intent. goodsItems is that object's panelItems list, and
 * every change of selection is written straight onto its entries. toggleChecked keeps at most one
 * item selected. openChangeGift stores a position and opens ChangeGiftActivity. When a result
 * comes back, onActivityResult replaces the item at the stored position with the returned gift and
 * makes it the only selected item. GoodsAdapter draws every item on each bind, tapping a row opens
 * goods detail, and the close, confirm and invalid-goods buttons use listener classes that receive
 * this activity.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cart2.CartApi;
import app.login.listeners.UserSession;
import app.security.FontUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo;
import text.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CartChangeableGiftDialogActivity extends PopBottomActivity implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;
    private View checkInvalidButton;
    CartApi helper;

    /**
     * Read from the launching intent; goodsItems is the same list object as its panelItems, so the
     * selection flags set here change those entries.
     */
    CartHouseActivityInfo activityInfo;
    List<CartHouseActivityGoodsItemInfo> goodsItems;
    private GoodsAdapter adapter;
    /**
     * Row whose change button was last tapped. It starts at -1, which matches no row, so a result
     * arriving before any tap would just clear every selection.
     */
    private int selectedIndex = -1;

    /**
     * Without a logged-in user, it opens login with one of two request codes picked by the
     * fromShopCart extra and closes the dialog, changing nothing. Otherwise it flips the tapped
     * item and clears all others. For example, with item 1 selected, tapping 1 leaves none
     * selected and tapping 2 selects only 2.
     */
    static void toggleChecked(CartChangeableGiftDialogActivity activity, int position) {
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(activity.getActivity(), activity.getIntent().getBooleanExtra("fromShopCart", false) ? 42 : 41);
            activity.finish();
            return;
        }
        int size = activity.goodsItems.size();
        for (int index = 0; index < size; index++) {
            CartHouseActivityGoodsItemInfo item = activity.goodsItems.get(index);
            if (index == position) {
                item.selected = !item.selected;
            } else {
                item.selected = false;
            }
        }
        // getView reads selected on each bind, so the list must be redrawn after the flags change.
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * The position is saved before launching because the result carries only the new gift, and
     * onActivityResult needs selectedIndex to know which row to replace.
     */
    static void openChangeGift(CartChangeableGiftDialogActivity activity, int position) {
        activity.selectedIndex = position;
        Intent intent = new Intent(activity.getActivity(), ChangeGiftActivity.class);
        intent.putExtra("general_extra_data", activity.goodsItems.get(position));
        activity.startActivityForResult(intent, 65281);
    }

    /**
     * Returns the first selected item, or null when none is; after toggleChecked or
     * onActivityResult has changed the selection, at most one is selected.
     */
    static CartHouseActivityGoodsItemInfo getCheckedGoods(CartChangeableGiftDialogActivity it) {
        Iterator<CartHouseActivityGoodsItemInfo> iterator = it.goodsItems.iterator();
        while (iterator.hasNext()) {
            CartHouseActivityGoodsItemInfo checked = iterator.next();
            if (checked.selected) {
                return checked;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, results with no intent and results without a new_gift extra
        // all leave the list unchanged.
        if (requestCode != 65281) {
            return;
        }
        if (data == null) {
            return;
        }
        CartGiftItem cartGiftItem = (CartGiftItem) data.getParcelableExtra("new_gift");
        if (cartGiftItem == null) {
            return;
        }
        for (int index = 0; index < goodsItems.size(); index++) {
            CartHouseActivityGoodsItemInfo item = goodsItems.get(index);
            if (index == selectedIndex) {
                // The row takes the new gift with its goods and house ids and becomes the only
                // selected item. imgSmall is overwritten with imgMiddle because getView loads
                // imgSmall.
                item.goodsInfo = cartGiftItem;
                item.goodsInfo.imgSmall = cartGiftItem.imgMiddle;
                item.selected = true;
                item.goodsId = cartGiftItem.goodsId;
                item.houseId = cartGiftItem.houseId;
            } else {
                item.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry this extra, and goodsItems is taken from its panel list; the code
        // after this assumes neither of them is null.
        activityInfo = getIntent().getParcelableExtra("general_extra_data");
        goodsItems = activityInfo.panelItems;
        setContentView(R.layout.dialog_cart_choose_gift);
        this.helper = new CartApi(this);
        findViewById(R.id.dialog_gift_close).setOnClickListener(new ChangeableDialogCloseListener(this));
        findViewById(R.id.dialog_gift_ok).setOnClickListener(new ChangeableDialogConfirmListener(this));
        this.titleView = (TextView) findViewById(R.id.dialog_gift_goods_list_title);
        this.listView = (ListView) findViewById(R.id.dialog_gift_list);
        this.listView.setOnItemClickListener(this);
        this.checkInvalidButton = findViewById(R.id.check_invalid_goods_btn);
        this.checkInvalidButton.setOnClickListener(new ChangeableOverdueGiftListener(this));
        ((TextView) findViewById(R.id.dialog_gift_title)).setText(this.activityInfo.panelTitle);
        this.checkInvalidButton.setVisibility(View.VISIBLE);
        // The list title is formatted from a string resource with the panel item count and the
        // number 1.
        this.titleView.setText(StringUtils.getFormattedString(getActivity(), R.string.cart_free_gift_tips, Integer.valueOf(this.activityInfo.panelItems.size()), 1));
        // The adapter reads goodsItems directly through the outer activity, so the list must be
        // set before this adapter is attached.
        this.adapter = new GoodsAdapter(null);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A row tap opens goods detail for that item's goods and house ids, which onActivityResult
        // may have replaced after a gift change.
        CartHouseActivityGoodsItemInfo item = goodsItems.get(position);
        GoodsDetailActivity.startGoodsDetail(this, item.goodsId, item.houseId);
    }

    /**
     * Adapter over goodsItems; the count and items come straight from the list, and each row's id
     * is its position.
     */
    private class GoodsAdapter extends BaseAdapter {
        private class ViewHolder {

            private CheckImage checkImage;
            private TextView goodsName;
            private TextView pricePrefix;
            private TextView price;
            private SimpleDraweeView goodsImage;
            private TextView checkStatus;
            private TextView redTip;
            private View changeButton;
            private TextView num;

            ViewHolder(ChangeableDialogCloseListener dialogCloseListener) {
            }
        }

        GoodsAdapter(ChangeableDialogCloseListener dialogCloseListener) {
        }

        @Override
        public int getCount() {
            return goodsItems.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View convertView;
            ViewHolder viewHolder;
            // A fresh row is inflated, and its views are cached in a ViewHolder stored as the tag;
            // a recycled row gets that holder back from its tag, so the lookups run once per row
            // view.
            if (view == null) {
                viewHolder = new ViewHolder(null);
                convertView = ViewInflater.inflate2(viewGroup, R.layout.dialog_gift_goods_item, viewGroup, false);
                viewHolder.checkImage = (CheckImage) convertView.findViewById(R.id.dialog_gift_list_check);
                viewHolder.goodsName = (TextView) convertView.findViewById(R.id.dialog_gift_list_goods_name);
                viewHolder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.dialog_gift_list_image);
                viewHolder.pricePrefix = (TextView) convertView.findViewById(R.id.price_prefix);
                viewHolder.price = (TextView) convertView.findViewById(R.id.gift_price);
                viewHolder.checkStatus = (TextView) convertView.findViewById(R.id.dialog_gift_list_check_status);
                viewHolder.checkImage.setTag(viewHolder);
                viewHolder.redTip = (TextView) convertView.findViewById(R.id.bottom_red_tip);
                viewHolder.changeButton = convertView.findViewById(R.id.change_gift_btn);
                viewHolder.num = (TextView) convertView.findViewById(R.id.dialog_gift_list_num);
                convertView.setTag(viewHolder);
            } else {
                convertView = view;
                viewHolder = (ViewHolder) view.getTag();
            }
            CartHouseActivityGoodsItemInfo item = goodsItems.get(position);
            Objects.requireNonNull(viewHolder);
            // Each visual property, including both sides of every visibility and colour choice, is
            // set on every bind, because recycled rows keep whatever the previous item left.
            viewHolder.checkImage.setChecked(item.selected);
            viewHolder.goodsName.setText(item.goodsInfo.goodsName);
            viewHolder.pricePrefix.setTypeface(FontUtils.getPrefixTypeface(getActivity()));
            viewHolder.price.setText(item.goodsInfo.finalPrice);
            viewHolder.price.setTypeface(FontUtils.getPriceTypeface(getActivity()));
            // After a gift change, this holds the middle image URL copied in onActivityResult.
            viewHolder.goodsImage.setImageURI(Uri.parse(item.goodsInfo.imgSmall));
            // The red tip is hidden when giftDesc is null or empty, and shown with that text
            // otherwise.
            if (StringUtils.isEmpty(item.giftDesc)) {
                viewHolder.redTip.setVisibility(View.GONE);
            } else {
                viewHolder.redTip.setText(item.giftDesc);
                viewHolder.redTip.setVisibility(View.VISIBLE);
            }
            // Both listeners are rebuilt on every bind so they capture the current position rather
            // than the position the recycled row first showed.
            viewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartChangeableGiftDialogActivity.toggleChecked(CartChangeableGiftDialogActivity.this, position);
                }
            });
            viewHolder.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartChangeableGiftDialogActivity.openChangeGift(CartChangeableGiftDialogActivity.this, position);
                }
            });
            // The change button shows only for items whose changeGoods flag is set.
            if (item.changeGoods) {
                viewHolder.changeButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.changeButton.setVisibility(View.GONE);
            }
            // Items whose gift is not buyable show the no-gifts status in light grey text; buyable
            // items hide the status and use dark text.
            if (!item.goodsInfo.buyable) {
                viewHolder.checkStatus.setVisibility(View.VISIBLE);
                viewHolder.checkStatus.setText(R.string.no_gifts);
                viewHolder.goodsName.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayLight));
                viewHolder.pricePrefix.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayLight));
                viewHolder.price.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayLight));
                viewHolder.num.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayLight));
            } else {
                viewHolder.checkStatus.setVisibility(View.GONE);
                viewHolder.goodsName.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayDark));
                viewHolder.pricePrefix.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                viewHolder.price.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayDark));
                viewHolder.num.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
            }
            return convertView;
        }
    }
}
