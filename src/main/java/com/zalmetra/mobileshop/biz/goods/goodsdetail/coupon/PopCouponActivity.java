/*
 * Bottom popup that lists the coupons of one goods item and lets the user receive them one at a
 * time or all at once. onCreate reads the goods and house ids from the intent, builds the services
 * and the list, then starts loading. Every server reply replaces bonusList, hands it to the
 * adapter and restyles the get-all footer. After a load, updateFooterAfterLoad can also hide the
 * footer; after receiving, updateFooterState only restyles the button. An EventBus event of type 9
 * reloads the list while the activity is registered.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusAdapter;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import app.click.SchemeRouter;
import app.goods2.GoodsApi;
import app.net.callback.TaskCallback;
import app.userapi.UserApi;
import notice.RequestError;
import app.util3.ViewUtils;
import text.StringUtils;
import event.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PopCouponActivity extends PopBottomActivity implements View.OnClickListener {

    private LoadingView loadingView;
    private TextView getAllButton;
    private View getAllContainer;
    private BonusListAdapter adapter;
    private GoodsApi listService;
    private UserApi couponService;
    private String goodsId;
    private String houseId;
    /**
     * Holds the latest list from the server and is replaced by each load or receive reply. It is
     * null until the first reply arrives.
     */
    private List<Bonus> bonusList;

    /**
     * The goods id goes under goods_id and the house id under house_id, the keys that onCreate
     * reads back.
     */
    public static void startPopCoupon(Context context, String goodsId, String houseId) {
        Intent intent = com.huawei.hms.activity.IntentHelper.newIntent(context, PopCouponActivity.class, "goods_id", goodsId);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.goodsId = this.getIntent().getStringExtra("goods_id");
        this.houseId = this.getIntent().getStringExtra("house_id");
        // Without a goods id nothing can be loaded, so the popup closes before any view or service
        // is set up.
        if (StringUtils.isEmpty(this.goodsId)) {
            this.finish();
            return;
        }
        this.listService = new GoodsApi(this);
        this.couponService = new UserApi(this);
        this.setContentView(R.layout.activity_pop_coupon);
        this.findViewById(R.id.pop_coupon_close).setOnClickListener(this);
        this.findViewById(R.id.root_view).setOnClickListener(this);
        this.loadingView = (LoadingView) this.findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through the same load path as onCreate.
                PopCouponActivity.this.loadingView.showLoading();
                PopCouponActivity.this.loadBonusList();
            }
        });
        this.getAllButton = (TextView) this.findViewById(R.id.get_all_coupon);
        this.getAllButton.setOnClickListener(this);
        this.getAllContainer = this.findViewById(R.id.get_all_coupon_container);
        ListView listView = (ListView) this.findViewById(R.id.listview);
        this.adapter = new BonusListAdapter(this);
        listView.setAdapter(this.adapter);
        this.loadBonusList();
        this.loadingView.showLoading();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_all_coupon) {
            // Ids of all coupons not yet received, each followed by "|"
            List<Bonus> bonuses = this.bonusList;
            StringBuilder bonusIds = new StringBuilder();
            for(int i = 0; i < bonuses.size(); ++i) {
                Bonus bonus = bonuses.get(i);
                if(!bonus.received) {
                    bonusIds.append(bonus.couponId).append("|");
                }
            }

            // For example, with three coupons where only the first is received, the string holds
            // the other two ids, each followed by |, including the trailing separator.
            String ids = bonusIds.toString();
            this.receiveBonuses(ids);
        } else if (id == R.id.pop_coupon_close || id == R.id.root_view) {
            this.finish();
        }
    }

    private void loadBonusList() {
        this.listService.getRelCoupons(this.goodsId, this.houseId, new TaskCallback() {
            @Override
            public void onResult(String reqTag, boolean success, Object data) {
                // Any reply delivered here is taken as the new coupon list, whatever the success
                // flag says.
                List<Bonus> bonuses = (List<Bonus>)data;
                PopCouponActivity.this.loadingView.hide();
                PopCouponActivity.this.bonusList = bonuses;
                PopCouponActivity.updateFooterAfterLoad(PopCouponActivity.this);
            }

            @Override
            public void onMessage(String reqTag, RequestError error) {
                // The error state offers the retry button wired up in onCreate.
                PopCouponActivity.this.loadingView.showNetworkError();
            }
        });
    }

    private void receiveBonuses(String couponIds) {
        // A transparent loading background keeps the current list visible under the spinner while
        // coupons are being received.
        this.loadingView.setBackgroundColor(ContextCompat.getColor(this.getActivity(), R.color.transparent));
        this.loadingView.showLoading();
        this.couponService.receiveGoodsCoupon(this.goodsId, couponIds, this.houseId, new TaskCallback() {
            @Override
            public void onResult(String reqTag, boolean success, Object data) {
                // The reply is the refreshed coupon list, so the footer is restyled from it. On
                // error, the old list and footer stay as they were.
                List<Bonus>bonuses = (List<Bonus>)data;
                PopCouponActivity.this.loadingView.hide();
                PopCouponActivity.this.bonusList = bonuses;
                PopCouponActivity.this.updateFooterState();
            }

            @Override
            public void onMessage(String reqTag, RequestError error) {
                PopCouponActivity.this.loadingView.hide();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Walks the list until the first unreceived coupon. Each received coupon before it sets the
     * disabled grey style; the first unreceived one sets the enabled yellow style and stops the
     * walk. The button therefore ends enabled when any coupon is unreceived and disabled when all
     * are. An empty list leaves it unchanged, and footer visibility is never touched here.
     */
    public void updateFooterState() {
        List<Bonus> bonuses = this.bonusList;
        this.adapter.replaceBonuses(bonuses);

        for (int i = 0; i < bonuses.size(); ++i) {
            Bonus bonus = bonuses.get(i);
            if (bonus.received) {
                this.getAllButton.setBackgroundResource(R.drawable.bg_f5f5f5_round21dp);
                this.getAllButton.setClickable(false);
                this.getAllButton.setTextColor(ContextCompat.getColor(PopCouponActivity.this.getActivity(), R.color.TextColorGrayLight));
                this.getAllButton.setText("已全部领取");
            } else {
                this.getAllButton.setClickable(true);
                this.getAllButton.setBackgroundResource(R.drawable.bg_gradient_191919_404040_round21);
                this.getAllButton.setTextColor(ContextCompat.getColor(PopCouponActivity.this.getActivity(), R.color.TextColorYellow));
                this.getAllButton.setText("全部领取");
                break;
            }
        }
    }

    /**
     * Decides footer visibility after a load. An empty list changes nothing, and a single coupon
     * always hides the footer. Otherwise the footer is hidden while received coupons are passed
     * and shown with the enabled style at the first unreceived one. For example, received,
     * unreceived, received hides it at the first entry and shows it at the second. The footer thus
     * shows only for two or more coupons with at least one unreceived.
     */
    static void updateFooterAfterLoad(PopCouponActivity activity) {
        List<Bonus> bonuses = activity.bonusList;
        activity.adapter.replaceBonuses(bonuses);
        int i = 0;

        while(true) {
            if(i >= bonuses.size()) {
                return;
            }

            Bonus bonus = bonuses.get(i);
            if(bonuses.size() == 1) {
                activity.getAllContainer.setVisibility(View.GONE);
                return;
            }

            if(bonus.received) {
                activity.getAllContainer.setVisibility(View.GONE);
                ++i;
            } else {
                activity.getAllButton.setClickable(true);
                activity.getAllContainer.setVisibility(View.VISIBLE);
                activity.getAllButton.setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.TextColorYellow));
                activity.getAllButton.setBackgroundResource(R.drawable.bg_gradient_191919_404040_round21);
                activity.getAllButton.setText("全部领取");
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // Only type 9 reloads the list. That case falls through into default, which just breaks.
        switch(event.getType()) {
          case 9:
            this.loadBonusList();
          default:
            break;
        }
    }

    /**
     * Overrides the per-row hooks of BonusAdapter so that rows show their receive state and send
     * taps back into this activity.
     */
    public class BonusListAdapter extends BonusAdapter {
        BonusListAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindActionButton(BonusViewHolder holder, Bonus bonus) {
            // For received coupons, status 0 shows the action text in white, visible only when the
            // coupon has an action link. Status 30 shows the not-started text in grey with a
            // stroke background, and any other status hides the button. Unreceived coupons always
            // show the receive text.
            if (bonus.received) {
                int status = bonus.status;
                if (status == 0) {
                    holder.actionButton.setText(R.string.bonus_action);
                    holder.actionButton.setTextColor(ContextCompat.getColor(this.context, R.color.TextColorWhite));
                    int visibility = StringUtils.isEmpty(bonus.action) ? View.GONE : View.VISIBLE;
                    holder.actionButton.setVisibility(visibility);
                    holder.actionButton.setSelected(true);
                } else if (status == 30) {
                    holder.actionButton.setText(R.string.bonus_not_start);
                    holder.actionButton.setTextColor(ContextCompat.getColor(this.context, R.color.TextColorGrayThin));
                    holder.actionButton.setBackgroundResource(R.drawable.bg_stroke_e6e6e6_round12dp);
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.bonus_receive);
                holder.actionButton.setSelected(true);
            }
        }

        @Override
        protected void bindStatusIcon(BonusViewHolder holder, Bonus bonus) {
            if (bonus.received) {
                holder.invalidIcon.setVisibility(View.VISIBLE);
                holder.invalidIcon.setImageResource(R.drawable.ic_bonus_received);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.actionButton.getLayoutParams();
                // A received row pins the button 23dp above the bottom and shows a 36dp received
                // stamp. The unreceived branch below reverses both rules.
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = ViewUtils.dpToPxOrZero(PopCouponActivity.this.getActivity(), 23);
                params = (RelativeLayout.LayoutParams)holder.invalidIcon.getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.width = ViewUtils.dpToPxOrZero(PopCouponActivity.this.getActivity(), 36);
                params.height = ViewUtils.dpToPxOrZero(PopCouponActivity.this.getActivity(), 36);
                params.rightMargin = ViewUtils.dpToPxOrZero(PopCouponActivity.this.getActivity(), 6);
            } else {
                // The layout params are changed in place, so a view that last showed a received
                // coupon keeps those rules until this branch restores them.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.actionButton.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = ViewUtils.dpToPxOrZero(PopCouponActivity.this.getActivity(), 5);
                holder.invalidIcon.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onActionClicked(BonusViewHolder holder, Bonus bonus) {
            // receiveBonuses changes no field of bonus, so a single tap never both receives a
            // coupon and opens a link. A single id is sent without the | separator.
            if (!bonus.received) {
                PopCouponActivity.this.receiveBonuses(bonus.couponId);
            }

            // A received coupon with status 0 opens its action link and closes the popup. Received
            // coupons with any other status do nothing.
            if (bonus.received && bonus.status == 0) {
                SchemeRouter.openLink(PopCouponActivity.this.getActivity(), bonus.action);
                PopCouponActivity.this.finish();
            }

        }
    }
}
