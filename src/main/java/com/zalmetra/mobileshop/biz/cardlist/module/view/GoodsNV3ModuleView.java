/*
 * Shows a card module's goods as a horizontal strip of fixed-size cells, with an optional "more"
 * cell at the end. createContentView2 builds the RecyclerView and its adapter once, and bindData
 * then feeds each new moduleData into them and styles the backgrounds and paddings. The adapter
 * reads the outer view's goodsCount and moduleData to decide how many cells there are and which
 * kind each one is. Both kinds of cell get their sizes from getItemParams, so the goods cells and
 * the "more" cell end up the same height.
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

import app.card.PageCard;
import dimen.DimenUtils;
import analysis.judge.AnalysisView;
import app.ui.drawable.ImageDrawableLoader;
import app.security.TextSpans;
import app.click.SchemeRouter;
import span.DrawableSpan;
import text.StringUtils;
import app.text2.LinkSpan;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import math.Arithmetic;

import java.util.List;
import java.util.Objects;

public class GoodsNV3ModuleView extends GoodsNBaseModuleView {
    private RecyclerView recyclerView;
    /**
     * Created in createContentView2. It shares the goods list with moduleData and reads the outer
     * fields directly.
     */
    private GoodsNAdapter adapter;
    private NetImageView backgroundImage;

    /**
     * The inflated layout's root_view. bindData sets its side padding from the module's left and
     * right margins.
     */
    private View rootView5;

    /**
     * Snapshot of moduleData.goods.size(), taken in bindData. getItemCount and getItemViewType use
     * it to place the optional "more" cell at index goodsCount.
     */
    private int goodsCount = 0;

    public GoodsNV3ModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsNV3ModuleView(Context context) {
        super(context);
    }

    @Override
    public void bindData(PageCard data) {
        // Must be set before notifyDataSetChanged, because the adapter's count and view types are
        // computed from this field rather than from the list.
        goodsCount = moduleData.goods.size();
        // 列表回到第一个元素
        recyclerView.scrollToPosition(0);
        ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).setInitialPrefetchItemCount(0);
        // The adapter holds the same list reference as moduleData. The click handler reads
        // moduleData.goods directly, so both must stay the same list.
        adapter.goods = moduleData.goods;
        adapter.notifyDataSetChanged();

        // 设置圆角背景或者背景图
        float bl = DimenUtils.dpToPx(getContext(), moduleData.bottomCorner);
        if (!StringUtils.isEmpty(moduleData.bgImg)) {
            backgroundImage.setVisibility(VISIBLE);
            backgroundImage.setImageURI(moduleData.bgImg);
            backgroundImage.setCornerRadii(0, 0, bl, bl);
            // With an image behind the list, the list itself is made transparent so the image
            // shows through.
            recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            backgroundImage.setVisibility(GONE);
            // A fresh drawable is built on each bind, so a color from an earlier bind never
            // carries over. A missing bgColor falls back to white.
            GradientDrawable drawable = new GradientDrawable();
            if (moduleData.bgColor != null) {
                drawable.setColor(moduleData.bgColor.argb);
            } else {
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            // GradientDrawable takes x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so the zeros keep the top square.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, bl, bl, bl, bl});
            recyclerView.setBackground(drawable);
        }

        // Cells are laid out during a later layout pass, so this padding and the one below are
        // already in place when getItemParams reads the list's padding to size the cells.
        rootView5.setPadding(DimenUtils.dpToPx(getContext(), moduleData.leftMargin), 0,
                DimenUtils.dpToPx(getContext(), moduleData.rightMargin), 0);

        // A 0.5dp inset is added only on a side whose outer margin is positive. A module with no
        // side margins keeps its cells flush with the list edges.
        int paddingVal = DimenUtils.dpToPxFloat(getContext(), 0.5f);
        recyclerView.setPadding(moduleData.leftMargin > 0 ? paddingVal : 0, 0,
                moduleData.rightMargin > 0 ? paddingVal : 0, 0);

        // 设置模块背景色
        if (moduleData.outerBgColor != null) {
            // The area outside the list takes outerBgColor. When it is absent, 0 (fully
            // transparent) clears any color left over from an earlier bind.
            setBackgroundColor(moduleData.outerBgColor.argb);
        } else {
            setBackgroundColor(0);
        }
    }

    /**
     * Both visibility callbacks are overridden with empty bodies and never call super, so any
     * visibility handling in the base class does not run for this view.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

    }

    /**
     * Runs before bindData, because bindData uses recyclerView, backgroundImage and rootView5,
     * which are only assigned here.
     */
    @Override
    public void createContentView2(FrameLayout viewGroup) {
        // Inflated without attaching and then added explicitly at the end, so the parent's layout
        // params apply without adding the view twice.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n_v3, viewGroup, false);

        rootView5 = contentView.findViewById(R.id.root_view);

        backgroundImage = contentView.findViewById(R.id.goods_list_round_bg_img);
        // FIT_XY stretches the background image to fill the strip exactly, ignoring its aspect
        // ratio.
        backgroundImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // 设置列表数据
        recyclerView = contentView.findViewById(R.id.list_view);
        // Nested scrolling is off so the strip only scrolls sideways and does not take vertical
        // scrolls from an enclosing list. The cache size of 0 sends scrolled-off cells straight to
        // the recycled pool.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);

        // One adapter per view. bindData only swaps its list and notifies it.
        adapter = new GoodsNAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        viewGroup.addView(contentView);
    }

    /**
     * Cell positions 0 to goodsCount-1 are goods. Position goodsCount is the "more" cell, which
     * exists only when moduleData.action is non-empty. The adapter itself is the click listener
     * for goods cells.
     */
    public class GoodsNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        List<ModuleGoods> goods;

        @Override
        public int getItemViewType(int position) {
            // The "more" cell uses view type 1 and goods use TYPE_GOODS (0). For example, with 4
            // goods, position 4 is type 1.
            if (position == goodsCount) {
                return 1;
            } else {
                return GoodsViewHolder.TYPE_GOODS;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than TYPE_GOODS is treated as the "more" cell.
            if (viewType == GoodsViewHolder.TYPE_GOODS) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n_v3_item, parent, false);
                view.setOnClickListener(this);
                GoodsViewHolder holder = new GoodsViewHolder(view);
                // The size is set on the inner item_view at creation. bind later replaces the
                // root's params to set per-position margins.
                holder.itemContainer.setLayoutParams(getItemParams());

                // The holder is stored as the root view's tag so onClick can find the position
                // bound last.
                view.setTag(holder);
                return holder;
            } else {
                View moreView = LayoutInflater.from(getContext()).inflate(R.layout.module_list_item_more_v3, parent, false);
                // The "more" cell uses clickListener rather than this adapter, so onClick only
                // ever sees goods cells.
                moreView.setOnClickListener(clickListener);
                return new MoreViewHolder(moreView);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until moduleData is present, so the list stays empty before the first
            // bind.
            if (moduleData == null) {
                return 0;
            }

            // One extra cell is added when there is an action for the "more" cell. For example, 5
            // goods plus an action gives 6 cells, and without an action it gives 5.
            int goodsCount = !StringUtils.isEmpty(moduleData.action) ? GoodsNV3ModuleView.this.goodsCount + 1 : GoodsNV3ModuleView.this.goodsCount;
            return goodsCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // pos is the holder's current adapter position, used to index goods. The view type
            // comes from the position argument.
            int pos = holder.getAdapterPosition();
            int itemType = getItemViewType(position);
            if (itemType == 1) {
                if (holder instanceof MoreViewHolder) {
                    // Starts from the same width and margins as a goods cell, then overrides the
                    // height and margins.
                    LinearLayout.LayoutParams itemParams = getOuterView().getItemParams();
                    if (getOuterView().moduleData.goodsNameVisible && getOuterView().moduleData.sloganVisible) {
                        // Height is the cell width plus the same extra dp that getItemParams uses
                        // for this combination, so the "more" cell lines up with the goods cells.
                        // For example, with name and slogan both shown it is width + 120dp.
                        itemParams.height = itemParams.width + DimenUtils.dpToPx(getOuterView().getContext(), 120);
                    } else if (getOuterView().moduleData.goodsNameVisible) {
                        itemParams.height = itemParams.width + DimenUtils.dpToPx(getOuterView().getContext(), 103);
                    } else if (getOuterView().moduleData.sloganVisible) {
                        itemParams.height = itemParams.width + DimenUtils.dpToPx(getOuterView().getContext(), 88);
                    } else {
                        itemParams.height = itemParams.width + DimenUtils.dpToPx(getOuterView().getContext(), 84);
                    }
                    // The last cell's right edge uses the module's rightPadding and not the 12dp
                    // given to a final goods cell.
                    itemParams.rightMargin = DimenUtils.dpToPx(getOuterView().getContext(), getOuterView().moduleData.rightPadding);
                    itemParams.bottomMargin = DimenUtils.dpToPx(getOuterView().getContext(), 10);
                    ((MoreViewHolder) holder).moreView.setLayoutParams(itemParams);

                    // Both labels fall back to string resources when the server text is empty.
                    if (!StringUtils.isEmpty(getOuterView().moduleData.moreCnText)) {
                        ((MoreViewHolder) holder).chineseText.setText(getOuterView().moduleData.moreCnText);
                    } else {
                        ((MoreViewHolder) holder).chineseText.setText(R.string.common_view_more);
                    }

                    if (!StringUtils.isEmpty(getOuterView().moduleData.moreJpText)) {
                        ((MoreViewHolder) holder).japaneseText.setText(getOuterView().moduleData.moreJpText);
                    } else {
                        ((MoreViewHolder) holder).japaneseText.setText(R.string.common_view_all_japanese);
                    }
                    GoodsNV3ModuleView outerView = getOuterView();
                    // Set on every bind, so this overrides the default stroked background from the
                    // holder's constructor whenever the border is turned off.
                    if (outerView.moduleData.borderVisible) {
                        ((MoreViewHolder) holder).moreView.setBackground(ContextCompat.getDrawable(outerView.getContext(), R.drawable.bg_white_stroke1px_gray));
                    } else {
                        ((MoreViewHolder) holder).moreView.setBackgroundColor(ContextCompat.getColor(outerView.getContext(), R.color.white));
                    }
                }
            } else if (itemType == GoodsViewHolder.TYPE_GOODS) {
                // The type check guards against a holder of the wrong class being passed in for
                // this position.
                if (holder instanceof GoodsViewHolder) {
                    // 绑定商品相关的数据，包括曝光
                    ((GoodsViewHolder) holder).bind(goods.get(pos), pos);
                }
            }

        }


        @Override
        public void onClick(View v) {
            // The tag was set in onCreateViewHolder, and holder.position was set by the latest
            // bind. The goods are looked up in moduleData.goods by that index.
            GoodsViewHolder holder = (GoodsViewHolder) v.getTag();
            ModuleGoods goods = moduleData.goods.get(holder.position);
            SchemeRouter.openLinkWithSource(getContext(), goods.actionUrl, moduleData.extraParams);
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder {
            /**
             * Returned by getItemViewType for every position except goodsCount.
             */
            public static final int TYPE_GOODS = 0;

            View contentContainer;
            View itemContainer;

            NetImageView sloganImage;
            SimpleDraweeView goodsImage;
            View sloganContainer;
            TextView aliasText;
            TextView nameText;
            TextView warnText;
            TextView pricePrefixText;
            TextView priceText;
            NetImageView activityImage;
            NetImageView typeImage;
            NetImageView rankImage;
            TextView saleTagText;
            private TagListView tagListView;
            private View addToCartButton;

            /**
             * Index of the goods bound last. onClick uses it to pick the goods, and bind uses it
             * to choose the edge margins.
             */
            int position;

            GoodsViewHolder(View convertView) {
                super(convertView);
                contentContainer = convertView.findViewById(R.id.contentView);
                itemContainer = convertView.findViewById(R.id.item_view);

                sloganImage = convertView.findViewById(R.id.slogonImg);
                goodsImage = convertView.findViewById(R.id.module_goods_item_image);
                TextView statusText = convertView.findViewById(R.id.module_goods_list_item_status);
                sloganContainer = convertView.findViewById(R.id.slogon_container);

                aliasText = convertView.findViewById(R.id.module_goods_item_alias);
                nameText = convertView.findViewById(R.id.module_goods_name);
                warnText = convertView.findViewById(R.id.warn_desc);
                pricePrefixText = convertView.findViewById(R.id.module_price_prefix);
                priceText = convertView.findViewById(R.id.module_goods_price);
                activityImage = convertView.findViewById(R.id.module_goods_item_activity_image);
                typeImage = convertView.findViewById(R.id.module_goods_item_type_image);
                rankImage = convertView.findViewById(R.id.module_goods_item_rank_image);
                saleTagText = convertView.findViewById(R.id.saleTag);
                tagListView = convertView.findViewById(R.id.tag_list_view);
                tagListView.setMaxLines(1);
                tagListView.setTagTextSize(11);
                tagListView.setTagPadding(3, 1, 3, 1);
                tagListView.setTagBdWidth(0);

                // Loads both price fonts from the app assets each time a holder is created: the
                // bold face for the price, the medium face for its prefix.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-B.ttf");
                priceText.setTypeface(typeface);

                Typeface fontFamily = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-M.ttf");
                pricePrefixText.setTypeface(fontFamily);
                addToCartButton = convertView.findViewById(R.id.add_to_cart);
                // The listener is given this holder; bind refreshes the button's tag with the
                // current goods.
                addToCartButton.setOnClickListener(new ModuleClickListener(this));
            }

            /**
             * Resets every view on each call, because holders are recycled. Each visibility and
             * color is set on both branches so state from an earlier goods item does not leak
             * through.
             */
            public void bind(ModuleGoods goods, int pos) {
                this.position = pos;
                // getItemParams returns a new object, so changing the margins here does not affect
                // other cells.
                LinearLayout.LayoutParams itemParams = getItemParams();
                if (this.position == 0) {
                    itemParams.leftMargin = DimenUtils.dpToPx(getContext(), 12);
                } else {
                    itemParams.leftMargin = DimenUtils.dpToPx(getContext(), 6);
                }
                // Only the adapter's very last cell gets a 12dp right margin. With 3 goods and no
                // action, position 2 gets 12dp. With an action, the "more" cell is last, so every
                // goods cell gets 0.
                if (this.position == getItemCount() - 1) {
                    itemParams.rightMargin = DimenUtils.dpToPx(getContext(), 12);
                } else {
                    itemParams.rightMargin = 0;
                }
                itemView.setLayoutParams(itemParams);

                // Passing a null Uri clears the image a recycled holder still shows from its
                // previous goods.
                if (!StringUtils.isEmpty(goods.photo.url)) {
                    goodsImage.setImageURI(Uri.parse(goods.photo.url));
                } else {
                    goodsImage.setImageURI((Uri) null);
                }

                // With a feature tag description, the alias line shows that description in red
                // plus the tag image loaded from featureTagImg.title. Otherwise the image is
                // hidden and the alias line shows the slogan in dark grey.
                if (moduleData.sloganVisible) {
                    sloganContainer.setVisibility(VISIBLE);
                    if (!StringUtils.isEmpty(goods.featureTagImg.description)) {
                        aliasText.setVisibility(VISIBLE);
                        aliasText.setText(goods.featureTagImg.description);
                        aliasText.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));

                        sloganImage.setVisibility(VISIBLE);
                        sloganImage.setImageURI(goods.featureTagImg.title);
                    } else {
                        sloganImage.setVisibility(GONE);
                        aliasText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                        aliasText.setText(goods.slogan);
                    }
                } else {
                    sloganContainer.setVisibility(GONE);
                }

                if (moduleData.goodsNameVisible) {
                    // The alias line is bold only when the goods name is also shown below it.
                    aliasText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                    nameText.setVisibility(VISIBLE);
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.iconUrl)) {
                        // A one-character placeholder is covered by DrawableSpan, so the icon
                        // takes its place and the name follows after a space. An icon URL wins
                        // over popInfo.desc when both are present.
                        String placeholder = "图";
                        ssb.append(placeholder);
                        int desiredHeight = DimenUtils.dpToPx(getContext(), 14);
                        // The icon is 14dp high and scaled in width by iconScale. At a density of
                        // 3, 14dp is 42px, and an iconScale of 2.5 gives a width of 105px.
                        int desiredWidth = (int) (desiredHeight * goods.popInfo.iconScale);
                        ImageDrawableLoader imageDrawableLoader = new ImageDrawableLoader(getContext(), nameText);
                        Drawable icon = imageDrawableLoader.loadDrawable(goods.popInfo.iconUrl, desiredWidth, desiredHeight);
                        ssb.setSpan(new DrawableSpan(icon), 0, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(" ");
                    } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo.desc)) {
                        ssb.append(goods.popInfo.desc);
                        ssb.setSpan(new LinkSpan(goods.popInfo.textColor, ""),
                                0, goods.popInfo.desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb.append(" ");
                    }
                    // goodsName always ends the text, after any icon or text prefix.
                    ssb.append(goods.goodsName);
                    nameText.setText(ssb);
                } else {
                    aliasText.getPaint().setTypeface(Typeface.DEFAULT);
                    nameText.setVisibility(GONE);
                }
                // 商品名称颜色
                if (GoodsNV3ModuleView.this.moduleData.sloganVisible) { // 展示slogan的情况
                    // The name is drawn in a lighter grey when a slogan line is present above it.
                    nameText.setTextColor(ContextCompat.getColor(getOuterView().getContext(), R.color.TextColorGrayMiddle));
                } else { // 不展示slogan的情况
                    nameText.setTextColor(ContextCompat.getColor(getOuterView().getContext(), R.color.TextColorGrayDark));
                }

                // 商品标签
                tagListView.setTags(Tag.fromGoodsTags(goods.versionExt.tags));

                // In this branch the prefix is hidden and finalPriceJp is formatted at size 11.
                // Otherwise versionName (the version price), when non-empty, takes precedence over finalPrice.
                if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods)) {
                    pricePrefixText.setVisibility(GONE);
                    priceText.setText(TextSpans.appendSizedSuffix(goods.finalPriceJp, 11));
                } else {
                    pricePrefixText.setVisibility(VISIBLE);
                    String finalPrice;
                    if (!StringUtils.isEmpty(goods.versionExt.versionName)) {
                        finalPrice = goods.versionExt.versionName;
                    } else {
                        finalPrice = goods.finalPrice;
                    }
                    // The price and its prefix always share one color: versionColor when it is
                    // set, dark grey otherwise.
                    if (goods.versionExt.versionColor != null) {
                        priceText.setTextColor(goods.versionExt.versionColor.argb);
                        pricePrefixText.setTextColor(goods.versionExt.versionColor.argb);
                        priceText.setText(finalPrice);
                    } else {
                        priceText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                        pricePrefixText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                        priceText.setText(finalPrice);
                    }
                }

                // The three overlay images on the picture are each shown only when their URL or
                // icon is present.
                if (!StringUtils.isEmpty(goods.rightCornerImg)) {
                    typeImage.setVisibility(VISIBLE);
                    typeImage.setImageURI(Uri.parse(goods.rightCornerImg));
                } else {
                    typeImage.setVisibility(GONE);
                }

                if (goods.hasSpecialIcon()) {
                    activityImage.setVisibility(VISIBLE);
                    activityImage.setImageURI(goods.specialIcon);
                } else {
                    activityImage.setVisibility(GONE);
                }

                if (!StringUtils.isEmpty(goods.upperLeftImg)) {
                    rankImage.setVisibility(VISIBLE);
                    rankImage.setImageURI(Uri.parse(goods.upperLeftImg));
                } else {
                    rankImage.setVisibility(GONE);
                }

                // Only one warning is shown, in this order: not on sale, then out of stock
                // (residueCount of 0 or less), then imgBottomDesc. For example, goods on sale with
                // 0 stock and a bottom description show the out-of-stock text.
                if (!goods.isOnsell) {
                    warnText.setVisibility(VISIBLE);
                    warnText.setText(R.string.not_on_sale_tips);
                    warnText.setBackgroundColor(ContextCompat.getColor(GoodsNV3ModuleView.this.getContext(),
                            R.color.black_transparent_20));
                } else if (goods.residueCount <= 0) {
                    warnText.setVisibility(VISIBLE);
                    warnText.setText(R.string.no_stock);
                    warnText.setBackgroundColor(ContextCompat.getColor(GoodsNV3ModuleView.this.getContext(),
                            R.color.black_transparent_20));
                } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                    warnText.setText(goods.imgBottomDesc);
                    warnText.setVisibility(VISIBLE);
                    warnText.setBackgroundColor(ContextCompat.getColor(GoodsNV3ModuleView.this.getContext(), R.color.red_transparent60));
                } else {
                    warnText.setVisibility(GONE);
                }

                // Only the first sub-tag's text is shown. A null or empty list hides the label.
                if (goods.versionExt.subTags == null || goods.versionExt.subTags.isEmpty()) {
                    saleTagText.setVisibility(GONE);
                } else {
                    saleTagText.setVisibility(VISIBLE);
                    saleTagText.setText(goods.versionExt.subTags.get(0).text);
                }

                // The tag is replaced on every bind, so the button always carries the goods
                // currently shown in this recycled holder.
                addToCartButton.setTag(goods);
                // 加购样式为 2 时隐藏加购图标，否则显示
                if (moduleData.addCartStyle == 2) {
                    addToCartButton.setVisibility(GONE);
                } else {
                    addToCartButton.setVisibility(VISIBLE);
                }

                // 设置边框
                if (moduleData.borderVisible) {
                    contentContainer.setBackground(ContextCompat.getDrawable(GoodsNV3ModuleView.this.getContext(), R.drawable.bg_white_stroke1px_gray));
                } else {
                    contentContainer.setBackgroundColor(ContextCompat.getColor(GoodsNV3ModuleView.this.getContext(), R.color.white));
                }

                // Exposure data, made from the goods' action URL and the module key, is attached
                // only when the cell's root view is an AnalysisView.
                if (itemView instanceof AnalysisView) {
                    ExposureItem eItem = new ExposureItem(goods.actionUrl, module.getKey());
                    ((AnalysisView) itemView).setData(eItem);
                }
            }
        }

        /**
         * Holds the "more" cell. Its moreView is the inner item_more_view, not the root, and it is
         * the view whose size and background onBindViewHolder sets.
         */
        class MoreViewHolder extends RecyclerView.ViewHolder {
            View moreView;
            TextView chineseText;
            TextView japaneseText;
            View middleLine;

            MoreViewHolder(View moreView) {
                super(moreView);
                // Starts with the stroked background. onBindViewHolder replaces it with white when
                // borderVisible is off.
                this.moreView = moreView.findViewById(R.id.item_more_view);
                this.moreView.setBackgroundResource(R.drawable.bg_white_stroke1px_gray);
                this.chineseText = moreView.findViewById(R.id.module_list_item_more_chinese);
                this.japaneseText = moreView.findViewById(R.id.module_list_item_more_japanese);
                this.middleLine = moreView.findViewById(R.id.more_middle_line);
            }
        }

        /**
         * Gives the inner holder code a named way to reach the enclosing module view.
         */
        private GoodsNV3ModuleView getOuterView() {
            return GoodsNV3ModuleView.this;
        }
    }

    /**
     * Sizes a single cell. Every call returns a new LayoutParams, so callers can change margins
     * and height freely.
     */
    @Override
    protected LinearLayout.LayoutParams getItemParams() {
        int screenWidth = getModuleViewWidth();
        int leftMargin = DimenUtils.dpToPx(getContext(), 6);
        // Usable width is the module width minus two 12dp edge gutters and the list's current
        // horizontal padding. It therefore depends on the padding that bindData sets.
        int realWidth = screenWidth - DimenUtils.dpToPx(getContext(), 12) * 2
                - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        // The cell width comes from Arithmetic.calculate, given the 6dp gap and the usable width
        // together with the values 2 and 3.
        int width = Arithmetic.calculate(leftMargin, 2, realWidth, 3);
        int height;
        // Extra height below the square image area depends on which text lines are shown: 120dp
        // with name and slogan, 103dp with name only, 88dp with slogan only, and 84dp with
        // neither.
        if (moduleData.goodsNameVisible && moduleData.sloganVisible) {
            height = DimenUtils.dpToPx(getContext(), 120);
        } else if (moduleData.goodsNameVisible) {
            height = DimenUtils.dpToPx(getContext(), 103);
        } else if (moduleData.sloganVisible) {
            height = DimenUtils.dpToPx(getContext(), 88);
        } else {
            height = DimenUtils.dpToPx(getContext(), 84);
        }

        // Every cell gets a 6dp left gap and a 10dp bottom margin. The goods holder's bind then
        // adjusts the left and right margins by position.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, width + height);
        itemParams.leftMargin = leftMargin;
        itemParams.bottomMargin = DimenUtils.dpToPx(getContext(), 10);
        return itemParams;
    }
}
