/*
 * Bottom-sheet dialog that lists gift goods and lets the user pick at most one of them.
 * setGoodsData fills goodsList and preselects an item. The inner adapter draws each row from
 * goodsList and the current selectedGoods, and the row checkbox toggles that selection through
 * selectGoods. The close button and touches outside cancel the dialog; the confirm button leaves
 * ConfirmClickListener to read goodsList, helper and getSelectedGoods. In read-only mode the
 * bottom bar and every row checkbox are hidden, so the list can be viewed but not chosen from.
 */
package app.gift.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.cart2.CartApi;
import app.click.SchemeRouter;
import app.util3.ViewUtils;

public class GiftGoodsDialog extends Dialog {
    private GiftGoodsAdapter adapter;
    private View actionLayout;
    private View bottomView;
    private View closeView;
    /**
     * The single chosen item, compared by reference everywhere; null means nothing is chosen.
     */
    private GiftGoods selectedGoods;
    /**
     * Package-visible so ConfirmClickListener can read it; the adapter reads it on every bind, so
     * changes made outside setGoodsData are not drawn until notifyDataSetChanged runs.
     */
    List<GiftGoods> goodsList = new ArrayList<>();
    /**
     * Fixed at construction; it hides the bottom bar in the constructor and each row's checkbox in
     * getView.
     */
    private boolean readOnly;
    private TextView titleView;
    private TextView listTitleView;
    private ListView listView;
    /**
     * Cart client created in the constructor; ConfirmClickListener sends the chosen gift through
     * it.
     */
    CartApi helper;

    static GiftGoods getSelectedGoods(GiftGoodsDialog giftGoodsDialog) {
        return giftGoodsDialog.selectedGoods;
    }

    /**
     * Toggle: choosing the item already selected clears the selection, and any other item replaces
     * it. For example, with A selected, tapping A gives null and tapping B gives B. The adapter
     * refresh redraws every row's check state.
     */
    static void selectGoods(GiftGoodsDialog giftGoodsDialog, GiftGoods giftGoods) {
        if (giftGoodsDialog.selectedGoods == giftGoods) {
            giftGoodsDialog.selectedGoods = null;
        } else {
            giftGoodsDialog.selectedGoods = giftGoods;
        }
        giftGoodsDialog.adapter.notifyDataSetChanged();
    }

    /**
     * setContentView must run before the findViewById calls; the adapter is attached with an empty
     * goodsList, so the list stays empty until setGoodsData.
     */
    public GiftGoodsDialog(Context context, boolean readOnly) {
        super(context, R.style.Dialog_Bottom);
        this.readOnly = readOnly;
        setContentView(R.layout.dialog_gift_goods);
        this.bottomView = findViewById(R.id.dialog_gift_bottom);
        this.closeView = findViewById(R.id.dialog_gift_close);
        this.closeView.setOnClickListener(new CancelClickListener(this));
        TextView textView = (TextView) findViewById(R.id.dialog_gift_ok);
        textView.setOnClickListener(new ConfirmClickListener(this));
        this.titleView = (TextView) findViewById(R.id.dialog_gift_title);
        this.listTitleView = (TextView) findViewById(R.id.dialog_gift_goods_list_title);
        this.listView = (ListView) findViewById(R.id.dialog_gift_list);
        if (this.readOnly) {
            this.bottomView.setVisibility(View.GONE);
        } else {
            this.bottomView.setVisibility(View.VISIBLE);
        }
        TextView actionInfoView = (TextView) findViewById(R.id.dialog_gift_action_info);
        this.actionLayout = findViewById(R.id.dialog_gift_action_layout);
        // The action row starts hidden and nothing in this class shows it.
        this.actionLayout.setVisibility(View.GONE);
        this.actionLayout.setOnClickListener(new ActionClickListener(this));
        this.adapter = new GiftGoodsAdapter(null);
        this.listView.setAdapter(this.adapter);
        // The attributes are read, changed and written back with setAttributes so the height,
        // gravity and animation take effect.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 330 dp tall, pinned to the bottom edge.
        attributes.height = ViewUtils.dpToPxOrZero(getContext(), 330);
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.animDialogBottom;
        getWindow().setAttributes(attributes);
        // A tap outside the dialog cancels it, the same path as the close button.
        setCanceledOnTouchOutside(true);
        this.helper = new CartApi(context);
    }

    /**
     * Adapter over goodsList; it keeps no data of its own and reads the dialog's fields on each
     * call.
     */
    private class GiftGoodsAdapter extends BaseAdapter {
        GiftGoodsAdapter(CancelClickListener cancelClickListener) {
        }

        @Override
        public int getCount() {
            return GiftGoodsDialog.this.goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return GiftGoodsDialog.this.goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View itemView;
            // Listeners are made once per recycled row, so they read the row's current position
            // from the holder tag, not from position.
            if (view == null) {
                ViewHolder newHolder = new ViewHolder(null);
                itemView = ViewInflater.inflate2(viewGroup, R.layout.dialog_gift_goods_item, viewGroup, false);
                newHolder.imageView = (SimpleDraweeView) itemView.findViewById(R.id.dialog_gift_list_image);
                newHolder.nameView = (TextView) itemView.findViewById(R.id.dialog_gift_list_goods_name);
                newHolder.checkBox = (CheckImage) itemView.findViewById(R.id.dialog_gift_list_check);
                newHolder.numView = (TextView) itemView.findViewById(R.id.dialog_gift_list_num);
                newHolder.priceView = (TextView) itemView.findViewById(R.id.gift_price);
                newHolder.statusView = (TextView) itemView.findViewById(R.id.dialog_gift_list_check_status);
                // A checkbox tap changes the selection only when the tapped item's isSelected flag
                // is true; for any other item this listener does nothing.
                newHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHolder viewHolder = (ViewHolder) view.getTag();
                        if (GiftGoodsDialog.this.goodsList.get(viewHolder.position).isSelected) {
                            GiftGoodsDialog.selectGoods(GiftGoodsDialog.this, GiftGoodsDialog.this.goodsList.get(viewHolder.position));
                        }
                    }
                });
                newHolder.checkBox.setTag(newHolder);
                // A tap elsewhere on the row opens that item's action link through SchemeRouter.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeRouter.openLink(GiftGoodsDialog.this.getContext(), GiftGoodsDialog.this.goodsList.get(((ViewHolder) view.getTag()).position).action);
                    }
                });
                itemView.setTag(newHolder);
                viewHolder = newHolder;
            } else {
                viewHolder = (ViewHolder) view.getTag();
                itemView = view;
            }
            GiftGoods giftGoods = GiftGoodsDialog.this.goodsList.get(position);
            viewHolder.position = position;
            // The check state is set on every bind from a reference comparison, so a recycled row
            // does not carry over an old check.
            viewHolder.checkBox.setChecked(GiftGoodsDialog.this.selectedGoods == giftGoods);
            viewHolder.checkBox.setVisibility(GiftGoodsDialog.this.readOnly ? View.GONE : View.VISIBLE);
            viewHolder.nameView.setText(giftGoods.goodsName);
            viewHolder.priceView.setText(giftGoods.giftPrice);
            // photo must be non-null for every item, since its url is read here without a check.
            viewHolder.imageView.setImageURI(Uri.parse(giftGoods.photo.url));
            // Shows the buy count with an X prefix; a buyCount of 3 shows "X3".
            viewHolder.numView.setText(String.format(Locale.CHINA, "X%d", new Object[]{Integer.valueOf(giftGoods.buyCount)}));
            // Not-on-sale wins over sold-out, so an off-sale item with residueCount 0 shows only
            // the not-on-sale tip. The status line is hidden only for an on-sale item with
            // residueCount above 0.
            if (!giftGoods.isOnsell) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(R.string.not_on_sale_tips);
            } else if (giftGoods.residueCount <= 0) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(R.string.sale_all_tips);
            } else {
                viewHolder.statusView.setVisibility(View.GONE);
            }
            return itemView;
        }

        /**
         * Holds one row's views plus the position it was last bound to; it is the tag of both the
         * row and its checkbox, which is how both click listeners find their item.
         */
        private class ViewHolder {
            int position;
            private CheckImage checkBox;
            private TextView nameView;
            private SimpleDraweeView imageView;
            private TextView numView;
            private TextView priceView;
            private TextView statusView;

            ViewHolder(CancelClickListener cancelClickListener) {
            }
        }
    }

    /**
     * Replaces the list and recomputes the selection; a null list leaves the dialog empty.
     */
    public void setGoodsData(String title, List<GiftGoods> list) {
        this.goodsList.clear();
        this.selectedGoods = null;
        if (list != null) {
            this.goodsList.addAll(list);
        }
        // The loop does not stop at a hasCoupon item, so the last one wins: A(coupon), B,
        // C(coupon) selects C. With none, the selection stays null.
        for (int i = 0; i < this.goodsList.size(); i++) {
            if (this.goodsList.get(i).hasCoupon) {
                this.selectedGoods = this.goodsList.get(i);
            }
        }
        // The list heading is hidden on every call, and title goes to the main title view.
        this.listTitleView.setVisibility(View.GONE);
        this.titleView.setText(title);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Adds nothing beyond Dialog.show.
     */
    @Override
    public void show() {
        super.show();
    }
}
