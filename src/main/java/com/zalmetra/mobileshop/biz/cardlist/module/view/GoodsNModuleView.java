/*
 * Shows a card's goods as a horizontally scrolling row of tiles, optionally ending with a "more"
 * tile. createContentView2 inflates the layout and wires the RecyclerView to a GoodsNAdapter, so
 * it must run before bindData, which uses both. bindData copies the card's goods and their count
 * into the adapter and picks the module background. The adapter reads the shared goodsCount field
 * to decide where the "more" tile goes and how many rows exist. getItemParams sizes every tile
 * from the module width. Each goods holder pulls colours, visibility flags and texts from the base
 * class's moduleData field.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import app.card.PageCard;
import dimen.DimenUtils;
import app.ui.drawable.ImageDrawableLoader;
import app.security.TextSpans;
import app.text2.LinkSpan;
import app.click.SchemeRouter;
import span.DrawableSpan;
import text.StringUtils;
import analysis.judge.AnalysisView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.PopInfo;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

import java.util.List;

public class GoodsNModuleView extends GoodsNBaseModuleView {

    private RecyclerView recyclerView;
    private SimpleDraweeView backgroundImage;
    private GoodsNAdapter adapter;

    /**
     * Number of goods from the last bindData; getItemCount and getItemViewType both depend on it,
     * so it must be set before the adapter is notified.
     */
    private int goodsCount = 0;

    public GoodsNModuleView(Context context) {
        super(context);
    }

    @Override
    public void createContentView2(FrameLayout parent) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n, parent, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
        // Turns off nested scrolling so this inner horizontal list does not join nested-scroll
        // handling with any scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        backgroundImage = (SimpleDraweeView) root.findViewById(R.id.goods_list_module_bg_img_view);
        GenericDraweeHierarchy hierarchy = backgroundImage.getHierarchy();
        // FIT_XY stretches the background image to fill the view's bounds without keeping its
        // aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GoodsNAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        parent.addView(root);
    }

    // Intentionally empty: suppresses the base visibility handling.
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

    }

    // Intentionally empty: suppresses the base window visibility handling.
    @Override
    protected void onWindowVisibilityChanged(int visibility) {

    }

    @Override
    public void bindData(PageCard moduleData) {
        // This reads the base class's moduleData field, not the parameter, and updates the count
        // before notifyDataSetChanged so the adapter's size and the "more" position match the new
        // list.
        this.goodsCount = this.moduleData.goods.size();
        this.adapter.goodsList = this.moduleData.goods;
        adapter.notifyDataSetChanged();
        // A reused module view would otherwise keep the scroll offset from its previous data; this
        // returns it to the first tile.
        recyclerView.scrollToPosition(0);

        if (!StringUtils.isEmpty(this.moduleData.bgImg)) {
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageURI(this.moduleData.bgImg);
            // The list is made transparent so the background image behind it shows through.
            recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            backgroundImage.setVisibility(View.GONE);
            // 没有背景图片时，如果模块级别有背景颜色，以模块为背景颜色
            if (this.moduleData.bgColor != null) {
                recyclerView.setBackgroundColor(this.moduleData.bgColor.argb);
            } else {
                recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        }
    }

    @Override
    protected LinearLayout.LayoutParams getItemParams() {
        // Default width fits three and a half tiles with four gaps. For example, with a 1080 px
        // module and a 30 px margin: (1080 - 120) / 3.5 = 274.28, cast to 274 px.
        int moduleWidth = getModuleViewWidth();
        int itemMargin = DimenUtils.dpToPxOrZero(getContext(), 10);
        int itemWidth = (int) ((moduleWidth - itemMargin * 4) / 3.5);
        // A positive visibleCount replaces the default. With visibleCount 3 and the same numbers:
        // (1080 - 90) / 3 = 330 px per tile.
        if (moduleData.visibleCount > 0) {
            itemWidth = (moduleWidth - itemMargin * moduleData.visibleCount) / moduleData.visibleCount;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a left margin is set, so each tile has its gap before it; the "more" tile adds a
        // right margin so the row ends with a gap too.
        params.leftMargin = itemMargin;
        return params;
    }

    /**
     * Type 0 rows are goods, indexed straight into goodsList; type 1 is the single "more" tile
     * that follows them.
     */
    public class GoodsNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        List<ModuleGoods> goodsList;

        @Override
        public int getItemViewType(int position) {
            // The "more" tile sits at index goodsCount, one past the last goods. It is only
            // reached when getItemCount adds that extra row.
            if (position == goodsCount) {
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View goodsView = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n_item, parent, false);
                // Goods tiles share the adapter as their click listener; onClick finds the tapped
                // item through the tag set next.
                goodsView.setOnClickListener(this);
                GoodsViewHolder goodsViewHolder = new GoodsViewHolder(goodsView);
                // The holder is stored as the view's tag so onClick can read the position saved in
                // bind.
                goodsView.setTag(goodsViewHolder);
                return goodsViewHolder;
            } else if (viewType == 1) {
                View moreView = LayoutInflater.from(getContext()).inflate(R.layout.module_list_item_more, parent, false);
                // The "more" tile uses the clickListener field rather than this adapter, so its
                // taps never reach onClick.
                moreView.setOnClickListener(clickListener);
                return new MoreViewHolder(moreView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The type is worked out again from the holder's adapter position, and that same index
            // is used to look up the goods.
            int adapterPosition = viewHolder.getAdapterPosition();

            int itemViewType = getItemViewType(adapterPosition);
            if (itemViewType == 1) {
                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;

                LinearLayout.LayoutParams layoutParams = getItemParams();
                // The trailing tile gets the same width as a goods tile, plus a right margin that
                // closes the row.
                layoutParams.rightMargin = DimenUtils.dpToPxOrZero(getContext(), 10);
                moreViewHolder.moreItemView.setLayoutParams(layoutParams);

                // Each label falls back to a string resource when the card gives no text; the
                // colour is applied only when moreColor is set.
                if (!StringUtils.isEmpty(moduleData.moreCnText)) {
                    moreViewHolder.chineseText.setText(moduleData.moreCnText);
                } else {
                    moreViewHolder.chineseText.setText(R.string.common_view_more);
                }
                if (!StringUtils.isEmpty(moduleData.moreJpText)) {
                    moreViewHolder.japaneseText.setText(moduleData.moreJpText);
                } else {
                    moreViewHolder.japaneseText.setText(R.string.common_view_all_japanese);
                }
                if (moduleData.moreColor != null) {
                    moreViewHolder.chineseText.setTextColor(moduleData.moreColor.argb);
                    moreViewHolder.japaneseText.setTextColor(moduleData.moreColor.argb);
                    moreViewHolder.middleLine.setBackgroundColor(moduleData.moreColor.argb);
                }
            } else if (itemViewType == 0) {
                ModuleGoods goods = goodsList.get(adapterPosition);
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
                goodsViewHolder.bind(goods, adapterPosition);
            }
        }

        @Override
        public int getItemCount() {
            // Before any card is bound there is no moduleData, so the list reports no rows.
            if (moduleData == null) {
                return 0;
            }
            // The "more" row is added only when the card has an action. For example, 5 goods with
            // an action gives 6 rows, with index 5 being the "more" tile.
            return StringUtils.isEmpty(moduleData.action) ? goodsCount : goodsCount + 1;
        }

        @Override
        public void onClick(View v) {
            // Uses the position saved in bind, and indexes moduleData.goods, which is the same
            // list the adapter was given in bindData.
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) v.getTag();
            ModuleGoods goods = moduleData.goods.get(goodsViewHolder.position);
            SchemeRouter.openLinkWithSource(getContext(), goods.actionUrl, moduleData.extraParams);
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder {
            /**
             * Adapter index recorded by bind; onClick uses it to pick the goods from
             * moduleData.goods.
             */
            int position;
            View itemLayout;
            View bottomLayout;
            SimpleDraweeView goodsImage;
            TextView statusText;
            TextView nameText;
            TextView aliasText;
            View priceDiscountLayout;
            TextView priceText;
            View newUserPriceTag;
            TextView appraiseText;
            VipTagView vipTagView;
            SimpleDraweeView activityImage;
            SimpleDraweeView typeImage;
            SimpleDraweeView rankImage;
            private View middleLine;
            private View featureTagsLayout;
            private SimpleDraweeView featureTagsImage;
            private TextView featureTagsDesc;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_view);
                bottomLayout = itemView.findViewById(R.id.module_goods_img_bottom_layout);
                goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_image);
                statusText = (TextView) itemView.findViewById(R.id.module_goods_list_item_status);
                nameText = (TextView) itemView.findViewById(R.id.module_goods_item_name);
                aliasText = (TextView) itemView.findViewById(R.id.module_goods_item_alias);
                priceDiscountLayout = itemView.findViewById(R.id.module_goods_list_price_discount_layout);
                priceText = (TextView) itemView.findViewById(R.id.module_goods_item_price);
                newUserPriceTag = itemView.findViewById(R.id.goods_tag_new_user_price);
                appraiseText = (TextView) itemView.findViewById(R.id.act_appraise);
                vipTagView = (VipTagView) itemView.findViewById(R.id.vip_tag_view);
                activityImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_activity_image);
                typeImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_type_image);
                rankImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_rank_image);
                middleLine = itemView.findViewById(R.id.goods_list_module_middle_line);
                featureTagsLayout = itemView.findViewById(R.id.module_goods_item_feature_tags_layout);
                featureTagsImage = (SimpleDraweeView) itemView.findViewById(R.id.module_goods_item_feature_tags_img);
                featureTagsDesc = (TextView) itemView.findViewById(R.id.module_goods_item_feature_tags_desc);
            }

            public void bind(ModuleGoods goods, int position) {
                this.position = position;
                // Layout params are applied on every bind because the tile width depends on the
                // current module width and visibleCount.
                itemLayout.setLayoutParams(getItemParams());
                if (!StringUtils.isEmpty(goods.photo.url)) {
                    goodsImage.setImageURI(Uri.parse(goods.photo.url));
                } else {
                    // A null URI clears whatever image a recycled holder showed before.
                    goodsImage.setImageURI((Uri) null);
                }

                // The name may be prefixed by either an icon or a coloured text label from
                // popInfo. The icon takes precedence when both are present, and either prefix is
                // followed by a space before the goods name.
                if (moduleData.goodsNameVisible) {
                    nameText.setVisibility(VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.iconUrl)) {
                        int height = DimenUtils.dpToPxOrZero(getContext(), 14);
                        // Icon width keeps its ratio to a 14 dp height. For example, 42 px height
                        // times an iconScale of 2.0 gives 84 px.
                        int width = (int) (height * goods.popInfo.iconScale);
                        // Placeholder character replaced by the icon span
                        builder.append("图");
                        ImageDrawableLoader iconDrawableLoader = new ImageDrawableLoader(getContext(), nameText);
                        Drawable drawable = iconDrawableLoader.loadDrawable(goods.popInfo.iconUrl, width, height);
                        // The drawable span covers only the one placeholder character at index 0
                        // to 1.
                        builder.setSpan(new DrawableSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(" ");
                    } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.desc)) {
                        builder.append(goods.popInfo.desc);
                        // The colour span covers exactly the description. Being inclusive at the
                        // start and exclusive at the end, it does not spread to the space and name
                        // appended after it.
                        builder.setSpan(new LinkSpan(goods.popInfo.textColor, ""), 0, goods.popInfo.desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.append(" ");
                    }
                    builder.append(goods.goodsName);
                    nameText.setText(builder);
                } else {
                    nameText.setVisibility(GONE);
                }

                // Colours are reset to defaults when the card gives none, so a recycled holder
                // never keeps the previous card's colours.
                if (moduleData.goodsNameColor != null) {
                    nameText.setTextColor(moduleData.goodsNameColor.argb);
                } else {
                    nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
                }
                if (moduleData.sloganColor != null) {
                    aliasText.setTextColor(moduleData.sloganColor.argb);
                } else {
                    aliasText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                }

                // When slogans are shown, a feature tag with a description replaces the slogan.
                // Its title field is used as the tag image's URI.
                if (moduleData.sloganVisible) {
                    if (StringUtils.isEmpty(goods.featureTagImg.description)) {
                        aliasText.setVisibility(View.VISIBLE);
                        aliasText.setText(goods.slogan);
                        featureTagsLayout.setVisibility(GONE);
                    } else {
                        aliasText.setVisibility(View.GONE);
                        featureTagsLayout.setVisibility(View.VISIBLE);
                        featureTagsDesc.setText(goods.featureTagImg.description);
                        featureTagsImage.setImageURI(goods.featureTagImg.title);
                    }
                } else {
                    aliasText.setVisibility(GONE);
                    featureTagsLayout.setVisibility(GONE);
                }

                if (moduleData.priceVisible) {
                    priceDiscountLayout.setVisibility(VISIBLE);
                } else {
                    priceDiscountLayout.setVisibility(GONE);
                }
                // In yen mode the price uses finalPriceJp with an 11-size suffix and is always
                // red. Otherwise it uses finalPrice with the card's price colour or the default
                // red.
                if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                    priceText.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
                    priceText.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
                } else {
                    priceText.setText(TextSpans.toPlainText(goods.finalPrice));
                    if (moduleData.priceColor != null) {
                        priceText.setTextColor(moduleData.priceColor.argb);
                    } else {
                        priceText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
                    }
                }
                if (!StringUtils.isEmpty(goods.rightCornerImg)) {
                    typeImage.setVisibility(View.VISIBLE);
                    typeImage.setImageURI(Uri.parse(goods.rightCornerImg));
                } else {
                    typeImage.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(goods.actIcon)) {
                    activityImage.setVisibility(View.VISIBLE);
                    activityImage.setImageURI(Uri.parse(goods.actIcon));
                } else {
                    activityImage.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(goods.upperLeftImg)) {
                    rankImage.setVisibility(View.VISIBLE);
                    rankImage.setImageURI(Uri.parse(goods.upperLeftImg));
                } else {
                    rankImage.setVisibility(View.GONE);
                }

                appraiseText.setText(goods.praiseDesc);
                // The new-user price tag shows only for a goods with no VIP price whose isVirgin
                // flag is set.
                newUserPriceTag.setVisibility(!goods.vipInfo.hasVipPrice() && goods.isVirgin ? View.VISIBLE : View.GONE);
                // This runs after the price block, so a VIP price overwrites whichever price text
                // was set above. It also swaps the appraisal text for the VIP tag.
                if (goods.vipInfo.hasVipPrice()) {
                    vipTagView.setVipInfo(goods);
                    appraiseText.setVisibility(View.GONE);
                    priceText.setText(TextSpans.toPlainText(goods.vipInfo.price));
                } else {
                    appraiseText.setVisibility(View.VISIBLE);
                    vipTagView.setVisibility(View.GONE);
                }
                // Not on sale takes priority over sold out. Any residueCount of zero or below
                // counts as sold out.
                if (!goods.isOnsell) {
                    statusText.setVisibility(VISIBLE);
                    statusText.setText(R.string.not_on_sale_tips);
                } else if (goods.residueCount <= 0) {
                    statusText.setVisibility(VISIBLE);
                    statusText.setText(R.string.sale_all_tips);
                } else {
                    statusText.setVisibility(GONE);
                }

                // The area below the image is either transparent, letting the module background
                // show, or white.
                if (moduleData.transparentContentBg) {
                    bottomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                } else {
                    bottomLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                }

                middleLine.setVisibility(moduleData.lineVisible ? VISIBLE : GONE);

                // Exposure data (the goods' action URL and the card id) is attached only when the
                // inflated item view is an AnalysisView.
                if (this.itemView instanceof AnalysisView) {
                    ((AnalysisView) this.itemView).setData(new ExposureItem(goods.actionUrl, module.cardId));
                }
            }
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views of the trailing tile, filled in onBindViewHolder from the card's "more" texts
             * and colour.
             */
            View moreItemView;
            TextView chineseText;
            TextView japaneseText;
            View middleLine;

            public MoreViewHolder(View itemView) {
                super(itemView);
                moreItemView = itemView.findViewById(R.id.item_more_view);
                chineseText = (TextView) itemView.findViewById(R.id.module_list_item_more_chinese);
                japaneseText = (TextView) itemView.findViewById(R.id.module_list_item_more_japanese);
                middleLine = itemView.findViewById(R.id.more_middle_line);
            }
        }
    }
}
