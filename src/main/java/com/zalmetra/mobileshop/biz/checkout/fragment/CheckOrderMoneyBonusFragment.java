/*
 * Shows the checkout coupon list for choosing one coupon. setBonuses, or a restored state, splits
 * the coupons into available and unavailable lists. The list view renders the available ones
 * through CheckOrderBonusAdapter, and the tab row shows the count of each group. A row tap goes
 * through onBonusItemClick, which leaves the selection unchanged here and reports the choice to
 * the parent fragment, which must implement OrderBonusListener. The checked row comes only from
 * the selectedBonus passed to setBonuses, and row taps rely on onCreateView having resolved the
 * listener.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusAdapter;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import app.model.bonus.BonusWrapper;
import app.util3.ViewUtils;
import home.guide.BonusItemClickListener;
import order.callbacks.OrderBonusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页-选优惠券列表
 */
public class CheckOrderMoneyBonusFragment extends BaseFragment implements View.OnClickListener {

    CheckOrderBonusAdapter adapter;
    ListView listView;

    private View tabContainer;
    private View tabLine;
    private View tabValid;
    private View tabInvalid;

    TextView tvValid, tvInvalid, emptyMsg;
    View lineValid, lineInvalid;

    /**
     * The chosen coupon, matched against rows by userVoucherId; null means no coupon is chosen.
     */
    private Bonus selectedBonus;

    /**
     * Coupons are split by their available flag. validItems feeds the list adapter, while
     * invalidItems only feeds the tab count and the saved state.
     */
    ArrayList<BonusWrapper<Bonus>> validItems = new ArrayList<>();
    ArrayList<BonusWrapper<Bonus>> invalidItems = new ArrayList<>();

    private OrderBonusListener listener;

    public CheckOrderMoneyBonusFragment() {
    }

    // 点击可用的券：已选中则取消选择，否则选中
    public static void onBonusItemClick(CheckOrderMoneyBonusFragment fragment, AdapterView parent, View view, int position, long id) {
        // The adapter is read from the parent ListView, which wraps it for the header row, so
        // getItem(position) maps the header-shifted position to the right wrapper.
        Bonus bonus = ((BonusWrapper) parent.getAdapter().getItem(position)).bonus;
        // Unavailable coupons are ignored, so tapping a greyed row does nothing.
        if (bonus != null && bonus.available) {
            Bonus selected = fragment.selectedBonus;
            // Both outcomes go through onBonusCleared. With coupon A chosen, tapping A sends null
            // to clear it and tapping B sends B. The chosen coupon's userVoucherId must be
            // non-null for this comparison.
            if (selected != null && selected.userVoucherId.equals(bonus.userVoucherId)) {
                fragment.listener.onBonusCleared(null);
            } else {
                fragment.listener.onBonusCleared(bonus);
            }
        }
    }

    /**
     * Adds each coupon to the list matching its available flag, appending to what the lists
     * already hold, and records the selection. If the view already exists, the adapter gets the
     * valid list now; otherwise onCreateView hands it over later.
     */
    public void setBonuses(List<Bonus> bonuses, Bonus selectedBonus) {
        this.selectedBonus = selectedBonus;
        for (Bonus bonus : bonuses) {
            if (bonus.available) {
                this.validItems.add(new BonusWrapper<>(bonus));
            } else {
                this.invalidItems.add(new BonusWrapper<>(bonus));
            }
        }

        if (adapter != null) adapter.setItems(this.validItems);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates gets back the bonuses saved below.
        if (savedInstanceState != null) {
            // This runs before onCreateView, so the adapter is still null and setBonuses only
            // fills the lists.
            setBonuses(savedInstanceState.<Bonus>getParcelableArrayList("bonuses"), savedInstanceState.<Bonus>getParcelable("selected_bonus"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both groups are saved in one list, valid first. On restore, setBonuses splits them again
        // by the available flag, so each group keeps its order.
        ArrayList<Bonus> bonuses = new ArrayList<>();
        for (BonusWrapper<Bonus> item : validItems) bonuses.add(item.bonus);
        for (BonusWrapper<Bonus> item : invalidItems) bonuses.add(item.bonus);
        outState.putParcelableArrayList("bonuses", bonuses);
        outState.putParcelable("selected_bonus", selectedBonus);
    }

    @Override
    public void onClick(View v) {
        // Only the coupon secret tips view is handled, and it shows the tips text as a bottom
        // toast.
        if (v.getId() == R.id.coupon_secret_tips) {
            ViewUtils.showBottomToastRes(getActivity(), R.string.checkout_coupon_secret_tips);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_check_order_money_bonus, container, false);
        lineValid = view.findViewById(R.id.line_valid);
        lineInvalid = view.findViewById(R.id.line_invalid);
        tvValid = view.findViewById(R.id.tv_valid);
        tvInvalid = view.findViewById(R.id.tv_invalid);
        emptyMsg = view.findViewById(R.id.empty_msg);


        // The valid tab starts as the active one, marked by its underline.
        lineValid.setVisibility(View.VISIBLE);
        lineInvalid.setVisibility(View.GONE);
        listView = view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.check_order_bonus_list_empty));

        // A blank header row is added that cannot be selected, so list positions in click
        // callbacks are one higher than indices into validItems.
        View emptyView = new View(getContext());
        listView.addHeaderView(emptyView, null, false);

        adapter = new CheckOrderBonusAdapter(getActivity());
        adapter.setItems(validItems);
        listView.setOnItemClickListener(new BonusItemClickListener(this));
        listView.setAdapter(adapter);

        tabContainer = view.findViewById(R.id.tab_container);
        tabLine = view.findViewById(R.id.tab_line);
        tabValid = view.findViewById(R.id.tab_valid);
        tabInvalid = view.findViewById(R.id.tab_invalid);
        if (getContext() != null) {
            // The tab labels are format strings filled with each group's size; for example, 3
            // valid and 2 invalid coupons put 3 and 2 into the two labels.
            String validTip = getContext().getString(R.string.check_order_voucher_dialog_valid, validItems.size());
            String invalidTip = getContext().getString(R.string.check_order_voucher_dialog_invalid, invalidItems.size());
            tvValid.setText(validTip);
            tvInvalid.setText(invalidTip);
        }
        // With no unavailable coupons, the tab row and its line are hidden and only the plain list
        // remains.
        if (invalidItems.isEmpty()) {
            tabContainer.setVisibility(View.GONE);
            tabLine.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            tabLine.setVisibility(View.VISIBLE);
        }
        tabValid.setOnClickListener(new CheckOrderMoneyBonusVoucherTabListener(this));
        tabInvalid.setOnClickListener(new CheckOrderMoneyBonusCouponTabListener(this));
        // The listener must be the parent fragment. Any other host, or no parent at all, throws,
        // so this fragment only works inside a fragment that implements OrderBonusListener.
        Fragment parentFrag = getParentFragment();
        if (parentFrag instanceof OrderBonusListener) {
            listener = (OrderBonusListener) parentFrag;
        } else {
            throw new RuntimeException("parent fragment should not be null and must impl BonusSecretListener");
        }

        return view;
    }

    /**
     * An edit-mode adapter that marks the chosen coupon with a checkbox and greys out unavailable
     * coupons.
     */
    class CheckOrderBonusAdapter extends BonusAdapter {
        CheckOrderBonusAdapter(Context context) {
            super(context);
            setEditMode(true);
        }

        @Override
        protected void bindItem(BonusViewHolder holder, Bonus bonus) {
            super.bindItem(holder, bonus);
            if (bonus.available) {
                // The checkbox only displays state. It takes no clicks, so the row click reaches
                // onBonusItemClick.
                holder.checkBox.setClickable(false);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (selectedBonus != null && selectedBonus.userVoucherId.equals(bonus.userVoucherId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                // Unavailable coupons get the grey invalid styling. The checkbox is made invisible
                // rather than gone, so it keeps its space in the layout.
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
            }

            // The explain icon is visible only for unavailable coupons.
            holder.explainIcon.setVisibility(bonus.available ? View.GONE : View.VISIBLE);
            // The left content area drops its click handling so it does not consume taps meant for
            // the row.
            holder.contentLeft.setOnClickListener(null);
            holder.contentLeft.setClickable(false);
            holder.contentLeft.setOnClickListener(null);
            holder.contentLeft.setClickable(false);
        }
    }
}
