/*
 * Shows a bottom pop-up that lists the gifts of one cart activity, so the user can check at most
 * one. onCreate reads the activity info from the intent and takes the first goods item as the gift
 * already in the cart. It then asks CartApi for the gift list, and the reply marks the matching
 * gift and attaches the adapter. Check-box taps go through selectGift, and row taps open the
 * gift's action link. The close, confirm and overdue buttons are handled by separate listener
 * classes, which read gifts, activityInfo, selectedGoodsInfo and presenter through package access.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo;

import app.cart2.CartApi;
import app.click.SchemeRouter;
import app.net.callback.TaskCallback;
import app.security.FontUtils;
import notice.RequestError;
import text.StringUtils;

import java.util.List;

public class CartNonReplacementGiftDialogActivity extends PopBottomActivity implements AdapterView.OnItemClickListener {
    private ListView giftListView;
    private TextView goodsTitleView;
    private View invalidGoodsButton;

    /**
     * Created in onCreate; the confirm listener also uses it to send the gift change request.
     */
    CartApi presenter;

    /**
     * Read from the general_extra_data intent extra; the confirm listener finishes the dialog
     * without a request when this is null.
     */
    CartHouseActivityInfo activityInfo;
    /**
     * The in-cart gift entry, or null when the activity had none; the confirm listener may create
     * it from the chosen gift, and its houseId, houseGiftId, activityId and location feed the
     * change request.
     */
    CartHouseActivityGoodsItemInfo selectedGoodsInfo;
    /**
     * Null until getActivityGiftGoods answers; the adapter's count and every click path index into
     * it, which is why the adapter is attached only inside that callback.
     */
    List<CartGiftItem> gifts;

    /**
     * Created in onCreate before the request; selectGift calls notifyDataSetChanged on it after
     * changing the selected flags.
     */
    private GiftAdapter adapter;

    /**
     * One row per gift with the position as item id; rows only mirror each CartGiftItem's selected
     * flag, so selection is changed on the data and then redrawn.
     */
    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Cached views of one recycled row plus the position it shows now; position is rewritten
         * on every bind so the shared check-box listener resolves the right gift.
         */
        private class ViewHolder {
            int position;

            private SimpleDraweeView image;
            private TextView nameText;
            private CheckImage checkBox;
            private TextView pricePrefixText;
            private TextView priceText;
            private TextView checkStatusText;
            private TextView redTipText;
            private View changeGiftButton;
            private TextView numText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ViewInflater.inflate(parent, R.layout.dialog_gift_goods_item, parent, false);
                holder.image = convertView.findViewById(R.id.dialog_gift_list_image);
                holder.nameText = convertView.findViewById(R.id.dialog_gift_list_goods_name);
                holder.checkBox = convertView.findViewById(R.id.dialog_gift_list_check);
                holder.pricePrefixText = convertView.findViewById(R.id.price_prefix);
                holder.priceText = convertView.findViewById(R.id.gift_price);
                holder.checkStatusText = convertView.findViewById(R.id.dialog_gift_list_check_status);
                // One listener per inflated row; it reads the holder back from the check box's tag
                // instead of capturing position, because the row is later reused for other
                // positions.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHolder itemViewHolder = (ViewHolder) view.getTag();
                        CartGiftItem giftItem = gifts.get(itemViewHolder.position);
                        selectGift(CartNonReplacementGiftDialogActivity.this, giftItem);
                    }
                });
                // Must be set here, or the listener's view.getTag() would return null and reading
                // its position would fail.
                holder.checkBox.setTag(holder);
                holder.redTipText = convertView.findViewById(R.id.bottom_red_tip);
                holder.changeGiftButton = convertView.findViewById(R.id.change_gift_btn);
                holder.numText = convertView.findViewById(R.id.dialog_gift_list_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CartGiftItem giftItem = gifts.get(position);
            // Updated on every bind, e.g. a row first bound at 0 and reused for 5 makes a
            // check-box tap act on gifts.get(5).
            holder.position = position;
            holder.checkBox.setChecked(giftItem.selected);
            holder.nameText.setText(giftItem.goodsName);
            holder.priceText.setTypeface(FontUtils.getPriceTypeface(getActivity()));
            holder.priceText.setText(giftItem.finalPrice);
            holder.pricePrefixText.setTypeface(FontUtils.getPrefixTypeface(getActivity()));
            holder.image.setImageURI(Uri.parse(giftItem.imgMiddle));
            holder.redTipText.setVisibility(View.GONE);
            holder.changeGiftButton.setVisibility(View.GONE);
            // Both branches set every text color and the status visibility, so a recycled row that
            // last showed an unbuyable gift does not keep its gray style for a buyable one.
            if (!giftItem.buyable) {
                holder.checkStatusText.setVisibility(View.VISIBLE);
                holder.checkStatusText.setText(R.string.no_gifts);
                holder.nameText.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayLight));
                holder.pricePrefixText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayLight));
                holder.priceText.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayLight));
                holder.numText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayLight));
            } else {
                holder.checkStatusText.setVisibility(View.GONE);
                holder.nameText.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayDark));
                holder.pricePrefixText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                holder.priceText.setTextColor(getActivity().getResources().getColor(R.color.TextColorGrayDark));
                holder.numText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
            }
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInfo = getIntent().getParcelableExtra("general_extra_data");
        // The first goodsItems entry becomes the gift already chosen for this activity only when
        // CommonUtils.isEmpty returns false; otherwise selectedGoodsInfo stays null.
        if (!StringUtils.isEmpty(activityInfo.goodsItems)) {
            selectedGoodsInfo = activityInfo.goodsItems.get(0);
        }
        setContentView(R.layout.dialog_cart_choose_gift);
        presenter = new CartApi(this);
        // Each listener gets this activity so it can read the shared fields at click time, not at
        // creation.
        findViewById(R.id.dialog_gift_close).setOnClickListener(new NonReplacementDialogCloseListener(this));
        findViewById(R.id.dialog_gift_ok).setOnClickListener(new NonReplacementDialogConfirmListener(this));
        goodsTitleView = findViewById(R.id.dialog_gift_goods_list_title);
        giftListView = findViewById(R.id.dialog_gift_list);
        giftListView.setOnItemClickListener(this);
        invalidGoodsButton = findViewById(R.id.check_invalid_goods_btn);
        invalidGoodsButton.setOnClickListener(new NonReplacementOverdueGiftListener(this));
        TextView titleText = findViewById(R.id.dialog_gift_title);
        titleText.setText(activityInfo.panelTitle);
        // Hidden at start while its listener stays attached.
        invalidGoodsButton.setVisibility(View.GONE);
        goodsTitleView.setText(StringUtils.formatString(getActivity(), R.string.cart_paid_gift_tips, activityInfo.desc, 1));
        adapter = new GiftAdapter();
        // onResult ignores isSuccess and casts data straight to the gift list; onMessage does
        // nothing, so after an error no adapter is set and gifts stays null.
        presenter.getActivityGiftGoods(activityInfo.activityId, new TaskCallback() {
            @Override
            public void onResult(String method, boolean isSuccess, Object data) {
                gifts = (List<CartGiftItem>) data;
                if (selectedGoodsInfo != null) {
                    for (CartGiftItem giftItem : gifts) {
                        // Only gifts whose goodsId equals the in-cart gift's goodsId end up
                        // selected; with no in-cart gift the flags are left as received.
                        giftItem.selected = selectedGoodsInfo.goodsInfo.goodsId.equals(giftItem.goodsId);
                    }
                }
                giftListView.setAdapter(adapter);
            }

            @Override
            public void onMessage(String message, RequestError error) {

            }
        });
    }

    /**
     * Toggles the tapped gift (the list's own item) and clears every other one.
     * Tapping the selected gift again leaves none selected.
     */
    static void selectGift(CartNonReplacementGiftDialogActivity activity, CartGiftItem giftItem) {
        // Matches by reference, so giftItem must be an element of activity.gifts; e.g. with A, B,
        // C and B selected, tapping A gives A on and B, C off.
        int size = activity.gifts.size();
        for (int i = 0; i < size; i++) {
            CartGiftItem item = activity.gifts.get(i);
            if (item == giftItem) {
                item.selected = !item.selected;
            } else {
                item.selected = false;
            }
        }
        // Redraws every row so the check boxes match the new flags.
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first gift whose selected flag is set, or null; if the initial goodsId match
     * marked several entries, the earliest one wins.
     */
    static CartGiftItem findSelectedGift(CartNonReplacementGiftDialogActivity activity) {
        for (CartGiftItem item : activity.gifts) {
            if (item.selected) {
                return item;
            }
        }
        return null;
    }

    /**
     * A row tap outside the check box routes the gift's action link through SchemeRouter and
     * leaves the selection unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CartGiftItem giftItem = gifts.get(position);
        SchemeRouter.openLink(this, giftItem.action);
    }
}
