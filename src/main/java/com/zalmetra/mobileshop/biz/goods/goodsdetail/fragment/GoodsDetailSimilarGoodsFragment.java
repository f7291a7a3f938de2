/*
 * Shows a collapsible horizontal strip of similar goods, read from the fragment arguments together
 * with an optional WXGroupAdInfo ad that is spliced into the list at the index held in its adType.
 * onCreateView clamps that index into range, attaches the adapter only when goods exist, and posts
 * a ScreenDelayedTask to run after layout. expandInitially reads the measured list height, pushes
 * the content down by that amount and expands it. setCollapsed animates translationY between 0 and
 * that height in either direction and records the result in expanded. The adapter maps list
 * positions to goods indices around the ad slot, and each goods row computes its own width and
 * margins from the screen width when it is bound.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.SimilarGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagViewV3;

import app.click.SchemeRouter;
import app.goods.SimilarGoodsClickListener;
import app.security.TextSpans;
import app.util3.ViewUtils;
import math.Arithmetic;

public class GoodsDetailSimilarGoodsFragment extends BaseFragment {
    /**
     * Parceled in under "similar_goods"; its title fills the header, its goods list feeds the
     * adapter, and its selected flag decides whether every row shows its price and bottom parts.
     */
    private SimilarGoods goods;
    /**
     * Mirrors the last setCollapsed call and is changed nowhere else.
     */
    private boolean expanded;
    private View contentView;
    /**
     * Set only in expandInitially, so it stays 0 until then; a setCollapsed call before that
     * animates translationY from 0 to 0.
     */
    private int contentHeight;
    private ImageView arrowView;
    private View contentBackground;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            this.goods = args.getParcelable("similar_goods");
            adInfo = args.getParcelable("wxgroup");
            if (adInfo != null) {
                // Clamps the ad index to the range 0 to goods size, so the ad can sit before any
                // item or after the last one; e.g. with 4 goods an adType of 9 becomes 4, which
                // places the ad last in a list of 5 rows.
                if (adInfo.getAdType() < 0) {
                    adInfo.setAdType(0);
                } else if (adInfo.getAdType() > goods.goods.size()) {
                    adInfo.setAdType(goods.goods.size());
                }
            }
        }
        View view = inflater.inflate(R.layout.goods_detail_similar_goods, container, false);
        // 最底层灰色遮罩
        contentBackground = view.findViewById(R.id.goods_detail_similar_goods_bg);
        // 商品列表
        recyclerView = view.findViewById(R.id.horRecyclerView);
        // 标题
        TextView title = view.findViewById(R.id.title);
        // 箭头
        arrowView = view.findViewById(R.id.arrow);
        if (goods != null) {
            // Without goods neither the wrap_content height nor the adapter is applied, so the
            // list stays empty.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(params);
            title.setText(goods.title);
            recyclerView.setAdapter(new SimilarGoodsAdapter());
        }
        // 点击header时的处理
        view.findViewById(R.id.header).setOnClickListener(new SimilarGoodsClickListener(this));
        contentView = view.findViewById(R.id.contentView);
        // 布局测量完成后，从底部展开内容
        contentView.postDelayed(new androidx.activity.ScreenDelayedTask(this), 0);
        return view;
    }

    @Override
    public boolean isLazyLoad() {
        // Returns true only when the panel is fully open (translationY exactly 0), and collapses
        // it as a side effect; before the view exists or in the middle of an animation it returns
        // false and changes nothing.
        if (contentView != null && contentView.getTranslationY() == 0) {
            setCollapsed(true);
            return true;
        }
        return false;
    }

    /**
     * The int cast truncates, so a translation of 0.6 px counts as open and a click collapses the
     * panel.
     */
    public static void onHeaderClick(GoodsDetailSimilarGoodsFragment fragment, View view) {
        // 如果translateY为0，说明已经展开，此时收起；否则展开
        fragment.setCollapsed((int) fragment.contentView.getTranslationY() == 0);
    }

    /**
     * Must run after measurement, because getMeasuredHeight returns 0 before that; the content
     * then starts one list height below its resting place and animates back up to 0.
     */
    public static void expandInitially(GoodsDetailSimilarGoodsFragment fragment) {
        fragment.contentHeight = fragment.recyclerView.getMeasuredHeight();
        fragment.contentView.setTranslationY(fragment.contentHeight); // 先移出可见区域
        fragment.setCollapsed(false);
    }

    public void setCollapsed(boolean collapse) {
        ObjectAnimator animator;
        if (collapse) {
            // Each direction starts from its fixed endpoint rather than the current translationY,
            // so toggling during an animation makes the content jump to that start value. The
            // arrow sits at 0 degrees when collapsed and 180 when expanded.
            animator = ObjectAnimator.ofFloat(contentView, "translationY", 0f, contentHeight);
            arrowView.setRotation(0f);
            // 收起的时候，去掉背景
            contentBackground.setVisibility(View.GONE);
        } else {
            arrowView.setRotation(180f);
            animator = ObjectAnimator.ofFloat(contentView, "translationY", contentHeight, 0f);
            // 还原背景
            contentBackground.setVisibility(View.VISIBLE);
        }
        animator.start();
        // expanded changes as soon as the animation starts, not when it ends.
        expanded = !collapse;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    // ==================== 推荐位入微信组
    private WXGroupAdInfo adInfo;

    /**
     * Presents the goods plus at most one ad row; list positions map to goods indices by skipping
     * over the ad slot.
     */
    private class SimilarGoodsAdapter extends RecyclerView.Adapter {
        private static final int TYPE_AD = 11;
        private static final int TYPE_ITEM = 10;

        @Override
        public int getItemCount() {
            // Reads the fragment's goods on every call, and the ad adds exactly one row; goods is
            // non-null here because the adapter is attached only when goods exist.
            int itemCount = GoodsDetailSimilarGoodsFragment.this.goods.goods.size();
            if (adInfo != null) {
                itemCount += 1;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position equal to the clamped adType is an ad; e.g. adType 2 with 4 goods
            // gives the rows item, item, ad, item, item.
            if (adInfo != null && position == adInfo.getAdType()) {
                return TYPE_AD;
            }
            return TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (adInfo == null) {
                ((GoodsItemViewHolder) holder).bind(position);
            } else {
                // Rows before the ad map one to one to goods, and rows after it shift back by one;
                // with adType 2, position 3 binds goods index 2 and position 4 binds index 3.
                if (position < adInfo.getAdType()) {
                    ((GoodsItemViewHolder) holder).bind(position);
                } else if (position > adInfo.getAdType()) {
                    ((GoodsItemViewHolder) holder).bind(position - 1);
                } else {
                    ((AdViewHolder) holder).bind(adInfo, position);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than TYPE_ITEM gets the ad view, which is built in code as a 100
            // by 158 dp NetImageView instead of being inflated.
            if (viewType == TYPE_ITEM) {
                View rootView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_similar_goods_item, parent, false);
                return new GoodsItemViewHolder(rootView);
            }

            // else return AdViewHolder;
            ImageView imageView = new NetImageView(getContext(), null);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewUtils.dpToPxOrZero(getContext(), 100),
                    ViewUtils.dpToPxOrZero(getContext(), 158)
            ));
            return new AdViewHolder(imageView);
        }

        private class AdViewHolder extends RecyclerView.ViewHolder {
            /**
             * 15 dp in pixels, converted once per holder and used for the left and top margins,
             * and for the right margin when the ad is the last row.
             */
            private final int padding;

            AdViewHolder(View itemView) {
                super(itemView);
                this.padding = ViewUtils.dpToPxOrZero(getContext(), 15);
            }

            void bind(final WXGroupAdInfo info, int position) {
                NetImageView iv = (NetImageView) itemView;
                // Rounds the ad image to 5 dp corners with a 1 px gray border.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(ViewUtils.dpToPxOrZero(getContext(), 5));
                roundingParams.setBorderWidth(1);
                roundingParams.setBorderColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
                iv.getHierarchy().setRoundingParams(roundingParams);
                // The parsers store "img" in adTitle, "action" in adImageUrl and "index" in adType.
                iv.setImageURI(info.getAdTitle());
                // A click routes the ad's target through SchemeRouter with the hosting activity.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeRouter.openLink(getActivity(), info.getAdImageUrl());
                    }
                });
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                lp.leftMargin = lp.topMargin = this.padding;
                // The ad gets a right margin only when it is the final row, which after clamping
                // means adType equals the goods count; margins are reset on every bind because
                // holders are recycled.
                if (position == getItemCount() - 1) {
                    lp.rightMargin = this.padding;
                } else {
                    lp.rightMargin = 0;
                }
                lp.bottomMargin = 0;
                // Makes the changed margins take effect on a recycled view that has already been
                // laid out.
                itemView.requestLayout();
            }
        }

        // 商品条目的 ViewHolder，缓存条目内的各个 View
        class GoodsItemViewHolder extends RecyclerView.ViewHolder {
            View itemRoot;
            SimpleDraweeView imageView;
            TextView aliasView;
            TextView nameView;
            TextView warnView;
            TextView pricePrefixView;
            TextView priceView;
            TextView marketPriceView;
            NetImageView typeImageView;
            NetImageView activityImageView;
            NetImageView rankImageView;
            private View slogonContainer;
            private VipTagViewV3 vipTagView;
            private View priceTagContainer;
            private View bottomContainer;
            private TextView appraiseView;
            private TextView fqTagView;
            private View addToCartView;
            private TextView actNameView;

            /**
             * Looks up each sub-view, loads three price typefaces from assets and wires the click
             * handlers once per holder, so bind only has to fill in data.
             */
            public GoodsItemViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView.findViewById(R.id.item_view);
                NetImageView slogonImageView = itemView.findViewById(R.id.slogonImg); // icon
                imageView = itemView.findViewById(R.id.module_goods_item_image); // 商品图
                TextView status = itemView.findViewById(R.id.module_goods_list_item_status); // 状态

                slogonContainer = itemView.findViewById(R.id.slogon_container);// icon容器

                aliasView = itemView.findViewById(R.id.module_goods_item_alias); // 标签名
                nameView = itemView.findViewById(R.id.module_goods_name); // 商品名称
                warnView = itemView.findViewById(R.id.warn_desc); // 售馨/文案提醒

                priceTagContainer = itemView.findViewById(R.id.price_tag_container);
                bottomContainer = itemView.findViewById(R.id.bottom_container);
                pricePrefixView = itemView.findViewById(R.id.module_price_prefix); // 价格前缀
                priceView = itemView.findViewById(R.id.module_goods_price); // 价格

                marketPriceView = itemView.findViewById(R.id.market_price); // 市场价格
                // setFlags replaces every existing paint flag with strike-through alone, which is
                // why anti-aliasing is switched on again on the next line.
                marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                marketPriceView.getPaint().setAntiAlias(true);

                activityImageView = itemView.findViewById(R.id.module_goods_item_activity_image); // 特殊标签
                typeImageView = itemView.findViewById(R.id.module_goods_item_type_image);
                rankImageView = itemView.findViewById(R.id.module_goods_item_rank_image); // 左上角角标

                vipTagView = itemView.findViewById(R.id.vip_tag_view);
                fqTagView = itemView.findViewById(R.id.goods_tag_fq);
                appraiseView = itemView.findViewById(R.id.act_appraise);
                actNameView = itemView.findViewById(R.id.module_goods_act_name);

                // 价格
                Typeface tfBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/OPPOSans-B.ttf");
                priceView.setTypeface(tfBold);
                Typeface tfMedia = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/OPPOSans-M.ttf");
                pricePrefixView.setTypeface(tfMedia);
                Typeface tfRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/OPPOSans-R.ttf");
                marketPriceView.setTypeface(tfRegular);

                // 加入购物车
                addToCartView = itemView.findViewById(R.id.add_to_cart);
                addToCartView.setOnClickListener(new SimilarGoodsClickListener(itemView));
                // The tapped goods is read back from the tag that bind stores, so one listener
                // serves whatever goods the holder currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleGoods goods = (SimpleGoods) view.getTag();
                        SchemeRouter.openLink(getContext(), goods.action);
                    }
                });
            }

            public void bind(int i) {
                // i is a goods index that onBindViewHolder has already shifted past the ad, not an
                // adapter position.
                SimpleGoods goods = GoodsDetailSimilarGoodsFragment.this.goods.goods.get(i);
                itemView.setTag(goods);
                int margin = ViewUtils.dpToPxOrZero(getContext(), 6);
                LinearLayout.LayoutParams itemParams;
                int screenWidth = ViewUtils.getScreenWidth(getContext());
                int horLayoutPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                // getItemCount includes the ad row, so three goods plus an ad take the second
                // branch. The first branch passes the screen width minus the outer and list
                // paddings to Arithmetic.calculate, and the second passes the screen width minus
                // four margins.
                if (SimilarGoodsAdapter.this.getItemCount() <= 3) {
                    int width = screenWidth - 2 * horLayoutPadding - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                    int itemWidth = Arithmetic.calculate(margin, 2, width, 3);
                    itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    // margin << 2 is four margins; e.g. 12 px becomes 48 px.
                    int itemWidth = Arithmetic.calculate(horLayoutPadding, 2, screenWidth - (margin << 2), 3);
                    itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                itemParams.leftMargin = margin;
                // The first goods gets the 12 dp outer padding on its left, and every other goods
                // gets a 6 dp gap, which replaces the margin set just above.
                if (i == 0) {
                    itemParams.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                } else {
                    itemParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 6);
                }
                // The last goods takes the outer right padding only when no ad follows it; e.g.
                // with 4 goods, adType 1 gives goods index 3 the padding, while adType 4 puts the
                // ad last, so index 3 gets 0 and the ad holder adds the padding.
                if (i == GoodsDetailSimilarGoodsFragment.this.goods.goods.size() - 1
                        && (adInfo == null || adInfo.getAdType() <= i)) {
                    itemParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                } else {
                    itemParams.rightMargin = 0;
                }
                itemView.setLayoutParams(itemParams);

                if (!StringUtils.isEmpty(goods.photo.url)) {
                    imageView.setImageURI(Uri.parse(goods.photo.url));
                }
                slogonContainer.setVisibility(View.GONE);
                aliasView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(goods.goodsName);
                nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                // On the yen path the prefix is hidden and the market price view is left as it
                // was; otherwise the struck-through market price appears only when there is a
                // non-activity price and no VIP price is shown.
                if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                    pricePrefixView.setVisibility(View.GONE);
                    priceView.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
                } else {
                    pricePrefixView.setVisibility(View.VISIBLE);
                    if (com.heytap.mcssdk.ShopUtils.hasNonActivityPrice(goods) && !goods.vipInfo.isVipPriceShown()) {
                        marketPriceView.setText(TextSpans.toPlainText(goods.nonActivityFinalPrice));
                        marketPriceView.setVisibility(View.VISIBLE);
                    } else {
                        marketPriceView.setVisibility(View.GONE);
                    }
                    priceView.setText(goods.finalPrice);
                }
                if (!StringUtils.isEmpty(goods.rightCornerImg)) {
                    typeImageView.setVisibility(View.VISIBLE);
                    typeImageView.setImageURI(Uri.parse(goods.rightCornerImg));
                } else {
                    typeImageView.setVisibility(View.GONE);
                }

                if (goods.hasSpecialIcon()) {
                    activityImageView.setVisibility(View.VISIBLE);
                    activityImageView.setImageURI(goods.specialIcon);
                } else {
                    activityImageView.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(goods.upperLeftImg)) {
                    rankImageView.setVisibility(View.VISIBLE);
                    rankImageView.setImageURI(Uri.parse(goods.upperLeftImg));
                } else {
                    rankImageView.setVisibility(View.GONE);
                }

                // Checked in order: not on sale, then stock at or below zero, then custom bottom
                // text on a red background; only the first case that matches is shown.
                if (!goods.isOnsell) {
                    warnView.setVisibility(View.VISIBLE);
                    warnView.setText(R.string.not_on_sale_tips);
                    warnView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_transparent_20));
                } else if (goods.residueCount <= 0) {
                    warnView.setVisibility(View.VISIBLE);
                    warnView.setText(R.string.no_stock);
                    warnView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_transparent_20));
                } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                    warnView.setText(goods.imgBottomDesc);
                    warnView.setVisibility(View.VISIBLE);
                    warnView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_transparent60));
                } else {
                    warnView.setVisibility(View.GONE);
                }
                // 分期
                if (!StringUtils.isEmpty(goods.fqTag.name)) {
                    fqTagView.setVisibility(View.VISIBLE);
                    fqTagView.setText(goods.fqTag.name);
                } else {
                    fqTagView.setVisibility(View.GONE);
                }

                // 促销活动标签
                if (!StringUtils.isEmpty(goods.displayActTag)) {
                    // actType 18 gives the tag a red background with white text; any other type
                    // uses yellow with dark text.
                    if (goods.actType == 18) {
                        actNameView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BgColorRed));
                        actNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    } else {
                        actNameView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BgColorYellow));
                        actNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                    }
                    actNameView.setText(goods.displayActTag);
                    actNameView.setVisibility(View.VISIBLE);
                } else {
                    actNameView.setVisibility(View.GONE);
                }

                // 好评率
                if (fqTagView.getVisibility() == View.GONE && actNameView.getVisibility() == View.GONE && !StringUtils.isEmpty(goods.praiseDesc)) {
                    appraiseView.setVisibility(View.VISIBLE);
                    appraiseView.setText(goods.praiseDesc);
                } else {
                    appraiseView.setVisibility(View.GONE);
                }

                // Runs after the price blocks so that the VIP price overwrites whichever price
                // text they set.
                if (goods.vipInfo.isVipPriceShown()) {
                    vipTagView.setVisibility(View.VISIBLE);
                    vipTagView.setVipInfo(goods);
                    priceView.setText(goods.vipInfo.getVipPrice());
                } else {
                    vipTagView.setVisibility(View.GONE);
                }
                // The add-to-cart button is shown on every goods row.
                addToCartView.setVisibility(View.VISIBLE);

                // The selected flag belongs to the whole SimilarGoods, not to this item, so it
                // shows or hides the price and bottom rows on every item alike.
                if (GoodsDetailSimilarGoodsFragment.this.goods.selected) {
                    priceTagContainer.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                } else {
                    priceTagContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
