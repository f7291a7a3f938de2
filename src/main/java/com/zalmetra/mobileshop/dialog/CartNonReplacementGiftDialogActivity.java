/*
 * Shows, as a dialog-styled activity, the gifts offered by one cart activity, lets the user pick a
 * single gift, and sends the choice to the cart through CartApi. onCreate reads a
 * CartHouseActivityInfo from the intent, takes its first goods entry as the current gift line,
 * builds the views, then fetches the gift list. The list adapter is attached only when that fetch
 * succeeds, with the current gift preselected. Each row's check image routes taps to toggleGift,
 * which changes the shared selected flags that the OK button later reads through getSelectedGift.
 * OK calls changeGift with the chosen gift, or with zero ids to clear it, then closes and posts a
 * BusEvent.
 */
package com.zalmetra.mobileshop.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.activity.MyOverdueGiftActivity;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.cart.CartGiftItem;
import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityInfo;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.view.CheckImage;

import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CartNonReplacementGiftDialogActivity extends BaseActivity3 implements AdapterView.OnItemClickListener {
    /**
     * Adapter that reads the activity's gifts list directly, so flag changes made by toggleGift
     * show up once notifyDataSetChanged is called.
     */
    final class CartGiftAdapter extends BaseAdapter {
        private CartGiftAdapter() {
        }

        CartGiftAdapter(byte b) {
            this();
        }

        @Override
        public final int getCount() {
            return CartNonReplacementGiftDialogActivity.this.gifts.size();
        }

        @Override
        public final Object getItem(int i) {
            return CartNonReplacementGiftDialogActivity.this.gifts.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View inflate;
            if (view == null) {
                viewHolder = new ViewHolder(this, (byte) 0);
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_gift_goods_item, viewGroup, false);
                viewHolder.divider = inflate.findViewById(R.id.dialog_gift_item_divider);
                viewHolder.imageView = (SimpleDraweeView) inflate.findViewById(R.id.dialog_gift_list_image);
                viewHolder.nameText = (TextView) inflate.findViewById(R.id.dialog_gift_list_goods_name);
                viewHolder.checkImage = (CheckImage) inflate.findViewById(R.id.dialog_gift_list_check);
                viewHolder.priceText = (TextView) inflate.findViewById(R.id.gift_price);
                viewHolder.marketPriceText = (TextView) inflate.findViewById(R.id.dialog_gift_list_price);
                viewHolder.statusText = (TextView) inflate.findViewById(R.id.dialog_gift_list_check_status);
                // One listener per inflated row; it finds the row's current position through the
                // holder tag instead of capturing i, because a recycled row shows different items
                // over time.
                viewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ViewHolder viewHolder = (ViewHolder) view.getTag();
                        CartGiftItem cartGiftItem = (CartGiftItem) outerActivity().gifts.get(viewHolder.position);
                        outerActivity().onGiftChecked(cartGiftItem);
                    }
                });
                viewHolder.checkImage.setTag(viewHolder);
                viewHolder.bottomRedTip = (TextView) inflate.findViewById(R.id.bottom_red_tip);
                viewHolder.changeGiftButton = inflate.findViewById(R.id.change_gift_btn);
                inflate.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                inflate = view;
            }
            CartGiftItem cartGiftItem = (CartGiftItem) CartNonReplacementGiftDialogActivity.this.gifts.get(i);
            // Must be updated on every bind so that the check listener maps a tap to the item this
            // row now shows.
            viewHolder.position = i;
            viewHolder.checkImage.setChecked(cartGiftItem.selected);
            viewHolder.nameText.setText(cartGiftItem.name);
            viewHolder.priceText.setText(MoneyFormatUtils.addYenSign(cartGiftItem.price));
            viewHolder.marketPriceText.setText(MoneyFormatUtils.addYenSign(cartGiftItem.marketPrice));
            // Strike-through on the original price
            viewHolder.marketPriceText.getPaint().setFlags(17);
            viewHolder.imageView.setImageURI(Uri.parse(cartGiftItem.imageUrl));
            // 8 is View.GONE and 0 is View.VISIBLE; the red tip and the change button are hidden
            // for every row in this dialog.
            viewHolder.bottomRedTip.setVisibility(8);
            viewHolder.changeGiftButton.setVisibility(8);
            // Available gifts hide the status label and use the gray colours; unavailable ones
            // show the no_gifts label and use DisableColor for all three texts.
            if (cartGiftItem.available) {
                viewHolder.statusText.setVisibility(8);
                viewHolder.nameText.setTextColor(CartNonReplacementGiftDialogActivity.this.getActivity().getResources().getColor(R.color.TextColorGrayDark));
                viewHolder.priceText.setTextColor(CartNonReplacementGiftDialogActivity.this.getActivity().getResources().getColor(R.color.TextColorGrayDark));
                viewHolder.marketPriceText.setTextColor(CartNonReplacementGiftDialogActivity.this.getActivity().getResources().getColor(R.color.TextColorGrayMiddle));
            } else {
                viewHolder.statusText.setVisibility(0);
                viewHolder.statusText.setText(R.string.no_gifts);
                viewHolder.nameText.setTextColor(CartNonReplacementGiftDialogActivity.this.getActivity().getResources().getColor(R.color.DisableColor));
                viewHolder.priceText.setTextColor(CartNonReplacementGiftDialogActivity.this.getActivity().getResources().getColor(R.color.DisableColor));
                viewHolder.marketPriceText.setTextColor(CartNonReplacementGiftDialogActivity.this.getActivity().getResources().getColor(R.color.DisableColor));
            }
            // There is no divider under the last row: with 3 gifts, rows 0 and 1 show it and row 2
            // hides it.
            if (i == getCount() - 1) {
                viewHolder.divider.setVisibility(8);
            } else {
                viewHolder.divider.setVisibility(0);
            }
            return inflate;
        }

        final CartNonReplacementGiftDialogActivity outerActivity() {
            return CartNonReplacementGiftDialogActivity.this;
        }
    }

    /**
     * Caches a row's views so getView skips findViewById on reuse; position is the only field
     * written on every bind.
     */
    final class ViewHolder {
        int position;
        private CheckImage checkImage;
        private TextView nameText;
        private SimpleDraweeView imageView;
        private TextView priceText;
        private TextView marketPriceText;
        private View divider;
        private TextView statusText;
        private TextView bottomRedTip;
        private View changeGiftButton;

        private ViewHolder() {
        }

        ViewHolder(CartGiftAdapter cartGiftAdapter, byte b) {
            this();
        }
    }

    /**
     * Created in initView and used both by onCreate's gift list request and by the OK button.
     */
    CartApi cartApi;
    CartHouseActivityInfo activityInfo;
    /**
     * The activity's current gift line: the first entry of activityInfo.goodsList, or one built by
     * the OK button from the selected gift when there is none.
     */
    CartHouseActivityGoodsItemInfo goodsItem;
    /**
     * Null until getGiftList succeeds; after that it is changed in place by the preselect loop and
     * by toggleGift.
     */
    List<CartGiftItem> gifts;
    private CartGiftAdapter adapter;
    private TextView goodsListTitle;
    private ListView giftListView;
    private View invalidGoodsButton;

    // Selecting a gift deselects all others; selecting it again clears it
    private void toggleGift(CartGiftItem cartGiftItem) {
        int size = this.gifts.size();
        for (int i = 0; i < size; i++) {
            CartGiftItem cartGiftItem2 = this.gifts.get(i);
            // Identity is goodsId plus skuId. Example: with A, B (selected) and C, tapping C sets
            // A and B to false and flips C to true; tapping C again flips it to false, leaving
            // nothing selected.
            if (!cartGiftItem2.goodsId.equals(cartGiftItem.goodsId) || !cartGiftItem2.skuId.equals(cartGiftItem.skuId)) {
                cartGiftItem2.selected = false;
            } else {
                cartGiftItem2.selected = !cartGiftItem2.selected;
            }
        }
        // Redraws the rows so each check image shows the new flags.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Entry point used by each row's check image listener.
     */
    private void onGiftChecked(CartGiftItem cartGiftItem) {
        toggleGift(cartGiftItem);
    }

    /**
     * Needs activityInfo to be set first, because it reads its title and condition, and it creates
     * cartApi, which onCreate uses right after.
     */
    private void initView() {
        setContentView(R.layout.dialog_cart_choose_gift);
        this.cartApi = new CartApi(this);
        findViewById(R.id.dialog_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CartNonReplacementGiftDialogActivity.this.finish();
            }
        });
        findViewById(R.id.dialog_gift_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // When CommonUtils.a returns true for gifts, or when activityInfo is null, OK just
                // closes the dialog without a request.
                if (anetwork.channel.h.CommonUtils.a(CartNonReplacementGiftDialogActivity.this.gifts)) {
                    CartNonReplacementGiftDialogActivity.this.finish();
                } else if (CartNonReplacementGiftDialogActivity.this.activityInfo == null) {
                    CartNonReplacementGiftDialogActivity.this.finish();
                } else {
                    CartGiftItem selectedGift = CartNonReplacementGiftDialogActivity.this.getSelectedGift();
                    if (selectedGift != null) {
                        // With no existing gift line, one is built from the selected gift: houseId
                        // from the gift, activityId from activityInfo, and the literal "0" as
                        // recId.
                        if (CartNonReplacementGiftDialogActivity.this.goodsItem == null) {
                            CartNonReplacementGiftDialogActivity.this.goodsItem = new CartHouseActivityGoodsItemInfo();
                            CartNonReplacementGiftDialogActivity.this.goodsItem.giftItem = selectedGift;
                            CartNonReplacementGiftDialogActivity.this.goodsItem.houseId = selectedGift.houseId;
                            CartNonReplacementGiftDialogActivity.this.goodsItem.recId = "0";
                            CartNonReplacementGiftDialogActivity.this.goodsItem.activityId = CartNonReplacementGiftDialogActivity.this.activityInfo.activityId;
                        }
                        // Sends the line's house, record and activity ids with the selected gift's
                        // goodsId; only a successful call closes the dialog and posts BusEvent 32
                        // on the default EventBus, while an error leaves it open.
                        CartNonReplacementGiftDialogActivity.this.cartApi.changeGift(CartNonReplacementGiftDialogActivity.this.goodsItem.houseId, CartNonReplacementGiftDialogActivity.this.goodsItem.recId, CartNonReplacementGiftDialogActivity.this.goodsItem.activityId, selectedGift.goodsId, new ResponseCallback() {
                            @Override
                            public final void onSuccess(String str, Object obj) {
                                CartNonReplacementGiftDialogActivity.this.finish();
                                EventBus.getDefault().post(new BusEvent(32));
                            }

                            @Override
                            public final void onError(String str, NetError netError) {
                            }
                        });
                    } else if (CartNonReplacementGiftDialogActivity.this.goodsItem == null) {
                        // Nothing is selected and there is no existing gift line, so there is
                        // nothing to change.
                        CartNonReplacementGiftDialogActivity.this.finish();
                    } else {
                        // Nothing selected: clear the gift chosen before
                        CartNonReplacementGiftDialogActivity.this.cartApi.changeGift(CartNonReplacementGiftDialogActivity.this.goodsItem.houseId, "0", "0", "0", new ResponseCallback() {
                            @Override
                            public final void onSuccess(String str, Object obj) {
                                CartNonReplacementGiftDialogActivity.this.finish();
                                EventBus.getDefault().post(new BusEvent(32));
                            }

                            @Override
                            public final void onError(String str, NetError netError) {
                            }
                        });
                    }
                }
            }
        });
        this.goodsListTitle = (TextView) findViewById(R.id.dialog_gift_goods_list_title);
        this.giftListView = (ListView) findViewById(R.id.dialog_gift_list);
        // A row tap opens the goods detail; selection changes only through the check image.
        this.giftListView.setOnItemClickListener(this);
        this.invalidGoodsButton = findViewById(R.id.check_invalid_goods_btn);
        this.invalidGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CartNonReplacementGiftDialogActivity.this.getActivity().startActivity(new Intent(CartNonReplacementGiftDialogActivity.this.getActivity(), MyOverdueGiftActivity.class));
            }
        });
        ((TextView) findViewById(R.id.dialog_gift_title)).setText(this.activityInfo.title);
        // The overdue gift button is wired up but set to GONE here.
        this.invalidGoodsButton.setVisibility(8);
        // Shows what CommonUtils.a returns for the cart_paid_gift_tips resource, the activity's
        // condition and 1.
        this.goodsListTitle.setText(anetwork.channel.h.CommonUtils.a(R.string.cart_paid_gift_tips, this.activityInfo.condition, Integer.valueOf(1)));
    }

    /**
     * Scans in list order and returns the first item whose selected flag is set, or null when none
     * is, as after tapping the selected gift a second time.
     */
    final CartGiftItem getSelectedGift() {
        Iterator<CartGiftItem> it = this.gifts.iterator();
        while (it.hasNext()) {
            CartGiftItem cartGiftItem = it.next();
            if (cartGiftItem.selected) {
                return cartGiftItem;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // i indexes gifts directly, since no header rows are added to giftListView here.
        CartGiftItem cartGiftItem = this.gifts.get(i);
        GoodsDetailActivity.start(this, cartGiftItem.goodsId, cartGiftItem.houseId);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read before initView, because the views built there use its title and condition.
        this.activityInfo = (CartHouseActivityInfo) getIntent().getParcelableExtra("general_extra_data");
        // Unless CommonUtils.a returns true for goodsList, the first goods entry becomes the
        // current gift line; otherwise goodsItem stays null.
        if (!anetwork.channel.h.CommonUtils.a(this.activityInfo.goodsList)) {
            this.goodsItem = this.activityInfo.goodsList.get(0);
        }
        initView();
        // Created here but attached only in the success callback, so getView never runs while
        // gifts is still null.
        this.adapter = new CartGiftAdapter((byte) 0);
        // Runs asynchronously, so the dialog shows its title and tip before the list arrives.
        this.cartApi.getGiftList(this.activityInfo.activityId, new ResponseCallback() {
            @Override
            public final void onSuccess(String str, Object obj) {
                CartNonReplacementGiftDialogActivity.this.gifts = (List) obj;
                // Preselect the gift already chosen for this activity
                if (CartNonReplacementGiftDialogActivity.this.goodsItem != null) {
                    // Every gift's flag is overwritten, so only the gifts matching the current
                    // gift line end up selected.
                    for (CartGiftItem cartGiftItem : CartNonReplacementGiftDialogActivity.this.gifts) {
                        // This matches on goodsId and skuId, like toggleGift. goodsItem.giftItem
                        // must be non-null here.
                        if (CartNonReplacementGiftDialogActivity.this.goodsItem.giftItem.goodsId.equals(cartGiftItem.goodsId) && cartGiftItem.skuId.equals(CartNonReplacementGiftDialogActivity.this.goodsItem.giftItem.skuId)) {
                            cartGiftItem.selected = true;
                        } else {
                            cartGiftItem.selected = false;
                        }
                    }
                }
                // Attaching the adapter only now means the first getView already sees the loaded
                // gifts and the preselection.
                CartNonReplacementGiftDialogActivity.this.giftListView.setAdapter(CartNonReplacementGiftDialogActivity.this.adapter);
            }

            @Override
            public final void onError(String str, NetError netError) {
                // A failed load shows a short toast and closes the dialog.
                Toast.makeText(CartNonReplacementGiftDialogActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
                CartNonReplacementGiftDialogActivity.this.finish();
            }
        });
    }
}
