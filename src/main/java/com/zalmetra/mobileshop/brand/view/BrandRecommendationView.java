/*
 * Renders one brand page's recommendation section from a BrandRecommendationData: a stack of bonus
 * coupon rows, an optional tappable ad banner and a ranked goods list. bindData casts the untyped
 * data and hands it to bindRecommendation, which fills each part in turn using the containers and
 * ProfileApi that only init assigns. Bonus rows come from a BrandBonusAdapter whose views are
 * added straight into a LinearLayout. Tapping a coupon that is not yet received either opens
 * registration or claims it through ProfileApi, and on success the row switches to its received
 * look in place.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.adapter.BonusAdapter;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.brand.model.BrandRecommendationData;
import com.zalmetra.mobileshop.module.view.RankView;
import com.zalmetra.mobileshop.profile.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import java.util.List;

/**
 * 品牌馆-导购View
 */

public class BrandRecommendationView extends AbsBrandView {

    /**
     * Created in init with this view's context; BrandBonusAdapter reaches it through its owner
     * field to claim coupons.
     */
    private ProfileApi requester;
    @Override
    protected final void bindData(Object data) {
        // Throws ClassCastException if the data is not a BrandRecommendationData.
        bindRecommendation((BrandRecommendationData) data);
    }

    private LinearLayout bonusContainer;
    private FrameLayout rankContainer;
    private NetImageView adImage;

    public BrandRecommendationView(@NonNull Context context) {
        super(context);
    }

    public BrandRecommendationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void init() {
        // Inflates into this view itself, so the findViewById calls below search the children just
        // inflated.
        inflate(getContext(), R.layout.brand_recommendation_view, this);
        bonusContainer = (LinearLayout) findViewById(R.id.bonus_container);
        rankContainer = (FrameLayout) findViewById(R.id.rank_n_container);
        adImage = (NetImageView) findViewById(R.id.ad_image);
        requester = new ProfileApi(getContext());
    }

    /**
     * Binding order matters: the crown badges are written into the goods before bindModule reads
     * them. Earlier views are removed from rankContainer first, so each call shows one RankView.
     */
    private void bindRecommendation(final BrandRecommendationData data) {
        setupBonus(data.bonusList);
        if (data.ad != null) {
            float ratio = data.ad.ratio;
            // A zero ratio is treated as unset and replaced by a fixed fallback ratio.
            if (ratio == 0) {
                ratio = 2.1050704f;
            }
            adImage.setAspectRatio(ratio);
            adImage.setImageURI(data.ad.imageUrl);
            adImage.setVisibility(VISIBLE);
            adImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is read from the captured data object when the banner is tapped.
                    ActionUtil.openUri(getContext(), data.ad.action);
                }
            });
        }
        RankView rankView = new RankView(getContext());
        // only the first three goods get a crown badge
        for (int i = 0; i < data.rankModule.goodsList.size(); i++) {
            SimpleGoods goods = data.rankModule.goodsList.get(i);
            // Indices 0, 1 and 2 map to crown levels 1, 2 and 3. upperLeftImg is written onto the
            // goods objects inside data.rankModule, so the model itself carries the badges that
            // bindModule later reads.
            if (i == 0) {
                goods.upperLeftImg = anetwork.channel.h.CommonUtils.c(R.drawable.ic_crown_round_level_1).toString();
            } else if (i == 1) {
                goods.upperLeftImg = anetwork.channel.h.CommonUtils.c(R.drawable.ic_crown_round_level_2).toString();
            } else if (i == 2) {
                goods.upperLeftImg = anetwork.channel.h.CommonUtils.c(R.drawable.ic_crown_round_level_3).toString();
            } else {
                break;
            }
        }
        rankView.attachParent((ViewGroup) rankContainer);
        rankContainer.removeAllViews();
        rankContainer.addView(rankView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rankView.bindModule(data.rankModule);
    }

    /**
     * Branches on CommonUtils.a(bonusList): when it returns false the container is shown and
     * rebuilt with one row per adapter item; otherwise it is emptied and hidden so rows from an
     * earlier bind do not remain.
     */
    private void setupBonus(List<Bonus> bonusList) {
        if (!anetwork.channel.h.CommonUtils.a(bonusList)) {
            bonusContainer.setVisibility(View.VISIBLE);
            bonusContainer.removeAllViews();
            BrandBonusAdapter bonusAdapter = new BrandBonusAdapter(getContext());
            bonusAdapter.setBonusList(bonusList);
            for (int i = 0; i < bonusAdapter.getCount(); i++) {
                // No convertView is passed because each returned view is added to bonusContainer
                // and kept there as its own row.
                View bonusItemView = bonusAdapter.getView(i, null, bonusContainer);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Every row, the first included, gets a 14 dp top margin.
                p.topMargin = UiUtil.dp2px(getContext(), 14);
                bonusContainer.addView(bonusItemView, p);
            }
        } else {
            bonusContainer.removeAllViews();
            bonusContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills BonusAdapter's per-row hooks so the receive button and received icon follow
     * bonus.received, and turns a row click into a coupon claim.
     */
    public final class BrandBonusAdapter extends BonusAdapter {

        /**
         * The enclosing view, used for its Context and its ProfileApi.
         */
        private BrandRecommendationView owner = BrandRecommendationView.this;

        BrandBonusAdapter(Context context) {
            super(context);
        }

        @Override
        protected final void updateReceiveButton(BonusViewHolder holder, Bonus bonus) {
            // Received rows hide the button and unreceived rows show it with the receive label, so
            // with updateReceivedIcon exactly one of button and icon is visible.
            if (bonus.received) {
                holder.receiveButton.setVisibility(View.GONE);
            } else {
                holder.receiveButton.setVisibility(View.VISIBLE);
                holder.receiveButton.setText(R.string.bonus_receive);
            }
        }

        @Override
        protected final void updateReceivedIcon(BonusViewHolder holder, Bonus bonus) {
            if (bonus.received) {
                holder.receivedIcon.setVisibility(View.VISIBLE);
                holder.receivedIcon.setImageResource(R.drawable.ic_bonus_received);
            } else {
                holder.receivedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        protected final void onItemClick(final BonusViewHolder holder, final Bonus bonus) {
            // Taps on coupons already received do nothing. Users who are not logged in get the
            // registration popup, and no request is sent.
            if (!bonus.received) {
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startPopRegisterActivity(owner.getContext(), Analysis.Register.REASON_13);
                } else {
                    owner.requester.receiveBonus(bonus.couponId, new ResponseCallback() {

                        @Override
                        public void onSuccess(String api, Object obj) {
                            markAsReceived();
                        }

                        @Override
                        public void onFailure(String api, NetError err) {
                        }

                        // Sets the model flag and the row's views directly, giving the same state
                        // that updateReceiveButton and updateReceivedIcon produce for a received
                        // bonus, without a rebind.
                        private void markAsReceived() {
                            bonus.received = true;
                            holder.receivedIcon.setVisibility(View.VISIBLE);
                            holder.receiveButton.setVisibility(View.GONE);
                            holder.receivedIcon.setImageResource(R.drawable.ic_bonus_received);
                        }
                    });
                }
            }
        }
    }
}
