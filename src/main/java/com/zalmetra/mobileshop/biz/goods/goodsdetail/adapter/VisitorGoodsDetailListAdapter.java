/*
 * Builds the rows of a visitor goods detail page and renders them in a RecyclerView. setGoods
 * flattens a Goods into SectionItems whose integer type doubles as the view type: photo, optional
 * SPU tabs, name and price, comments, then detail sections in the order of goods.detailSort or the
 * default order, with divider rows between them. It also records the row indexes of the comment,
 * detail and guarantee parts, which are used for scrolling. onCreateViewHolder turns each type
 * into a view and holder, and onBindViewHolder dispatches on the same type. setScrollView must be
 * called before the photo row is created, and setListener before an SPU tab changes.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import text.StringUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsDetailCommentView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailImage;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAgreementView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAttrView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailCell;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailImageView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailPhotoView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailQualityView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailScrollView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailSpuTabView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.VisitorGoodsDetailNamePriceView;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.SpuPrimaryAttr;

import java.util.ArrayList;
import java.util.List;

import action.SectionItem;
import data.RecordData;
import app.goods.list.GoodsListHelper;
import app.util3.ViewUtils;

public class VisitorGoodsDetailListAdapter extends RecyclerView.Adapter {
    /**
     * Default section order, used when goods.detailSort is null; it is filled once in the static
     * block.
     */
    private static final List<String> sectionTypes = new ArrayList<>();
    private OnItemActionListener listener;
    private Context context;

    /**
     * Receives the detail rows built by setGoods; the same list object is also appended to items.
     */
    private List<SectionItem> detailItems = new ArrayList<>();
    private List<SectionItem> extraItems = new ArrayList<>();
    /**
     * The rows the RecyclerView shows; each setGoods call clears and rebuilds it.
     */
    private List<SectionItem> items = new ArrayList<>();
    private int selectedPos = -1;
    private int detailPos = -1;
    private int guaranteePos = -1;
    private int commentPos = -1;
    private Goods goods;
    private GoodsDetailScrollView scrollView;
    /**
     * Parent width captured in onCreateViewHolder and used to size image decode requests; it is 0
     * until the first holder is created.
     */
    private int screenWidth = 0;
    private RecordData photoCorner = new RecordData();
    private RecordData imageCorner = new RecordData();

    /**
     * Callbacks to the host: a comment tap passes commentPos, and a tab change passes the tab
     * index and SPU id.
     */
    public interface OnItemActionListener {
        void onCommentClick(int pos);

        void onSpuChanged(int pos, String spuId);
    }

    private static class MarginViewHolder extends BaseViewHolder<Pair<Integer, Integer>> {
        MarginViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A missing pair or either missing value gives zero margins, while Pair(24, 24) gives 24
         * px on both sides. setLayoutParams is called again so the changed margins take effect.
         */
        @Override
        public void bindData(Pair<Integer, Integer> data) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            if (data == null || data.first == null || data.second == null) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.leftMargin = data.first.intValue();
                layoutParams.rightMargin = data.second.intValue();
            }
            this.itemView.setLayoutParams(layoutParams);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * ColorDrawable(-1) is opaque white, shown while the image loads.
         */
        Drawable placeholder = new ColorDrawable(-1);
        private GoodsDetailImageView imageView;

        ImageViewHolder(GoodsDetailImageView view) {
            super(view);
            this.imageView = view;
            view.getHierarchy().setPlaceholderImage(this.placeholder);
        }

        /**
         * Decodes at the parent width and the height the ratio implies: width 1080 with ratio 1.5
         * requests 1080 by 720. Passing the old controller lets Fresco reuse it when the row is
         * recycled.
         */
        void bindImage(String imgUrl, float ratio) {
            this.imageView.setAspectRatio(ratio);
            Uri imageRequestUri = Uri.parse(imgUrl);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageRequestUri)
                    .setResizeOptions(new ResizeOptions(screenWidth, (int) (screenWidth / ratio)))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(this.imageView.getController())
                    .setImageRequest(request)
                    .build();
            this.imageView.setController(controller);
            this.imageView.setImageURL(imgUrl);
            this.imageView.setItemViewType(getItemViewType());
        }
    }

    private class SpuTabViewHolder extends RecyclerView.ViewHolder {
        private GoodsDetailSpuTabView tabView;

        SpuTabViewHolder(GoodsDetailSpuTabView tabView) {
            super(tabView);
            this.tabView = tabView;
        }

        /**
         * Binds the adapter's current goods and installs a fresh listener on every bind. That
         * listener forwards to the adapter's listener without a null check, so setListener must
         * have run before any tab change.
         */
        void bind() {
            this.tabView.bindGoods(goods);
            this.tabView.setOnSpuChangeListener(new GoodsDetailSpuTabView.OnSpuChangeListener() {
                @Override
                public void onSpuChanged(int tabIndex, @NonNull String spuId) {
                    listener.onSpuChanged(tabIndex, spuId);
                }
            });
        }
    }

    private abstract static class BaseCellViewHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Starts at Integer.MIN_VALUE so the first bind runs, unless the goods hash happens to
         * equal it; onBindViewHolder compares against this value to skip rebinding.
         */
        int contentHash = Integer.MIN_VALUE;

        BaseCellViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CellViewHolder extends BaseCellViewHolder<Goods> {
        private GoodsDetailCell cell;

        CellViewHolder(GoodsDetailCell view) {
            super(view);
            this.cell = view;
        }

        /**
         * Binds the goods into the cell view, then wires taps by view kind. The quality view's own
         * items are made unclickable and the whole view opens the protocol screen, while the
         * comment view gets a VisitorProtocolClickListener. Other cells get no listener here.
         */
        protected void bindData(Object object) {
            Goods g = (Goods) object;
            this.cell.bindGoods(g);
            if (itemView instanceof GoodsDetailQualityView) {
                ((GoodsDetailQualityView) itemView).setItemClickable(false);
                itemView.setOnClickListener(new ProtocolClickListener(this));
            }
            if (itemView instanceof GoodsDetailCommentView) {
                itemView.setOnClickListener(new VisitorProtocolClickListener(this));
            }
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        TitleViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.goods_detail_item_title);
        }

        /**
         * Always shows the same graphic-detail title string, centered; the row carries no data.
         */
        static void bindTitle(TitleViewHolder holder) {
            holder.title.setText(R.string.goods_detail_title_graphic);
            holder.title.setGravity(Gravity.CENTER);
        }
    }

    static {
        sectionTypes.add("guarantee");
        sectionTypes.add("text");
        sectionTypes.add("image");
        sectionTypes.add("agreement");
    }

    public VisitorGoodsDetailListAdapter(Context context) {
        this.photoCorner.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(1);
        this.photoCorner.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(15);
        this.imageCorner.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(1);
        this.imageCorner.subtitle = com.bumptech.glide.EnumValueUtils.recordTypeCode(16);
        // The stored context is used to inflate the title row and build the filler view; other
        // rows use the parent's context.
        this.context = context;
    }

    /**
     * Type 10 becomes the 5 dp thick-colored spacer and type 11 the 0.5 dp gray line in
     * onCreateViewHolder; setGoods only ever passes false here, so it adds only type 11.
     */
    private void addDivider(List<SectionItem> list, boolean closeLast) {
        if (closeLast) {
            list.add(new SectionItem(10));
        } else {
            list.add(new SectionItem(11));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // The SectionItem type is the view type, so the numbers used in setGoods,
        // onCreateViewHolder and onBindViewHolder must agree.
        return this.items.get(pos).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int type = getItemViewType(pos);
        SectionItem item = this.items.get(pos);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Makes every row span all columns when the list uses a staggered grid.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
        switch (type) {
            case 2:
                SpuTabViewHolder spuTabHolder = (SpuTabViewHolder) holder;
                spuTabHolder.bind();
                return;
            case 7:
            case 8:
                // Both image types bind the same way, and their data must be a GoodsDetailImage.
                GoodsDetailImage vm = (GoodsDetailImage) item.data;
                ((ImageViewHolder) holder).bindImage(vm.img, vm.scale);
                return;
            case 9:
                TitleViewHolder.bindTitle((TitleViewHolder) holder);
                return;
            case 10:
            case 11:
                MarginViewHolder marginHolder = (MarginViewHolder) holder;
                marginHolder.bindData((Pair) item.data);
                return;
            case 12:
                // Filler row: white and full width, with its height in pixels carried as an
                // Integer in the item's data.
                View v = holder.itemView;
                v.setBackgroundColor(-1);
                int listH = ((Integer) item.data).intValue();
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, listH));
                return;
            default:
                // Types 1, 3, 4, 5, 6 and 13 land here, and onCreateViewHolder builds a
                // CellViewHolder for each of them; the data must be a Goods.
                Goods g = (Goods) item.data;
                CellViewHolder vh = (CellViewHolder) holder;
                int hash = g.hashCode();
                // skip rebinding when the goods hash is unchanged
                if (vh.contentHash == hash) {
                    return;
                }
                vh.contentHash = hash;
                // Rebinding happens only when g.hashCode() differs from the last bound value, so a
                // redraw with an equal-hash goods leaves the cell as it was.
                vh.bindData(g);
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        GoodsDetailCell mView = null;
        // Recorded on every creation, so image rows bound later use the width of the most recent
        // parent.
        this.screenWidth = parent.getWidth();
        if (viewType == 1) {
            GoodsDetailPhotoView photoView = (GoodsDetailPhotoView) mInflater.inflate(R.layout.goods_detail_photo, parent, false);
            photoView.setCommentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(commentPos);
                    }
                }
            });
            // Needs setScrollView first and a StaggeredGridLayoutManager on that view, otherwise
            // the cast fails.
            final StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) scrollView.getLayoutManager();
            photoView.setOnRightPullListener(new GoodsDetailPhotoView.RightPullListener() {
                @Override
                public void onRightPull() {
                    // guaranteePos is read at pull time, so the scroll target reflects the latest
                    // setGoods.
                    lm.scrollToPositionWithOffset(getGuaranteePos(), 0);
                }
            });
            mView = photoView;
        } else if (viewType == 3) {
            mView = (VisitorGoodsDetailNamePriceView) mInflater.inflate(R.layout.visitor_goods_detail_goods_name_price, parent, false);
        } else if (viewType == 2) {
            GoodsDetailSpuTabView view = (GoodsDetailSpuTabView) mInflater.inflate(R.layout.goods_detail_spu_sliding_tab, parent, false);
            return new SpuTabViewHolder(view);
        } else if (viewType == 9) {
            View viewS = LayoutInflater.from(this.context).inflate(R.layout.goods_detail_list_item_title, parent, false);
            return new TitleViewHolder(viewS);
        } else if (viewType == 4) {
            mView = (GoodsDetailCommentView) mInflater.inflate(R.layout.goods_detail_comment, parent, false);
        } else if (viewType == 5) {
            mView = (GoodsDetailAttrView) mInflater.inflate(R.layout.goods_detail_attr, parent, false);
        } else if (viewType == 6) {
            mView = (GoodsDetailQualityView) mInflater.inflate(R.layout.goods_detail_quality, parent, false);
        } else if (viewType == 7 || viewType == 8) {
            GoodsDetailImageView imageView = new GoodsDetailImageView(context);
            imageView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, -2));
            return new ImageViewHolder(imageView);
        } else if (viewType == 13) {
            mView = (GoodsDetailAgreementView) mInflater.inflate(R.layout.goods_detail_goods_agreement, parent, false);
        } else if (viewType == 10) {
            View spacing = new View(context);
            spacing.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thick));
            spacing.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, ViewUtils.dpToPxOrZero(context, 5)));
            return new MarginViewHolder(spacing);
        } else if (viewType == 11) {
            View spacing = new View(context);
            spacing.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorLineGray));
            spacing.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(-1, ViewUtils.dpToPx(context, 0.5f)));
            return new MarginViewHolder(spacing);
        } else if (viewType != 12) {
            return null;
        } else {
            View fillerView = new View(this.context);
            return new RecyclerView.ViewHolder(fillerView) {};
        }
        // Reached by types 1, 3, 4, 5, 6 and 13, whose inflated views are all GoodsDetailCell
        // implementations.
        return new CellViewHolder(mView);
    }

    /**
     * Row indexes computed by setGoods; each is -1 until the first call.
     */
    public int getCommentPos() {
        return this.commentPos;
    }

    /**
     * setGoods sets this only when the section list names guarantee; otherwise it keeps its
     * earlier value.
     */
    public int getGuaranteePos() {
        return this.guaranteePos;
    }

    public int getDetailPos() {
        return this.detailPos;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds all rows from scratch. With a non-empty spuAttrs the head is photo, tabs, name and
     * price, divider, comments, divider, which makes commentPos 4 and detailPos 5; without tabs
     * they are 3 and 4. Detail rows are collected in delayItems, appended last, and then
     * everything is redrawn.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
        this.items.clear();
        this.detailItems.clear();
        this.extraItems.clear();
        SectionItem<Goods> sectionItem = new SectionItem<>(1, goods);
        this.items.add(sectionItem);
        List<SpuPrimaryAttr> spuAttrs = goods.spuAttrs;
        if (spuAttrs != null && spuAttrs.size() > 0) {
            this.items.add(new SectionItem<>(2, goods));
        }
        this.items.add(new SectionItem<>(3, goods));
        addDivider(this.items, false);
        // Taken before the add, so it is the index of the comments row.
        this.commentPos = this.items.size();
        this.items.add(new SectionItem<>(4, goods));
        // Index of the divider just after comments, where the detail part begins.
        this.detailPos = this.items.size();
        addDivider(this.items, false);
        List<SectionItem> delayItems = new ArrayList<>();
        // Names outside the default set add nothing but still count for the trailing-divider
        // removal below.
        List<String> sections = goods.detailSort;
        // A null detailSort falls back to the default order, while an empty list adds no detail
        // rows at all.
        if (sections == null) {
            sections = sectionTypes;
        }
        int len = sections.size();
        for (int i = 0; i < len; i++) {
            String section = sections.get(i);
            // Example: with the six-row head and guarantee listed first while guaranteeAd is null,
            // guaranteePos becomes 0 + 6 = 6, the first detail row.
            if ("guarantee".equals(section)) {
                if (goods.guaranteeAd != null) {
                    GoodsListHelper.addSection(6, goods, delayItems);
                    addDivider(delayItems, false);
                }
                // Set after the guarantee entries are added, and delayItems is appended right
                // after the current items, so this indexes the first row following them in the
                // final list. It is set even when guaranteeAd is null.
                this.guaranteePos = delayItems.size() + this.items.size();
            }
            // attributes and productImages are read without null checks, so they must be non-null
            // whenever their section name is listed.
            if ("text".equals(section) && goods.attributes.size() > 0) {
                GoodsListHelper.addSection(5, goods, delayItems);
                // The divider after the attributes is added only when agreements text is present.
                if (!StringUtils.isEmpty(goods.agreements)) {
                    addDivider(delayItems, false);
                }
            }
            if ("image".equals(section) && goods.productImages.size() > 0) {
                // A title row followed by one type 7 row per image; setGoods adds no type 8 rows.
                delayItems.add(new SectionItem<>(9));
                for (GoodsDetailImage image : goods.productImages) {
                    delayItems.add(new SectionItem<>(7, image));
                }
            }
            if ("agreement".equals(section)) {
                if (!StringUtils.isEmpty(goods.agreements)) {
                    GoodsListHelper.addSection(13, goods, delayItems);
                }
                // The divider is appended even when agreements is empty.
                addDivider(delayItems, false);
            }
            // After the final section a trailing divider gathered so far is dropped; with the
            // default order that is the divider the agreement section appends.
            if (i == len - 1 && !delayItems.isEmpty() && delayItems.get(delayItems.size() - 1).type == 11) {
                delayItems.remove(delayItems.size() - 1);
            }
        }
        this.detailItems = delayItems;
        // items now holds the head rows followed by the detail rows, in that order.
        this.items.addAll(delayItems);
        int index = 0;
        while (index < this.items.size() && this.items.get(index).type != 6) {
            index++;
        }
        notifyDataSetChanged();
    }

    public void setScrollView(GoodsDetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void refreshSelected() {
        // Only positions above 0 are refreshed, so neither the initial -1 nor the photo row at 0
        // ever is.
        if (this.selectedPos > 0) {
            notifyItemChanged(this.selectedPos);
        }
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }
}
