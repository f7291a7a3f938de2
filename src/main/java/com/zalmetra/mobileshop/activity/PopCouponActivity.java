/*
 * Shows a popup that lists the coupons for one goods item and lets the user claim them. onCreate
 * closes at once when no goods id is given. Otherwise it loads the list through BonusListManager
 * into CouponAdapter, and it reloads after a retry tap or a bus event of type 9. Tapping a row
 * calls receiveBonus, which claims an unclaimed coupon through ProfileApi. On success the Bonus is
 * marked received in place, and the adapter redraws the row with a badge in place of the button.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.BonusAdapter;
import com.zalmetra.mobileshop.profile.BonusListManager;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class PopCouponActivity extends BaseActivity3 implements View.OnClickListener {
    private BonusListManager bonusListManager;
    private LoadingView loadingView;
    private CouponAdapter adapter;
    private String goodsId;
    private ListView listView;
    private ProfileApi bonusActionManager;

    /**
     * The goods id travels as the "goods_id" extra that onCreate reads back.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, PopCouponActivity.class);
        intent.putExtra("goods_id", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.goodsId = this.getIntent().getStringExtra("goods_id");
        // An empty goods id ends the activity before any view, manager or bus registration is set
        // up.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.goodsId)) {
            this.finish();
        } else {
            this.bonusListManager = new BonusListManager(this);
            this.bonusActionManager = new ProfileApi(this);
            this.setContentView(R.layout.activity_pop_coupon);
            this.findViewById(R.id.pop_coupon_close).setOnClickListener(this);
            this.findViewById(R.id.pop_coupon_root).setOnClickListener(this);
            this.loadingView = (LoadingView)this.findViewById(R.id.layout_loading);
            final PopCouponActivity activity = this;
            this.loadingView.setRetryBtnClick(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Retry shows the spinner again and then repeats the same request.
                    activity.loadingView.showLoading();
                    activity.loadBonusList();
                }
            });
            this.listView = (ListView)this.findViewById(R.id.listview);
            this.adapter = new CouponAdapter(this);
            this.listView.setAdapter(this.adapter);
            this.loadBonusList();
            this.loadingView.showLoading();
            // Registration happens only on the path with a goods id.
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(BusEvent busEvent) {
        // Events of type 9 cause a reload; any other type is ignored.
        if (busEvent.getType() == 9) {
            loadBonusList();
        }
    }

    private void loadBonusList() {
        final PopCouponActivity activity = this;
        bonusListManager.getGoodsBonusList(this.goodsId, new ResponseCallback() {
            @Override
            public final void onSuccess(String tag, Object data) {
                // Unchecked cast; the list is assumed to contain Bonus items.
                this.onBonusListLoaded((List)data);
            }

            private void onBonusListLoaded(List<Bonus> bonusList) {
                activity.loadingView.hide();
                // Each successful load replaces the adapter's whole data set.
                activity.adapter.setData(bonusList);
            }

            @Override
            public final void onError(String tag, NetError error) {
                // Only the loading view changes here; data from an earlier load is not cleared
                // from the adapter.
                activity.loadingView.showNetworkError();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void receiveBonus(final Bonus bonus) {
        // Coupons already marked received send no request, so taps after a successful claim do
        // nothing.
        if (!bonus.received) {
            final PopCouponActivity activity = this;
            this.bonusActionManager.receiveGoodsBonus(this.goodsId, bonus.couponId, new ResponseCallback() {
                @Override
                public final void onSuccess(String tag, Object data) {
                    this.onReceived();
                }

                private void onReceived() {
                    // This changes the Bonus object the adapter holds, so notifyDataSetChanged
                    // redraws its row through bindButton and bindBadge.
                    bonus.received = true;
                    activity.adapter.notifyDataSetChanged();
                }

                @Override
                public final void onError(String tag, NetError error) {
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        // Both the backdrop and the close button close the popup.
        case R.id.pop_coupon_root:
        case R.id.pop_coupon_close:
            this.finish();
            return;
        default:
        }
    }

    public final class CouponAdapter extends BonusAdapter {
        private PopCouponActivity activity;

        CouponAdapter(Context context) {
            super(context);
            this.activity = PopCouponActivity.this;
        }

        @Override
        protected final void bindButton(BonusAdapter.BonusViewHolder holder, Bonus bonus) {
            if (bonus.received) {
                // 8 is View.GONE and 0 is View.VISIBLE. A received coupon hides its button and
                // shows the received badge; an unclaimed one shows the claim button and hides the
                // badge.
                holder.actionButton.setVisibility(8);
            } else {
                holder.actionButton.setVisibility(0);
                holder.actionButton.setText(R.string.bonus_receive);
            }

        }

        @Override
        protected final void bindBadge(BonusAdapter.BonusViewHolder holder, Bonus bonus) {
            if (bonus.received) {
                holder.badgeView.setVisibility(0);
                holder.badgeView.setImageResource(R.drawable.ic_bonus_received);
            } else {
                holder.badgeView.setVisibility(8);
            }

        }

        @Override
        protected final void onItemClick(BonusAdapter.BonusViewHolder holder, Bonus bonus) {
            // Every row tap goes to receiveBonus, which ignores coupons that are already received.
            this.activity.receiveBonus(bonus);
        }
    }
}
