/*
 * Turns a Goods into an ordered list of typed rows and renders each row with a holder chosen by
 * its integer type. bindGoods rebuilds the rows and records the indexes of the SKU, comment,
 * guarantee and detail-end rows; appendRecommendations later adds a divider, a title, goods cards
 * and an optional spacer at the end. onCreateViewHolder and onBindViewHolder switch on the same
 * type numbers, so a new row type needs a branch in both. setScrollView must come before the photo
 * holder is created, setActAnalysisMgr before image holders, and bindGoods before
 * appendRecommendations, because those paths read the stored value without a null check.
 */
package com.zalmetra.international.goodsdetail.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import text.StringUtils;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.international.goodsdetail.widget.DmnGoodsDetailScrollView;
import com.zalmetra.international.goodsdetail.widget.DmnGoodsNamePriceView;
import com.zalmetra.international.home.card.DmnGoodsCardV3View;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsDetailCommentView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailImage;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAgreementView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAttrView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailCell;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailIllustrateView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailImageView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPhotoView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailQualityView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSkuView;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup;

import action.SectionItem;
import app.analytics.EventTracker;
import app.comment.SearchResultData;
import app.goods.list.GoodsListHelper;
import data.RecordData;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one flat list for the goods detail page, shown in a staggered grid. Each SectionItem's
 * type selects the holder. The positions of the comment, guarantee and recommendation rows are
 * kept so the page can scroll to them.
 */
public class DmnGoodsDetailAdapter extends RecyclerView.Adapter {
    /**
     * Default detail section order, used by bindGoods when goods.detailSort is null.
     */
    private static final List<String> sectionTypes = new ArrayList();
    /**
     * Package-visible so SkuClickListener can read it; while null, comment and SKU clicks do
     * nothing.
     */
    OnGoodsDetailActionListener actionListener;
    private EventTracker actAnalysisMgr;
    /**
     * Index of the comment row (type 6) in items; -1 until bindGoods runs.
     */
    private int commentPosition = -1;
    private Context context;
    /**
     * Index of the divider right after the comment row, set by bindGoods.
     */
    private int detailEndPosition = -1;
    /**
     * Shares the list object bindGoods builds for the detail sections; appendRecommendations adds
     * its rows here as well as to items.
     */
    private List<SectionItem> detailItems = new ArrayList();
    private List<SectionItem> extraItems = new ArrayList();
    private Goods goods;
    /**
     * Index where the guarantee section starts in items; the photo view's right pull scrolls here.
     */
    private int guaranteePosition = -1;
    /**
     * The displayed rows; every adapter position indexes this list.
     */
    private List<SectionItem> items = new ArrayList();
    private RecordData primaryRecord = new RecordData();
    /**
     * Integer.MAX_VALUE until appendRecommendations adds rows, then the index of the divider that
     * opens the recommendation block.
     */
    private int recommendPosition = Integer.MAX_VALUE;
    /**
     * Its level is set to the number of recommended goods each time appendRecommendations runs,
     * zero included.
     */
    private RecordData secondaryRecord = new RecordData();
    private DmnGoodsDetailScrollView scrollView;
    /**
     * Index of the SKU row (type 4); -1 until bindGoods adds one.
     */
    private int skuPosition = -1;
    private SpuGroup spuGroup;
    /**
     * Parent width captured in onCreateViewHolder; image requests are resized to it.
     */
    private int viewWidth = 0;

    static {
        sectionTypes.add("guarantee");
        sectionTypes.add("text");
        sectionTypes.add("image");
        sectionTypes.add("agreement");
    }

    public DmnGoodsDetailAdapter(Context context2) {
        // Both records get the same title code and differ only in their subtitle codes.
        this.primaryRecord.title = com.bumptech.glide.EnumValueUtils.recordTypeCode(1);
        this.primaryRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(15);
        this.secondaryRecord.title = com.bumptech.glide.EnumValueUtils.recordTypeCode(1);
        this.secondaryRecord.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(16);
        this.context = context2;
    }

    /**
     * Type 13 is the thick 5dp insertion divider, type 14 the thin 0.5dp line; the row carries no
     * data, so SpacingViewHolder zeroes its margins.
     */
    private void addDivider(List<SectionItem> target, boolean insert) {
        if (insert) {
            target.add(new SectionItem<>(13));
        } else {
            target.add(new SectionItem<>(14));
        }
    }

    /**
     * The pair becomes the row's left and right margins in SpacingViewHolder, so padding insets
     * the line from the left and margin from the right.
     */
    private void addPaddedDivider(List<SectionItem> target, boolean insert, int padding, int margin) {
        Pair<Integer, Integer> pair = new Pair<>(Integer.valueOf(padding), Integer.valueOf(margin));
        if (insert) {
            target.add(new SectionItem<>(13, pair));
        } else {
            target.add(new SectionItem<>(14, pair));
        }
    }

    /**
     * Returns 1 plus the number of consecutive type-0 rows that end at index count-1, walking
     * backward and never counting index 0. Example: types [1,2,0,0,0] with count 5 checks indexes
     * 4, 3 and 2, stops at the type-2 row at index 1, and returns 4. A count of 0, 1 or more than
     * the row count returns 1.
     */
    public int countRunOfType0(int count) {
        int count2 = 1;
        if (this.items.size() >= count) {
            for (int i = count - 1; this.items.size() > i && i > 0 && getItemViewType(i) == 0; i--) {
                count2++;
            }
        }
        return count2;
    }

    /**
     * Same backward run count as countRunOfType0, but for type 11 rows.
     */
    public int countRunOfType11(int startIndex) {
        int count = 1;
        if (this.items.size() >= startIndex) {
            for (int i = startIndex - 1; this.items.size() > i && i > 0 && getItemViewType(i) == 11; i--) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same backward run count as countRunOfType0, but for type 17 agreement rows.
     */
    public int countRunOfType17(int startIndex) {
        int count = 1;
        if (this.items.size() >= startIndex) {
            for (int i = startIndex - 1; this.items.size() > i && i > 0 && getItemViewType(i) == 17; i--) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same backward run count as countRunOfType0, but for type 9 product image rows.
     */
    public int countRunOfType9(int startIndex) {
        int count = 1;
        if (this.items.size() >= startIndex) {
            for (int i = startIndex - 1; this.items.size() > i && i > 0 && getItemViewType(i) == 9; i--) {
                count++;
            }
        }
        return count;
    }

    public int getAttrCount() {
        // Counts goods.agreements entries; 0 before any goods is bound.
        return this.goods == null ? 0 : this.goods.agreements.size();
    }

    public int getCommentPosition() {
        return this.commentPosition;
    }

    public int getDetailCount() {
        if (this.goods == null) {
            return 0;
        }
        // Counts goods.questionAnswerImages entries.
        return this.goods.questionAnswerImages.size();
    }

    public int getDetailEnd() {
        return this.detailEndPosition;
    }

    public int getGuaranteePosition() {
        return this.guaranteePosition;
    }

    public int getImageCount() {
        if (this.goods == null) {
            return 0;
        }
        // Counts goods.productImages entries.
        return this.goods.productImages.size();
    }

    public int getItemCount() {
        return this.items.size();
    }

    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    public int getItemType(int position) {
        return this.items.get(position).type;
    }

    public int getItemViewType(int position) {
        return this.items.get(position).type;
    }

    public int getRecommendPosition() {
        return this.recommendPosition;
    }

    public void setActAnalysisMgr(EventTracker tracker) {
        this.actAnalysisMgr = tracker;
    }

    public void setActionListener(OnGoodsDetailActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Rebuilds the whole list from newGoods and redraws everything. The order is: photo, name and
     * price, optional SKU, optional illustrate tags, comment, then the detail sections.
     */
    public void bindGoods(Goods newGoods) {
        // Stored first because SkuViewHolder.bindSku and appendRecommendations read this field
        // later.
        this.goods = newGoods;
        // All three lists are emptied, so every index below is counted from zero again.
        this.items.clear();
        this.detailItems.clear();
        this.extraItems.clear();
        // Photo (type 1) and name-price (type 2) rows always come first and carry the whole goods.
        this.items.add(new SectionItem<>(1, newGoods));
        this.items.add(new SectionItem<>(2, newGoods));
        // The SKU row appears only without pre-sale info; its 12dp left-inset divider appears only
        // when regular info is also missing.
        if (newGoods.preSaleInfo == null) {
            if (newGoods.regularInfo == null) {
                addPaddedDivider(this.items, false, ViewUtils.dpToPxOrZero(this.context, 12), 0);
            }
            this.items.add(new SectionItem<>(4, newGoods));
            // Example: photo 0, name 1, divider 2, SKU 3 gives skuPosition 3.
            this.skuPosition = this.items.size() - 1;
        }
        // The illustrate row and its 12dp-inset divider appear only when StringUtils.isEmpty
        // reports the tags as non-empty.
        if (!StringUtils.isEmpty(newGoods.illustrateTags)) {
            addPaddedDivider(this.items, false, ViewUtils.dpToPxOrZero(this.context, 12), 0);
            this.items.add(new SectionItem<>(5, newGoods));
        }
        addDivider(this.items, false);
        // Taken before the add, so it is the comment row's own index. Example: photo 0, name 1,
        // SKU 2, divider 3 puts the comment at 4.
        this.commentPosition = this.items.size();
        this.items.add(new SectionItem<>(6, newGoods));
        // Taken after the comment row is added, so it points at the divider that follows it.
        this.detailEndPosition = this.items.size();
        addDivider(this.items, false);
        // Detail rows are collected separately and appended in one step; indexes inside them are
        // therefore items.size() plus the rows collected so far.
        ArrayList arrayList = new ArrayList();
        // A server-sent order replaces the default; unknown strings add nothing and repeated
        // strings add their section again.
        List<String> list = newGoods.detailSort;
        if (list == null) {
            list = sectionTypes;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String sectionType = list.get(i);
            if ("guarantee".equals(sectionType)) {
                // With no guarantee ad no row is added, but the position below is still recorded.
                if (newGoods.guaranteeAd != null) {
                    GoodsListHelper.addSection(8, newGoods, arrayList);
                    addDivider(arrayList, false);
                }
                // Points at the next detail row. Example: 7 rows in items and none collected yet
                // gives 7, the first detail row.
                this.guaranteePosition = this.items.size() + arrayList.size();
            }
            // Attribute rows get a trailing divider only when StringUtils.isEmpty(agreements) is false.
            if ("text".equals(sectionType) && newGoods.attributes.size() > 0) {
                // Type 7 is the attribute view; it appears only when the goods has attributes.
                GoodsListHelper.addSection(7, newGoods, arrayList);
                if (!StringUtils.isEmpty(newGoods.agreements)) {
                    addDivider(arrayList, false);
                }
            }
            if ("image".equals(sectionType) && newGoods.productImages.size() > 0) {
                // A type 12 "graphic" title row comes first, then one type 9 row per product
                // image, in list order.
                arrayList.add(new SectionItem(12));
                for (GoodsDetailImage goodsDetailImage : newGoods.productImages) {
                    arrayList.add(new SectionItem<>(9, goodsDetailImage));
                }
            }
            if ("agreement".equals(sectionType)) {
                // The type 17 row needs non-empty agreements, but the thin divider after it is
                // added either way.
                if (!StringUtils.isEmpty(newGoods.agreements)) {
                    GoodsListHelper.addSection(17, newGoods, arrayList);
                }
                addDivider(arrayList, false);
            }
            // After the last section a trailing divider, if any, is dropped. With the default order,
            // that row is the divider the agreement section just added.
            if (i == size - 1 && !arrayList.isEmpty() && ((SectionItem) arrayList.get(arrayList.size() - 1)).type == 14) {
                arrayList.remove(arrayList.size() - 1);
            }
        }
        // Only the detail rows go here; the top rows before them stay only in items.
        this.detailItems = arrayList;
        this.items.addAll(arrayList);
        // The whole list was rebuilt, so every row is redrawn.
        notifyDataSetChanged();
    }

    public void setScrollView(DmnGoodsDetailScrollView scrollview) {
        this.scrollView = scrollview;
    }

    public void setSpuGroup(SpuGroup spuGroup2) {
        // Stored for SkuViewHolder.bindSku, which reads it at bind time.
        this.spuGroup = spuGroup2;
        // Only the SKU row is redrawn; while skuPosition is -1 nothing is redrawn.
        if (this.skuPosition > 0) {
            notifyItemChanged(this.skuPosition);
        }
    }

    public void appendRecommendations(SearchResultData data) {
        List<SimpleGoods> list = data.goodsList;
        // Set before the empty check, so an empty result records 0.
        this.secondaryRecord.level = list.size();
        if (list.size() > 0) {
            ArrayList arrayList = new ArrayList();
            addDivider(arrayList, true);
            // Taken before the rows are added, so it is the index of the thick divider opening the
            // block; the title sits one row later.
            this.recommendPosition = this.items.size();
            arrayList.add(new SectionItem<>(10, data.recoTitle));
            int size = list.size();
            // The old count is where the new rows start. Example: 20 rows and 6 goods insert 8
            // rows (divider, title, 6 cards) at indexes 20 to 27.
            int itemCount = getItemCount();
            for (int i = 0; i < size; i++) {
                arrayList.add(new SectionItem<>(0, list.get(i)));
            }
            this.detailItems.addAll(arrayList);
            this.items.addAll(arrayList);
            notifyItemRangeInserted(itemCount, arrayList.size());
        }
        // The spacer row depends only on goods.similarGoods, so it can appear without any
        // recommendations; it is added to items but not to detailItems.
        if (this.goods.similarGoods != null) {
            // The row's data is the 44dp height in pixels that onBindViewHolder applies.
            this.items.add(new SectionItem<>(15, Integer.valueOf(ViewUtils.dpToPxOrZero(this.context, 44))));
            notifyItemInserted(this.items.size() - 1);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type decides which holder class was created, so each cast below matches
        // onCreateViewHolder.
        final int type = getItemViewType(position);
        SectionItem item = this.items.get(position);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

        // Recommended goods cards share a row; every other item spans the full width
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            boolean isFullSpan = (type != 0);
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(isFullSpan);
        }

        if (type == 0) {
            // Recommendation cards show SPU info and are tagged "detail_rec" for visibility
            // reporting.
            SimpleGoods simpleGoods = (SimpleGoods) this.items.get(position).data;
            GoodsCardViewHolder cardHolder = (GoodsCardViewHolder) holder;
            cardHolder.cardView.setShowSpu(true);
            cardHolder.cardView.bindGoods(simpleGoods, true);
            cardHolder.cardView.setVisibleData("detail_rec");
            return;
        }
        // bindSku reads the adapter's current goods and SKU group, not the row data.
        if (type == 4) {
            ((SkuViewHolder) holder).bindSku();
        } else if (type == 9 || type == 11) {
            // Row data for types 9 and 11 is a GoodsDetailImage whose scale is used as the aspect
            // ratio.
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            GoodsDetailImage image = (GoodsDetailImage) item.data;
            imageHolder.bindImage(image.img, image.scale);
        } else if (type == 10) {
            // Type 10 shows the recommendation title from the row data, gravity 16 centering it
            // vertically.
            TitleViewHolder.setTitleText((TitleViewHolder) holder, (String) item.data);
        } else if (type == 12) {
            // Type 12 shows a fixed string with gravity 17, centering it both ways.
            TitleViewHolder.setGraphicTitle((TitleViewHolder) holder);
        } else if (type == 13 || type == 14) {
            ((SpacingViewHolder) holder).bindData((Pair) item.data);
        } else if (type == 15) {
            // -1 is opaque white; the spacer fills the width and takes its height in pixels from
            // the row data.
            holder.itemView.setBackgroundColor(-1);
            int height = (Integer) item.data;
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        } else {
            // The remaining types are the goods cells, whose row data is cast to Goods.
            Goods goods = (Goods) item.data;
            CellViewHolder cellHolder = (CellViewHolder) holder;
            int hashCode = goods.hashCode();
            // A holder skips rebinding while the goods hashCode equals the one it last bound, so a
            // change that keeps the hashCode does not redraw.
            if (cellHolder.contentHash == hashCode) {
                return;
            }
            cellHolder.contentHash = hashCode;
            cellHolder.bindData(goods);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Context context2 = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context2);
        // Updated on every holder creation, so image resizing follows the latest parent width.
        this.viewWidth = parent.getWidth();
        if (type == 0) {
            DmnGoodsCardV3View goodsCardV3 = (DmnGoodsCardV3View) inflater.inflate(R.layout.dmn_goods_item_two_one_v3, parent, false);
            return new GoodsCardViewHolder(goodsCardV3);
        }
        if (type == 1) {
            GoodsDetailPhotoView goodsDetailPhotoView = (GoodsDetailPhotoView) inflater.inflate(R.layout.goods_detail_photo, parent, false);
            goodsDetailPhotoView.setActAnalysisMgr(this.actAnalysisMgr);
            goodsDetailPhotoView.setCommentClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DmnGoodsDetailAdapter.this.actionListener != null) {
                        // The position is read at click time, so it follows the latest bindGoods.
                        DmnGoodsDetailAdapter.this.actionListener.onCommentClick(DmnGoodsDetailAdapter.this.getCommentPosition());
                    }
                }
            });
            // The scroll view must already be set and use a StaggeredGridLayoutManager, or
            // creating the photo row fails.
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.scrollView.getLayoutManager();
            goodsDetailPhotoView.setOnRightPullListener(new GoodsDetailPhotoView.RightPullListener() {
                public void onRightPull() {
                    // Scrolls the guarantee position to the top with no offset.
                    layoutManager.scrollToPositionWithOffset(DmnGoodsDetailAdapter.this.getGuaranteePosition(), 0);
                }
            });
            return new CellViewHolder(goodsDetailPhotoView);
        }
        if (type == 2) {
            DmnGoodsNamePriceView goodsNamePriceView = (DmnGoodsNamePriceView) inflater.inflate(R.layout.goods_name_price_foreign, parent, false);
            return new CellViewHolder(goodsNamePriceView);
        }
        if (type == 4) {
            GoodsDetailSkuView goodsDetailSkuView = (GoodsDetailSkuView) inflater.inflate(R.layout.goods_detail_sku, parent, false);
            return new SkuViewHolder(goodsDetailSkuView);
        } else if (type == 5) {
            GoodsDetailIllustrateView illustrateView = (GoodsDetailIllustrateView) inflater.inflate(R.layout.goods_detail_illustrate, parent, false);
            return new CellViewHolder(illustrateView);
        } else if (type == 6) {
            GoodsDetailCommentView commentView = (GoodsDetailCommentView) inflater.inflate(R.layout.goods_detail_comment, parent, false);
            commentView.setActAnalysisMgr(this.actAnalysisMgr);
            return new CellViewHolder(commentView);
        } else if (type == 7) {
            GoodsDetailAttrView attrView = (GoodsDetailAttrView) inflater.inflate(R.layout.goods_detail_attr, parent, false);
            attrView.setActAnalysisMgr(this.actAnalysisMgr);
            return new CellViewHolder(attrView);
        } else if (type == 8) {
            GoodsDetailQualityView qualityView = (GoodsDetailQualityView) inflater.inflate(R.layout.goods_detail_quality, parent, false);
            // The quality view's QA button is always hidden on this page.
            qualityView.findViewById(R.id.goods_detail_qa_btn).setVisibility(View.GONE);
            qualityView.setActAnalysisMgr(this.actAnalysisMgr);
            return new CellViewHolder(qualityView);
        } else if (type == 9 || type == 11) {
            // Built in code rather than inflated: full width, height wrapping the content.
            GoodsDetailImageView imageView = new GoodsDetailImageView(context2);
            imageView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, -2));
            // The tracker is read without a null check here, so setActAnalysisMgr must come first.
            imageView.setImgAnalysisMgr(this.actAnalysisMgr.getSession());
            return new ImageViewHolder(imageView);
        } else if (type == 17) {
            GoodsDetailAgreementView agreementView = (GoodsDetailAgreementView) inflater.inflate(R.layout.goods_detail_goods_agreement, parent, false);
            agreementView.setActAnalysisMgr(this.actAnalysisMgr);
            return new CellViewHolder(agreementView);
        } else if (type != 10 && type != 12) {
            if (type == 13) {
                View divider = new View(context2);
                divider.setBackgroundColor(ContextCompat.getColor(context2, R.color.line_thick));
                // Type 13: a 5dp bar in the thick line color.
                divider.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, ViewUtils.dpToPxOrZero(context2, 5)));
                return new SpacingViewHolder(divider);
            }
            if (type == 14) {
                View divider = new View(context2);
                divider.setBackgroundColor(ContextCompat.getColor(context2, R.color.BgColorLineGray));
                // Type 14: a 0.5dp line in the gray line color.
                divider.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, ViewUtils.dpToPx(context2, 0.5f)));
                return new SpacingViewHolder(divider);
            }
            if (type == 15) {
                // Type 15: an empty view sized later in onBindViewHolder.
                return new RecyclerView.ViewHolder(new View(this.context)) {
                };
            }
            // A type not handled above gets no holder.
            return null;
        } else {
            return new TitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.goods_detail_list_item_title, parent, false));
        }
    }

    /**
     * Serves both divider types and applies the margins carried by padded dividers.
     */
    private static class SpacingViewHolder extends BaseViewHolder<Pair<Integer, Integer>> {
        SpacingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Pair<Integer, Integer> pair) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            // Margins are reset every time because a recycled holder may last have shown a padded
            // divider.
            if (pair == null || pair.first == null || pair.second == null) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = pair.first.intValue();
                layoutParams.rightMargin = pair.second.intValue();
            }
            this.itemView.setLayoutParams(layoutParams);
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.goods_detail_item_title);
        }

        /**
         * Used for the type 12 row: fixed string, gravity 17 centering it both ways.
         */
        static void setGraphicTitle(TitleViewHolder holder) {
            holder.titleView.setText(R.string.goods_detail_title_graphic);
            holder.titleView.setGravity(17);
        }

        /**
         * Used for the type 10 row: given text, gravity 16 centering it vertically.
         */
        static void setTitleText(TitleViewHolder holder, String title) {
            holder.titleView.setText(title);
            holder.titleView.setGravity(16);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * A white placeholder (-1) shows until the image loads.
         */
        Drawable placeholder = new ColorDrawable(-1);
        private GoodsDetailImageView imageView;

        ImageViewHolder(GoodsDetailImageView itemView) {
            super(itemView);
            this.imageView = itemView;
            // Inner class so it can read the adapter's tracker and width; this check does not
            // guard the unchecked call in onCreateViewHolder.
            if (DmnGoodsDetailAdapter.this.actAnalysisMgr != null) {
                this.imageView.setImgAnalysisMgr(DmnGoodsDetailAdapter.this.actAnalysisMgr.getSession());
            }
            itemView.getHierarchy().setPlaceholderImage(this.placeholder);
        }

        /**
         * aspectRatio is width over height: the view takes it directly and the decode height is
         * viewWidth divided by it. Example: width 1080 and ratio 0.75 request 1080 by 1440.
         */
        void bindImage(String imageUrl, float aspectRatio) {
            this.imageView.setAspectRatio(aspectRatio);
            Uri imageUri = Uri.parse(imageUrl);
            int viewWidth = DmnGoodsDetailAdapter.this.viewWidth;
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(new ResizeOptions(viewWidth, (int) (((float) viewWidth) / aspectRatio))).build();
            // Passing the old controller lets Fresco reuse it when the holder is recycled.
            AbstractDraweeController abstractDraweeController = Fresco.newDraweeControllerBuilder().setOldController(this.imageView.getController()).setImageRequest(imageRequest).build();
            this.imageView.setController(abstractDraweeController);
            this.imageView.setImageURL(imageUrl);
            // Tells the view whether it sits in a type 9 or type 11 row.
            this.imageView.setItemViewType(getItemViewType());
        }
    }

    /**
     * Wraps any GoodsDetailCell; the data passed in is cast to Goods.
     */
    private static class CellViewHolder extends AbstractGoodsViewHolder<Goods> {
        private GoodsDetailCell cell;

        CellViewHolder(GoodsDetailCell itemView) {
            super(itemView);
            this.cell = itemView;
        }

        protected void bindData(Object data) {
            this.cell.bindGoods((Goods) data);
        }
    }

    /**
     * Implemented by the page that hosts the adapter; it gets the comment row index or the SKU
     * tap.
     */
    public interface OnGoodsDetailActionListener {
        void onCommentClick(int position);

        void onSkuClick();
    }

    /**
     * contentHash starts at Integer.MIN_VALUE, so the first bind runs unless the goods hashCode
     * happens to equal it.
     */
    private static abstract class AbstractGoodsViewHolder<T> extends RecyclerView.ViewHolder {
        int contentHash = Integer.MIN_VALUE;

        AbstractGoodsViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class GoodsCardViewHolder extends RecyclerView.ViewHolder {
        protected DmnGoodsCardV3View cardView;

        GoodsCardViewHolder(DmnGoodsCardV3View cardView2) {
            super(cardView2);
            this.cardView = cardView2;
        }
    }

    /**
     * Not static, so bindSku can read the adapter's goods and SKU group when it runs.
     */
    class SkuViewHolder extends RecyclerView.ViewHolder {
        private GoodsDetailSkuView skuView;

        SkuViewHolder(GoodsDetailSkuView skuView2) {
            super(skuView2);
            this.skuView = skuView2;
            // The whole SKU view is the tap target; SkuClickListener forwards it to the adapter's
            // listener.
            this.skuView.setOnClickListener(new SkuClickListener(this, DmnGoodsDetailAdapter.this));
        }

        void bindSku() {
            this.skuView.bind(DmnGoodsDetailAdapter.this.goods, DmnGoodsDetailAdapter.this.spuGroup == null ? null : DmnGoodsDetailAdapter.this.spuGroup.getSkus());
        }
    }
}
