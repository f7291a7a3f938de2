/*
 * Shows the reward won by exchanging a secret code: a gift, a bonus or a money voucher. start
 * picks the payload out of ExchangeResult by its type code and stores it under the "data" extra.
 * onCreate reads it back and dispatches on its runtime class to one of three show methods. Each
 * show method reveals its own container and wires the OK button to open the payload's action and
 * close. All views are looked up before the dispatch, since the show methods write into them, and
 * a short fade-and-scale animation then plays on the background and content views.
 */
package com.zalmetra.mobileshop.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.secret_code.ExchangeResult;
import com.zalmetra.mobileshop.protocol.net.secret_code.ExchangeResultBonusInfo;
import com.zalmetra.mobileshop.protocol.net.secret_code.ExchangeResultGoodsInfo;
import com.zalmetra.mobileshop.protocol.net.secret_code.ExchangeResultMoneyInfo;
import com.zalmetra.mobileshop.protocol.net.secret_code.ExchangeResultMoneyItemInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

public class SubmitSecretOrderResultActivity extends BaseActivity2 {
    private View okButton;
    private TextView tipsText;
    private View contentView;
    private View moneyBg;
    private ViewGroup bonusContainer;
    private TextView bonusMoneyText;
    private TextView bonusNameText;
    private TextView bonusTipsText;
    private ViewGroup moneyContainer;
    private TextView moneyText;
    private TextView moneyNameText;
    private ViewGroup giftContainer;
    private NetImageView giftPicture;
    private TextView giftNameText;
    private TextView giftPriceText;
    private TextView giftOriginPriceText;
    private TextView giftTopTipsText;

    /**
     * Type 1 carries ExchangeResultBonusInfo, 2 ExchangeResultMoneyInfo and 3
     * ExchangeResultGoodsInfo, and each is cast to that class, so result.data must match its type
     * code or a ClassCastException follows. Any other type adds no extra, and onCreate then shows
     * none of the three containers.
     */
    public static void start(Context context, ExchangeResult result) {
        Intent it = new Intent(context, SubmitSecretOrderResultActivity.class);
        switch (result.type) {
            case 1:
                it.putExtra("data", (ExchangeResultBonusInfo) result.data);
                break;
            case 2:
                it.putExtra("data", (ExchangeResultMoneyInfo) result.data);
                break;
            case 3:
                it.putExtra("data", (ExchangeResultGoodsInfo) result.data);
        }

        context.startActivity(it);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_submit_secret_order_result);
        this.moneyBg = this.findViewById(R.id.money_bg);
        this.contentView = this.findViewById(R.id.content_view);
        this.moneyContainer = (ViewGroup) this.findViewById(R.id.money_container);
        this.moneyText = (TextView) this.findViewById(R.id.money);
        this.moneyNameText = (TextView) this.findViewById(R.id.money_name);
        this.bonusContainer = (ViewGroup) this.findViewById(R.id.bonus_container);
        this.bonusMoneyText = (TextView) this.findViewById(R.id.bonus_money);
        this.bonusTipsText = (TextView) this.findViewById(R.id.bonus_tips);
        this.bonusNameText = (TextView) this.findViewById(R.id.bonus_name);
        this.giftContainer = (ViewGroup) this.findViewById(R.id.gift_container);
        this.giftNameText = (TextView) this.findViewById(R.id.gift_name);
        this.giftPicture = (NetImageView) this.findViewById(R.id.gift_picture);
        this.giftPriceText = (TextView) this.findViewById(R.id.gift_price);
        this.giftOriginPriceText = (TextView) this.findViewById(R.id.gift_origin_price);
        this.giftTopTipsText = (TextView) this.findViewById(R.id.gift_top_tips);
        this.okButton = this.findViewById(R.id.ok_btn);
        this.tipsText = (TextView) this.findViewById(R.id.tips);
        // The close button only finishes the screen, without opening any action.
        this.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SubmitSecretOrderResultActivity.this.finish();
            }
        });
        // strike through the original price
        this.giftOriginPriceText.getPaint().setFlags(this.giftOriginPriceText.getPaintFlags() | 16);
        Intent it = this.getIntent();
        // The payload's runtime class, not a stored type code, selects the layout; a missing extra
        // yields null, which matches no branch.
        Parcelable parcelable = it.getParcelableExtra("data");
        if (parcelable instanceof ExchangeResultGoodsInfo) {
            this.showGoodsResult((ExchangeResultGoodsInfo) parcelable);
        } else if (parcelable instanceof ExchangeResultBonusInfo) {
            this.showBonusResult((ExchangeResultBonusInfo) parcelable);
        } else if (parcelable instanceof ExchangeResultMoneyInfo) {
            this.showMoneyResult((ExchangeResultMoneyInfo) parcelable);
        }

        // set1 fades the money background in, grows it from 80% and slides it up by 20dp over 175
        // ms after a 175 ms delay. It therefore ends at 350 ms, together with set2, which fades
        // the content from 50% and scales it up from half size over 350 ms.
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.moneyBg, "alpha", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(this.moneyBg, "scaleX", new float[]{0.8F, 1.0F}), ObjectAnimator.ofFloat(this.moneyBg, "scaleY", new float[]{0.8F, 1.0F}), ObjectAnimator.ofFloat(this.moneyBg, "translationY", new float[]{UiUtil.dpToPx(this, 20), 0.0F})});
        set1.setDuration(175L);
        set1.setStartDelay(175L);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.contentView, "alpha", new float[]{0.5F, 1.0F}), ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[]{0.5F, 1.0F}), ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[]{0.5F, 1.0F})});
        set2.setDuration(350L);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{set1, set2});
        // An interpolator set on the outer AnimatorSet is passed on to its child animations, so
        // both parts overshoot their final values briefly before settling.
        set.setInterpolator(new OvershootInterpolator());
        set.start();
    }

    private void showGoodsResult(final ExchangeResultGoodsInfo info) {
        this.giftContainer.setVisibility(View.VISIBLE);
        this.giftNameText.setText(info.goodsName);
        this.giftPicture.setImageURI(info.imgSmall);
        this.giftPriceText.setText(MoneyFormatUtils.formatMoney(info.finalPrice));
        this.giftOriginPriceText.setText(MoneyFormatUtils.formatMoney(info.nonActivityFinalPrice));
        this.tipsText.setVisibility(View.VISIBLE);
        this.tipsText.setText("已放入你的购物袋");
        // The top tip gets the raw finalPrice as its format argument, while the price line above
        // shows the same value through MoneyFormatUtils.formatMoney.
        this.giftTopTipsText.setText(this.getResources().getString(R.string.exchange_secret_order_goods_top_tips, info.finalPrice));
        // OK opens the goods payload's action and then finishes, so the user leaves this screen
        // for wherever that action points.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActionUtil.openUri(SubmitSecretOrderResultActivity.this.getActivity(), info.action);
                SubmitSecretOrderResultActivity.this.finish();
            }
        });
    }

    private void showBonusResult(final ExchangeResultBonusInfo info) {
        // Only the first bonus is shown; bonusList must hold at least one entry or get(0) throws.
        Bonus bonus = info.bonusList.get(0);
        this.bonusContainer.setVisibility(View.VISIBLE);
        this.bonusTipsText.setText(this.getResources().getString(R.string.exchange_secret_order_stuff_name, bonus.name));
        // For discount types 1 and 2 the bonus name takes the place of the amount and the
        // description line is hidden. For any other type the amount is shown with the description
        // below it.
        if (bonus.discountType != 1 && bonus.discountType != 2) {
            this.bonusNameText.setVisibility(View.VISIBLE);
            // Discount mode 1 formats the bonus's own price as a discount; any other mode formats
            // the price from the outer info object as a bonus amount.
            if (bonus.discountMode == 1) {
                this.bonusMoneyText.setText(MoneyFormatUtils.formatDiscountPrice(bonus.price));
            } else {
                this.bonusMoneyText.setText(MoneyFormatUtils.formatBonusPrice(info.price));
            }

            this.bonusNameText.setText(bonus.desc);
        } else {
            this.bonusNameText.setVisibility(View.GONE);
            this.bonusMoneyText.setText(bonus.name);
        }

        // The tip line shows the expiry as a number of days taken from the payload.
        this.tipsText.setText(this.getResources().getString(R.string.exchange_secret_order_expire_time, info.expireDays));
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActionUtil.openUri(SubmitSecretOrderResultActivity.this.getActivity(), info.action);
                SubmitSecretOrderResultActivity.this.finish();
            }
        });
    }

    private void showMoneyResult(final ExchangeResultMoneyInfo info) {
        this.moneyContainer.setVisibility(View.VISIBLE);
        // Only the first voucher item is displayed, so items must be non-empty or get(0) throws.
        ExchangeResultMoneyItemInfo itemInfo = info.items.get(0);
        this.moneyNameText.setText(this.getResources().getString(R.string.exchange_secret_order_stuff_name, itemInfo.voucherName));
        this.moneyText.setText(MoneyFormatUtils.formatMoney(itemInfo.price));
        // Same OK behaviour as the other two results: open the payload's action, then finish.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActionUtil.openUri(SubmitSecretOrderResultActivity.this.getActivity(), info.action);
                SubmitSecretOrderResultActivity.this.finish();
            }
        });
        this.tipsText.setText(this.getResources().getString(R.string.exchange_secret_order_expire_time, info.expireDays));
    }
}
