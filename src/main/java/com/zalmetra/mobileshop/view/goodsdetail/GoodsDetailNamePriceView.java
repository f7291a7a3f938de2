/*
 * Fills one goods-detail cell from a Goods object. It builds the title with optional tag spans and
 * picks either a tax-free price layout or a normal layout with a struck-through comparison price.
 * It then sets the discount badge, shows either the feature-tag row or the slogan, and switches
 * between the normal and pre-sale price blocks. Child views are looked up once in onFinishInflate
 * through bindViews, so bindGoods must only run after inflation. The first pre-sale bind saves the
 * original margin and padding, so a later bind of an ordinary goods can restore them when the cell
 * is reused.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.view.TagTextSpan;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.span.ImageTagSpan;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import anetwork.channel.h.CommonUtils;

public class GoodsDetailNamePriceView extends GoodsDetailCell implements View.OnClickListener {
	@Nullable
	private TextView sloganView;

	@Nullable
	private TextView goodsNameView;

	@Nullable
	private TextView finalPriceView;

	@Nullable
	private TextView discountView;

	@Nullable
	private TextView shopPriceView;

	@Nullable
	private View freeTaxTagView;

	@Nullable
	private View featureTagsLayout;

	@Nullable
	private SimpleDraweeView featureTagsImage;

	@Nullable
	private TextView featureTagsDesc;

	@Nullable
	private GoodsDetailActivityTimerView activityTimerView;

	// 预售

	@Nullable
	private TextView downPaymentView;

	@Nullable
	private TextView finalPaymentTimeView;

	@Nullable
	private TextView deliveryTimeView;

	@Nullable
	private View normalPriceContainer;

	@Nullable
	private TextView finalPaymentPriceView;

	@Nullable
	private View preSalePriceContainer;
	@Nullable
	private TextView preSaleRealPriceView;


	private TextView newUserPriceView;

	/**
	 * Bottom margin of normalPriceContainer as it was before the first pre-sale bind; it is only
	 * meaningful once normalPadding is non-null.
	 */
	private int normalBottomMargin;
	/**
	 * Null until the first pre-sale bind, then the original left, top, right and bottom padding in
	 * that order; being non-null also marks that normalBottomMargin holds a saved value.
	 */
	@Nullable
	private int[] normalPadding;

	public GoodsDetailNamePriceView(Context context) {
		this(context, null);
	}

	public GoodsDetailNamePriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so the fields are resolved here once, and bindGoods
		// uses them on every bind.
		bindViews();
	}

	private void bindViews() {
		sloganView = (TextView) findViewById(R.id.goods_detail_slogon);
		goodsNameView = (TextView) findViewById(R.id.goods_detail_goods_name);
		finalPriceView = (TextView) findViewById(R.id.goods_detail_final_price);
		discountView = (TextView) findViewById(R.id.goods_detail_discount);
		shopPriceView = (TextView) findViewById(R.id.goods_detail_shop_price);
		freeTaxTagView = findViewById(R.id.goods_detail_free_tax_tag);
		featureTagsLayout = findViewById(R.id.goods_detail_feature_tags_layout);
		featureTagsImage = (SimpleDraweeView) findViewById(R.id.goods_detail_feature_tags_img);
		featureTagsDesc = (TextView) findViewById(R.id.goods_detail_feature_tags_desc);
		activityTimerView = (GoodsDetailActivityTimerView) findViewById(R.id.goods_detail_activity_timer);

		// 预售
		downPaymentView = (TextView) findViewById(R.id.down_payment_text_view);
		finalPaymentTimeView = (TextView) findViewById(R.id.final_payment_time_text_view);
		deliveryTimeView = (TextView) findViewById(R.id.delivery_time_after_payment);

		normalPriceContainer = findViewById(R.id.normal_price_container);
		finalPaymentPriceView = (TextView) findViewById(R.id.final_payment_price);

		preSalePriceContainer = findViewById(R.id.pre_sale_price_container);
		preSaleRealPriceView = (TextView) findViewById(R.id.pre_sale_real_price);

		newUserPriceView = (TextView)findViewById(R.id.goods_tag_new_user_price);
	}

	@Override
	public final void bindGoods(Goods goods) {
        // The title is assembled in order as prefix tag, optional icon, then goodsName, and every
        // span offset below depends on that order.
        SpannableStringBuilder goodsNameBuilder = new SpannableStringBuilder();
        if (goods.goodsNamePrefixFlag != null) {
        	goodsNameBuilder.append(goods.goodsNamePrefixFlag.text);
			// The span covers offsets 0 to the prefix length, so the whole prefix text is drawn by
			// TagTextSpan; with INCLUSIVE_EXCLUSIVE the space appended right after it falls
			// outside the span.
			goodsNameBuilder.setSpan(new TagTextSpan(getContext(),
			                goods.goodsNamePrefixFlag.text,
			                UiUtil.dp2px(getContext(), 13),
							UiUtil.dp2px(getContext(), 33),
							UiUtil.dp2px(getContext(), 7),
							UiUtil.dp2px(getContext(), 10)),
                    0, goods.goodsNamePrefixFlag.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        goodsNameBuilder.append(" ");
        }
        // Only for this one popInfo name, a placeholder space is appended, given an image span,
        // and followed by one more space, so the icon sits between the prefix and the name.
        if (goods.popInfo != null && "豌豆甄选".equals(goods.popInfo.name)) {
	        goodsNameBuilder.append(" ");

	        // set icon
	        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_goods_tag_select);
	        assert icon != null;
			// Bounds are set to the drawable's minimum size, because a drawable with empty bounds
			// draws nothing.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
	        // The span covers only the last character, which is the placeholder space just
	        // appended.
	        goodsNameBuilder.setSpan(new ImageTagSpan(icon),
			        goodsNameBuilder.length() - 1,
			        goodsNameBuilder.length(),
			        1);

	        goodsNameBuilder.append(" ");
        }

		goodsNameBuilder.append(goods.goodsName);
		goodsNameView.setText(goodsNameBuilder);

        final String priceStr;
		priceStr = goods.finalPrice;

		// Tax-free goods show finalPriceJp as the main price and finalPrice as an approximate yuan
		// figure; all other goods show finalPrice with a struck-through comparison price.
		if (UiUtil.isFreeTax(goods)) {
			freeTaxTagView.setVisibility(View.VISIBLE);
			newUserPriceView.setVisibility(GONE);
			finalPriceView.setText(MoneyFormatUtils.addYuanSuffixSpan(goods.finalPriceJp, 12));
			finalPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
			shopPriceView.setText(MoneyFormatUtils.addApproximateYuan(goods.finalPrice));
			// setFlags replaces all paint flags, so this clears any strike-through left from an
			// earlier non-tax-free bind of a reused cell and keeps anti-aliasing.
			shopPriceView.getPaint().setAntiAlias(false);
			shopPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			shopPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
		} else {
			finalPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
			shopPriceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
			shopPriceView.getPaint().setAntiAlias(false);
			// After this call STRIKE_THRU_TEXT_FLAG is the only paint flag set, so the comparison
			// price is struck through and anti-aliasing is off.
			shopPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			freeTaxTagView.setVisibility(View.GONE);
			finalPriceView.setText(MoneyFormatUtils.addYenSign(priceStr));
			// The comparison price is nonActivityFinalPrice when CommonUtils.b(goods) is true and
			// marketPrice otherwise.
			if (CommonUtils.b(goods)) {
				shopPriceView.setText(MoneyFormatUtils.addYenSign(goods.nonActivityFinalPrice));
			} else {
                shopPriceView.setText(MoneyFormatUtils.addYenSign(goods.marketPrice));
            }

			// The new-user price tag can only appear here; the tax-free branch always hides it.
			newUserPriceView.setVisibility(goods.virgin ? VISIBLE : GONE);
		}
		// The discount badge is hidden for free-tax goods, when CommonUtils.isEmpty is true for the discount, and
		// for the values "0" and "10".
		if (CommonUtils.isEmpty((CharSequence) goods.discount) || UiUtil.isFreeTax(goods)) {
			discountView.setVisibility(View.GONE);
		} else {
			if (goods.discount.equals("0") || goods.discount.equals("10")) {
				discountView.setVisibility(View.GONE);
			} else {
				discountView.setVisibility(View.VISIBLE);
				// For example, a discount of "8.5" is passed unchanged as the format argument of
				// common_discount.
				discountView.setText(getContext().getString(R.string.common_discount, goods.discount));
			}
		}

		// The feature-tag row and the slogan never both show. A non-empty imgDesc.desc shows the
		// row and hides the slogan; otherwise the slogan shows only if it is non-empty.
		// goods.imgDesc must be non-null.
		if (CommonUtils.isEmpty((CharSequence) goods.imgDesc.desc)) {
			featureTagsLayout.setVisibility(View.GONE);
            if (CommonUtils.isEmpty((CharSequence) goods.slogan)) sloganView.setVisibility(View.GONE);
            else {
                sloganView.setVisibility(View.VISIBLE);
                sloganView.setText(goods.slogan);
            }
		} else {
            sloganView.setVisibility(View.GONE);
			featureTagsLayout.setVisibility(View.VISIBLE);
			featureTagsDesc.setText(goods.imgDesc.desc);
			featureTagsImage.setImageURI(goods.imgDesc.img);
		}

		activityTimerView.setData(goods);

		// This container is looked up on every bind instead of being cached in bindViews.
		View finalPaymentFreightDelayContainer = findViewById(R.id.final_payment_freight_delay_container);
		if (goods.preSaleInfo != null) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)normalPriceContainer.getLayoutParams();
			// Only the first pre-sale bind records the originals. A later pre-sale bind would
			// otherwise save the already zeroed margin and the 14dp padding as the normal values.
			if (normalPadding == null) {
				normalBottomMargin = params.bottomMargin;
				normalPadding = new int[] {getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
			}
			// The margin is changed in place on the existing layout params, so requestLayout is
			// needed for it to take effect.
			params.bottomMargin = UiUtil.dp2px(getContext(), 0);
			normalPriceContainer.requestLayout();
			setPadding(0, 0, 0, UiUtil.dp2px(getContext(), 14));

			downPaymentView.setVisibility(View.VISIBLE);
			// 如果有定金抵扣
			if (Float.parseFloat(goods.preSaleInfo.deduction) > 0) {
				downPaymentView.setText(getContext().getString(R.string.goods_detail_down_payment_and_deduction,
						MoneyFormatUtils.addYenSignNullable(goods.preSaleInfo.downPayment),
						MoneyFormatUtils.addYenSignNullable(goods.preSaleInfo.deduction)));
			} else {
				downPaymentView.setText(getContext().getString(R.string.goods_detail_down_payment,
						MoneyFormatUtils.addYenSignNullable(goods.preSaleInfo.downPayment)));
			}

			finalPaymentTimeView.setVisibility(View.VISIBLE);
			finalPaymentTimeView.setText(getContext().getString(R.string.goods_detail_final_payment_time,
					goods.preSaleInfo.finalPaymentStartTime,
					goods.preSaleInfo.finalPaymentEndTime));

			deliveryTimeView.setVisibility(View.VISIBLE);
			deliveryTimeView.setText(getContext().getString(R.string.goods_detail_delivery_time_after_payment,
					goods.preSaleInfo.deliveryTime));

			finalPaymentPriceView.setVisibility(View.VISIBLE);
			finalPaymentPriceView.setText(getContext().getString(R.string.goods_detail_final_payment, MoneyFormatUtils.addYenSignNullable(goods.preSaleInfo.finalPayment)));

			finalPaymentFreightDelayContainer.setVisibility(View.VISIBLE);

			preSalePriceContainer.setVisibility(View.VISIBLE);
			preSaleRealPriceView.setText(getContext().getString(R.string.goods_detail_pre_sale_real_price,
					MoneyFormatUtils.addYenSignNullable(goods.preSaleInfo.realPrice)));
			// The pre-sale price block takes the place of the normal price block rather than
			// appearing next to it.
			normalPriceContainer.setVisibility(View.GONE);
		} else {
			downPaymentView.setVisibility(View.GONE);
			finalPaymentTimeView.setVisibility(View.GONE);
			deliveryTimeView.setVisibility(View.GONE);
			finalPaymentFreightDelayContainer.setVisibility(View.GONE);
			finalPaymentPriceView.setVisibility(View.GONE);

			preSalePriceContainer.setVisibility(View.GONE);

			// Restores only values that a pre-sale bind saved; a cell that never showed a pre-sale
			// goods keeps its inflated margin and padding.
			if (normalPadding != null) {
				((ViewGroup.MarginLayoutParams) normalPriceContainer.getLayoutParams()).bottomMargin = normalBottomMargin;
				normalPriceContainer.requestLayout();
				setPadding(normalPadding[0], normalPadding[1], normalPadding[2], normalPadding[3]);
			}

			normalPriceContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}
}
