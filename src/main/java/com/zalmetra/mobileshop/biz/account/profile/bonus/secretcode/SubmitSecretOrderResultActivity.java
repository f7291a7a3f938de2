/*
 * Shows the outcome of a code exchange as a centered dialog. start takes the result data from an
 * ExchangeResult, chosen by its type, and puts it in the intent as the "data" extra. onCreate
 * reads the extra back and fills one of three sections (goods, bonus or money), chosen by the
 * extra's runtime class. It also wires OK to the matching listener, which opens the result's link
 * and finishes. Whatever the branch, the money background and the content view then run one
 * combined entry animation.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode;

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

import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.international.order.DmnCouponInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultBonusInfo;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultGoodsInfo;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultMoneyInfo;
import com.zalmetra.mobileshop.biz.secretcode.protocol.ExchangeResultMoneyItemInfo;

import exchange.ExchangeResult;
import app.security.TextSpans;
import text.StringUtils;
import app.util3.ViewUtils;

public class SubmitSecretOrderResultActivity extends DialogCenterActivity {
    private View contentView;
    private ViewGroup moneyContainer;
    private TextView moneyText;
    private TextView moneyName;
    private ViewGroup bonusContainer;
    private TextView bonusMoney;
    private TextView bonusTips;
    private TextView bonusName;
    private ViewGroup giftContainer;
    private NetImageView giftPicture;
    private TextView giftName;
    private TextView giftPrice;
    private TextView giftOriginPrice;
    private TextView giftTopTips;
    private TextView tips;
    /**
     * moneyBg is animated in every branch, not only the money one.
     */
    private View moneyBg;
    private View okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_secret_order_result);
        this.moneyBg = findViewById(R.id.money_bg);
        this.contentView = findViewById(R.id.content_view);
        this.moneyContainer = (ViewGroup) findViewById(R.id.money_container);
        this.moneyText = (TextView) findViewById(R.id.money);
        this.moneyName = (TextView) findViewById(R.id.money_name);
        this.bonusContainer = (ViewGroup) findViewById(R.id.bonus_container);
        this.bonusMoney = (TextView) findViewById(R.id.bonus_money);
        this.bonusTips = (TextView) findViewById(R.id.bonus_tips);
        this.bonusName = (TextView) findViewById(R.id.bonus_name);
        this.giftContainer = (ViewGroup) findViewById(R.id.gift_container);
        this.giftName = (TextView) findViewById(R.id.gift_name);
        this.giftPicture = (NetImageView) findViewById(R.id.gift_picture);
        this.giftPrice = (TextView) findViewById(R.id.gift_price);
        this.giftOriginPrice = (TextView) findViewById(R.id.gift_origin_price);
        this.giftTopTips = (TextView) findViewById(R.id.gift_top_tips);
        this.okButton = findViewById(R.id.ok_btn);
        this.tips = (TextView) findViewById(R.id.tips);
        // The close control finishes without opening any link, unlike OK.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubmitSecretOrderResultActivity.this.finish();
            }
        });
        // Paint.STRIKE_THRU_TEXT_FLAG
        this.giftOriginPrice.getPaint().setFlags(this.giftOriginPrice.getPaintFlags() | 16);
        // Only the three classes that start can put are handled. A missing or other extra matches
        // no branch: no section is made visible here and OK gets no listener.
        Parcelable data = getIntent().getParcelableExtra("data");
        if (data instanceof ExchangeResultGoodsInfo) {
            ExchangeResultGoodsInfo info = (ExchangeResultGoodsInfo) data;
            this.giftContainer.setVisibility(View.VISIBLE);
            this.giftName.setText(info.goodsName);
            this.giftPicture.setImageURI(info.imgSmall);
            this.giftPrice.setText(TextSpans.toDisplayText(info.finalPrice));
            this.giftOriginPrice.setText(TextSpans.toDisplayText(info.nonActivityFinalPrice));
            this.tips.setVisibility(View.VISIBLE);
            // Only the goods branch makes tips visible. The bonus branch sets its text in one
            // case, and the money branch sets its text without changing visibility.
            this.tips.setText("已放入你的购物袋");
            // The top tip formats finalPrice as it is, while the price lines above pass it through
            // TextSpans.toDisplayText.
            this.giftTopTips.setText(getResources().getString(R.string.exchange_secret_order_goods_top_tips, info.finalPrice));
            this.okButton.setOnClickListener(new GoodsButtonListener(this, info));
        } else if (data instanceof ExchangeResultBonusInfo) {
            final ExchangeResultBonusInfo info2 = (ExchangeResultBonusInfo) data;
            // Only the first bonus drives the name and the amount. An empty list gives null, which
            // skips all text filling but still shows the container.
            final Bonus bonus = info2.bonusList.isEmpty() ? null : info2.bonusList.get(0);
            this.bonusContainer.setVisibility(View.VISIBLE);
            if (bonus != null) {
                this.bonusTips.setText(getResources().getString(R.string.exchange_secret_order_stuff_name, bonus.name));
                // When bonus.discountType is 1 or 2, bonus.name is shown as the amount and the name
                // line is hidden. Every other value shows a name and formats the amount below.
                if (bonus.discountType == 1 || bonus.discountType == 2) {
                    this.bonusName.setVisibility(View.GONE);
                    this.bonusMoney.setText(bonus.name);
                } else {
                    this.bonusName.setVisibility(View.VISIBLE);
                    // With more than one bonus, the fallback amount and the name come from info2 (price
                    // and desc), not from the first bonus.
                    if (info2.bonusList.size() > 1) {
                        DmnCouponInfo dmnCouponInfo = bonus.dmnInfo;
                        if (dmnCouponInfo != null && !StringUtils.isEmpty(dmnCouponInfo.getPrice())) {
                            // A DmnCouponInfo with a price (the answer sent dmn_info: overseas) wins. It
                            // fills the three placeholders of dmn_feetype_symbol_price with name, symbol, price.
                            this.bonusMoney.setText(getString(R.string.dmn_feetype_symbol_price, new Object[]{dmnCouponInfo.getName(), dmnCouponInfo.getSymbol(), dmnCouponInfo.getPrice()}));
                        } else {
                            // Example: with two bonuses, info2.price 50 and no dmn price, this
                            // shows "50元", whatever the first bonus's own price is.
                            this.bonusMoney.setText(info2.price + "元");
                        }
                    } else {
                        // For a single bonus, a dmnInfo with a price is checked first. Otherwise
                        // discountMode 1 appends "折" to bonus.price and every other mode appends
                        // "元": a price of 8 gives "8折" or "8元".
                        DmnCouponInfo dmnCouponInfo2 = bonus.dmnInfo;
                        if (dmnCouponInfo2 != null && !StringUtils.isEmpty(dmnCouponInfo2.getPrice())) {
                            this.bonusMoney.setText(getString(R.string.dmn_feetype_symbol_price, new Object[]{dmnCouponInfo2.getName(), dmnCouponInfo2.getSymbol(), dmnCouponInfo2.getPrice()}));
                        } else if (bonus.discountMode == 1) {
                            this.bonusMoney.setText(bonus.price + "折");
                        } else {
                            this.bonusMoney.setText(bonus.price + "元");
                        }
                    }
                    // The name line follows the same split as the amount: info2.desc for several
                    // bonuses, else the first bonus's own desc.
                    this.bonusName.setText(info2.bonusList.size() > 1 ? info2.desc : bonus.desc);
                }
            }
            // INVISIBLE rather than GONE keeps the tips line's space in the layout when the list
            // is empty.
            this.bonusTips.setVisibility(info2.bonusList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            // The expiry line is set only for exactly one bonus with a non-empty info2.expireDays.
            // In every other case tips is left unchanged.
            if (!StringUtils.isEmpty(info2.bonusList) && info2.bonusList.size() == 1 && !StringUtils.isEmpty(info2.expireDays)) {
                this.tips.setText(getResources().getString(R.string.exchange_secret_order_expire_time, info2.expireDays));
            }
            this.okButton.setOnClickListener(new BonusButtonListener(this, info2));
        } else if (data instanceof ExchangeResultMoneyInfo) {
            ExchangeResultMoneyInfo info3 = (ExchangeResultMoneyInfo) data;
            this.moneyContainer.setVisibility(View.VISIBLE);
            // items must hold at least one entry, because get(0) runs without a check; only that
            // first item is shown.
            ExchangeResultMoneyItemInfo item = info3.items.get(0);
            this.moneyName.setText(getResources().getString(R.string.exchange_secret_order_stuff_name, item.label));
            this.moneyText.setText(TextSpans.toDisplayText(item.value));
            this.okButton.setOnClickListener(new MoneyButtonListener(this, info3));
            // Unlike in the bonus branch, the expiry text is set here without any condition, using
            // expireDays as given.
            this.tips.setText(getResources().getString(R.string.exchange_secret_order_expire_time_money_bonus, info3.expireDays));
        }
        // Start offset for moneyBg: 20 dp in pixels, from which it slides up to its resting place.
        float originalTranslation = (float) ViewUtils.dpToPxOrZero(this, 20);
        AnimatorSet moneySet = new AnimatorSet();
        moneySet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.moneyBg, "alpha", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(this.moneyBg, "scaleX", new float[]{0.8f, 1.0f}), ObjectAnimator.ofFloat(this.moneyBg, "scaleY", new float[]{0.8f, 1.0f}), ObjectAnimator.ofFloat(this.moneyBg, "translationY", new float[]{originalTranslation, 0.0f})});
        // A delay of 175 plus a duration of 175 ends the money animation at 350 ms, the same
        // moment contentSet ends.
        moneySet.setDuration(175);
        moneySet.setStartDelay(175);
        AnimatorSet contentSet = new AnimatorSet();
        // The content grows from half size and half opacity, starting at once.
        contentSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.contentView, "alpha", new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[]{0.5f, 1.0f})});
        contentSet.setDuration(350);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moneySet, contentSet);
        // Setting the interpolator on the outer set applies it to its child animations, so both
        // parts overshoot slightly before settling.
        set.setInterpolator(new OvershootInterpolator());
        set.start();
    }

    /**
     * Called by OrderExchangeCallback with the exchange result. Types 1, 2 and 3 map to bonus,
     * money and goods info, and each cast throws ClassCastException if data is of another class.
     * Any other type adds no extra but still starts the dialog.
     */
    public static void start(Context context, ExchangeResult result) {
        Intent intent = new Intent(context, SubmitSecretOrderResultActivity.class);
        switch (result.type) {
            case 1:
                intent.putExtra("data", (ExchangeResultBonusInfo) result.data);
                break;
            case 2:
                intent.putExtra("data", (ExchangeResultMoneyInfo) result.data);
                break;
            case 3:
                intent.putExtra("data", (ExchangeResultGoodsInfo) result.data);
                break;
        }
        context.startActivity(intent);
    }
}
