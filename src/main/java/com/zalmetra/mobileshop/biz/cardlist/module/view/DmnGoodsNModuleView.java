/*
 * Shows a goods card module as a horizontal list of goods tiles, followed by one "view more" tile
 * when the module has an action. createContentView2 builds the list and its adapter once. bindData
 * then refills the adapter from moduleData and applies the background, bottom-corner rounding and
 * margins. Every tile's size comes from getItemParams, which splits the available width into three
 * tiles and adds a text-area height based on which text rows are shown. goodsCount, set in
 * bindData, is the shared count the adapter uses both for its item count and for the position of
 * the "view more" tile.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.international.goodsdetail.DmnGoodsInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import analysis.judge.AnalysisView;
import app.card.PageCard;
import app.click.SchemeRouter;
import app.util3.ViewUtils;
import text.StringUtils;

import java.util.List;
import java.util.Objects;

public class DmnGoodsNModuleView extends GoodsNBaseModuleView {

    /**
     * Root of the inflated layout; bindData pads it left and right by the module's margins.
     */
    private View rootView3;
    private RecyclerView listView;
    private GoodsNAdapter adapter;
    /**
     * Size of moduleData.goods, cached in bindData before notifyDataSetChanged. The adapter counts
     * goodsCount or goodsCount + 1 items and treats position goodsCount as the "view more" tile.
     */
    private int goodsCount = 0;

    /**
     * Image behind the list, shown only when the module has a bgImg; otherwise a drawn color is
     * used instead.
     */
    private NetImageView roundBgImage;

    public DmnGoodsNModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DmnGoodsNModuleView(Context context) {
        super(context);
    }

    /**
     * Empty body without a super call, so the superclass handling of this callback does not run
     * for this view; the same holds for onWindowVisibilityChanged below.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

    }

    /**
     * Reads moduleData, which renderModule stores before calling this; the data argument itself is
     * not used.
     */
    @Override
    public void bindData(PageCard data) {
        goodsCount = moduleData.goods.size();
        // Scrolls back to the first tile so a reused view does not keep the previous module's
        // scroll offset, and turns off initial prefetch for the list.
        listView.scrollToPosition(0);
        ((LinearLayoutManager) Objects.requireNonNull(listView.getLayoutManager())).setInitialPrefetchItemCount(0);
        adapter.goods = moduleData.goods;
        adapter.notifyDataSetChanged();

        // Bottom corner radius in px; both branches below keep the top corners square.
        float bottomCorner = ViewUtils.dpToPxOrZero(getContext(), moduleData.bottomCorner);
        // With an image, the image supplies the background and the list is made transparent so the
        // image shows through.
        if (!StringUtils.isEmpty(moduleData.bgImg)) {
            roundBgImage.setVisibility(VISIBLE);
            roundBgImage.setImageURI(moduleData.bgImg);
            roundBgImage.setCornerRadii(0f, 0f, bottomCorner, bottomCorner);
            listView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            roundBgImage.setVisibility(GONE);
            // Without an image, a new drawable fills the list with bgColor, or white when bgColor
            // is unset. The radii array runs top-left, top-right, bottom-right, bottom-left, with
            // two values per corner, so only the bottom corners are rounded.
            GradientDrawable colorDrawable = new GradientDrawable();
            if (moduleData.bgColor != null) {
                colorDrawable.setColor(moduleData.bgColor.argb);
            } else {
                colorDrawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            colorDrawable.setCornerRadii(new float[]{0, 0, 0, 0, bottomCorner, bottomCorner, bottomCorner, bottomCorner});
            listView.setBackground(colorDrawable);
        }

        // The module's left and right margins become horizontal padding on the root, which insets
        // the whole list.
        rootView3.setPadding(ViewUtils.dpToPxOrZero(getContext(), moduleData.leftMargin), 0, ViewUtils.dpToPxOrZero(getContext(), moduleData.rightMargin), 0);

        // Half a dp of list padding is added only on a side that has a margin. getItemParams
        // subtracts this padding, so it narrows every tile.
        int listViewPaddingPx = ViewUtils.dpToPx(getContext(), 0.5f);
        listView.setPadding(moduleData.leftMargin > 0 ? listViewPaddingPx : 0, 0, moduleData.rightMargin > 0 ? listViewPaddingPx : 0, 0);

        // Colors the area outside the list; transparent when outerBgColor is unset.
        if (moduleData.outerBgColor != null) {
            setBackgroundColor(moduleData.outerBgColor.argb);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Called by the base class with its content frame. Builds the horizontal list and the one
     * adapter that bindData later refills, then adds the inflated view to the frame, since it was
     * inflated without attaching.
     */
    @Override
    public void createContentView2(FrameLayout contentView) {
        View _view = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n_v3, contentView, false);
        rootView3 = _view.findViewById(R.id.root_view);

        roundBgImage = _view.findViewById(R.id.goods_list_round_bg_img);
        roundBgImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        listView = _view.findViewById(R.id.list_view);
        // Nested scrolling is off so the horizontal list stays out of the parent's scrolling. With
        // a view cache of zero, off-screen tiles go straight to the recycled pool and are rebound
        // when they return.
        listView.setNestedScrollingEnabled(false);
        listView.setItemViewCacheSize(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
        adapter = new GoodsNAdapter();
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        contentView.addView(_view);
    }

    /**
     * Returns a new params object on every call, because callers change the margins and height.
     * Width is the module width minus 12dp on each side, minus the list's current padding, minus
     * two 6dp gaps, divided by three. For example, at 3 px per dp and a width of 1080 px with no
     * padding: 1080 - 72 = 1008, then (1008 - 36) / 3 = 324 px.
     */
    @Override
    protected LinearLayout.LayoutParams getItemParams() {
        int screenWidth = getModuleViewWidth();
        int leftMargin = ViewUtils.dpToPxOrZero(getContext(), 6);
        int totalWidthPx = screenWidth - ViewUtils.dpToPxOrZero(getContext(), 12) * 2 - listView.getPaddingLeft() - listView.getPaddingRight();
        Double itemImageWidth = (totalWidthPx - leftMargin * 2) / 3.0;

        // Text-area height by visible rows: 120dp for name and slogan, 103dp for name only, 88dp
        // for slogan only, 84dp for neither. With both shown at 3 px per dp, the height is 324 +
        // 360 = 684 px. moduleData must be set before this runs.
        int infoTotalHeight = ViewUtils.dpToPxOrZero(getContext(), 84);
        if (moduleData.goodsNameVisible && moduleData.sloganVisible) {
            infoTotalHeight = ViewUtils.dpToPxOrZero(getContext(), 120);
        } else if (moduleData.goodsNameVisible) {
            infoTotalHeight = ViewUtils.dpToPxOrZero(getContext(), 103);
        } else if (moduleData.sloganVisible) {
            infoTotalHeight = ViewUtils.dpToPxOrZero(getContext(), 88);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemImageWidth.intValue(), itemImageWidth.intValue() + infoTotalHeight);
        // Each tile starts with a 6dp left gap and a 10dp bottom gap; bindGoods then adjusts the
        // gaps at the row's ends.
        params.leftMargin = leftMargin;
        params.bottomMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
        return params;
    }

    /**
     * Its goods list is the same list as moduleData.goods, assigned in bindData. The adapter is
     * also the click listener for every goods tile.
     */
    public class GoodsNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        List<ModuleGoods> goods;

        // The position right after the goods holds the "view more" item.
        @Override
        public int getItemViewType(int position) {
            // Type 1 is returned at goodsCount even when getItemCount leaves that position out, so
            // in practice it is reached only when the module has an action.
            if (position == goodsCount) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // Returns 0 before any module is bound. The extra slot is added only when
            // moduleData.action is non-empty; for example, 5 goods with an action gives 6 items.
            if (moduleData == null) {
                return 0;
            } else {
                return StringUtils.isEmpty(moduleData.action) ? goodsCount : goodsCount + 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
            // The goods index comes from the holder's adapter position, while the view type comes
            // from the position argument.
            int position = holder.getAdapterPosition();
            int itemType = getItemViewType(position1);
            if (itemType == 1) {
                if (holder instanceof ItemMoreHolder) {
                    ItemMoreHolder itemMoreHolder = (ItemMoreHolder) holder;
                    // The "view more" tile gets the goods-tile width and a height built from the
                    // same per-row values as getItemParams. Its right margin comes from the
                    // module's rightPadding.
                    LinearLayout.LayoutParams layoutParams = getOuterView().getItemParams();
                    if (getOuterView().moduleData.goodsNameVisible && getOuterView().moduleData.sloganVisible) {
                        layoutParams.height = layoutParams.width + ViewUtils.dpToPxOrZero(getOuterView().getContext(), 120);
                    } else if (getOuterView().moduleData.goodsNameVisible) {
                        layoutParams.height = layoutParams.width + ViewUtils.dpToPxOrZero(getOuterView().getContext(), 103);
                    } else if (getOuterView().moduleData.sloganVisible) {
                        layoutParams.height = layoutParams.width + ViewUtils.dpToPxOrZero(getOuterView().getContext(), 88);
                    } else {
                        layoutParams.height = layoutParams.width + ViewUtils.dpToPxOrZero(getOuterView().getContext(), 84);
                    }
                    layoutParams.rightMargin = ViewUtils.dpToPxOrZero(getOuterView().getContext(), getOuterView().moduleData.rightPadding);
                    layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(getOuterView().getContext(), 10);
                    itemMoreHolder.itemMoreView.setLayoutParams(layoutParams);
                    // Custom labels are used when set; empty labels fall back to string resources.
                    if (!StringUtils.isEmpty(getOuterView().moduleData.moreCnText)) {
                        itemMoreHolder.chineseText.setText(getOuterView().moduleData.moreCnText);
                    } else {
                        itemMoreHolder.chineseText.setText(R.string.common_view_more);
                    }
                    if (!StringUtils.isEmpty(getOuterView().moduleData.moreJpText)) {
                        itemMoreHolder.japaneseText.setText(getOuterView().moduleData.moreJpText);
                    } else {
                        itemMoreHolder.japaneseText.setText(R.string.common_view_all_japanese);
                    }
                    // The background is set on every bind because holders are reused.
                    if (getOuterView().moduleData.borderVisible) {
                        itemMoreHolder.itemMoreView.setBackground(ContextCompat.getDrawable(getOuterView().getContext(), R.drawable.bg_white_stroke1px_gray));
                    } else {
                        itemMoreHolder.itemMoreView.setBackgroundColor(ContextCompat.getColor(getOuterView().getContext(), R.color.white));
                    }
                }
            } else if (itemType == 0) {
                if (holder instanceof GoodsHolder) {
                    // Only goods positions reach this branch, so the position indexes the goods
                    // list directly.
                    final ModuleGoods moduleGoods = this.goods.get(position);
                    GoodsHolder goodsHolder = (GoodsHolder) holder;
                    goodsHolder.bindGoods(moduleGoods, position);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 inflates a goods tile whose clicks go to this adapter's onClick, and tags the
            // view with its holder so onClick can find it. Any other type inflates the "view more"
            // tile, whose clicks go to the outer view's clickListener.
            if (viewType == 0) {
                View view = LayoutInflater.from(DmnGoodsNModuleView.this.getContext()).inflate(R.layout.dmn_module_goods_n_v3_item, parent, false);
                view.setOnClickListener(this);

                GoodsHolder holder = new GoodsHolder(view);
                // Sizes the inner container once here; bindGoods later sets new params on the item
                // view itself on each bind.
                holder.itemViewContainer.setLayoutParams(DmnGoodsNModuleView.this.getItemParams());
                view.setTag(holder);
                return holder;
            } else {
                View _view = LayoutInflater.from(DmnGoodsNModuleView.this.getContext()).inflate(R.layout.module_list_item_more_v3, parent, false);
                _view.setOnClickListener(DmnGoodsNModuleView.this.clickListener);
                return new ItemMoreHolder(_view);
            }
        }

        /**
         * Finds the tapped goods through the holder's stored position, set in bindGoods, and opens
         * its actionUrl along with the module's extraParams.
         */
        @Override
        public void onClick(View v) {
            GoodsHolder holder = (GoodsHolder) v.getTag();
            final ModuleGoods moduleGoods = DmnGoodsNModuleView.this.moduleData.goods.get(holder.position);
            SchemeRouter.openLinkWithSource(getContext(), moduleGoods.actionUrl, DmnGoodsNModuleView.this.moduleData.extraParams);
        }

        private DmnGoodsNModuleView getOuterView() {
            return DmnGoodsNModuleView.this;
        }

        /**
         * Holds the views of one goods tile. position is the adapter position last bound, which
         * onClick reads.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {

            View itemViewContainer;

            NetImageView slogonImage;

            TextView aliasText;

            TextView nameText;

            TextView feeTypeText;

            TextView symbolText;

            TextView priceText;

            NetImageView activityImage;

            NetImageView typeImage;

            NetImageView rankImage;

            TextView warnText;

            private TextView appraiseText;

            SimpleDraweeView goodsImage;

            View slogonContainer;

            View contentView;

            private View addToCartButton;

            int position;

            GoodsHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.contentView);
                itemViewContainer = itemView.findViewById(R.id.item_view);
                slogonImage = itemView.findViewById(R.id.slogonImg);
                goodsImage = itemView.findViewById(R.id.module_goods_item_image);
                warnText = itemView.findViewById(R.id.module_goods_list_item_status);
                slogonContainer = itemView.findViewById(R.id.slogon_container);
                aliasText = itemView.findViewById(R.id.module_goods_item_alias);
                nameText = itemView.findViewById(R.id.module_goods_name);
                warnText = itemView.findViewById(R.id.warn_desc);
                priceText = itemView.findViewById(R.id.module_goods_price);
                activityImage = itemView.findViewById(R.id.module_goods_item_activity_image);
                typeImage = itemView.findViewById(R.id.module_goods_item_type_image);
                rankImage = itemView.findViewById(R.id.module_goods_item_rank_image);
                this.appraiseText = itemView.findViewById(R.id.act_appraise);
                this.feeTypeText = itemView.findViewById(R.id.dmn_fee_type);
                this.symbolText = itemView.findViewById(R.id.dmn_symbol);

                // Loads the bold price font from assets; this happens for every holder created.
                Typeface tfbold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-B.ttf");
                priceText.setTypeface(tfbold);
                Typeface tfmedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPPOSans-M.ttf");

                addToCartButton = itemView.findViewById(R.id.add_to_cart);
                // Add-to-cart clicks go to a ModuleClickListener built with this holder; bindGoods
                // tags the button with the current goods.
                addToCartButton.setOnClickListener(new ModuleClickListener(this));
            }

            /**
             * Every visibility branch below sets both states, so a recycled holder keeps nothing
             * from the goods it showed before.
             */
            public void bindGoods(ModuleGoods goods, int position) {
                this.position = position;

                // The first tile gets a 12dp left gap and the others 6dp. Only position
                // getItemCount() - 1 gets a 12dp right gap. So when a "view more" tile exists, no
                // goods tile gets it: with 3 goods and an action there are 4 items, and position 2
                // gets a right margin of 0.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) DmnGoodsNModuleView.this.getItemParams();
                if (position == 0) {
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 12);
                } else {
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(getContext(), 6);
                }
                if (position == getItemCount() - 1) {
                    layoutParams.rightMargin = ViewUtils.dpToPxOrZero(getContext(), 12);
                } else {
                    layoutParams.rightMargin = 0;
                }
                this.itemView.setLayoutParams(layoutParams);

                // An empty url clears the image so a recycled tile does not keep the old picture.
                if (!StringUtils.isEmpty(goods.photo.url)) {
                    goodsImage.setImageURI(Uri.parse(goods.photo.url));
                } else {
                    goodsImage.setImageURI((Uri) null);
                }

                // When slogans are shown, a feature-tag description takes precedence: it appears
                // in red, next to the tag image loaded from featureTagImg.title. Otherwise the
                // plain slogan appears in dark gray and the image is hidden.
                if (DmnGoodsNModuleView.this.moduleData.sloganVisible) {
                    slogonContainer.setVisibility(VISIBLE);
                    if (!StringUtils.isEmpty(goods.featureTagImg.description)) {
                        aliasText.setVisibility(VISIBLE);
                        aliasText.setText(goods.featureTagImg.description);
                        aliasText.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
                        slogonImage.setVisibility(VISIBLE);
                        slogonImage.setImageURI(goods.featureTagImg.title);
                    } else {
                        slogonImage.setVisibility(GONE);
                        aliasText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                        aliasText.setText(goods.slogan);
                    }
                } else {
                    slogonContainer.setVisibility(GONE);
                }

                if (DmnGoodsNModuleView.this.moduleData.goodsNameVisible) {
                    nameText.setVisibility(VISIBLE);
                    nameText.setText(goods.goodsName);
                } else {
                    // Hiding the name also resets the alias text to the default typeface.
                    aliasText.getPaint().setTypeface(Typeface.DEFAULT);
                    nameText.setVisibility(GONE);
                }
                // Name color depends on the slogan row: middle gray when it is shown, dark gray
                // when it is hidden.
                if (DmnGoodsNModuleView.this.moduleData.sloganVisible) {
                    nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
                } else {
                    nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
                }

                // Fee type, currency symbol and final price are taken as strings from dmnInfo and
                // set without further formatting.
                DmnGoodsInfo dmnGoodsInfo = goods.dmnInfo;
                feeTypeText.setText(dmnGoodsInfo.getFeeType());
                symbolText.setText(dmnGoodsInfo.getSymbol());

                priceText.setText(dmnGoodsInfo.getFinalPrice());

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
                // Status text precedence: not on sale first, then out of stock (residueCount zero
                // or below), then a custom bottom description on a red tint; otherwise the text is
                // hidden.
                if (!goods.isOnsell) {
                    warnText.setVisibility(VISIBLE);
                    warnText.setText(R.string.not_on_sale_tips);
                    warnText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_transparent_20));
                } else if (goods.residueCount <= 0) {
                    warnText.setVisibility(VISIBLE);
                    warnText.setText(R.string.no_stock);
                    warnText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_transparent_20));
                } else if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                    warnText.setText(goods.imgBottomDesc);
                    warnText.setVisibility(VISIBLE);
                    warnText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_transparent60));
                } else {
                    warnText.setVisibility(GONE);
                }
                if (!StringUtils.isEmpty(goods.praiseDesc)) {
                    appraiseText.setVisibility(View.VISIBLE);
                    appraiseText.setText(goods.praiseDesc);
                } else {
                    appraiseText.setVisibility(View.GONE);
                }

                addToCartButton.setTag(goods);
                // The add-to-cart button is hidden only when addCartStyle is 2; any other value
                // shows it.
                boolean showAdd = moduleData.addCartStyle != 2;
                if (!showAdd) {
                    addToCartButton.setVisibility(View.GONE);
                } else {
                    addToCartButton.setVisibility(View.VISIBLE);
                }
                if (DmnGoodsNModuleView.this.moduleData.borderVisible) {
                    contentView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_white_stroke1px_gray));
                } else {
                    contentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                // When the tile's root is an AnalysisView, it receives exposure data built from
                // the goods link and the module type.
                if (this.itemView instanceof AnalysisView) {
                    ((AnalysisView) this.itemView).setData(new com.zalmetra.mobileshop.biz.analysis.view.ExposureItem(goods.actionUrl, DmnGoodsNModuleView.this.module.type));
                }
            }
        }

        /**
         * Holder for the "view more" tile. It starts with a bordered background, which
         * onBindViewHolder resets on each bind.
         */
        class ItemMoreHolder extends RecyclerView.ViewHolder {

            View itemMoreView;

            TextView chineseText;

            TextView japaneseText;

            View middleLine;

            ItemMoreHolder(View itemView) {
                super(itemView);
                itemMoreView = itemView.findViewById(R.id.item_more_view);
                itemMoreView.setBackgroundResource(R.drawable.bg_white_stroke1px_gray);
                chineseText = itemView.findViewById(R.id.module_list_item_more_chinese);
                japaneseText = itemView.findViewById(R.id.module_list_item_more_japanese);
                middleLine = itemView.findViewById(R.id.more_middle_line);
            }
        }

    }
}
