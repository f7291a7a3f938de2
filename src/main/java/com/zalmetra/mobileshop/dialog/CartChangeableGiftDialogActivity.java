/*
 * Shows a dialog listing the gifts of one cart promotion, which arrives as a parcelable extra. The
 * user can tick at most one gift, swap a gift for another, or open a gift's detail page.
 * goodsItems is the promotion's panelList and is shared by three parts: GiftAdapter draws it, the
 * checkbox and change buttons mutate it, and ConfirmClickListener reads the ticked entry through
 * getSelectedGoods. A swap goes out through startChangeGift and comes back in onActivityResult,
 * which writes the new gift into the row saved in selectedPosition. Every change to the flags is
 * followed by notifyDataSetChanged so the list redraws.
 */
package com.zalmetra.mobileshop.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.ChangeGiftActivity;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.activity.MyOverdueGiftActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.user.UserSession;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.protocol.net.cart.CartGiftItem;
import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityInfo;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.view.CheckImage;

import java.util.Iterator;
import java.util.List;

public class CartChangeableGiftDialogActivity extends BaseActivity3 implements AdapterView.OnItemClickListener {

    /**
     * Same list object as activityInfo.panelList, so flag and gift changes made here are also seen
     * through activityInfo.
     */
    List<CartHouseActivityGoodsItemInfo> goodsItems;
    CartApi requester;
    CartHouseActivityInfo activityInfo;
    private ListView giftList;
    private TextView goodsListTitle;
    private GiftAdapter adapter;
    private View checkInvalidGoodsButton;
    /**
     * Row whose change button was tapped last; -1 until startChangeGift runs, and onActivityResult
     * writes the returned gift into this row.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the promotion under this key; it has to be read before initViews,
        // which uses its title and panelList.
        activityInfo = getIntent().getParcelableExtra("general_extra_data");
        goodsItems = activityInfo.panelList;

        // initViews assigns giftList, so it must run before the adapter is attached below.
        initViews();

        adapter = new GiftAdapter();
        giftList.setAdapter(adapter);
    }

    private void initViews() {
        setContentView(R.layout.dialog_cart_choose_gift);

        final CartChangeableGiftDialogActivity activity = this;
        requester = new CartApi(this);
        findViewById(R.id.dialog_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        findViewById(R.id.dialog_gift_ok).setOnClickListener(new ConfirmClickListener(this));
        goodsListTitle = (TextView) findViewById(R.id.dialog_gift_goods_list_title);
        giftList = (ListView) findViewById(R.id.dialog_gift_list);
        giftList.setOnItemClickListener(this);
        checkInvalidGoodsButton = findViewById(R.id.check_invalid_goods_btn);
        checkInvalidGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MyOverdueGiftActivity.class));
            }
        });
        ((TextView) findViewById(R.id.dialog_gift_title)).setText(activityInfo.title);
        checkInvalidGoodsButton.setVisibility(View.VISIBLE);

        // Reuses activityInfo.panelList, the same list as goodsItems, for the count passed into
        // the tips text.
        goodsListTitle.setText(anetwork.channel.h.CommonUtils.a(R.string.cart_free_gift_tips, activityInfo.panelList.size(), 1));
    }

    /**
     * Returns the first ticked entry or null; toggleSelection and onActivityResult keep at most
     * one ticked, so first and only coincide.
     */
    final CartHouseActivityGoodsItemInfo getSelectedGoods() {
        for (CartHouseActivityGoodsItemInfo goods : goodsItems) {
            if (goods.selected) {
                return goods;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CartHouseActivityGoodsItemInfo info = goodsItems.get(position);
        GoodsDetailActivity.start(this, info.goodsId, info.houseId);
    }

    private void startChangeGift(int position) {
        selectedPosition = position;
        Intent intent = new Intent(getActivity(), ChangeGiftActivity.class);
        intent.putExtra("general_extra_data", goodsItems.get(position));
        // The same request code is checked in onActivityResult to accept the result.
        startActivityForResult(intent, 65281);
    }

    /**
     * Keeps single choice: with flags [false, true, false], tapping 1 gives all false and tapping
     * 2 gives [false, false, true]. A logged-out user is sent to the register popup and the dialog
     * closes with flags unchanged.
     */
    private void toggleSelection(int position) {
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startPopRegisterActivity(getActivity(), Analysis.Register.CART_GIFT);
            finish();
        } else {
            int count = goodsItems.size();
            for (int i = 0; i < count; i++) {
                CartHouseActivityGoodsItemInfo info = goodsItems.get(i);
                if (i == position) {
                    info.selected = !info.selected;
                } else {
                    info.selected = false;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65281) {
            if (data != null) {
                CartGiftItem newGoods = data.getParcelableExtra("new_gift");
                if (newGoods != null) {
                    for (int i = 0; i < goodsItems.size(); i++) {
                        CartHouseActivityGoodsItemInfo info = goodsItems.get(i);
                        if (i == selectedPosition) {
                            info.goodsInfo = newGoods;
                            // getView loads the row image from goodsInfo.imgSmall, so copying
                            // imgMiddle here makes the swapped row show the middle-size image.
                            info.goodsInfo.imgSmall = newGoods.imgMiddle;
                            // The swapped gift becomes the single ticked entry, and the else
                            // branch clears every other row.
                            info.selected = true;
                            info.goodsId = newGoods.goodsId;
                            info.houseId = newGoods.houseId;
                        } else {
                            info.selected = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Renders goodsItems row by row; each call to getView rebinds every field, listener and colour
     * because rows are recycled.
     */
    final class GiftAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return goodsItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return goodsItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Position doubles as the id; no stable ids are declared.
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_gift_goods_item, parent, false);
                holder.divider = convertView.findViewById(R.id.dialog_gift_item_divider);
                holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.dialog_gift_list_image);
                holder.goodsName = (TextView) convertView.findViewById(R.id.dialog_gift_list_goods_name);
                holder.checkBox = (CheckImage) convertView.findViewById(R.id.dialog_gift_list_check);
                holder.priceLabel = (TextView) convertView.findViewById(R.id.gift_price);
                holder.originalPrice = (TextView) convertView.findViewById(R.id.dialog_gift_list_price);
                holder.checkStatus = (TextView) convertView.findViewById(R.id.dialog_gift_list_check_status);
                holder.checkBox.setTag(holder);
                holder.redTip = (TextView) convertView.findViewById(R.id.bottom_red_tip);
                holder.changeGiftButton = convertView.findViewById(R.id.change_gift_btn);
                // The holder is cached on the row so a recycled convertView skips the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Bound on every call so recycled rows toggle their current position
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    getDialogActivity().toggleSelection(position);
                }
            });

            final CartHouseActivityGoodsItemInfo goods = goodsItems.get(position);
            holder.checkBox.setChecked(goods.selected);
            holder.goodsName.setText(goods.goodsInfo.goodsName);
            holder.priceLabel.setText(MoneyFormatUtils.addYenSign(goods.goodsInfo.finalPrice));
            holder.originalPrice.setText(MoneyFormatUtils.addYenSign(goods.goodsInfo.nonActivityFinalPrice));
            // setFlags replaces the paint's flags with exactly strike-through and anti-alias, so
            // the old price is crossed out on every bind.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.goodsImage.setImageURI(Uri.parse(goods.goodsInfo.imgSmall));
            if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.giftDesc)) {
                holder.redTip.setVisibility(View.GONE);
            } else {
                holder.redTip.setText(goods.giftDesc);
                holder.redTip.setVisibility(View.VISIBLE);
            }
            // Like the checkbox, this listener is rebound each call so it captures the position
            // the row now shows.
            holder.changeGiftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialogActivity().startChangeGift(position);
                }
            });
            // The change button appears only for entries with changeGoods set, which is the only
            // route to startChangeGift.
            if (goods.changeGoods) {
                holder.changeGiftButton.setVisibility(View.VISIBLE);
            } else {
                holder.changeGiftButton.setVisibility(View.GONE);
            }
            // Both branches set all three colours and the status visibility, so a recycled row
            // that was unbuyable does not keep grey text.
            if (!goods.goodsInfo.buyable) {
                holder.checkStatus.setVisibility(View.VISIBLE);
                holder.checkStatus.setText(R.string.no_gifts);
                holder.goodsName.setTextColor(getActivity().getResources().getColor(R.color.DisableColor));
                holder.priceLabel.setTextColor(getActivity().getResources().getColor(R.color.DisableColor));
                holder.originalPrice.setTextColor(getActivity().getResources().getColor(R.color.DisableColor));
            } else {
                holder.checkStatus.setVisibility(View.GONE);
                holder.goodsName.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayDark));
                holder.priceLabel.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayDark));
                holder.originalPrice.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayMiddle));
            }
            // Hides the divider on the last row only; with 3 items, position 2 has none.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        final class ViewHolder {
            private CheckImage checkBox;
            private TextView checkStatus;
            private TextView goodsName;
            private SimpleDraweeView goodsImage;
            private TextView priceLabel;
            private TextView originalPrice;
            private TextView redTip;
            private View divider;
            private View changeGiftButton;
        }

        /**
         * Lets the anonymous listeners above reach the enclosing activity's private methods.
         */
        final CartChangeableGiftDialogActivity getDialogActivity() {
            return CartChangeableGiftDialogActivity.this;
        }
    }
}
