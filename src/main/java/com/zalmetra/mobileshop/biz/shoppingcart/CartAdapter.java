/*
 * Shows the shopping cart in a pull-to-refresh RecyclerView as one flat list of typed rows.
 * setSections flattens each house's rows into items, and showEmptyState, addSuggestions,
 * setRecallItem and the edit-mode methods add or remove rows around them. Each row's integer type
 * picks a holder in createContentViewHolder and a branch in bindContentViewHolder. Section header
 * rows (types 7 and 20), footer rows (type 4) and fee rows (type 24) find their house by walking
 * the running itemCount totals in getSectionIndex. Holders read goods and house objects directly
 * and send user actions to the AdapterCallback; the shared editMode flag decides whether
 * checkboxes show the purchase selection (chosen) or the edit selection (disabled).
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.protocol.TipsAction;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.component.ui.view.pullrefresh.CustomPinnedSectionRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.rollview.TickerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.international.cart.adapter.SpanApplyFunction;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3WrapView;
import com.zalmetra.mobileshop.biz.repurchase.RepurchaseRecallEntryView;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;
import com.zalmetra.mobileshop.biz.shoppingcart.gift.CartChangeableGiftDialogActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.gift.CartNonReplacementGiftDialogActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.widget.CartPriceChangeTipView;
import com.zalmetra.mobileshop.databinding.CartItemDaigouFeeBinding;

import app.login.listeners.UserSession;
import app.cart2.AdapterCallback;
import app.cart.model.CartActivity;
import app.cart.model.CartData;
import app.cart.model.CartHouseData;
import app.cart.model.CartItem;
import app.cart.model.OrderInfo;
import app.config.AppConfig;
import app.text.SumTextHelper;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import app.security.FontUtils;
import app.security.TextSpans;
import app.gift.ui.GiftGoodsDialog;
import app.recall.RecallGoodsRules;
import app.recall.RepurchaseRecallInfo;
import app.click.SchemeRouter;
import app.comment.SearchResultData;
import text.span.SpanHelper;
import app.text2.BackgroundSpan;
import text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.text.MatchResult;

public class CartAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter implements CustomPinnedSectionRecyclerView.PinnedSectionAdapter {
    /**
     * Created lazily on the first tap of a selected activity row that meets its threshold, then
     * reused for every later tap, so one dialog instance serves the whole adapter and is only
     * refilled with new gift data.
     */
    private GiftGoodsDialog activityDialog;
    /**
     * Used for resources, colours, dialogs and routing. It is also checked with instanceof
     * ShoppingCartActivity when a gift dialog is opened, so the adapter behaves slightly
     * differently when hosted elsewhere.
     */
    Context context;
    /**
     * Receives every user action from the rows. The submit, group-check, invalid-goods and clear
     * handlers test it for null, but the coupon, help, quantity, change-house and goods-check
     * paths call it directly, so it must be non-null whenever those rows are shown.
     */
    AdapterCallback actionListener;
    /**
     * Houses in display order. getSectionIndex and the header and footer position methods add up
     * each house's itemCount, so each itemCount must match the number of rows that house
     * contributes to items, or positions map to the wrong house.
     */
    private List<CartHouseData> sections = new ArrayList();
    /**
     * Flat row list that RecyclerView positions index into. Click handlers use the holder's layout
     * position as the index here, so the list must not change without a matching notify call, or a
     * tap resolves to a neighbouring row.
     */
    private List<CartItem> items = new ArrayList();
    private boolean editMode = false;
    /**
     * Index of the first row after the suggestion title, or Integer.MIN_VALUE when no suggestion
     * block exists. Example: with 10 rows already present, addSuggestions puts the title at index
     * 10 and sets this to 11; adding the recall row at the top then moves it to 12.
     */
    public int firstGoodsIndex = Integer.MIN_VALUE;

    /**
     * Bottom-pinned summary row (type 4) for one house, with the final price, discount ticker,
     * warning, first-order benefit countdown and submit button. groupPosition is refreshed on
     * every bind so the submit touch handler resolves the house that is currently displayed.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Main-looper handler that runs the benefit countdown task; bind removes the previous task
         * before posting a new one, so a recycled footer never keeps counting for the house it
         * showed before.
         */
        final Handler handler = new Handler(Looper.getMainLooper());
        int groupPosition;
        private Runnable pendingTask;
        private TextView payButton;
        private TextView priceSymbolView;
        private TextView priceView;
        private TextView priceJpView;
        private TickerView couponTicker;
        private View topLine;
        private View helpContainer;
        private ImageView discountIcon;
        private TextView groupTipsView;
        private TextView discountDescView;
        private TextView extraFeeSymbolView;
        private TextView warnView;
        private NetImageView tagImage;
        TextView virginBenefitView;

        public FooterViewHolder(View view) {
            super(view);
            this.payButton = (TextView) view.findViewById(R.id.cart_item_footer_pay);
            this.priceSymbolView = (TextView) view.findViewById(R.id.price_symbol);
            this.priceView = (TextView) view.findViewById(R.id.cart_item_footer_price);
            this.priceJpView = (TextView) view.findViewById(R.id.footer_price_jp);
            this.couponTicker = (TickerView) view.findViewById(R.id.cart_item_footer_coupon);
            this.topLine = view.findViewById(R.id.footer_top_line);
            this.helpContainer = view.findViewById(R.id.footer_help_container);
            this.discountIcon = (ImageView) view.findViewById(R.id.footer_discount_info_icon);
            this.groupTipsView = (TextView) view.findViewById(R.id.cart_group_tips);
            this.discountDescView = (TextView) view.findViewById(R.id.extra_fee_discount_desc);
            this.extraFeeSymbolView = (TextView) view.findViewById(R.id.extra_fee_symbol);
            this.payButton.setTag(this);
            // Returning true consumes every event, so no click listener or default press handling
            // runs on the button. The framework calls a touch listener only while the view is
            // enabled, so setEnabled(false) in bind is what blocks submission.
            this.payButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // MotionEvent.ACTION_UP has the value 1, so the group is submitted once per
                    // gesture when the finger lifts, not on the down or move events.
                    if (event.getAction() == 1) {
                        CartHouseData house = FooterViewHolder.this.getOuter().getSection(FooterViewHolder.this.groupPosition);
                        if (CartAdapter.this.actionListener != null) {
                            CartAdapter.this.actionListener.onSubmitGroup(house);
                        }
                    }
                    return true;
                }
            });
            this.warnView = (TextView) view.findViewById(R.id.cart_item_footer_warn);
            this.virginBenefitView = (TextView) view.findViewById(R.id.cart_item_virgin_benefit_tips);
            this.tagImage = (NetImageView) view.findViewById(R.id.cart_footer_img_tag);
        }

        public void bind(int position) {
            // Resolves the house from the adapter position; getSection throws when the index is -1
            // and houses exist, so footer rows must lie inside a house's itemCount range.
            this.groupPosition = CartAdapter.this.getSectionIndex(position);
            final CartHouseData house = CartAdapter.this.getSection(this.groupPosition);
            this.priceSymbolView.setTypeface(FontUtils.getRegularTypeface(CartAdapter.this.context));
            this.priceView.setText(house.detail.activityAfterPrice);
            this.priceView.setTypeface(FontUtils.getBoldTypeface(CartAdapter.this.context));
            if (house.isSpecialHouse()) {
                this.payButton.setBackground(ContextCompat.getDrawable(CartAdapter.this.context, R.drawable.bg_7700d9_round15dp));
            } else {
                this.payButton.setBackground(ContextCompat.getDrawable(CartAdapter.this.context, R.drawable.bg_gradient_191919_404040));
            }
            // Counts pieces, not goods, over the chosen goods only. Example: chosen goods with
            // buyCount 2 and 3 plus an unchosen one with buyCount 4 give 5, which enables the
            // button if the house also reports canBuy.
            int buyCount = 0;
            for (CartGoods goods : house.goods) {
                if (goods.chosen) {
                    buyCount += goods.buyCount;
                }
            }
            // Either no chosen pieces or a house-level refusal disables the button and greys its
            // text; the background set above stays as chosen by isSpecialHouse.
            if (buyCount <= 0 || !house.detail.canBuy) {
                this.payButton.setEnabled(false);
                this.payButton.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayLight));
            } else {
                this.payButton.setEnabled(true);
                if (house.isSpecialHouse()) {
                    this.payButton.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorWhite));
                } else {
                    this.payButton.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorYellow));
                }
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.topLine.getLayoutParams();
            // A Boolean true tag on the row removes the 12 dp start margin of the top divider; any
            // other tag, or none, keeps the indent. Both cases are set explicitly because holders
            // are recycled.
            if (this.itemView.getTag() == null || !this.itemView.getTag().equals(true)) {
                params.setMarginStart(ViewUtils.dpToPxOrZero(CartAdapter.this.context, 12));
            } else {
                params.setMarginStart(0);
            }
            // cannotBuyReason wins over delayShipTips; when either is shown the top divider is
            // hidden so the warning takes its place, and with neither the divider comes back.
            if (!StringUtils.isEmpty(house.detail.cannotBuyReason)) {
                this.warnView.setText(house.detail.cannotBuyReason);
                this.warnView.setVisibility(View.VISIBLE);
                this.topLine.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(house.detail.delayShipTips)) {
                this.warnView.setText(house.detail.delayShipTips);
                this.warnView.setVisibility(View.VISIBLE);
                this.topLine.setVisibility(View.GONE);
            } else {
                this.warnView.setVisibility(View.GONE);
                this.topLine.setVisibility(View.VISIBLE);
            }
            // Cancels the countdown posted by the previous bind before a new one is scheduled;
            // without this a recycled holder would run two tasks that write to the same view.
            Runnable runnable = this.pendingTask;
            if (runnable != null) {
                this.handler.removeCallbacks(runnable);
                this.pendingTask = null;
            }
            // The countdown runs only when there is both a benefit amount and a positive expiry
            // time; otherwise the benefit line is hidden and no task is posted.
            if (StringUtils.isEmpty(house.detail.virginBenefitAmount) || house.detail.virginExpireTime <= 0) {
                this.virginBenefitView.setVisibility(View.GONE);
            } else {
                // The task receives this holder, the expiry time and the amount, and is posted at
                // once rather than delayed.
                OrderInfo orderInfo = house.detail;
                this.pendingTask = new FooterCountdown(this, house.detail.virginExpireTime, orderInfo.virginBenefitAmount);
                this.handler.post(this.pendingTask);
            }
            // The aspect ratio is applied only for a positive scale, so a missing scale keeps
            // whatever ratio the view had, possibly from an earlier bind.
            if (!StringUtils.isEmpty(house.detail.virginImageUrl) && house.detail.virginImageScale > 0.0f) {
                this.tagImage.setAspectRatio(house.detail.virginImageScale);
            }
            if (StringUtils.isEmpty(house.detail.virginImageUrl)) {
                this.tagImage.setVisibility(View.GONE);
            } else {
                this.tagImage.setGifUrl(house.detail.virginImageUrl);
                this.tagImage.setVisibility(View.VISIBLE);
            }
            // A new listener is installed on each bind so it captures the house of this bind; it
            // calls the callback without a null check and then records an analytics event.
            this.helpContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartAdapter.this.actionListener.onHelpClick(house);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("mt", com.bumptech.glide.EnumValueUtils.pageMtCode(4));
                    Analysis.trackEvent("fullscreen_checkout", hashMap);
                }
            });
            // Houses whose houseId is exactly "6" get a separate label set: a different default
            // tip, a fixed goods label in the checkout text and a hidden help container.
            if ("6".equals(house.detail.houseId)) {
                if (!StringUtils.isEmpty(house.detail.disclaimer)) {
                    this.groupTipsView.setText(house.detail.disclaimer);
                } else {
                    this.groupTipsView.setText(CartAdapter.this.context.getString(R.string.shopcart_daigou_fee_tip));
                }
                this.extraFeeSymbolView.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorPeachRed));
                this.discountDescView.setText(CartAdapter.this.context.getString(R.string.cart_group_concessional));
                this.couponTicker.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorPeachRed));
                // If the ticker currently shows "0.00" it is updated through updateText with
                // false; otherwise a new value other than "0.00" goes through setText, and a new
                // "0.00" again through updateText. A null discount takes the setText branch.
                if ("0.00".equals(this.couponTicker.getText())) {
                    this.couponTicker.updateText(house.detail.activityDiscount, false);
                } else if (house.detail.activityDiscount == null || !house.detail.activityDiscount.equals("0.00")) {
                    this.couponTicker.setText(house.detail.activityDiscount);
                } else {
                    this.couponTicker.updateText(house.detail.activityDiscount, false);
                }
                this.helpContainer.setVisibility(View.GONE);
                this.discountIcon.setImageResource(R.drawable.ic_help);
                // The checkout string is formatted with a fixed label and buyGoodsCount in this
                // branch, and with the house name in the other branch.
                this.payButton.setText(CartAdapter.this.context.getString(R.string.cart_group_checkout, new Object[]{"代购商品", house.detail.buyGoodsCount}));
            } else {
                if (!StringUtils.isEmpty(house.detail.disclaimer)) {
                    this.groupTipsView.setText(house.detail.disclaimer);
                } else {
                    this.groupTipsView.setText(CartAdapter.this.context.getString(R.string.shopcart_discount_desc));
                }
                this.discountDescView.setVisibility(View.VISIBLE);
                this.discountDescView.setText(CartAdapter.this.context.getString(R.string.cart_group_concessional));
                this.extraFeeSymbolView.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorPeachRed));
                this.discountIcon.setImageResource(R.drawable.ic_cart_discount_info);
                if (house.isSpecialHouse()) {
                    this.helpContainer.setVisibility(View.GONE);
                } else {
                    // Outside special houses the help entry appears only when the house has a
                    // discount text, so a house with no discount shows no help icon.
                    this.helpContainer.setVisibility(StringUtils.isNotEmpty(house.detail.activityDiscount) ? View.VISIBLE : View.GONE);
                }
                // Same checkout format as above, but the first argument is the house's own name.
                this.payButton.setText(CartAdapter.this.context.getString(R.string.cart_group_checkout, new Object[]{house.houseName, house.detail.buyGoodsCount}));
                // The second price line is hidden only in this branch; the "6" branch leaves its
                // visibility as it was.
                this.priceJpView.setVisibility(View.GONE);
                this.couponTicker.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorPeachRed));
                if ("0.00".equals(this.couponTicker.getText())) {
                    this.couponTicker.updateText(house.detail.activityDiscount, false);
                } else if (house.detail.activityDiscount == null || !house.detail.activityDiscount.equals("0.00")) {
                    this.couponTicker.setText(house.detail.activityDiscount);
                } else {
                    this.couponTicker.updateText(house.detail.activityDiscount, false);
                }
            }
        }

        final CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    /**
     * Row for a gift attached to goods (type 8); a tap opens the gift's link, and the name is
     * drawn with a bordered type label in front.
     */
    public class GiftGoodsViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup itemLayout;
        private TextView notSaleView;
        private SimpleDraweeView goodsImage;
        private TextView giftNumView;
        private TextView giftPriceView;
        private TextView nameView;
        private TextView prefixView;
        /**
         * One span instance per holder, reused across binds; it caches the width measured in
         * getSize for the following draw call.
         */
        private GiftTagSpan tagSpan = new GiftTagSpan();
        private String placeholderText;

        GiftGoodsViewHolder(View view) {
            super(view);
            // Marked selected once at creation so selector backgrounds in the layout draw their
            // selected state for every gift row.
            this.itemView.setSelected(true);
            this.itemLayout = (ViewGroup) view.findViewById(R.id.cart_cell_item);
            this.itemLayout.setTag(this);
            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is stored as the tag in the constructor, so the layout position
                    // read here indexes items directly.
                    int position = ((RecyclerView.ViewHolder) v.getTag()).getLayoutPosition();
                    GiftGoods goods = (GiftGoods) CartAdapter.this.getItem(position).data;
                    SchemeRouter.openLink(CartAdapter.this.context, goods.action);
                }
            });
            this.notSaleView = (TextView) view.findViewById(R.id.cart_item_not_sale);
            this.goodsImage = (SimpleDraweeView) view.findViewById(R.id.cart_item_goods_image);
            this.nameView = (TextView) view.findViewById(R.id.cart_item_goods_name);
            this.prefixView = (TextView) view.findViewById(R.id.gift_goods_price_prefix);
            this.giftPriceView = (TextView) view.findViewById(R.id.cart_item_gift_goods_gift_price);
            this.giftNumView = (TextView) view.findViewById(R.id.cart_item_gift_goods_num);
            // placeholderText is always null at this point in a new holder, so the block runs for
            // each holder created.
            if (this.placeholderText == null || this.placeholderText.length() == 0) {
                StringBuilder builder = new StringBuilder();
                // Number of spaces that fill 30 dp, plus 2. Example: at 3x density 30 dp is 90 px;
                // if a space measures 9 px the count is 10 + 2 = 12 spaces.
                int placeholderSize = ((int) (((float) ViewUtils.dpToPxOrZero(CartAdapter.this.context, 30)) / this.nameView.getPaint().measureText(" "))) + 2;
                for (int i = 0; i < placeholderSize; i++) {
                    builder.append(" ");
                }
                this.placeholderText = builder.toString();
            }
        }

        public void bind(CartItem data) {
            GiftGoods goods = (GiftGoods) data.data;
            this.goodsImage.setImageURI(Uri.parse(goods.photo.image));
            // The tag span is attached to the first typeName.length() characters, so typeName must
            // come first in the concatenated name.
            String name = goods.typeName + goods.goodsName;
            SpannableString spannableString = new SpannableString(name);
            // The span covers exactly the typeName prefix, so typeName must be non-null.
            spannableString.setSpan(this.tagSpan, 0, goods.typeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.nameView.setText(spannableString);
            // Off-sale takes priority over sold out; a residueCount of 0 only shows its tip for
            // goods that are on sale, and any other count hides the tip.
            if (!goods.isOnsell) {
                this.notSaleView.setVisibility(View.VISIBLE);
                this.notSaleView.setText(R.string.not_on_sale_tips);
            } else if (goods.residueCount == 0) {
                this.notSaleView.setText(R.string.sale_all_tips);
                this.notSaleView.setVisibility(View.VISIBLE);
            } else {
                this.notSaleView.setVisibility(View.GONE);
            }
            // Formats the quantity as an "x" followed by the number, for example buyCount 3 gives
            // "x3".
            this.giftNumView.setText(String.format(Locale.CHINA, "x%d", new Object[]{Integer.valueOf(goods.buyCount)}));
            this.prefixView.setTypeface(FontUtils.getRegularTypeface(CartAdapter.this.context));
            this.giftPriceView.setTypeface(FontUtils.getBoldTypeface(CartAdapter.this.context));
            this.giftPriceView.setText(goods.giftPrice);
        }

        // Draws the gift type label as bordered text in front of the goods name
        public class GiftTagSpan extends ReplacementSpan {
            /**
             * Outline paint for the tag frame; STROKE style draws only the rectangle's border.
             */
            private final Paint borderPaint = new Paint();
            /**
             * Vertical insets keep the frame off the line's top and bottom; topInset and
             * bottomInset are both 2 dp.
             */
            private int bottomInset;
            RectF boundsRect = new RectF();
            private int endGap;
            private int paddingX;
            private int startGap;
            private final Paint textPaint;
            /**
             * Written by getSize and read by draw, so draw depends on getSize having measured the
             * same text first, which TextView layout does before drawing.
             */
            private int textWidth;
            private int topInset;

            /**
             * All sizes come from dp. Example at 2x density: text 18 px, paddingX 10 px, both gaps
             * 6 px, insets 4 px.
             */
            public GiftTagSpan() {
                this.borderPaint.setStyle(Paint.Style.STROKE);
                this.borderPaint.setAntiAlias(true);
                this.borderPaint.setColor(ContextCompat.getColor(CartAdapter.this.context, R.color.BgColorBlack));
                this.borderPaint.setStrokeWidth(ViewUtils.dpToPx(CartAdapter.this.context, 0.5f));
                this.textPaint = new Paint();
                this.textPaint.setColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));
                this.textPaint.setAntiAlias(true);
                this.textPaint.setTextSize(ViewUtils.dpToPxOrZero(CartAdapter.this.context, 9));
                this.paddingX = ViewUtils.dpToPxOrZero(CartAdapter.this.context, 5);
                this.startGap = ViewUtils.dpToPxOrZero(CartAdapter.this.context, 3);
                this.endGap = this.startGap;
                this.topInset = ViewUtils.dpToPxOrZero(CartAdapter.this.context, 2);
                this.bottomInset = this.topInset;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                // The frame spans the text width plus both gaps horizontally and the line height
                // minus the insets vertically. Example at 2x density: width 30 px plus gaps 6 and
                // 6 gives a 42 px wide frame starting at x.
                this.boundsRect.set(x, (float) (top + this.bottomInset), ((float) (this.textWidth + this.startGap + this.endGap)) + x, (float) (bottom - this.topInset));
                float descent = this.textPaint.descent();
                // Text height is the absolute ascent plus descent of the tag paint; adding
                // bottomInset gives the baseline, which uses neither top nor y of the line.
                int height = (int) (Math.abs(this.textPaint.ascent()) + descent);
                canvas.drawRect(this.boundsRect, this.borderPaint);
                // Only the spanned substring is drawn, in the tag paint's smaller size and colour,
                // shifted right by endGap inside the frame.
                canvas.drawText(text.subSequence(start, end).toString(), ((float) this.endGap) + x, (float) (height + this.bottomInset), this.textPaint);
            }

            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                // Measures with the tag paint, not the line's paint, because the label is drawn at
                // 9 dp. fm is left untouched, so the line height stays that of the surrounding
                // text.
                this.textWidth = (int) this.textPaint.measureText(text, start, end);
                // Reserved width is text plus paddingX and both gaps. Example at 2x density: 30 +
                // 10 + 6 + 6 = 52 px, of which 42 px are framed and 10 px stay blank after the
                // frame.
                return this.textWidth + this.paddingX + this.endGap + this.startGap;
            }
        }
    }

    /**
     * Header of a house-level gift or exchange activity (type 14); its button opens one of two
     * gift dialog activities with the activity data.
     */
    private class HouseGiftHeaderViewHolder extends BaseViewHolder<CartHouseActivityInfo> {
        private TextView titleTagView = ((TextView) findView(R.id.gift_title_tag));
        private TextView titleDescView = ((TextView) findView(R.id.gift_title_desc));
        private TextView showGiftView = ((TextView) findView(R.id.gift_title_show_gift_btn));

        public HouseGiftHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final CartHouseActivityInfo data) {
            this.titleTagView.setText(data.typeName);
            this.titleDescView.setText(data.desc);
            // Without changeGoods the button shows a formatted count of data.count; with
            // changeGoods it shows one fixed text when no goods are picked yet and another once
            // goodsItems has entries.
            if (!data.changeGoods) {
                this.showGiftView.setText(CartAdapter.this.context.getResources().getString(R.string.cart_house_gift_header_indicator, new Object[]{Integer.valueOf(data.count)}));
            } else if (StringUtils.isEmpty(data.goodsItems)) {
                this.showGiftView.setText("去换购");
            } else {
                this.showGiftView.setText("重新选择");
            }
            // The layout manager is staggered, so the cast needs the row to be laid out by
            // StaggeredGridLayoutManager; every branch sets a zero bottom margin.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) this.itemView.getLayoutParams();
            if (StringUtils.isEmpty(data.goodsItems)) {
                if (data.flag) {
                    params.bottomMargin = ViewUtils.dpToPxOrZero(CartAdapter.this.context, 0);
                } else {
                    params.bottomMargin = ViewUtils.dpToPxOrZero(CartAdapter.this.context, 0);
                }
            } else {
                params.bottomMargin = ViewUtils.dpToPxOrZero(CartAdapter.this.context, 0);
            }
            // requestLayout makes the changed margin take effect on a recycled view.
            this.itemView.requestLayout();
            this.showGiftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // A false changeGoods opens CartChangeableGiftDialogActivity, a true one opens
                    // CartNonReplacementGiftDialogActivity.
                    if (!data.changeGoods) {
                        intent = new Intent(CartAdapter.this.context, CartChangeableGiftDialogActivity.class);
                    } else {
                        intent = new Intent(CartAdapter.this.context, CartNonReplacementGiftDialogActivity.class);
                    }
                    // Tells the dialog whether it was opened from ShoppingCartActivity; the whole
                    // activity data travels as an extra, so its type has to be a Parcelable or
                    // Serializable.
                    intent.putExtra("fromShopCart", CartAdapter.this.context instanceof ShoppingCartActivity);
                    intent.putExtra("general_extra_data", data);
                    CartAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    /**
     * One goods option of a house gift activity (type 15), showing image, name, price and either a
     * sold-out tip or a price-difference badge.
     */
    private class HouseGiftItemViewHolder extends BaseViewHolder<CartItem<CartHouseActivityGoodsItemInfo>> {
        private TextView discountValueView = ((TextView) findView(R.id.discount_value));
        private NetImageView goodsImage = ((NetImageView) findView(R.id.goods_image));
        private TextView titleView = ((TextView) findView(R.id.title));
        private TextView finalPriceView = ((TextView) findView(R.id.final_price));
        private TextView soldOutView = ((TextView) findView(R.id.sold_out_tips));
        private TextView prefixView = ((TextView) findView(R.id.gift_goods_price_prefix));

        public HouseGiftItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(CartItem<CartHouseActivityGoodsItemInfo> data) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) this.itemView.getLayoutParams();
            // Middle rows get no bottom margin; the last row also ends with 0 dp. Rows that are
            // neither keep the margin they had before recycling.
            if (data.isMiddle()) {
                params.bottomMargin = 0;
            } else if (data.isLast()) {
                params.bottomMargin = ViewUtils.dpToPxOrZero(CartAdapter.this.context, 0);
            }
            this.itemView.requestLayout();
            CartHouseActivityGoodsItemInfo goodsData = data.data;
            // Highlighted only when the option is both selected and buyable, so a selected but
            // unbuyable option looks unselected.
            this.itemView.setSelected(goodsData.selected && goodsData.goodsInfo.buyable);
            this.goodsImage.setImageURI(goodsData.goodsInfo.imgMiddle);
            this.titleView.setText(goodsData.goodsInfo.goodsName);
            this.prefixView.setTypeface(FontUtils.getRegularTypeface(CartAdapter.this.context));
            this.finalPriceView.setTypeface(FontUtils.getBoldTypeface(CartAdapter.this.context));
            this.finalPriceView.setText(goodsData.price);
            // Unbuyable goods show the sold-out tip and never the difference badge; buyable goods
            // show the badge only with a non-empty diffText.
            if (goodsData.goodsInfo.buyable) {
                this.soldOutView.setVisibility(View.GONE);
                if (StringUtils.isEmpty(goodsData.diffText)) {
                    this.discountValueView.setVisibility(View.GONE);
                } else {
                    this.discountValueView.setVisibility(View.VISIBLE);
                }
            } else {
                this.soldOutView.setVisibility(View.VISIBLE);
                this.discountValueView.setVisibility(View.GONE);
            }
            // The text is set even when the badge is hidden, so a later visibility change shows
            // current data.
            this.discountValueView.setText(goodsData.diffText);
        }
    }

    /**
     * Recommendation card (type 6); bindContentViewHolder leaves it single-span so two cards can
     * share a row.
     */
    class RecommendGoodsViewHolder extends RecyclerView.ViewHolder {
        final CartAdapter cartAdapter = CartAdapter.this;
        protected GoodsCardV3WrapView goodsCard;

        public RecommendGoodsViewHolder(View view) {
            super(view);
            this.goodsCard = (GoodsCardV3WrapView) view.findViewById(R.id.goods_card_v3_view);
            // The add-to-cart listener gets this holder, so it can find the card's position when
            // tapped.
            this.goodsCard.setOnAddCartClickListener(new GoodsSelectListener(this));
        }
    }

    /**
     * Image banner inside the suggestion block (type 26), laid out single-span like recommendation
     * cards.
     */
    private static class ImgActionViewHolder extends RecyclerView.ViewHolder {
        private final NetImageView imageView;

        ImgActionViewHolder(View view) {
            super(view);
            this.imageView = (NetImageView) view.findViewById(R.id.img);
        }

        void bind(ImgAction action) {
            // Clears the previously loaded image of a recycled view before loading the new one, so
            // an old picture is not shown while the new one loads.
            this.imageView.reset();
            this.imageView.setImageAutoMeasureHeight(action.image);
            // With an empty action the listener is removed rather than kept, so a recycled row
            // never opens the previous banner's link.
            this.itemView.setOnClickListener(StringUtils.isEmpty(action.action) ? null : new ImageClickListener(action));
        }
    }

    /**
     * Title of the suggestion block (type 17); an ad image, when present, replaces the text title.
     */
    static class SuggestTitleViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_VALUE;
        private final View titleContent;
        private final NetImageView adImage;

        static {
            DEFAULT_VALUE = 0;
        }

        public SuggestTitleViewHolder(View view) {
            super(view);
            this.titleContent = view.findViewById(R.id.cart_suggest_title_content);
            this.adImage = (NetImageView) view.findViewById(R.id.cart_suggest_ad_img);
        }

        public void bind(SearchResultData data) {
            // data may be null; the short-circuit keeps the image and items checks from
            // dereferencing it.
            boolean hasImage = data != null && !StringUtils.isEmpty(data.recoImageUrl);
            this.adImage.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            if (hasImage) {
                // 7.18 is the fallback width/height ratio of the suggestion banner
                this.adImage.setAspectRatio(data.recoImageScale > 0.0f ? data.recoImageScale : 7.18f);
                this.adImage.setGifUrl(data.recoImageUrl);
                // The image is clickable only when it has an action; otherwise the listener is
                // cleared for recycled views.
                this.adImage.setOnClickListener(!StringUtils.isEmpty(data.recoImageAction) ? new ImageClickListener(data) : null);
            } else {
                this.adImage.setOnClickListener(null);
            }
            // The text title shows only when there is no image and data has at least one item; a
            // null data hides it because the null check runs before items is read.
            this.titleContent.setVisibility(hasImage || data == null || data.items.size() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Top-pinned header of a regular house (type 7) with group checkbox, shipping summary, coupon
     * entry, coupon tips and an optional house ad.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        /** Colours a '#'-wrapped match of the coupon text red (SpanApplyFunction's third kind). */
        public static void applyMatchSpan(SectionViewHolder holder, kotlin.text.MatchResult matchResult, android.text.SpannableStringBuilder builder) {
            // Kotlin ranges are inclusive, so first + 1 to last covers the text between the '#'
            // marks. Example: a match "#abc#" at offsets 0 to 4 colours offsets 1 to 4, which is
            // "abc". Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            builder.setSpan(new android.text.style.ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.TextColorPeachRed)),
                    matchResult.getRange().getFirst() + 1, matchResult.getRange().getLast(), 33);
        }

        private CheckImage checkBox;
        private View couponContainer;
        private TextView couponView;
        private View arrowView;
        private NetImageView iconImage;
        private TextView titleView;
        private TextView summaryView;
        private View couponDescContainer;
        private TextView couponDescView;
        private View dividerLine;
        /**
         * House index of the last bind; every touch handler of this header reads it to find the
         * house.
         */
        int sectionPosition;
        private View adView;
        private TextView adNameView;
        private TextView adDescView;

        SectionViewHolder(View view) {
            super(view);

            this.couponDescContainer = view.findViewById(R.id.coupon_desc_container);
            this.couponDescView = (TextView) view.findViewById(R.id.coupon_desc);
            this.checkBox = (CheckImage) view.findViewById(R.id.cart_group_check);
            this.checkBox.setTag(this);
            // Consumes all touches and reacts on ACTION_UP (value 1) only; the callback gets the
            // house and the current edit mode, so the same tap toggles purchase or edit selection.
            this.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == 1) {
                        CartHouseData house = getOuter().getSection(sectionPosition);
                        if (CartAdapter.this.actionListener != null) {
                            CartAdapter.this.actionListener.onGroupCheckClick(house, CartAdapter.this.isEditMode());
                        }
                    }
                    return true;
                }
            });

            this.iconImage = (NetImageView) view.findViewById(R.id.cart_group_icon);
            this.titleView = (TextView) view.findViewById(R.id.cart_group_title);

            this.summaryView = (TextView) view.findViewById(R.id.cart_group_summary);
            this.summaryView.setTag(this);
            // Only opens the shipping link when shippingInfo exists and has an action; the event
            // is consumed either way, so taps on the summary never reach the parent.
            this.summaryView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == 1) {
                        CartHouseData house = getOuter().getSection(sectionPosition);
                        if (!(house.detail.shippingInfo == null || StringUtils.isEmpty(house.detail.shippingInfo.action))) {
                            SchemeRouter.openLink(CartAdapter.this.context, house.detail.shippingInfo.action);
                        }
                    }
                    return true;
                }
            });

            this.couponContainer = view.findViewById(R.id.cart_group_coupon_container);
            this.dividerLine = view.findViewById(R.id.cart_group_vertical_divider_line);
            this.arrowView = view.findViewById(R.id.cart_group_arrow);
            this.couponView = (TextView) view.findViewById(R.id.cart_group_coupon);
            this.couponView.setTag(this);
            // Both the coupon text and the coupon tips area route to onCouponClick without a null
            // check on the callback.
            this.couponView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == 1) {
                        CartHouseData houseData = getOuter().getSection(sectionPosition);
                        CartAdapter.this.actionListener.onCouponClick(houseData);
                    }
                    return true;
                }
            });
            this.couponDescContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == 1) {
                        CartHouseData houseData = getOuter().getSection(sectionPosition);
                        CartAdapter.this.actionListener.onCouponClick(houseData);
                    }
                    return true;
                }
            });
            // Caps the coupon tips at screen width minus 111 dp. Example: 1080 px screen at 3x
            // density gives 1080 - 333 = 747 px.
            this.couponDescView.setMaxWidth(ViewUtils.getScreenWidth(CartAdapter.this.context) - ViewUtils.dpToPxOrZero(CartAdapter.this.context, 111));
            this.arrowView = view.findViewById(R.id.cart_group_arrow);
            this.adView = view.findViewById(R.id.cart_daigou_ad_view);
            this.adNameView = (TextView) view.findViewById(R.id.cart_daigou_ad_name);
            this.adDescView = (TextView) view.findViewById(R.id.cart_daigou_ad_desc);
            ImageView adArrow = (ImageView) view.findViewById(R.id.cart_daigou_ad_arrow);
            // The ad click reads houseAd.action of the current house; bind hides the ad view when
            // houseAd is null, so a click only comes from a visible ad.
            this.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartHouseData house = getOuter().getSection(sectionPosition);
                    SchemeRouter.openLink(CartAdapter.this.context, house.houseAd.action);
                }
            });
        }

        // Colors the text between the '#' marks of a match
        public static Unit applyPeachColorSpan(SectionViewHolder this$0, MatchResult matchResult, final SpannableStringBuilder spannableStringBuilder) {
            Context context = this$0.getOuter().context;
            // Same range rule as applyMatchSpan: first + 1 to last skips both '#' marks. It
            // returns null, which Kotlin callers typed as Unit receive.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.TextColorPeachRed)), matchResult.getRange().getFirst() + 1, matchResult.getRange().getLast(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return null;
        }

        public void bind(int position) {
            // Recomputed on every bind because headers are recycled across houses and pinned
            // copies.
            this.sectionPosition = CartAdapter.this.getSectionIndex(position);
            final CartHouseData house = CartAdapter.this.getSection(this.sectionPosition);
            this.titleView.setText(house.houseName);
            if (StringUtils.isEmpty(house.detail.houseIcon)) {
                this.iconImage.setVisibility(View.GONE);
            } else {
                this.iconImage.setVisibility(View.VISIBLE);
                this.iconImage.setImageURI(house.detail.houseIcon);
            }

            // shippingInfo is read without a null check here, so every house bound into a header
            // must have one, unlike the summary touch handler which tolerates null.
            String extra = house.detail.shippingInfo.actionName;
            // A non-empty action name is joined with a space; an empty one becomes "" so the
            // format below never receives null.
            if (!StringUtils.isEmpty(extra)) {
                extra = androidx.appcompat.view.StringJoin.joinTwo(" ", extra);
            } else {
                extra = "";
            }
            String summary = house.detail.shippingInfo.name;
            // Both branches use the same format, with "" as the first argument when the summary
            // name is empty.
            if (StringUtils.isEmpty(summary)) {
                this.summaryView.setText(StringUtils.formatString(CartAdapter.this.context, R.string.cart_section_header_right_text, "", extra));
            } else {
                this.summaryView.setText(StringUtils.formatString(CartAdapter.this.context, R.string.cart_section_header_right_text, summary, extra));
            }
            // Dark grey is used only while free tax is active and the houseId is "1"; all other
            // houses get middle grey. houseId must be non-null because equals is called on it.
            if (AppConfig.isFreeTaxActive() && house.detail.houseId.equals("1")) {
                this.summaryView.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));
                this.couponView.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));
            } else {
                this.summaryView.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayMiddle));
                this.couponView.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayMiddle));
            }
            // Logged-in users never see the coupon text; logged-out users see a fixed text there.
            if (UserSession.isLoggedIn()) {
                this.couponView.setVisibility(View.GONE);
            } else {
                this.couponView.setVisibility(View.VISIBLE);
                this.couponView.setText("领新人礼包");
            }
            // In edit mode the box reflects whether every goods is marked disabled, otherwise
            // whether every goods is chosen; a house with no goods shows checked in both modes.
            if (CartAdapter.this.isEditMode()) {
                this.checkBox.setChecked(CartAdapter.isGroupAllSelected(CartAdapter.this, house));
            } else {
                this.checkBox.setChecked(CartAdapter.this.isSectionAllChecked(house));
            }
            if (StringUtils.isEmpty(house.detail.shippingInfo.action)) {
                this.arrowView.setVisibility(View.GONE);
            } else {
                this.arrowView.setVisibility(View.VISIBLE);
            }
            // The divider separates the coupon text from the summary, so it hides when the coupon
            // text is hidden or there is nothing on the summary side.
            if (UserSession.isLoggedIn() || (StringUtils.isEmpty(summary) && StringUtils.isEmpty(extra))) {
                this.dividerLine.setVisibility(View.GONE);
            } else {
                this.dividerLine.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(house.detail.houseCouponTips)) {
                this.couponDescContainer.setVisibility(View.GONE);
            } else {
                this.couponDescContainer.setVisibility(View.VISIBLE);
                // The tips pass through SpanHelper with a pattern for '#'-wrapped parts, and the
                // SpanApplyFunction built from this holder applies the colour span to each match.
                this.couponDescView.setText(SpanHelper.applySpans(house.detail.houseCouponTips, "#([^#]+)#", "#", new SpanApplyFunction(SectionViewHolder.this)));
            }
            // The ad needs both a name and a description; the name gets a trailing colon.
            if (house.houseAd == null || StringUtils.isEmpty(house.houseAd.name) || StringUtils.isEmpty(house.houseAd.desc)) {
                this.adView.setVisibility(View.GONE);
            } else {
                this.adView.setVisibility(View.VISIBLE);
                this.adNameView.setText(house.houseAd.name + ":");
                this.adDescView.setText(house.houseAd.desc);
            }
        }

        final CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    /**
     * Activity row (type 3) inside a house, showing activity type and coupon badges with an arrow;
     * a tap shows the gift dialog or opens the activity page.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        private TextView titleArrowView;
        private TextView titleTagView;

        public ActivityViewHolder(View view) {
            super(view);
            view.setTag(this);
            // Selected once at creation so the row's selector backgrounds draw their selected
            // state.
            view.setSelected(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartActivity activityInfo = (CartActivity) CartAdapter.this.getItem(position).data;
                    // Only activities that are selected and satisfied show the gift dialog; every
                    // other case opens actionUrl in a new task with "cart" appended as a
                    // parameter.
                    if (activityInfo.selected && activityInfo.satisfyActivity) {
                        if (CartAdapter.this.activityDialog == null) {
                            CartAdapter.this.activityDialog = new GiftGoodsDialog(context, false);
                        }
                        CartAdapter.this.activityDialog.setGoodsData(activityInfo.panelTitle, activityInfo.gifts);
                        CartAdapter.this.activityDialog.show();
                        return;
                    }
                    SchemeRouter.openLinkNewTask(CartAdapter.this.context, SchemeRouter.appendParams(activityInfo.actionUrl, "cart", "cart"), false, null);
                }
            });
            this.titleTagView = (TextView) view.findViewById(R.id.cart_cell_goods_title_tag);
            this.titleArrowView = (TextView) view.findViewById(R.id.cart_cell_goods_title_arrow);
        }

        public void bind(CartItem<CartActivity> data) {
            CartActivity cartActivityInfo = data.data;
            // Visibility follows typeName, and the text set here is replaced by the badge text
            // later in bind.
            if (!StringUtils.isEmpty(cartActivityInfo.typeName)) {
                this.titleTagView.setVisibility(View.VISIBLE);
                this.titleTagView.setText(cartActivityInfo.typeName);
            } else {
                this.titleTagView.setVisibility(View.GONE);
            }
            // Builds typeName, couponTag and name in that order so the span offsets below line up
            // with the two badges.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(cartActivityInfo.typeName);
            builder.append(cartActivityInfo.couponTag);
            builder.append(cartActivityInfo.name);
            int bgColor = ContextCompat.getColor(CartAdapter.this.context, R.color.BgColorYellow);
            int textColor = ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark);
            // If typeName is null the first length call throws and no badge is set; if only
            // couponTag is null the first badge is kept and the second is skipped by the catch.
            try {
                // The first badge covers typeName and the second covers couponTag right after it.
                builder.setSpan(new BackgroundSpan(bgColor, textColor, ViewUtils.dpToPx(CartAdapter.this.context, 3.0f), ViewUtils.dpToPx(CartAdapter.this.context, 2.0f), ViewUtils.dpToPxOrZero(CartAdapter.this.context, 10)), 0, cartActivityInfo.typeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new BackgroundSpan(bgColor, textColor, ViewUtils.dpToPx(CartAdapter.this.context, 3.0f), ViewUtils.dpToPx(CartAdapter.this.context, 2.0f), ViewUtils.dpToPxOrZero(CartAdapter.this.context, 10)), cartActivityInfo.typeName.length(), cartActivityInfo.typeName.length() + cartActivityInfo.couponTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception ignored) {
            }
            this.titleTagView.setText(builder);
            // The arrow shows for any activity with a link or that is selected, since a selected
            // one opens the gift dialog.
            if (!StringUtils.isEmpty(cartActivityInfo.actionUrl) || cartActivityInfo.selected) {
                this.titleArrowView.setVisibility(View.VISIBLE);
            } else {
                this.titleArrowView.setVisibility(View.GONE);
            }
            this.titleArrowView.setText(cartActivityInfo.actionLabel);
        }
    }

    /**
     * Plain spacer (type 12); its height is set from the row data in bindContentViewHolder,
     * because its view is created bare.
     */
    public class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fixed 15 dp full-width white spacer (type 18); the height is set here once because no bind
     * branch handles this type.
     */
    public class SecBlankViewHolder extends RecyclerView.ViewHolder {
        public SecBlankViewHolder(View itemView) {
            super(itemView);
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(CartAdapter.this.context, 15));
            itemView.setBackgroundColor(ContextCompat.getColor(CartAdapter.this.context, R.color.white));
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Thin divider (type 5); bind sets left and right margins in dp from the row's pair and zeroes
     * the vertical margins.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        View lineView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            this.lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Divider (type 21) with a fixed 12 dp left indent; bind takes its top and bottom margins from
     * the row's pair.
     */
    public class DividerSmallViewHolder extends RecyclerView.ViewHolder {
        View lineView;

        public DividerSmallViewHolder(View itemView) {
            super(itemView);
            this.lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Divider (type 22) without indent; top and bottom margins come from the row's pair.
     */
    public class DivideLargeViewHolder extends RecyclerView.ViewHolder {
        View lineView;

        public DivideLargeViewHolder(View itemView) {
            super(itemView);
            this.lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 5 dp high divider (type 23) without indent, margins from the row's pair.
     */
    public class DivideHeight5dpViewHolder extends RecyclerView.ViewHolder {
        View lineView;

        public DivideHeight5dpViewHolder(View itemView) {
            super(itemView);
            this.lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Regular goods row (type 1) with checkbox, prices, tags, stock state, quantity editor,
     * activity countdown and price-change tip.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        final CartAdapter cartAdapter = CartAdapter.this;
        private View actEndContainer;
        private TextView actEndTitle;
        private TimeCountDownView actEndTime;
        private TextView delayShipView;
        private CheckImage checkBox;
        private ViewGroup itemLayout;
        private ImageView minusButton;
        private TextView notSaleView;
        private TextView nameView;
        private TextView warningView;
        private TextView numberView;
        private TextView originalPriceView;
        private TextView pricePrefix;
        private TextView priceView;
        private TextView vipPriceView;
        private ImageView plusButton;
        private SimpleDraweeView goodsImage;
        private ViewGroup editPanel;
        private CartPriceChangeTipView priceChangeTip;
        private TagListView tagList;
        private TagListView noBgTagList;
        private TextView priceTagView;
        private View priceTagsContainer;
        private View repertoryLayout;
        private TextView repertoryText;
        private ImageView repertoryIcon;

        public GoodsViewHolder(View view) {
            super(view);
            this.itemLayout = (ViewGroup) view.findViewById(R.id.shopcart_cell_item);
            this.itemLayout.setTag(this);
            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every listener stores this holder as the view tag and reads its layout
                    // position, so taps resolve to the row as currently laid out.
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    SchemeRouter.openLink(CartAdapter.this.context, goods.action);
                }
            });

            this.checkBox = (CheckImage) view.findViewById(R.id.cart_item_check);
            this.checkBox.setTag(this);
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    // The new state is the inverse of what the box shows; setGoodsChecked ignores
                    // it when it equals the stored flag.
                    boolean checked = !((CheckImage) view).isChecked();
                    CartAdapter.setGoodsChecked(CartAdapter.this, position, checked, CartAdapter.this.isEditMode());
                }
            });

            this.notSaleView = (TextView) view.findViewById(R.id.cart_item_not_sale);
            this.goodsImage = (SimpleDraweeView) view.findViewById(R.id.shopcart_item_image);

            this.warningView = (TextView) view.findViewById(R.id.cart_item_warning);

            this.nameView = (TextView) view.findViewById(R.id.cart_item_goods_name);

            this.repertoryLayout = view.findViewById(R.id.cart_item_goods_chose_repertory_layout);
            this.repertoryText = (TextView) view.findViewById(R.id.cart_item_goods_chose_home_tv);
            this.repertoryIcon = (ImageView) view.findViewById(R.id.cart_item_goods_chose_home_icon);
            this.repertoryLayout.setTag(this);
            this.repertoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    // Rotates the arrow before handing it to the callback, which receives the same
                    // icon view.
                    repertoryIcon.setRotation(180);
                    CartAdapter.this.actionListener.onChangeHouseClick(goods, repertoryIcon);
                }
            });

            // Tags with a background go here with dark grey text; border, corner radius and the
            // list's own background colour are zeroed so each tag's own background is used.
            this.tagList = (TagListView) view.findViewById(R.id.cart_goods_tags);
            this.tagList.setTagPadding(3, 0, 3, 0);
            this.tagList.setTagTextSize(10);
            this.tagList.setTagHasItemBg(true);
            this.tagList.setUseTagItemBg(true);
            this.tagList.setUseTagTextColor(true);
            this.tagList.setTagBdColor(0);
            this.tagList.setTagBdWidth(0);
            this.tagList.setTagBgColor(0);
            this.tagList.setTagCornerRadius(0);
            this.tagList.setTagViewTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));

            // Tags without a background, and tags matched by a text prefix in bind, go here in red
            // text without padding.
            this.noBgTagList = (TagListView) view.findViewById(R.id.cart_goods_tags_no_bg);
            this.noBgTagList.setTagPadding(0, 0, 0, 0);
            this.noBgTagList.setTagTextSize(10);
            this.noBgTagList.setTagHasItemBg(true);
            this.noBgTagList.setUseTagItemBg(true);
            this.noBgTagList.setUseTagTextColor(true);
            this.noBgTagList.setTagBdColor(0);
            this.noBgTagList.setTagBdWidth(0);
            this.noBgTagList.setTagBgColor(0);
            this.noBgTagList.setTagCornerRadius(0);
            this.noBgTagList.setTagViewTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.Red));

            this.pricePrefix = (TextView) view.findViewById(R.id.cart_item_goods_price_prefix);
            this.pricePrefix.setTypeface(FontUtils.getRegularTypeface(CartAdapter.this.context));
            this.priceView = (TextView) view.findViewById(R.id.cart_item_goods_price);
            this.originalPriceView = (TextView) view.findViewById(R.id.cart_original_price);
            this.priceView.setTypeface(FontUtils.getBoldTypeface(CartAdapter.this.context));
            this.priceTagView = (TextView) view.findViewById(R.id.cart_item_goods_price_tag);
            this.vipPriceView = (TextView) view.findViewById(R.id.cart_item_goods_vip_price_tip);

            this.editPanel = (ViewGroup) view.findViewById(R.id.shopcart_item_edit_panel);

            this.minusButton = (ImageView) view.findViewById(R.id.shopcart_item_edit_min);
            this.minusButton.setTag(this);
            this.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartItem<CartGoods> item = CartAdapter.this.getItem(position);
                    // Reads the quantity from the shown text, not from the goods, and ignores the
                    // tap at 1 or below; the text must be a valid integer or Integer.valueOf
                    // throws.
                    int buyCount = Integer.valueOf(numberView.getText().toString()).intValue();
                    if (buyCount > 1) {
                        CartGoods goods = item.data;
                        CartAdapter.this.actionListener.onDecrementQuantity(goods);
                    }
                }
            });
            this.numberView = (TextView) view.findViewById(R.id.shopcart_item_edit_num);
            this.numberView.setTypeface(FontUtils.getBoldTypeface(CartAdapter.this.context));
            this.numberView.setTag(this);
            this.numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    GoodsViewHolder holder = GoodsViewHolder.this;
                    // Each tap creates a new dialog; the holder and goods are captured so the
                    // listeners below update this row's goods.
                    Dialog dialog = new Dialog(holder.getOuter().context, R.style.Dialog);
                    View contentView = LayoutInflater.from(holder.getOuter().context).inflate(R.layout.dialog_cart_edit_buy_num, null);

                    // show is called before setContentView and before the window attributes are
                    // changed, so the width is applied to a window that already exists.
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(contentView);
                    Window window = dialog.getWindow();
                    android.view.WindowManager.LayoutParams params = window.getAttributes();
                    // Dialog width is four fifths of the screen. Example: 1080 px wide gives 864
                    // px.
                    params.width = (ViewUtils.getScreenWidth(holder.getOuter().context) * 4) / 5;
                    window.setAttributes(params);
                    // Looked up in the dialog window, so this EditText is separate from the row's
                    // numberView despite the same id.
                    EditText txtNum = (EditText) window.findViewById(R.id.shopcart_item_edit_num);
                    KeyboardUtils.showKeyboard(txtNum);

                    txtNum.setText(String.valueOf(goods.buyCount));
                    // Puts the caret after the prefilled count so typing appends to it.
                    txtNum.setSelection(txtNum.getText().length());

                    // The watcher, the minus, plus, cancel and OK listeners all share this
                    // EditText; the OK listener also gets the goods and the dialog.
                    txtNum.addTextChangedListener(new GoodsQuantityWatcher(holder, txtNum, goods));
                    window.findViewById(R.id.shopcart_item_edit_min).setOnClickListener(new GoodsDecrementListener(holder, txtNum));
                    window.findViewById(R.id.shopcart_item_edit_sum).setOnClickListener(new GoodsIncrementListener(holder, txtNum));
                    window.findViewById(R.id.dialog_cancel).setOnClickListener(new GoodsDismissListener(holder, txtNum, dialog));
                    window.findViewById(R.id.dialog_ok).setOnClickListener(new GoodsConfirmListener(holder, txtNum, dialog, goods));
                }
            });

            this.plusButton = (ImageView) view.findViewById(R.id.shopcart_item_edit_sum);
            this.plusButton.setTag(this);
            this.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    // The plus button sends increments without an upper bound check here.
                    CartAdapter.this.actionListener.onIncrementQuantity(goods);
                }
            });

            this.actEndContainer = view.findViewById(R.id.act_end_container);
            this.actEndTitle = (TextView) view.findViewById(R.id.act_end_title);
            this.actEndTime = (TimeCountDownView) view.findViewById(R.id.act_end_time);
            this.delayShipView = (TextView) view.findViewById(R.id.delay_ship_tips);
            this.priceTagsContainer = view.findViewById(R.id.cart_price_tags);
            this.priceChangeTip = (CartPriceChangeTipView) view.findViewById(R.id.cart_price_change_tip);
        }

        public void bind(CartItem item) {
            final CartGoods goods = (CartGoods) item.data;
            // checked drives the row's selected state, separate from the checkbox which follows
            // chosen or disabled.
            if (goods.checked) {
                this.itemView.setSelected(true);
            } else {
                this.itemView.setSelected(false);
            }
            // Outside edit mode the box shows chosen (purchase selection); in edit mode it shows
            // disabled (edit selection), which setGoodsChecked toggles.
            if (!CartAdapter.this.isEditMode()) {
                this.checkBox.setChecked(goods.chosen);
            } else {
                this.checkBox.setChecked(goods.disabled);
            }
            this.goodsImage.setImageURI(Uri.parse(goods.photo.image));

            this.warningView.setText(goods.imgBottomDesc);
            this.warningView.setBackgroundColor(ContextCompat.getColor(CartAdapter.this.context, R.color.red_transparent60));
            this.warningView.setVisibility(StringUtils.isEmpty(goods.imgBottomDesc) ? View.GONE : View.VISIBLE);

            // The countdown block shows when either its name or its description exists; the timer
            // itself hides when activityEndTime is 0.
            if (StringUtils.isEmpty(goods.countdownName) && StringUtils.isEmpty(goods.countdownDesc)) {
                this.actEndContainer.setVisibility(View.GONE);
            } else {
                this.actEndContainer.setVisibility(View.VISIBLE);
                this.actEndTitle.setText(goods.countdownName);
                if (goods.activityEndTime == 0) {
                    this.actEndTime.setVisibility(View.GONE);
                } else {
                    this.actEndTime.setVisibility(View.VISIBLE);
                    // Left time is the end time minus the server-based value from AppConfig.
                    // Example: end 1,000 and current 400 give 600.
                    this.actEndTime.setLeftTime(goods.activityEndTime - AppConfig.getServerElapsedSeconds());
                }
            }
            this.nameView.setText(goods.goodsName);

            // Both lists are hidden first and only shown again if they receive tags; when
            // displayTags is empty they are not cleared but stay hidden.
            this.tagList.setVisibility(View.GONE);
            this.noBgTagList.setVisibility(View.GONE);
            if (!goods.displayTags.isEmpty()) {
                this.tagList.clearTags();
                this.noBgTagList.clearTags();
                for (int i = 0; i < goods.displayTags.size(); i++) {
                    Tag tag = goods.displayTags.get(i);
                    // Tags whose text starts with a fixed prefix go to the red list even when they
                    // have a background.
                    boolean hasTextColor = tag.getText() != null && tag.getText().startsWith("比加入时降");
                    if (tag.getBg() == null || hasTextColor) {
                        this.noBgTagList.addTag(tag);
                    } else {
                        this.tagList.addTag(tag);
                    }
                }
                if (this.tagList.getTags().size() > 0) {
                    this.tagList.setVisibility(View.VISIBLE);
                }
                if (this.noBgTagList.getTags().size() > 0) {
                    this.noBgTagList.setVisibility(View.VISIBLE);
                }
            }

            if (!goods.isOnsell) {
                this.notSaleView.setVisibility(View.VISIBLE);
                this.notSaleView.setText(R.string.not_on_sale_tips);
            } else if (goods.residueCount == 0) {
                this.notSaleView.setText(R.string.sale_all_tips);
                this.notSaleView.setVisibility(View.VISIBLE);
            } else {
                this.notSaleView.setVisibility(View.GONE);
            }

            // The change entry is hidden when ShopUtils.isYenPriceShown is true, or when the goods
            // can neither change house nor has activities.
            if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                this.repertoryLayout.setVisibility(View.GONE);
            } else if (!goods.isChangeHouse && goods.activities.isEmpty()) {
                this.repertoryLayout.setVisibility(View.GONE);
            } else {
                this.repertoryLayout.setVisibility(View.VISIBLE);
                // Only reached when the goods can change house or has activities. Example:
                // changeable house with no activities gives the first label, changeable with
                // activities the second, and not changeable with activities the third.
                if (goods.isChangeHouse && goods.activities.isEmpty()) {
                    this.repertoryText.setText("换发货仓");
                } else if (goods.isChangeHouse || goods.activities.isEmpty()) {
                    this.repertoryText.setText("换优惠/发货仓");
                } else {
                    this.repertoryText.setText("换优惠");
                }
            }

            // nonActivityFinalPrice is the reference price and finalPrice the shown price by
            // default.
            String price = goods.nonActivityFinalPrice;
            String actualPrice = goods.finalPrice;
            // Chosen goods show actualPrice instead, but only when it parses and is above zero; a
            // zero, negative or unparsable value keeps finalPrice.
            if (goods.chosen && !StringUtils.isEmpty(goods.actualPrice)) {
                try {
                    if (new BigDecimal(goods.actualPrice).signum() > 0) {
                        actualPrice = goods.actualPrice;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            boolean showOriginalPrice = false;
            // The original price shows when both strings parse and differ in value; compareTo
            // ignores scale, so "10.0" and "10.00" count as equal. Example: reference "129.00" and
            // shown "99.00" show the original price.
            if (!StringUtils.isEmpty(price) && !StringUtils.isEmpty(actualPrice)) {
                try {
                    if (new BigDecimal(actualPrice).compareTo(new BigDecimal(price)) != 0) {
                        showOriginalPrice = true;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            this.originalPriceView.setVisibility(showOriginalPrice ? View.VISIBLE : View.GONE);
            // Text and accessibility description are always set, even when the view is hidden.
            this.originalPriceView.setText(CartAdapter.this.context.getString(R.string.cart_original_price_value, price));
            this.originalPriceView.setContentDescription(CartAdapter.this.context.getString(R.string.cart_original_price_description, price));
            this.priceView.setText(actualPrice);

            // A shown original price switches the prefix text and makes the prefix and price red;
            // otherwise both are dark grey.
            this.pricePrefix.setText(showOriginalPrice ? R.string.cart_discount_price_prefix : R.string.goods_detail_price_symbol);
            int priceColor = ContextCompat.getColor(CartAdapter.this.context, showOriginalPrice ? R.color.TextColorRed : R.color.TextColorGrayDark);
            this.pricePrefix.setTextColor(priceColor);

            this.priceView.setTextColor(priceColor);

            // Resets the tint first, so a recycled row whose old tag had a custom background does
            // not keep it.
            this.priceTagView.setBackgroundTintList(null);
            // Only the first flag name is shown, and never in edit mode.
            if (goods.displayFlag2Names.isEmpty() || CartAdapter.this.isEditMode()) {
                this.priceTagView.setVisibility(View.GONE);
            } else {
                this.priceTagView.setVisibility(View.VISIBLE);
                this.priceTagView.setText(goods.displayFlag2Names.get(0));
                this.priceTagView.setTextColor(UIColor.parse(goods.flag2Color).argb);
                // A background tint is applied only for a non-empty colour that StringUtils
                // accepts as valid; otherwise the tag keeps the layout background.
                if (!goods.flag2BgColor.isEmpty() && StringUtils.isValidColor(goods.flag2BgColor)) {
                    int bgColor = UIColor.parse(goods.flag2BgColor).argb;
                    // A single state array that is empty matches every view state, so the colour
                    // applies pressed or not.
                    int[][] states = new int[][]{new int[0]};
                    int[] colors = new int[]{bgColor};
                    ColorStateList color = new ColorStateList(states, colors);
                    this.priceTagView.setBackgroundTintList(color);
                }
            }

            // With VIP enabled, a VIP price wins over a VIP discount; if neither applies, or VIP
            // is off, the tip is hidden.
            if (goods.vipInfo.isVipEnabled()) {
                if (goods.vipInfo.hasVipPrice()) {
                    this.vipPriceView.setVisibility(View.VISIBLE);
                    this.vipPriceView.setText(CartAdapter.this.context.getText(R.string.common_vip_price));
                } else if (goods.vipInfo.hasVipDiscount()) {
                    this.vipPriceView.setVisibility(View.VISIBLE);
                    this.vipPriceView.setText(CartAdapter.this.context.getString(R.string.cart_vip_discount_tip, goods.vipInfo.discount));
                } else {
                    this.vipPriceView.setVisibility(View.GONE);
                }
            } else {
                this.vipPriceView.setVisibility(View.GONE);
            }

            this.numberView.setText(String.valueOf(goods.buyCount));
            // At 1 the minus button is disabled, matching the listener's own guard on counts above
            // 1.
            if (goods.buyCount == 1) {
                this.minusButton.setEnabled(false);
            } else {
                this.minusButton.setEnabled(true);
            }
            this.editPanel.setVisibility(View.VISIBLE);

            this.delayShipView.setVisibility(StringUtils.isEmpty(goods.delayShipTips) ? View.GONE : View.VISIBLE);
            this.delayShipView.setText(goods.delayShipTips);

            // Evaluated after the price tag and VIP tip are set, so the container hides only when
            // both children are hidden.
            this.priceTagsContainer.setVisibility((this.priceTagView.getVisibility() == View.VISIBLE || this.vipPriceView.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            // The conditions are checked in order. activityType is only dereferenced when the earlier
            // ones are false, so it must be non-null for chosen goods outside edit mode that have
            // no couponShareInfo check yet.
            if (CartAdapter.this.isEditMode() || !goods.chosen || goods.activityType.equals("18") || goods.couponShareInfo == null) {
                this.priceChangeTip.bind(null, null);
            } else {
                this.priceChangeTip.bind(goods.couponShareInfo.tips, goods.couponShareInfo.imgList);
            }
        }

        final CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    /**
     * Goods row for houses with a purchasing-service fee (type 19): like the regular goods row,
     * plus the service charge and a service activity line.
     */
    public class GoodsDaigouViewHolder extends RecyclerView.ViewHolder {
        final CartAdapter cartAdapter = CartAdapter.this;
        private CheckImage checkBox;
        private TagListView tagList;
        private TagListView noBgTagList;
        private TextView notSaleView;
        private TextView delayShipView;
        private SimpleDraweeView goodsImage;
        private ImageView minusButton;
        private TextView numberView;
        private TextView nameView;
        private TextView priceView;
        private ViewGroup editPanel;
        private TextView warningView;
        private View repertoryLayout;
        private TextView repertoryText;
        private ImageView repertoryIcon;
        private TextView serviceFeeView;
        private TextView actView;

        public GoodsDaigouViewHolder(View view) {
            super(view);
            // The item layout, price prefix and plus button are kept only as locals, since bind
            // never changes them.
            ViewGroup itemLayout = (ViewGroup) view.findViewById(R.id.shopcart_cell_item);
            itemLayout.setTag(this);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    SchemeRouter.openLink(CartAdapter.this.context, goods.action);
                }
            });
            this.checkBox = (CheckImage) view.findViewById(R.id.cart_item_check);
            this.checkBox.setTag(this);
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    boolean checked = !((CheckImage) view).isChecked();
                    CartAdapter.setGoodsChecked(CartAdapter.this, position, checked, CartAdapter.this.isEditMode());
                }
            });
            this.tagList = (TagListView) view.findViewById(R.id.cart_goods_tags);
            this.tagList.setTagPadding(3, 0, 3, 0);
            this.tagList.setTagTextSize(10);
            this.tagList.setTagHasItemBg(true);
            this.tagList.setUseTagItemBg(true);
            this.tagList.setUseTagTextColor(true);
            this.tagList.setTagBdColor(0);
            this.tagList.setTagBdWidth(0);
            this.tagList.setTagBgColor(0);
            this.tagList.setTagCornerRadius(0);
            this.tagList.setTagViewTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));
            this.noBgTagList = (TagListView) view.findViewById(R.id.cart_goods_tags_no_bg);
            this.noBgTagList.setTagPadding(0, 0, 0, 0);
            this.noBgTagList.setTagTextSize(10);
            this.noBgTagList.setTagHasItemBg(true);
            this.noBgTagList.setUseTagItemBg(true);
            this.noBgTagList.setUseTagTextColor(true);
            this.noBgTagList.setTagBdColor(0);
            this.noBgTagList.setTagBdWidth(0);
            this.noBgTagList.setTagBgColor(0);
            this.noBgTagList.setTagCornerRadius(0);
            this.noBgTagList.setTagViewTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.Red));
            this.notSaleView = (TextView) view.findViewById(R.id.cart_item_not_sale);
            this.goodsImage = (SimpleDraweeView) view.findViewById(R.id.shopcart_item_image);
            this.warningView = (TextView) view.findViewById(R.id.cart_item_warning);
            this.nameView = (TextView) view.findViewById(R.id.cart_item_goods_name);
            ((TextView) view.findViewById(R.id.cart_item_goods_price_prefix)).setTypeface(FontUtils.getRegularTypeface(CartAdapter.this.context));
            this.priceView = (TextView) view.findViewById(R.id.cart_item_goods_price);
            this.priceView.setTypeface(FontUtils.getBoldTypeface(CartAdapter.this.context));
            this.editPanel = (ViewGroup) view.findViewById(R.id.shopcart_item_edit_panel);

            this.minusButton = (ImageView) view.findViewById(R.id.shopcart_item_edit_min);
            this.minusButton.setTag(this);
            this.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartItem<CartGoods> item = CartAdapter.this.getItem(position);
                    // Same guard as the regular row: the shown text must parse as an integer, and
                    // only counts above 1 are decremented.
                    int buyCount = Integer.valueOf(numberView.getText().toString()).intValue();
                    if (buyCount > 1) {
                        CartGoods goods = item.data;
                        CartAdapter.this.actionListener.onDecrementQuantity(goods);
                    }
                }
            });
            this.numberView = (TextView) view.findViewById(R.id.shopcart_item_edit_num);
            this.numberView.setTypeface(FontUtils.getBoldTypeface(CartAdapter.this.context));
            this.numberView.setTag(this);
            this.numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    GoodsDaigouViewHolder holder = GoodsDaigouViewHolder.this;
                    Dialog dialog = new Dialog(holder.getOuter().context, R.style.Dialog);
                    View contentView = LayoutInflater.from(holder.getOuter().context).inflate(R.layout.dialog_cart_edit_buy_num, null);

                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(contentView);
                    Window window = dialog.getWindow();
                    android.view.WindowManager.LayoutParams params = window.getAttributes();
                    params.width = (ViewUtils.getScreenWidth(holder.getOuter().context) * 4) / 5;
                    window.setAttributes(params);
                    EditText txtNum = (EditText) window.findViewById(R.id.shopcart_item_edit_num);
                    KeyboardUtils.showKeyboard(txtNum);

                    txtNum.setText(String.valueOf(goods.buyCount));
                    txtNum.setSelection(txtNum.getText().length());

                    txtNum.addTextChangedListener(new DaigouQuantityWatcher(holder, txtNum, goods));
                    window.findViewById(R.id.shopcart_item_edit_min).setOnClickListener(new DaigouDecrementListener(holder, txtNum));
                    window.findViewById(R.id.shopcart_item_edit_sum).setOnClickListener(new DaigouIncrementListener(holder, txtNum));
                    window.findViewById(R.id.dialog_cancel).setOnClickListener(new DaigouDismissListener(holder, txtNum, dialog));
                    window.findViewById(R.id.dialog_ok).setOnClickListener(new DaigouConfirmListener(holder, txtNum, dialog, goods));
                }
            });

            ImageView plusButton = (ImageView) view.findViewById(R.id.shopcart_item_edit_sum);
            plusButton.setTag(this);
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    CartAdapter.this.actionListener.onIncrementQuantity(goods);
                }
            });

            this.delayShipView = (TextView) view.findViewById(R.id.delay_ship_tips);
            this.serviceFeeView = (TextView) view.findViewById(R.id.daigou_service_fee);
            this.actView = (TextView) view.findViewById(R.id.daigou_act);

            this.repertoryLayout = view.findViewById(R.id.cart_item_goods_chose_repertory_layout);
            this.repertoryText = (TextView) view.findViewById(R.id.cart_item_goods_chose_home_tv);
            this.repertoryIcon = (ImageView) view.findViewById(R.id.cart_item_goods_chose_home_icon);
            this.repertoryLayout.setTag(this);
            this.repertoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    repertoryIcon.setRotation(180);
                    CartAdapter.this.actionListener.onChangeHouseClick(goods, repertoryIcon);
                }
            });
        }

        public void bind(CartItem item) {
            CartGoods goods = (CartGoods) item.data;
            if (goods.checked) {
                this.itemView.setSelected(true);
            } else {
                this.itemView.setSelected(false);
            }
            if (!CartAdapter.this.isEditMode()) {
                this.checkBox.setChecked(goods.chosen);
            } else {
                this.checkBox.setChecked(goods.disabled);
            }
            this.goodsImage.setImageURI(Uri.parse(goods.photo.image));

            this.warningView.setText(goods.imgBottomDesc);
            this.warningView.setBackgroundColor(ContextCompat.getColor(CartAdapter.this.context, R.color.red_transparent60));
            this.warningView.setVisibility(StringUtils.isEmpty(goods.imgBottomDesc) ? View.GONE : View.VISIBLE);

            this.nameView.setText(goods.goodsName);

            this.tagList.setVisibility(View.GONE);
            this.noBgTagList.setVisibility(View.GONE);
            if (!goods.displayTags.isEmpty()) {
                this.tagList.clearTags();
                this.noBgTagList.clearTags();
                for (int i = 0; i < goods.displayTags.size(); i++) {
                    Tag tag = goods.displayTags.get(i);
                    // Unlike the regular goods row, tags are split only by whether they have a
                    // background, with no text-prefix rule.
                    if (tag.getBg() != null) {
                        this.tagList.addTag(tag);
                    } else {
                        this.noBgTagList.addTag(tag);
                    }
                }
                if (this.tagList.getTags().size() > 0) {
                    this.tagList.setVisibility(View.VISIBLE);
                }
                if (this.noBgTagList.getTags().size() > 0) {
                    this.noBgTagList.setVisibility(View.VISIBLE);
                }
            }

            // Same change-entry rules and labels as the regular goods row.
            if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                this.repertoryLayout.setVisibility(View.GONE);
            } else if (!goods.isChangeHouse && goods.activities.isEmpty()) {
                this.repertoryLayout.setVisibility(View.GONE);
            } else {
                this.repertoryLayout.setVisibility(View.VISIBLE);
                if (goods.isChangeHouse && goods.activities.isEmpty()) {
                    this.repertoryText.setText("换发货仓");
                } else if (goods.isChangeHouse || goods.activities.isEmpty()) {
                    this.repertoryText.setText("换优惠/发货仓");
                } else {
                    this.repertoryText.setText("换优惠");
                }
            }

            if (!goods.isOnsell) {
                this.notSaleView.setVisibility(View.VISIBLE);
                this.notSaleView.setText(R.string.not_on_sale_tips);
            } else if (goods.residueCount == 0) {
                this.notSaleView.setText(R.string.sale_all_tips);
                this.notSaleView.setVisibility(View.VISIBLE);
            } else {
                this.notSaleView.setVisibility(View.GONE);
            }

            // Always shows finalPrice; this row has no original-price or actualPrice logic.
            this.priceView.setText(goods.finalPrice);

            this.numberView.setText(String.valueOf(goods.buyCount));
            if (goods.buyCount == 1) {
                this.minusButton.setEnabled(false);
            } else {
                this.minusButton.setEnabled(true);
            }
            this.editPanel.setVisibility(View.VISIBLE);

            this.delayShipView.setVisibility(StringUtils.isEmpty(goods.delayShipTips) ? View.GONE : View.VISIBLE);
            this.delayShipView.setText(goods.delayShipTips);

            // The service charge text is set as given, without a visibility check.
            this.serviceFeeView.setText(goods.daigouServiceCharge);

            // The activity line shows only with a description, formatted into a string resource.
            if (StringUtils.isEmpty(goods.daigouActivityDesc)) {
                this.actView.setVisibility(View.GONE);
            } else {
                this.actView.setVisibility(View.VISIBLE);
                this.actView.setText(CartAdapter.this.context.getString(R.string.cart_goods_daigou_service_fee_act, goods.daigouActivityDesc));
            }
        }

        final CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    /**
     * Fee breakdown row of a service-fee house (type 24): tax, goods amount, service fee and
     * shipping, each with an optional struck-through previous value.
     */
    public class DaigouFeeViewHolder extends RecyclerView.ViewHolder {
        private final CartItemDaigouFeeBinding binding;

        DaigouFeeViewHolder(CartItemDaigouFeeBinding binding) {
            super(binding.getRootLayout());
            this.binding = binding;
            this.binding.tvShipFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the shipping fee and tax fee labels open the same card list.
                    CardListActivity.launch(v.getContext(), "53422");
                }
            });
            this.binding.tvDaigouTaxFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardListActivity.launch(v.getContext(), "53422");
                }
            });
        }

        public void bind(int position) {
            // Resolves the house from the adapter position like the header and footer rows.
            int sectionIndex = CartAdapter.this.getSectionIndex(position);
            CartHouseData house = CartAdapter.this.getSection(sectionIndex);
            OrderInfo detail = house.detail;
            // A waived tax shows the original fee struck through, and the mask clears only that
            // flag when a recycled row shows a charged fee.
            if (detail.taxDeleteLine) {
                this.binding.tvCartDaigouTaxFee.setText(TextSpans.toDisplayText(detail.taxPrice));
                TextView textView = this.binding.tvCartDaigouTaxFee;
                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                this.binding.tvCartDaigouTaxFee.setText(TextSpans.toDisplayText(detail.actualTaxPrice));
                TextView textView2 = this.binding.tvCartDaigouTaxFee;
                textView2.setPaintFlags(textView2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            this.binding.tvCartDaigouTaxTips.setText(house.detail.taxTips);
            this.binding.tvCartDaigouTaxTips.setVisibility(StringUtils.isEmpty(house.detail.taxTips) ? View.GONE : View.VISIBLE);

            // With a previous goods amount, the old value is shown struck through and the new one
            // red; otherwise only the pre-tax price is shown in dark grey.
            if (StringUtils.isNotEmpty(house.detail.goodsPriceBefore)) {
                this.binding.tvCartDaigouAmountDesc.setVisibility(View.VISIBLE);
                this.binding.tvCartDaigouAmountBefore.setVisibility(View.VISIBLE);
                TextView textView3 = this.binding.tvCartDaigouAmountBefore;
                // Paint flag 16 is STRIKE_THRU_TEXT_FLAG, added to whatever flags the view already
                // has.
                textView3.setPaintFlags(textView3.getPaintFlags() | 16);
                this.binding.tvCartDaigouAmountBefore.setText(TextSpans.toDisplayText(house.detail.goodsPriceBefore));
                this.binding.tvCartDaigouAmountAfter.setText(TextSpans.toDisplayText(house.detail.goodsPriceAfter));
                this.binding.tvCartDaigouAmountAfter.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorRed));
            } else {
                this.binding.tvCartDaigouAmountDesc.setVisibility(View.GONE);
                this.binding.tvCartDaigouAmountBefore.setVisibility(View.GONE);
                this.binding.tvCartDaigouAmountAfter.setText(TextSpans.toDisplayText(house.detail.preTaxPrice));
                this.binding.tvCartDaigouAmountAfter.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));
            }

            // Same pattern for the service fee; without a previous value the charge comes from
            // daigouInfo, which must then be non-null.
            if (StringUtils.isNotEmpty(house.detail.daigouFeeBefore)) {
                this.binding.tvCartDaigouServiceDesc.setVisibility(View.VISIBLE);
                this.binding.tvCartDaigouServiceBefore.setVisibility(View.VISIBLE);
                this.binding.tvCartDaigouServiceBefore.setPaintFlags(this.binding.tvCartDaigouAmountBefore.getPaintFlags() | 16);
                this.binding.tvCartDaigouServiceBefore.setText(TextSpans.toDisplayText(house.detail.daigouFeeBefore));
                this.binding.tvCartDaigouServiceAfter.setText(TextSpans.toDisplayText(house.detail.daigouFeeAfter));
                this.binding.tvCartDaigouServiceAfter.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorRed));
            } else {
                this.binding.tvCartDaigouServiceDesc.setVisibility(View.GONE);
                this.binding.tvCartDaigouServiceBefore.setVisibility(View.GONE);
                this.binding.tvCartDaigouServiceAfter.setText(TextSpans.toDisplayText(house.detail.daigouInfo.serviceCharge));
                this.binding.tvCartDaigouServiceAfter.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));
            }

            // Same pattern for shipping; this branch returns early so the plain-fee branch below
            // runs only without a previous shipping price.
            if (StringUtils.isNotEmpty(house.detail.shippingPriceBefore)) {
                this.binding.tvShipFeeDesc.setVisibility(View.VISIBLE);
                this.binding.tvCartDaigouShipFeeBefore.setVisibility(View.VISIBLE);
                TextView textView4 = this.binding.tvCartDaigouShipFeeBefore;
                textView4.setPaintFlags(textView4.getPaintFlags() | 16);
                this.binding.tvCartDaigouShipFeeBefore.setText(TextSpans.toDisplayText(house.detail.shippingPriceBefore));
                this.binding.tvCartDaigouShipFeeAfter.setText(TextSpans.toDisplayText(house.detail.shippingPriceAfter));
                this.binding.tvCartDaigouShipFeeAfter.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorRed));
                return;
            }
            this.binding.tvShipFeeDesc.setVisibility(View.GONE);
            this.binding.tvCartDaigouShipFeeBefore.setVisibility(View.GONE);
            this.binding.tvCartDaigouShipFeeAfter.setText(TextSpans.toDisplayText(house.detail.shippingFee));
            this.binding.tvCartDaigouShipFeeAfter.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayDark));
        }
    }

    /**
     * Top-pinned header of a service-fee house (type 20), with an icon or title, group checkbox,
     * shipping summary and ad.
     */
    public class SectionDaigouViewHolder extends RecyclerView.ViewHolder {
        int sectionPosition;
        private CheckImage checkBox;
        private NetImageView iconImage;
        private TextView titleView;
        private TextView summaryView;
        private View arrowView;
        private View adView;
        private TextView adNameView;
        private TextView adDescView;
        private ImageView adArrow;

        SectionDaigouViewHolder(View view) {
            super(view);
            this.checkBox = (CheckImage) view.findViewById(R.id.cart_group_check);
            this.checkBox.setTag(this);
            this.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == 1) {
                        CartHouseData house = getOuter().getSection(sectionPosition);
                        if (CartAdapter.this.actionListener != null) {
                            CartAdapter.this.actionListener.onGroupCheckClick(house, CartAdapter.this.isEditMode());
                        }
                    }
                    return true;
                }
            });
            this.iconImage = (NetImageView) view.findViewById(R.id.cart_group_icon);
            this.titleView = (TextView) view.findViewById(R.id.cart_group_title);

            this.summaryView = (TextView) view.findViewById(R.id.cart_group_summary);
            this.summaryView.setTag(this);
            this.summaryView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == 1) {
                        CartHouseData house = getOuter().getSection(sectionPosition);
                        if (!(house.detail.shippingInfo == null || StringUtils.isEmpty(house.detail.shippingInfo.action))) {
                            SchemeRouter.openLink(CartAdapter.this.context, house.detail.shippingInfo.action);
                        }
                    }
                    return true;
                }
            });

            this.arrowView = view.findViewById(R.id.cart_group_arrow);
            this.adView = view.findViewById(R.id.cart_daigou_ad_view);
            this.adNameView = (TextView) view.findViewById(R.id.cart_daigou_ad_name);
            this.adDescView = (TextView) view.findViewById(R.id.cart_daigou_ad_desc);
            this.adArrow = (ImageView) view.findViewById(R.id.cart_daigou_ad_arrow);
            this.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartHouseData house = getOuter().getSection(sectionPosition);
                    SchemeRouter.openLink(CartAdapter.this.context, house.houseAd.action);
                }
            });
        }

        public void bind(int position) {
            this.sectionPosition = CartAdapter.this.getSectionIndex(position);
            CartHouseData house = CartAdapter.this.getSection(this.sectionPosition);
            // A house icon replaces the title text; the title only shows when there is no icon.
            if (StringUtils.isEmpty(house.detail.houseIcon)) {
                this.titleView.setVisibility(View.VISIBLE);
                this.iconImage.setVisibility(View.GONE);
                this.titleView.setText(house.houseName);
            } else {
                this.titleView.setVisibility(View.GONE);
                this.iconImage.setVisibility(View.VISIBLE);
                this.iconImage.setImageURI(house.detail.houseIcon);
            }
            // Same checkbox rule as the regular header: all goods disabled in edit mode, all goods
            // chosen otherwise.
            if (CartAdapter.this.isEditMode()) {
                this.checkBox.setChecked(CartAdapter.isGroupAllSelected(CartAdapter.this, house));
            } else {
                this.checkBox.setChecked(CartAdapter.this.isSectionAllChecked(house));
            }
            // shippingInfo must be non-null here, as in the regular header.
            String summary = house.detail.shippingInfo.name;
            String summaryExtra = house.detail.shippingInfo.actionName;

            if (!StringUtils.isEmpty(summaryExtra)) {
                summaryExtra = androidx.appcompat.view.StringJoin.joinTwo(" ", summaryExtra);
            } else {
                summaryExtra = "";
            }

            this.summaryView.setTextColor(ContextCompat.getColor(CartAdapter.this.context, R.color.TextColorGrayMiddle));
            this.arrowView.setVisibility(StringUtils.isEmpty(house.detail.shippingInfo.action) ? View.GONE : View.VISIBLE);
            if (!StringUtils.isEmpty(summary)) {
                this.summaryView.setText(StringUtils.formatString(CartAdapter.this.context, R.string.cart_section_header_right_text, summary, summaryExtra));
            } else {
                this.summaryView.setText(StringUtils.formatString(CartAdapter.this.context, R.string.cart_section_header_right_text, "", summaryExtra));
            }
            if (house.houseAd == null || StringUtils.isEmpty(house.houseAd.name) || StringUtils.isEmpty(house.houseAd.desc)) {
                this.adView.setVisibility(View.GONE);
            } else {
                this.adView.setVisibility(View.VISIBLE);
                this.adNameView.setText(house.houseAd.name + ":");
                this.adDescView.setText(house.houseAd.desc);
            }
            // The ad arrow depends only on the ad having an action, separately from the ad view's
            // own visibility rule.
            this.adArrow.setVisibility(house.houseAd == null || StringUtils.isEmpty(house.houseAd.action) ? View.GONE : View.VISIBLE);
        }

        final CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    /**
     * Invalid goods row (type 2); the checkbox is only visible in edit mode, and the collect
     * button sends the goods to the callback.
     */
    public class InvalidGoodsViewHolder extends RecyclerView.ViewHolder {
        private CheckImage checkBox;
        private TextView collectView;
        private SimpleDraweeView goodsImage;
        private TextView nameView;
        private TextView saleAllView;
        private View goodsView;

        public InvalidGoodsViewHolder(View view) {
            super(view);
            this.goodsView = view.findViewById(R.id.goods_view);
            this.goodsImage = (SimpleDraweeView) view.findViewById(R.id.goods_img);
            this.nameView = (TextView) view.findViewById(R.id.goods_name);
            this.saleAllView = (TextView) view.findViewById(R.id.goods_sale_all);
            this.collectView = (TextView) view.findViewById(R.id.shop_car_invalid_item_collect);
            this.checkBox = (CheckImage) view.findViewById(R.id.invalid_item_check);
            this.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CartAdapter.this.actionListener != null) {
                        // The holder tag is set right after the listener, before any click can
                        // arrive, so the lookup works.
                        int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                        CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                        CartAdapter.this.actionListener.onCollectInvalidGoods(goods);
                    }
                }
            });
            this.collectView.setTag(this);
            this.goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    SchemeRouter.openLink(CartAdapter.this.context, goods.action);
                }
            });
            this.goodsView.setTag(this);
        }

        public void bind(final int position, CartItem<CartGoods> item) {
            final CartGoods goods = item.data;
            this.goodsImage.setImageURI(Uri.parse(goods.photo.image));
            this.nameView.setText(goods.goodsName);
            // Off-sale takes priority over out of stock, each with its own fixed text; any other
            // state hides the label.
            if (!goods.isOnsell) {
                this.saleAllView.setVisibility(View.VISIBLE);
                this.saleAllView.setText("商品已下架");
            } else if (goods.residueCount == 0) {
                this.saleAllView.setText("商品暂时缺货");
                this.saleAllView.setVisibility(View.VISIBLE);
            } else {
                this.saleAllView.setVisibility(View.GONE);
            }
            // Outside edit mode the box is forced unchecked and hidden, so a recycled row never
            // shows an edit mark.
            this.checkBox.setTag(this);
            if (CartAdapter.this.isEditMode()) {
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setChecked(goods.disabled);
            } else {
                this.checkBox.setChecked(false);
                this.checkBox.setVisibility(View.GONE);
            }
            // Uses the adapter position captured by bind, not the holder's layout position, so it
            // targets the row index as of the last bind.
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = !((CheckImage) view).isChecked();
                    CartAdapter adapter = CartAdapter.this;
                    CartAdapter.setGoodsChecked(adapter, position, checked, adapter.isEditMode());
                }
            });
        }
    }

    /**
     * Title of the invalid goods block (type 13); its clear button removes all invalid goods of
     * the house at this position.
     */
    public class InvalidGoodsTitleViewHolder extends RecyclerView.ViewHolder {
        TextView clearAllView;

        public InvalidGoodsTitleViewHolder(View view) {
            super(view);
            this.clearAllView = (TextView) view.findViewById(R.id.invalid_goods_clear_all);
            this.clearAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CartAdapter.this.actionListener != null) {
                        int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                        CartHouseData house = CartAdapter.this.getSection(CartAdapter.this.getSectionIndex(position));
                        CartAdapter.this.actionListener.onClearInvalidGoods(house);
                    }
                }
            });
            this.clearAllView.setTag(this);
        }
    }

    /**
     * Row for goods out of stock in their house (type 9), offering a switch to another house and a
     * quantity editor.
     */
    public class LackGoodsViewHolder extends RecyclerView.ViewHolder {
        private CheckImage checkBox;
        private ImageView homeIcon;
        private View changeHouseContainer;

        private TextView numberView;
        private ImageView minusButton;
        private TextView homeText;
        private TextView lackTipsView;
        private TextView nameView;
        private ImageView plusButton;
        private SimpleDraweeView goodsImage;
        private ViewGroup itemLayout;
        private TagListView tagList;

        public LackGoodsViewHolder(View view) {
            super(view);
            this.itemLayout = (ViewGroup) view.findViewById(R.id.shopcart_cell_item);
            this.itemLayout.setTag(this);
            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    SchemeRouter.openLink(CartAdapter.this.context, goods.action);
                }
            });
            this.goodsImage = (SimpleDraweeView) view.findViewById(R.id.shopcart_item_image);
            this.changeHouseContainer = view.findViewById(R.id.lack_goods_change_house_container);
            this.homeIcon = (ImageView) view.findViewById(R.id.lack_goods_chose_home_icon);
            this.nameView = (TextView) view.findViewById(R.id.cart_item_goods_name);
            this.homeText = (TextView) view.findViewById(R.id.lack_goods_chose_home_tv);

            this.changeHouseContainer.setTag(this);
            this.changeHouseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    CartAdapter.this.actionListener.onChangeHouseClick(goods, LackGoodsViewHolder.this.homeIcon);
                }
            });

            this.tagList = (TagListView) view.findViewById(R.id.cart_goods_tags);

            this.minusButton = (ImageView) view.findViewById(R.id.shopcart_item_edit_min);
            this.minusButton.setTag(this);
            this.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartItem<CartGoods> item = CartAdapter.this.getItem(position);
                    int buyCount = Integer.valueOf(numberView.getText().toString()).intValue();
                    if (buyCount > 1) {
                        CartGoods goods = item.data;
                        // Updates the shown number through SumTextHelper before the callback, so
                        // the row shows the decrease at once.
                        SumTextHelper.showSum(buyCount, -1, numberView);
                        CartAdapter.this.actionListener.onDecrementQuantity(goods);
                    }
                }
            });
            this.numberView = (TextView) view.findViewById(R.id.shopcart_item_edit_num);
            this.numberView.setTypeface(FontUtils.getRegularTypeface(CartAdapter.this.context));
            this.plusButton = (ImageView) view.findViewById(R.id.shopcart_item_edit_sum);
            this.plusButton.setTag(this);
            this.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    CartAdapter.this.actionListener.onIncrementQuantity(goods);
                }
            });

            this.checkBox = (CheckImage) view.findViewById(R.id.lack_item_check);

            this.lackTipsView = (TextView) view.findViewById(R.id.goods_lack_tips);
        }

        public void bind(final int position, CartItem<CartGoods> item) {
            final CartGoods goods = item.data;
            this.goodsImage.setImageURI(Uri.parse(goods.photo.image));

            this.nameView.setText(goods.goodsName);

            this.tagList.setVisibility(View.GONE);

            this.numberView.setText(String.valueOf(goods.buyCount));
            this.homeText.setText("立即切换");

            this.checkBox.setTag(this);
            if (CartAdapter.this.isEditMode()) {
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setChecked(goods.disabled);
            } else {
                // Outside edit mode the box still receives chosen but stays hidden.
                this.checkBox.setChecked(goods.chosen);
                this.checkBox.setVisibility(View.GONE);
            }
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = !((CheckImage) view).isChecked();
                    CartAdapter adapter = CartAdapter.this;
                    CartAdapter.setGoodsChecked(adapter, position, checked, adapter.isEditMode());
                }
            });
            // Names the target house when one is given; otherwise a fixed out-of-stock text is
            // shown.
            if (!StringUtils.isEmpty(goods.targetHouseName)) {
                this.lackTipsView.setText(CartAdapter.this.context.getString(R.string.not_on_sale_lack_tips, goods.targetHouseName));
            } else {
                this.lackTipsView.setText("商品本仓缺货");
            }
        }
    }

    /**
     * Tip line above the out-of-stock goods (type 11).
     */
    public class LackGoodsTipsViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;

        public LackGoodsTipsViewHolder(View view) {
            super(view);
            view.setTag(this);
            this.tipsView = (TextView) view.findViewById(R.id.cart_cell_goods_tip_name);
        }

        public void bind(CartItem<TipsAction> item) {
            TipsAction tipsAction = item.data;
            // An empty name leaves the previous text in place, which on a recycled view is the
            // last tip shown.
            if (!StringUtils.isEmpty(tipsAction.name)) {
                this.tipsView.setText(tipsAction.name);
            }
        }
    }

    /**
     * Presale goods row (type 10) with image, name and an edit-mode checkbox; tags are always
     * hidden.
     */
    public class PreSaleGoodsViewHolder extends RecyclerView.ViewHolder {
        private CheckImage checkBox;
        private ViewGroup itemLayout;
        private TextView nameView;
        private TagListView tagList;
        private SimpleDraweeView goodsImage;

        public PreSaleGoodsViewHolder(View view) {
            super(view);
            this.itemLayout = (ViewGroup) view.findViewById(R.id.shopcart_cell_item);
            this.itemLayout.setTag(this);
            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ((RecyclerView.ViewHolder) view.getTag()).getLayoutPosition();
                    CartGoods goods = (CartGoods) CartAdapter.this.getItem(position).data;
                    SchemeRouter.openLink(CartAdapter.this.context, goods.action);
                }
            });
            this.goodsImage = (SimpleDraweeView) view.findViewById(R.id.shopcart_item_image);
            this.nameView = (TextView) view.findViewById(R.id.cart_item_goods_name);
            this.tagList = (TagListView) view.findViewById(R.id.cart_goods_tags);
            this.checkBox = (CheckImage) view.findViewById(R.id.pre_sale_item_check);
        }

        public void bind(final int position, CartItem<CartGoods> item) {
            final CartGoods goods = item.data;
            this.goodsImage.setImageURI(Uri.parse(goods.photo.image));
            this.nameView.setText(goods.goodsName);
            this.tagList.setVisibility(View.GONE);

            this.checkBox.setTag(this);
            if (CartAdapter.this.isEditMode()) {
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setChecked(goods.disabled);
            } else {
                this.checkBox.setChecked(goods.chosen);
                this.checkBox.setVisibility(View.GONE);
            }
            this.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = !((CheckImage) view).isChecked();
                    CartAdapter adapter = CartAdapter.this;
                    CartAdapter.setGoodsChecked(adapter, position, checked, adapter.isEditMode());
                }
            });
        }
    }

    /**
     * Empty cart row (type 16) with two banner images.
     */
    private class EmptyViewHolder2 extends BaseViewHolder<ArrayList<ImgAction>> {
        private View goShopView = findView(R.id.cart_goshop);
        private NetImageView leftImage = ((NetImageView) findView(R.id.cart_empty_left_go));
        private NetImageView rightImage = ((NetImageView) findView(R.id.cart_empty_right_go));

        public EmptyViewHolder2(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final ArrayList<ImgAction> actions) {
            // Needs at least two actions; only the first two are used, and with fewer the whole
            // area is hidden.
            if (actions.size() > 1) {
                this.goShopView.setVisibility(View.VISIBLE);
                this.leftImage.setImageURI(actions.get(0).image);
                this.rightImage.setImageURI(actions.get(1).image);
                this.leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeRouter.openLink(CartAdapter.this.context, actions.get(0).action);
                    }
                });
                this.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeRouter.openLink(CartAdapter.this.context, actions.get(1).action);
                    }
                });
                return;
            }
            this.goShopView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when every goods of the house is chosen; a house with no goods counts as all
     * checked, a null house as not.
     */
    boolean isSectionAllChecked(CartHouseData section) {
        if (section == null) {
            return false;
        }
        for (CartGoods goods : section.goods) {
            if (!goods.chosen) {
                return false;
            }
        }
        return true;
    }

    /**
     * Edit-mode counterpart of isSectionAllChecked using disabled; the house must be non-null, and
     * a house with no goods counts as all selected.
     */
    static boolean isGroupAllSelected(CartAdapter adapter, CartHouseData house) {
        for (CartGoods goods : house.goods) {
            if (!goods.disabled) {
                return false;
            }
        }
        return true;
    }

    // In edit mode toggles the edit selection (also for goods off sale), otherwise the purchase selection
    static void setGoodsChecked(CartAdapter adapter, int position, boolean z, boolean editMode) {
        // position indexes items directly; rows whose data is not CartGoods are ignored.
        Object data = adapter.items.get(position).data;
        if (data instanceof CartGoods) {
            CartGoods goodsEvent = (CartGoods) data;
            // Off-sale goods can be marked only in edit mode; outside it their purchase selection
            // never changes.
            if (goodsEvent.isOnsell || editMode) {
                if (editMode) {
                    // An unchanged value returns early, so the callback fires only on a real
                    // change. Example: a tap on a box showing unchecked with chosen already true
                    // sets nothing and sends nothing.
                    if (goodsEvent.disabled == z) {
                        return;
                    }
                    goodsEvent.disabled = z;
                } else {
                    if (goodsEvent.chosen == z) {
                        return;
                    }
                    goodsEvent.chosen = z;
                }
                // The callback is told after the flag changes and must not be null; the adapter
                // does not rebind the row itself.
                adapter.actionListener.onGoodsCheckChanged(goodsEvent, editMode);
            }
        }
    }

    public CartAdapter(Context context2, AdapterCallback cartCallback) {
        this.context = context2;
        this.actionListener = cartCallback;
    }

    /**
     * Replaces all rows with one empty-state row carrying the banners and clears the suggestion
     * index; houses in sections are left unchanged.
     */
    public void showEmptyState(CartData data) {
        this.items.clear();
        this.firstGoodsIndex = Integer.MIN_VALUE;
        this.items.add(new CartItem(16, data.banners));
        notifyDataSetChanged();
    }

    public void addSuggestions(SearchResultData data) {
        // A null result, or one with no items and no image, adds nothing but still refreshes the
        // list.
        if (data == null || (data.items.size() == 0 && StringUtils.isEmpty(data.recoImageUrl))) {
            notifyDataSetChanged();
            return;
        }
        this.items.add(new CartItem(17, data));
        int itemCount = data.items.size();
        // Set after the title is added, so it points at the first row after the title. Example: 10
        // rows before the call put the title at 10 and set 11.
        this.firstGoodsIndex = this.items.size();
        for (int i = 0; i < itemCount; i++) {
            SearchDataItem item = data.items.get(i);
            // Type 3 items holding an ImgAction become banner rows (26) and type 1 items holding
            // SimpleGoods become card rows (6); other items are skipped.
            if (item.type == 3 && (item.data instanceof ImgAction)) {
                this.items.add(new CartItem(26, item.data));
            } else if (item.type == 1 && (item.data instanceof SimpleGoods)) {
                this.items.add(new CartItem(6, item.data));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getContentCount() {
        // Counts only the rows in items; the base adapter adds whatever refresh rows it owns.
        return this.items.size();
    }

    /**
     * Rebuilds both lists from scratch, so any recall, suggestion or edit-mode spacer row is
     * dropped and must be added again by its own method afterwards.
     */
    public void setSections(List<CartHouseData> sections) {
        this.sections.clear();
        this.items.clear();
        this.firstGoodsIndex = Integer.MIN_VALUE;
        if (sections != null) {
            this.sections.addAll(sections);
            for (CartHouseData house : this.sections) {
                // Each house contributes its own rows in order; the section lookups assume
                // itemCount equals the size of house.items.
                this.items.addAll(house.items);
            }
        }
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        this.editMode = false;
        // Removes only a trailing spacer of type 12, the kind enterEditMode appends; the emptiness
        // check guards the last-index read.
        if (!StringUtils.isEmpty(this.items) && this.items.get(this.items.size() - 1).type == 12) {
            this.items.remove(this.items.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void enterEditMode() {
        this.editMode = true;
        // Appends a 55 dp spacer on every call, so enterEditMode and exitEditMode must alternate
        // to keep one spacer at most.
        this.items.add(new CartItem(12, Integer.valueOf(55)));
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public CartItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Returns null when no houses exist; otherwise the index must be in range or List.get throws.
     */
    public CartHouseData getSection(int sectionIndex) {
        if (this.sections.size() == 0) {
            return null;
        }
        return this.sections.get(sectionIndex);
    }

    // 1 when the repurchase recall entry is shown on top of the list
    private int getHeaderCount() {
        // Only row 0 is checked, so a recall row counts as a header only at the very top.
        return (this.items.isEmpty() || this.items.get(0).type != 25) ? 0 : 1;
    }

    @Override
    public int getSectionIndex(int position) {
        // Subtracts the header row, then walks running itemCount totals. Example: counts 5 and 4
        // with one header: position 6 gives offset 5, which is not below 5 but is below 9, so
        // house 1; position 0 or a position past all houses gives -1.
        int offset = position - getHeaderCount();
        if (offset < 0) {
            return -1;
        }
        int count = 0;
        for (int i = 0; i < this.sections.size(); i++) {
            count += getSection(i).itemCount;
            if (offset < count) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionHeaderPosition(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex + 1; i++) {
            CartHouseData section = getSection(i);
            if (section != null) {
                position += section.itemCount;
            }
        }
        // Sums itemCount up to and including the house, subtracts 2 from a positive total and adds
        // the header count. Example: counts 5 and 4 without header give 3 for house 0 and 7 for
        // house 1.
        return (position > 0 ? position - 2 : position) + getHeaderCount();
    }

    @Override
    public int getSectionFooterPosition(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex; i++) {
            CartHouseData house = getSection(i);
            if (house != null) {
                position += house.itemCount;
            }
        }
        // Sums itemCount of the houses before the given one and adds 1 plus the header count.
        // Example: counts 5 and 4 without header give 1 for house 0 and 6 for house 1.
        return position + 1 + getHeaderCount();
    }

    @Override
    public int getContentItemViewType(int position) {
        // A position past the end yields -1 instead of throwing.
        if (this.items.size() > position) {
            return this.items.get(position).type;
        }
        return -1;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch checks the holder class as well as the type, so a holder of another class for
        // the same type is left unbound rather than cast.
        int type = getItemViewType(position);
        if (type == 25) {
            // Bound without an instanceof check, so type 25 rows must always get a
            // RepurchaseRecallViewHolder.
            CartItem<RepurchaseRecallInfo> item = this.items.get(position);
            ((RepurchaseRecallViewHolder) viewHolder).bind(item.data);
        } else if (type == 7) {
            if (viewHolder instanceof SectionViewHolder) {
                ((SectionViewHolder) viewHolder).bind(position);
            }
        } else if (type == 4) {
            if (viewHolder instanceof FooterViewHolder) {
                ((FooterViewHolder) viewHolder).bind(position);
            }
        } else if (type == 1) {
            if (viewHolder instanceof GoodsViewHolder) {
                CartItem item = this.items.get(position);
                ((GoodsViewHolder) viewHolder).bind(item);
            }
        } else if (type == 3) {
            if (viewHolder instanceof ActivityViewHolder) {
                CartItem<CartActivity> item = this.items.get(position);
                ((ActivityViewHolder) viewHolder).bind(item);
            }
        } else if (type == 2) {
            if (viewHolder instanceof InvalidGoodsViewHolder) {
                CartItem<CartGoods> item = this.items.get(position);
                ((InvalidGoodsViewHolder) viewHolder).bind(position, item);
            }
        } else if (type == 8) {
            if (viewHolder instanceof GiftGoodsViewHolder) {
                CartItem item = this.items.get(position);
                ((GiftGoodsViewHolder) viewHolder).bind(item);
            }
        } else if (type == 9) {
            if (viewHolder instanceof LackGoodsViewHolder) {
                CartItem<CartGoods> item = this.items.get(position);
                ((LackGoodsViewHolder) viewHolder).bind(position, item);
            }
        } else if (type == 10) {
            if (viewHolder instanceof PreSaleGoodsViewHolder) {
                CartItem<CartGoods> item = this.items.get(position);
                ((PreSaleGoodsViewHolder) viewHolder).bind(position, item);
            }
        } else if (type == 11) {
            if (viewHolder instanceof LackGoodsTipsViewHolder) {
                CartItem<TipsAction> item = this.items.get(position);
                ((LackGoodsTipsViewHolder) viewHolder).bind(item);
            }
        } else if (type == 14) {
            if (viewHolder instanceof HouseGiftHeaderViewHolder) {
                CartItem item = this.items.get(position);
                ((HouseGiftHeaderViewHolder) viewHolder).bindData((CartHouseActivityInfo) item.data);
            }
        } else if (type == 15) {
            CartItem<CartHouseActivityGoodsItemInfo> item = this.items.get(position);
            if (viewHolder instanceof HouseGiftItemViewHolder) {
                ((HouseGiftItemViewHolder) viewHolder).bindData(item);
            }
        } else if (type == 16) {
            CartItem item = this.items.get(position);
            if (viewHolder instanceof EmptyViewHolder2) {
                ((EmptyViewHolder2) viewHolder).bindData((ArrayList) item.data);
            }
        } else if (type == 6) {
            CartItem item = this.items.get(position);
            if (viewHolder instanceof RecommendGoodsViewHolder) {
                RecommendGoodsViewHolder recommendGoodsViewHolder = (RecommendGoodsViewHolder) viewHolder;
                SimpleGoods goods = (SimpleGoods) item.data;
                recommendGoodsViewHolder.goodsCard.bindGoods(goods, true);
                recommendGoodsViewHolder.goodsCard.setVisibleData("cart_rec");
                recommendGoodsViewHolder.goodsCard.setShowItemBorder(false);
            }
        } else if (type == 26) {
            final CartItem imgActionItem = this.items.get(position);
            if (viewHolder instanceof ImgActionViewHolder) {
                ((ImgActionViewHolder) viewHolder).bind((ImgAction) imgActionItem.data);
            }
        } else if (type == 17) {
            final CartItem titleItem = this.items.get(position);
            if (viewHolder instanceof SuggestTitleViewHolder) {
                ((SuggestTitleViewHolder) viewHolder).bind((SearchResultData) titleItem.data);
            }
        } else if (type == 5) {
            final CartItem<Pair<Integer, Integer>> titleItem = this.items.get(position);
            if (viewHolder instanceof DividerViewHolder) {
                DividerViewHolder dividerViewHolder = (DividerViewHolder) viewHolder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerViewHolder.lineView.getLayoutParams();
                params.leftMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.first);
                params.rightMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.second);
                params.bottomMargin = 0;
                params.topMargin = 0;
                dividerViewHolder.lineView.setLayoutParams(params);
            }
        } else if (type == 12) {
            final CartItem<Integer> blankItem = this.items.get(position);
            if (viewHolder instanceof BlankViewHolder) {
                BlankViewHolder blankViewHolder = (BlankViewHolder) viewHolder;
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(context, blankItem.data));
                blankViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(CartAdapter.this.context, R.color.white));
                blankViewHolder.itemView.setLayoutParams(lp);
            }
        } else if (type == 21) {
            final CartItem<Pair<Integer, Integer>> titleItem = this.items.get(position);
            if (viewHolder instanceof DividerSmallViewHolder) {
                DividerSmallViewHolder dividerSmallViewHolder = (DividerSmallViewHolder) viewHolder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerSmallViewHolder.lineView.getLayoutParams();
                params.leftMargin = ViewUtils.dpToPxOrZero(context, 12);
                params.topMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.first);
                params.bottomMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.second);
                dividerSmallViewHolder.lineView.setLayoutParams(params);
            }
        } else if (type == 22) {
            final CartItem<Pair<Integer, Integer>> titleItem = this.items.get(position);
            if (viewHolder instanceof DivideLargeViewHolder) {
                DivideLargeViewHolder dividerSmallViewHolder = (DivideLargeViewHolder) viewHolder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerSmallViewHolder.lineView.getLayoutParams();
                params.leftMargin = 0;
                params.topMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.first);
                params.bottomMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.second);
                dividerSmallViewHolder.lineView.setLayoutParams(params);
            }
        } else if (type == 23) {
            final CartItem<Pair<Integer, Integer>> titleItem = this.items.get(position);
            if (viewHolder instanceof DivideHeight5dpViewHolder) {
                DivideHeight5dpViewHolder dividerSmallViewHolder = (DivideHeight5dpViewHolder) viewHolder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerSmallViewHolder.lineView.getLayoutParams();
                params.leftMargin = 0;
                params.topMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.first);
                params.bottomMargin = ViewUtils.dpToPxOrZero(context, titleItem.data.second);
                dividerSmallViewHolder.lineView.setLayoutParams(params);
            }
        } else if (type == 19) {
            if (viewHolder instanceof GoodsDaigouViewHolder) {
                final CartItem goodsItem = this.items.get(position);
                ((GoodsDaigouViewHolder) viewHolder).bind(goodsItem);
            }
        } else if (type == 20) {
            if (viewHolder instanceof SectionDaigouViewHolder) {
                ((SectionDaigouViewHolder) viewHolder).bind(position);
            }
        } else if (type == 24 && (viewHolder instanceof DaigouFeeViewHolder)) {
            ((DaigouFeeViewHolder) viewHolder).bind(position);
        }
        // Runs after every branch: only card rows (6) and banner rows (26) stay single-span, so
        // two share a line, and every other type takes the full width.
        ViewGroup.LayoutParams params2 = viewHolder.itemView.getLayoutParams();
        if (params2 instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) params2;
            staggeredParams.setFullSpan(!(type == 6 || type == 26));
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Layouts are inflated with the parent but not attached, so RecyclerView supplies the
        // layout params.
        switch (type) {
            case 7:
                return new SectionViewHolder(inflater.inflate(R.layout.cart_item_header, parent, false));

            case 1:
                return new GoodsViewHolder(inflater.inflate(R.layout.cart_item_goods, parent, false));

            case 19:
                return new GoodsDaigouViewHolder(inflater.inflate(R.layout.cart_item_goods_daigou, parent, false));

            case 3:
                return new ActivityViewHolder(inflater.inflate(R.layout.cart_item_activity_info, parent, false));

            case 13:
                return new InvalidGoodsTitleViewHolder(inflater.inflate(R.layout.cart_item_goods_invalid_title, parent, false));

            case 2:
                return new InvalidGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_invalid, parent, false));

            case 8:
                return new GiftGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_gift, parent, false));

            case 9:
                return new LackGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_lock, parent, false));

            case 10:
                return new PreSaleGoodsViewHolder(inflater.inflate(R.layout.cart_item_goods_pre_sale, parent, false));

            case 11:
                return new LackGoodsTipsViewHolder(inflater.inflate(R.layout.cart_item_goods_lack_tips, parent, false));
            case 20:
                return new SectionDaigouViewHolder(inflater.inflate(R.layout.cart_item_daigou_header, parent, false));

            case 15:
                return new HouseGiftItemViewHolder(inflater.inflate(R.layout.cart_house_gift_item, parent, false));

            case 14:
                return new HouseGiftHeaderViewHolder(inflater.inflate(R.layout.cart_house_gift_header, parent, false));

            case 12:
                // A bare View has no layout params yet; the bind branch for type 12 sets its
                // height and width.
                return new BlankViewHolder(new View(parent.getContext()));
            case 4:
                return new FooterViewHolder(inflater.inflate(R.layout.cart_item_footer, parent, false));

            case 5:
                return new DividerViewHolder(inflater.inflate(R.layout.cart_line_view, parent, false));

            case 16:
                return new EmptyViewHolder2(inflater.inflate(R.layout.cart_empty_view_holder, parent, false));

            case 18:
                return new SecBlankViewHolder(inflater.inflate(R.layout.cart_empty_view_holder, parent, false));

            case 6:
                return new RecommendGoodsViewHolder(inflater.inflate(R.layout.profile_detail_recommend_goods_two, parent, false));

            case 26:
                return new ImgActionViewHolder(inflater.inflate(R.layout.recommend_image_aladin_item, parent, false));

            case 21:
                return new DividerSmallViewHolder(inflater.inflate(R.layout.cart_line_view, parent, false));

            case 22:
                return new DivideLargeViewHolder(inflater.inflate(R.layout.cart_line_view, parent, false));

            case 23:
                return new DivideHeight5dpViewHolder(inflater.inflate(R.layout.cart_line_h_5_view, parent, false));

            case 17:
                return new SuggestTitleViewHolder(inflater.inflate(R.layout.cart_item_suggest_title, parent, false));

            case 24:
                return new DaigouFeeViewHolder(CartItemDaigouFeeBinding.inflate(inflater, parent, false));

            case 25:
                return new RepurchaseRecallViewHolder(inflater.inflate(R.layout.cart_repurchase_recall_item, parent, false));

            default:
                // Any type without a case returns null.
                return null;
        }
    }

    @Override
    public boolean isTopPinnedType(int type) {
        // Both regular and service-fee headers pin to the top while their house scrolls.
        return type == 7 || type == 20;
    }

    @Override
    public boolean isBottomPinnedType(int type) {
        // Only the house footer pins to the bottom.
        return type == 4;
    }

    @Override
    public boolean isSectionHeaderType(int type) {
        // True for every type except recommendation, banner, recall, empty-state, suggestion title
        // and fixed spacer rows, so goods, dividers and footers also count.
        return (type == 6 || type == 26 || type == 25 || type == 16 || type == 17 || type == 18) ? false : true;
    }

    @Override
    public boolean isSectionFooterType(int type) {
        // Excludes the same types as the header check, plus invalid goods, invalid title and the
        // two undented divider types.
        return (type == 6 || type == 26 || type == 25 || type == 2 || type == 16 || type == 17 || type == 13 || type == 18 || type == 22 || type == 23) ? false : true;
    }

    /**
     * Recall entry at the top of the list (type 25); its action removes the row itself.
     */
    private class RepurchaseRecallViewHolder extends RecyclerView.ViewHolder {
        private final RepurchaseRecallEntryView entryView;

        RepurchaseRecallViewHolder(View itemView) {
            super(itemView);
            // The inflated layout root must be a RepurchaseRecallEntryView, or this cast throws.
            this.entryView = (RepurchaseRecallEntryView) itemView;
        }

        void bind(RepurchaseRecallInfo info) {
            this.entryView.bind(info, "cart", new RepurchaseRecallEntryView.RecallCallback() {
                @Override
                public void onAction() {
                    // NO_POSITION means the holder is no longer in the adapter, and then nothing
                    // is removed.
                    int pos = RepurchaseRecallViewHolder.this.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // The list, firstGoodsIndex and the notify call must change together.
                        // notifyItemRemoved updates this row, and the rows after it are rebound so
                        // that they pick up their new positions.
                        CartAdapter.this.items.remove(pos);
                        CartAdapter adapter = CartAdapter.this;
                        if (adapter.firstGoodsIndex != Integer.MIN_VALUE) {
                            adapter.firstGoodsIndex--;
                        }
                        adapter.notifyItemRemoved(pos);
                        adapter.notifyItemRangeChanged(pos, adapter.items.size() - pos);
                    }
                }
            });
        }
    }

    /**
     * Drops any existing recall row and its index shift first, then adds a new one at the top if
     * RecallGoodsRules allows, so at most one recall row exists.
     */
    public void setRecallItem(RepurchaseRecallInfo info) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == 25) {
                items.remove(i);
                if (firstGoodsIndex != Integer.MIN_VALUE) {
                    // Example: a suggestion index of 12 drops to 11 when the old recall row goes
                    // and returns to 12 if a new one is added.
                    firstGoodsIndex--;
                }
                break;
            }
        }

        // The row goes to index 0 so getHeaderCount sees it and shifts all section positions by
        // one.
        if (RecallGoodsRules.shouldShow("cart", info)) {
            items.add(0, new CartItem(25, info));
            if (firstGoodsIndex != Integer.MIN_VALUE) {
                firstGoodsIndex++;
            }
        }

        // A full refresh is used because both removal and insertion may have happened.
        notifyDataSetChanged();
    }
}
