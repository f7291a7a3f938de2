/*
 * Shows the order's coupons in a list that a user can tick, split into usable and unusable
 * coupons. bindData sorts CheckoutData.allCoupons into two wrapper lists by their available flag,
 * and the adapter is given the usable list both there and in onCreateView. onCreateView builds the
 * tabs, counts and list, and requires the parent fragment to be an OrderBonusListener. toggleBonus
 * reports each pick to that parent, while the chosen coupon is stored only through
 * setSelectedBonus or selectBonusSilently. The inner adapter greys out unusable coupons and ticks
 * the row whose userCouponId matches the stored choice.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.checkout.CheckoutData;
import app.model.bonus.BonusWrapper;
import app.model2.GoodsInfo;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import order.callbacks.OrderBonusListener;
import text.StringUtils;

import java.util.ArrayList;

public class CheckOrderBonusFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The coupon applied to the order, matched against rows by userCouponId rather than by object
     * identity.
     */
    private Bonus selectedBonus;
    ListView bonusListView;
    BonusAdapter adapter;
    /**
     * Copied from bindData's isPending; when false, locked coupons are drawn unticked even if they
     * are the stored choice.
     */
    boolean canSelect = false;
    /**
     * The parent fragment, cast in onCreateView; every coupon pick is reported to it.
     */
    private OrderBonusListener secretListener;
    private View validTab;
    private View invalidTab;
    View validLine;
    View invalidLine;
    TextView validText;
    TextView invalidText;
    TextView emptyMsg;
    private CheckoutData checkoutInfo;
    /**
     * Filled by bindData from coupons whose available flag is true; invalidBonuses below takes the
     * rest, and the two lists never share a coupon.
     */
    ArrayList<BonusWrapper<Bonus>> validBonuses = new ArrayList<>();
    ArrayList<BonusWrapper<Bonus>> invalidBonuses = new ArrayList<>();

    /**
     * A tap on the coupon whose userCouponId equals the stored choice sends null so the parent can
     * drop it; any other coupon is sent as the new choice. selectedBonus is not changed here, and
     * secretListener exists only after onCreateView has run.
     */
    static void toggleBonus(CheckOrderBonusFragment parent, Bonus bonus) {
        if (parent.selectedBonus != null && parent.selectedBonus.userCouponId.equals(bonus.userCouponId)) {
            parent.secretListener.onBonusUsed(null);
        } else {
            parent.secretListener.onBonusUsed(bonus);
        }
    }

    /**
     * The data and flag are stored first, but null data returns before the lists are cleared, so
     * earlier coupons stay. Before onCreateView the adapter is null and picks up the lists when
     * created; afterwards it is pointed at the refreshed usable list.
     */
    public void bindData(CheckoutData data, boolean isPending) {
        this.checkoutInfo = data;
        canSelect = isPending;
        if (data == null) return;
        validBonuses.clear();
        invalidBonuses.clear();
        for (Bonus bonus : data.allCoupons) {
            if (bonus.available) {
                validBonuses.add(new BonusWrapper<>(bonus));
            } else {
                invalidBonuses.add(new BonusWrapper<>(bonus));
            }
        }
        if (adapter != null) {
            adapter.setItems(validBonuses);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_order_frag_bonus, container, false);
        bonusListView = view.findViewById(R.id.list);
        bonusListView.setEmptyView(view.findViewById(R.id.check_order_bonus_list_empty));
        emptyMsg = view.findViewById(R.id.empty_msg);
        validTab = view.findViewById(R.id.tab_valid);
        invalidTab = view.findViewById(R.id.tab_invalid);
        validLine = view.findViewById(R.id.line_valid);
        invalidLine = view.findViewById(R.id.line_invalid);
        validText = view.findViewById(R.id.tv_valid);
        invalidText = view.findViewById(R.id.tv_invalid);

        // An empty header that cannot be selected; ListView counts headers in item positions, so a
        // click on the first coupon arrives with position 1.
        bonusListView.addHeaderView(new View(getContext()), null, false);
        adapter = new BonusAdapter(getActivity());
        bonusListView.setOnItemClickListener(new BonusItemClickListener(this));
        adapter.setItems(validBonuses);
        bonusListView.setAdapter(adapter);
        validText.setTypeface(Typeface.DEFAULT_BOLD);
        invalidText.setTypeface(Typeface.DEFAULT);
        validLine.setVisibility(View.VISIBLE);
        invalidLine.setVisibility(View.GONE);
        if (getContext() != null) {
            int validSize = validBonuses.size();
            // The usable tab count drops by one when the first usable coupon is locked and the
            // order is not pending; for example three usable coupons with a locked first one show
            // 2. Only the first entry is checked, and checkoutInfo is read only when the list is
            // not empty.
            if (!validBonuses.isEmpty() && validBonuses.get(0).getValue().locked && !checkoutInfo.pending) {
                --validSize;
            }
            validText.setText(getContext().getString(R.string.check_order_coupon_dialog_valid, validSize));
            invalidText.setText(getContext().getString(R.string.check_order_coupon_dialog_invalid, invalidBonuses.size()));
        }
        validTab.setOnClickListener(new CouponTabClickListener(this));
        invalidTab.setOnClickListener(new CheckOrderBonusCouponTabListener(this));
        // This check runs after the view is built; a missing parent, or one that is not an
        // OrderBonusListener, makes view creation fail with a RuntimeException.
        if (getParentFragment() == null || !(getParentFragment() instanceof OrderBonusListener)) {
            throw new RuntimeException("parent fragment should not be null and must impl BonusSecretListener");
        }
        secretListener = (OrderBonusListener) getParentFragment();
        return view;
    }

    /**
     * Redraws the rows so the tick follows the new choice; before onCreateView only the field
     * changes.
     */
    public void setSelectedBonus(Bonus bonus) {
        this.selectedBonus = bonus;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Same as setSelectedBonus without notifying the adapter, so rows show the choice only when
     * they are next bound.
     */
    void selectBonusSilently(Bonus selected) {
        this.selectedBonus = selected;
    }

    /**
     * Only the coupon_secret_tips view reacts, with a bottom toast; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.coupon_secret_tips) {
            ViewUtils.showBottomToastRes(getActivity(), R.string.checkout_coupon_secret_tips);
        }
    }

    /**
     * Shared coupon adapter run in edit mode, with the action button and the status icon hidden on
     * every row.
     */
    class BonusAdapter extends com.zalmetra.mobileshop.biz.account.profile.bonus.BonusAdapter {
        public static final int TYPE_BONUS = 0;

        BonusAdapter(Context context) {
            super(context);
            setEditMode(true);
        }

        @Override
        protected void bindActionButton(BonusViewHolder viewHolder, Bonus bonus) {
            viewHolder.actionButton.setVisibility(View.GONE);
        }

        /**
         * The explain icon appears only for an unusable coupon whose intro is not empty.
         */
        @Override
        protected void bindExplainButton(BonusViewHolder holder, Bonus bonus) {
            if (bonus.available) {
                holder.explainIcon.setVisibility(View.GONE);
            } else {
                holder.explainIcon.setVisibility(StringUtils.isEmpty(bonus.intro) ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        protected void bindItem(BonusViewHolder holder, Bonus item) {
            super.bindItem(holder, item);
            // Unusable coupons get grey drawables and text, no check box, and a click listener on
            // the explain icon.
            if (!item.available) {
                holder.explainIcon.setOnClickListener(new RegularOrderClickListener(item, holder));
                holder.bgColorView.setBackground(null);
                holder.bgImage.setVisibility(View.GONE);
                holder.middleLineContainer.setVisibility(View.INVISIBLE);
                holder.contentLeft.setBackgroundResource(R.drawable.ic_coupon_invalid_left);
                holder.contentRight.setBackgroundResource(R.drawable.ic_coupon_invalid_right);
                holder.explainView.setBackgroundResource(R.drawable.bg_ffffff_stroke_dddddd);
                holder.leftTitleText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.prefixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.suffixText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.moneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.limitMoneyText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.limitDescText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.validTimeText.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.explainIcon.setColorFilter(ContextCompat.getColor(context, R.color.TextColorGrayMiddle));
                holder.explainTopLine.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                // The box is not clickable, so taps reach the list's item click listener; it is
                // ticked only when its userCouponId equals the stored choice.
                holder.checkBox.setClickable(false);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (selectedBonus != null && selectedBonus.userCouponId.equals(item.userCouponId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            // Runs after the availability branch so it can override the tick. Locked rows show the
            // VIP icons and a description built through Html.fromHtml from buyPriInfo's VIP coupon
            // price and discount price; if buyPriInfo is null the text view is shown without new
            // text.
            if (item.locked) {
                holder.vipCouponIcon.setVisibility(View.VISIBLE);
                holder.vipMarkIcon.setVisibility(View.VISIBLE);
                final GoodsInfo goods = checkoutInfo.orderTotal.buyPriInfo;
                holder.recDescText.setVisibility(View.VISIBLE);
                if (goods != null) {
                    holder.recDescText.setText(Html.fromHtml(CheckOrderBonusFragment.this.getString(R.string.check_order_coupon_rec_desc, goods.getVipCouponPrice(), goods.getDiscountPrice())));
                }
                if (!canSelect) holder.checkBox.setChecked(false);
            } else {
                holder.vipCouponIcon.setVisibility(View.GONE);
                holder.vipMarkIcon.setVisibility(View.GONE);
            }
        }

        @Override
        protected void bindStatusIcon(BonusViewHolder holder, Bonus bonus) {
            holder.invalidIcon.setVisibility(View.GONE);
        }
    }

}
