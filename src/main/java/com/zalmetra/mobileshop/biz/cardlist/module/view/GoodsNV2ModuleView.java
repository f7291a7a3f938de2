/*
 * Shows a card module as a horizontal strip of goods tiles, with an optional trailing "more" tile
 * when the module has an action. createContentView2 inflates the layout and sets up a horizontal
 * RecyclerView driven by the inner GoodsNAdapter. bindData then gives the adapter the goods from
 * moduleData, caches their count in goodsCount and styles the background, corners and padding. The
 * adapter reads moduleData and goodsCount directly and calls getItemParams to size every tile.
 * createContentView2 must run before bindData, because bindData and getItemParams dereference
 * listView, adapter and moduleBgImage without null checks.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.drawable.ImageDrawableLoader;
import analysis.judge.AnalysisView;
import app.text2.LinkSpan;
import math.Arithmetic;
import app.card.PageCard;
import app.security.TextSpans;
import app.click.SchemeRouter;
import span.DrawableSpan;
import text.StringUtils;
import dimen.DimenUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.PopInfo;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

import java.util.List;

public class GoodsNV2ModuleView extends GoodsNBaseModuleView {
    private RecyclerView listView;
    private View rootView4;
    /**
     * Goods count captured in bindData. The adapter's item count and view types use this value
     * instead of the live list size, so the two stay consistent between binds.
     */
    private int goodsCount = 0;

    private NetImageView moduleBgImage;

    private GoodsNAdapter adapter;

    public GoodsNV2ModuleView(Context context) {
        super(context);
    }

    public GoodsNV2ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(PageCard newData) {
        goodsCount = this.moduleData.goods.size();
        // Scrolls back to the first tile so a recycled module view does not keep the previous
        // card's scroll offset.
        listView.scrollToPosition(0);
        ((LinearLayoutManager) listView.getLayoutManager()).setInitialPrefetchItemCount(0);
        adapter.goodsList = this.moduleData.goods;
        adapter.notifyDataSetChanged();

        // One radius is used for both background paths, and only the bottom two corners are
        // rounded, so the module's bottom edge can join the card below.
        float radius = DimenUtils.dpToPxOrZero(getContext(), moduleData.bottomCorner);
        if (!StringUtils.isEmpty(this.moduleData.bgImg)) {
            moduleBgImage.setVisibility(VISIBLE);
            moduleBgImage.setImageURI(this.moduleData.bgImg);
            moduleBgImage.setCornerRadii(0, 0, radius, radius);

            // Clears the list background so the rounded background image underneath shows through
            // the tiles.
            listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            moduleBgImage.setVisibility(View.GONE);
            GradientDrawable list_bg = new GradientDrawable();
            UIColor bgColor = this.moduleData.bgColor;
            if (bgColor != null) {
                list_bg.setColor(bgColor.argb);
            } else {
                list_bg.setColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            // GradientDrawable takes x/y radius pairs clockwise from the top-left corner, so the
            // four leading zeros keep the top corners square.
            list_bg.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            listView.setBackground(list_bg);
        }

        // Module margins become padding on the root container, converted from dp. The list is
        // inset a further half dp on each side that has a non-zero margin.
        rootView4.setPadding(DimenUtils.dpToPxOrZero(getContext(), moduleData.leftMargin), 0, DimenUtils.dpToPxOrZero(getContext(), moduleData.rightMargin), 0);
        int halfHori = DimenUtils.dpToPx(getContext(), 0.5f);
        listView.setPadding(moduleData.leftMargin > 0 ? halfHori : 0, 0, moduleData.rightMargin > 0 ? halfHori : 0, 0);

        // Without outer colour the view is set fully transparent, which also clears any colour
        // left from an earlier bind.
        if(this.moduleData.outerBgColor != null) {
            this.setBackgroundColor(this.moduleData.outerBgColor.argb);
        } else {
            this.setBackgroundColor(0x00000000);
        }
    }

    @Override
    public void createContentView2(FrameLayout layout) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n_v2, layout, false);

        rootView4 = root.findViewById(R.id.root_view);
        moduleBgImage = root.findViewById(R.id.goods_list_round_bg_img);
        GenericDraweeHierarchy hierarchy = moduleBgImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        listView = root.findViewById(R.id.list_view);
        // Nested scrolling is off so horizontal swipes stay in this list and do not drive an
        // enclosing scrolling parent.
        listView.setNestedScrollingEnabled(false);
        // A zero view cache means off-screen tiles go back to the pool and are always rebound
        // through onBindViewHolder.
        listView.setItemViewCacheSize(0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(mLayoutManager);

        adapter = new GoodsNAdapter();
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        layout.addView(root);
    }

    /**
     * Adapter for the strip, using view type 0 for goods tiles and type 1 for the trailing more
     * tile. It also handles clicks on goods tiles, using the position stored in each holder.
     */
    public class GoodsNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        List<ModuleGoods> goodsList;
        final GoodsNV2ModuleView view = GoodsNV2ModuleView.this;

        @Override
        public int getItemCount() {
            if (moduleData == null)
                return 0;
            return StringUtils.isEmpty(moduleData.action) ? goodsCount : goodsCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == goodsCount) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The goods index comes from the holder's adapter position, while the view type comes
            // from the position argument.
            int pos = holder.getAdapterPosition();
            int type = getItemViewType(position);
            if (type == 1) {
                if (holder instanceof MoreViewHolder) {
                    MoreViewHolder moreHolder = (MoreViewHolder) holder;
                    // The more tile matches the goods tile width, and its height is the width plus
                    // an allowance for the text rows shown. Each visible row, name or slogan, adds
                    // 17 dp to the 49 dp base, so both rows give 100 dp.
                    final LinearLayout.LayoutParams itemParams = getItemParams();
                    if (moduleData.goodsNameVisible && moduleData.sloganVisible) {
                        itemParams.height = itemParams.width + DimenUtils.dpToPxOrZero(getContext(), 100);
                    } else if (moduleData.goodsNameVisible) {
                        itemParams.height = itemParams.width + DimenUtils.dpToPxOrZero(getContext(), 83);
                    } else if (moduleData.sloganVisible) {
                        itemParams.height = itemParams.width + DimenUtils.dpToPxOrZero(getContext(), 66);
                    } else {
                        itemParams.height = itemParams.width + DimenUtils.dpToPxOrZero(getContext(), 49);
                    }
                    itemParams.rightMargin = DimenUtils.dpToPxOrZero(GoodsNV2ModuleView.this.getContext(), moduleData.rightPadding);
                    moreHolder.moreView.setLayoutParams(itemParams);

                    // Server text wins. When it is empty, both labels fall back to the built-in
                    // string resources.
                    if (!StringUtils.isEmpty(moduleData.moreCnText)) {
                        moreHolder.chineseText.setText(moduleData.moreCnText);
                    } else {
                        moreHolder.chineseText.setText(R.string.common_view_more);
                    }
                    if (!StringUtils.isEmpty(moduleData.moreJpText)) {
                        moreHolder.japaneseText.setText(moduleData.moreJpText);
                    } else {
                        moreHolder.japaneseText.setText(R.string.common_view_all_japanese);
                    }
                }
            } else if (type == 0) {
                if (holder instanceof GoodsViewHolder) {
                    // Precondition: pos must be a valid index into goodsList. goodsList is the
                    // list bindData handed over, with goodsCount entries.
                    final ModuleGoods goods = goodsList.get(pos);
                    GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                    goodsHolder.position = pos;
                    ViewGroup.MarginLayoutParams params = getItemParams();

                    // The first tile takes the module's left padding and later tiles a fixed 8 dp
                    // gap. The right padding goes only to the adapter's last item, so when a more
                    // tile follows, no goods tile gets it.
                    if (goodsHolder.position == 0) {
                        params.leftMargin = DimenUtils.dpToPxOrZero(getContext(), moduleData.leftPadding);
                    } else {
                        params.leftMargin = DimenUtils.dpToPxOrZero(getContext(), 8);
                    }
                    if (goodsHolder.position == getItemCount() - 1) {
                        params.rightMargin = DimenUtils.dpToPxOrZero(getContext(), moduleData.rightPadding);
                    } else {
                        params.rightMargin = 0;
                    }
                    ((GoodsViewHolder) holder).itemView.setLayoutParams(params);
                    goodsHolder.itemView.getMeasuredHeight();

                    // An empty photo URL clears the image, so a recycled tile never keeps another
                    // product's picture.
                    if (!StringUtils.isEmpty(goods.photo.url)) {
                        ((GoodsViewHolder) holder).goodsImage.setImageURI(Uri.parse(goods.photo.url));
                    } else {
                        ((GoodsViewHolder) holder).goodsImage.setImageURI((Uri) null);
                    }
                    View addToCart = ((GoodsViewHolder) holder).itemView.findViewById(R.id.add_to_cart);
                    boolean shouldShow = moduleData.addCartStyle != 2;
                    if (shouldShow) {//是2的时候不显示
                        addToCart.setVisibility(View.VISIBLE);
                        addToCart.setOnClickListener(new GoodsClickListener((GoodsViewHolder) holder, goods));
                    } else {
                        addToCart.setVisibility(View.GONE);
                    }

                    if (moduleData.sloganVisible) {
                        ((GoodsViewHolder) holder).slogonContainer.setVisibility(View.VISIBLE);
                        // A feature tag with a description replaces the slogan: the description
                        // shows in red next to the tag image taken from featureTagImg.title.
                        // Without one, the tag image is hidden and the plain slogan shows in dark
                        // grey.
                        if (!StringUtils.isEmpty(goods.featureTagImg.description)) {
                            ((GoodsViewHolder) holder).aliasText.setVisibility(VISIBLE);
                            ((GoodsViewHolder) holder).aliasText.setText(goods.featureTagImg.description);
                            ((GoodsViewHolder) holder).aliasText.setTextColor(ContextCompat.getColor(GoodsNV2ModuleView.this.getContext(), R.color.Red));


                            ((GoodsViewHolder) holder).slogonImage.setVisibility(VISIBLE);
                            ((GoodsViewHolder) holder).slogonImage.setImageURI(goods.featureTagImg.title);
                        } else {
                            ((GoodsViewHolder) holder).slogonImage.setVisibility(GONE);
                            ((GoodsViewHolder) holder).aliasText.setTextColor(ContextCompat.getColor(GoodsNV2ModuleView.this.getContext(), R.color.TextColorGrayDark));
                            ((GoodsViewHolder) holder).aliasText.setText(goods.slogan);
                        }
                    } else {
                        ((GoodsViewHolder) holder).slogonContainer.setVisibility(GONE);
                    }

                    // Showing the name makes the alias text bold. Turning it off restores the
                    // default typeface on the recycled view.
                    if (moduleData.goodsNameVisible) {
                        ((GoodsViewHolder) holder).aliasText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                        ((GoodsViewHolder) holder).nameText.setVisibility(View.VISIBLE);
                        SpannableStringBuilder spannable = new SpannableStringBuilder();
                        // An icon URL takes priority over a text label. A one-character
                        // placeholder is appended and covered by a DrawableSpan. The drawable is
                        // sized from 14 dp scaled by iconScale together with the unscaled 14 dp.
                        // With iconScale 2.0 that is 28 dp and 14 dp, both in pixels.
                        if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.iconUrl)) {
                            spannable.append("图");
                            int textSize = DimenUtils.dpToPxOrZero(getContext(), 14);
                            int d = (int) (textSize * goods.popInfo.iconScale);
                            Drawable dra = new ImageDrawableLoader(getContext(), goodsHolder.nameText).loadDrawable(goods.popInfo.iconUrl, d, textSize);
                            spannable.setSpan(new DrawableSpan(dra), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.append(" ");
                        } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.desc)) {
                            spannable.append(goods.popInfo.desc);
                            spannable.setSpan(new LinkSpan(goods.popInfo.textColor, ""), 0, goods.popInfo.desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannable.append(" ");
                        }
                        spannable.append(goods.goodsName);
                        ((GoodsViewHolder) holder).nameText.setText(spannable);
                    } else {
                        ((GoodsViewHolder) holder).aliasText.getPaint().setTypeface(Typeface.DEFAULT);
                        ((GoodsViewHolder) holder).nameText.setVisibility(View.GONE);
                    }

                    // The name is drawn lighter when a slogan row is also visible and darker when
                    // it is the only text row.
                    if (moduleData.sloganVisible) {
                        ((GoodsViewHolder) holder).nameText.setTextColor(ContextCompat.getColor(GoodsNV2ModuleView.this.getContext(), R.color.TextColorGrayMiddle));
                    } else {
                        ((GoodsViewHolder) holder).nameText.setTextColor(ContextCompat.getColor(GoodsNV2ModuleView.this.getContext(), R.color.TextColorGrayDark));
                    }


                    // Yen pricing shows finalPriceJp with a suffix sized 11 in red. Otherwise
                    // finalPrice uses the module's priceColor, or the default red resource when it
                    // is null.
                    if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                        goodsHolder.priceText.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
                        goodsHolder.priceText.setTextColor(ContextCompat.getColor(GoodsNV2ModuleView.this.getContext(), R.color.Red));
                    } else {
                        goodsHolder.priceText.setText(TextSpans.toPlainText(goods.finalPrice));
                        if (moduleData.priceColor != null) {
                            goodsHolder.priceText.setTextColor(moduleData.priceColor.argb);
                        } else {
                            goodsHolder.priceText.setTextColor(ContextCompat.getColor(GoodsNV2ModuleView.this.getContext(), R.color.TextColorRed));
                        }
                    }
                    // Each corner badge is shown only when its URL is non-empty and hidden
                    // otherwise, so badges from a previous item are cleared on rebind.
                    if (!StringUtils.isEmpty(goods.rightCornerImg)) {
                        goodsHolder.typeImage.setVisibility(View.VISIBLE);
                        ((GoodsViewHolder) holder).typeImage.setImageURI(Uri.parse(goods.rightCornerImg));
                    } else {
                        goodsHolder.typeImage.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(goods.actIcon)) {
                        goodsHolder.activityImage.setVisibility(View.VISIBLE);
                        ((GoodsViewHolder) holder).activityImage.setImageURI(Uri.parse(goods.actIcon));
                    } else {
                        goodsHolder.activityImage.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(goods.upperLeftImg)) {
                        goodsHolder.rankImage.setVisibility(View.VISIBLE);
                        ((GoodsViewHolder) holder).rankImage.setImageURI(Uri.parse(goods.upperLeftImg));
                    } else {
                        goodsHolder.rankImage.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                        ((GoodsViewHolder) holder).warnText.setText(goods.imgBottomDesc);
                        ((GoodsViewHolder) holder).warnText.setVisibility(View.VISIBLE);
                    } else {
                        ((GoodsViewHolder) holder).warnText.setVisibility(View.GONE);
                    }
                    // Not-on-sale is checked first, so an item that is both off sale and out of
                    // stock shows only the not-on-sale tip. A residue count of zero or less counts
                    // as sold out.
                    if (!goods.isOnsell) {
                        goodsHolder.statusText.setVisibility(View.VISIBLE);
                        goodsHolder.statusText.setText(R.string.not_on_sale_tips);
                    } else if (goods.residueCount <= 0) {
                        goodsHolder.statusText.setVisibility(View.VISIBLE);
                        goodsHolder.statusText.setText(R.string.sale_all_tips);
                    } else {
                        goodsHolder.statusText.setVisibility(View.GONE);
                    }

                    // Only tiles whose root view is an AnalysisView get exposure data. That data
                    // pairs the goods action URL with the module's card id.
                    if (holder.itemView instanceof AnalysisView) {
                        ((AnalysisView) holder.itemView).setData(new ExposureItem(goods.actionUrl, module.cardId));
                    }

                    ((GoodsViewHolder) holder).newUserPriceText.setVisibility(!goods.vipInfo.isVip() && goods.isVirgin ? View.VISIBLE : View.GONE);
                    // This runs after the price block, so for VIP goods the VIP price overwrites
                    // the price text set above while keeping the colour chosen there. The new-user
                    // price tag above is shown only for non-VIP goods marked isVirgin.
                    if (goods.vipInfo.isVip()) {
                        ((GoodsViewHolder) holder).vipTag.setVipInfo(goods);
                        ((GoodsViewHolder) holder).appraiseText.setVisibility(View.GONE);
                        ((GoodsViewHolder) holder).priceText.setText(TextSpans.toPlainText(goods.vipInfo.getVipPrice()));
                    } else {
                        ((GoodsViewHolder) holder).vipTag.setVisibility(View.GONE);
                        ((GoodsViewHolder) holder).appraiseText.setVisibility(View.VISIBLE);
                        ((GoodsViewHolder) holder).appraiseText.setText(goods.praiseDesc);
                    }
                }
            }
        }

        /**
         * Caches the tile's child views once, at creation, so binding does not repeat view
         * lookups.
         */
        class GoodsViewHolder extends RecyclerView.ViewHolder {
            final GoodsNAdapter adapter = GoodsNAdapter.this;
            View itemContainer;
            View slogonContainer;
            TextView newUserPriceText;
            NetImageView slogonImage;
            SimpleDraweeView goodsImage;
            TextView statusText;
            TextView aliasText;
            TextView nameText;
            TextView priceText;
            TextView warnText;
            TextView appraiseText;
            SimpleDraweeView typeImage;
            SimpleDraweeView activityImage;
            SimpleDraweeView rankImage;
            /**
             * Goods index written on each bind. onClick reads it through the item view's tag to
             * find which product was tapped.
             */
            int position;
            VipTagView vipTag;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                itemContainer = itemView.findViewById(R.id.item_view);
                slogonImage = itemView.findViewById(R.id.slogonImg);
                goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_image);
                statusText = (TextView) itemView.findViewById(R.id.module_goods_list_item_status);
                slogonContainer = itemView.findViewById(R.id.slogon_container);
                aliasText = (TextView) itemView.findViewById(R.id.module_goods_item_alias);
                nameText = (TextView) itemView.findViewById(R.id.module_goods_name);
                warnText = (TextView) itemView.findViewById(R.id.warn_desc);
                priceText = (TextView) itemView.findViewById(R.id.module_goods_price);
                activityImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_activity_image);
                typeImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_type_image);
                rankImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_rank_image);
                appraiseText = (TextView) itemView.findViewById(R.id.act_appraise);
                newUserPriceText = itemView.findViewById(R.id.goods_tag_new_user_price);
                vipTag = itemView.findViewById(R.id.vip_tag_view);
            }
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            TextView chineseText;
            TextView japaneseText;
            View moreView;
            View middleLine;


            public MoreViewHolder(View itemView) {
                super(itemView);
                moreView = itemView.findViewById(R.id.item_more_view);
                chineseText = (TextView) itemView.findViewById(R.id.module_list_item_more_chinese);
                japaneseText = (TextView) itemView.findViewById(R.id.module_list_item_more_japanese);
                middleLine = itemView.findViewById(R.id.more_middle_line);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n_v2_item, parent, false);
                itemView.setOnClickListener(this);
                GoodsViewHolder goodsViewHolder = new GoodsViewHolder(itemView);
                // Sets the inner container's width from the current item params when the holder is
                // created. The outer item view's params are reset on every bind.
                goodsViewHolder.itemContainer.setLayoutParams(getItemParams());
                itemView.setTag(goodsViewHolder);
                return goodsViewHolder;
            } else if (viewType == 1) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.module_list_item_more_v2, parent, false);
                itemView.setOnClickListener(clickListener);
                return new MoreViewHolder(itemView);
            }
            return null;
        }

        @Override
        public void onClick(View v) {
            ModuleGoods g = moduleData.goods.get(((GoodsViewHolder) v.getTag()).position);
            SchemeRouter.openLinkWithSource(getContext(), g.actionUrl, moduleData.extraParams);
        }
    }


    @Override
    protected LinearLayout.LayoutParams getItemParams() {
        int totalWidth = getModuleViewWidth();
        int itemMargin = DimenUtils.dpToPxOrZero(getContext(), 8);
        int goodsLessTotalPadding = DimenUtils.dpToPxOrZero(getContext(), 10);
        // Strips of three items or fewer pass Arithmetic.calculate an 8 dp margin, 2, and 3, plus
        // the width left after margins, list padding and module padding. Longer strips pass a 10
        // dp value, 2, and 3, plus the total width minus four 8 dp margins. The count includes the
        // more tile.
        int itemWidth = adapter.getItemCount() <= 3 ? Arithmetic.calculate(itemMargin, 2,
                totalWidth - DimenUtils.dpToPxOrZero(getContext(), moduleData.leftMargin) - DimenUtils.dpToPxOrZero(getContext(), moduleData.rightMargin) - listView.getPaddingLeft() - listView.getPaddingRight() - DimenUtils.dpToPxOrZero(getContext(), moduleData.leftPadding) - DimenUtils.dpToPxOrZero(getContext(), moduleData.rightPadding), 3) :
                Arithmetic.calculate(goodsLessTotalPadding, 2, totalWidth - (itemMargin) * 4, 3);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, -2);
        itemParams.leftMargin = itemMargin;
        return itemParams;
    }

    /**
     * Left empty without calling super, so visibility handling in the parent classes does not run
     * for this view.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {

    }

    /**
     * Likewise empty and without a super call, so visibility changes reported for this view or its
     * ancestors trigger no parent handling here.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

    }
}
