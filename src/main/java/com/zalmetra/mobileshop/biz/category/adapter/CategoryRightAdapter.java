/*
 * Drives a category panel built as one list whose rows are TypedItems tagged 1 to 7. The seven row
 * kinds are an image banner, a category title, a line of up to four child categories, a fixed hot
 * brand title, a hot brand card, a title with a more marker, and a brand card with three goods
 * images. onCreateViewHolder picks a layout and holder per type. onBindViewHolder casts each
 * item's value to the matching model and fills the holder. Taps open the item's action through
 * SchemeRouter. The child line and hot brand rows also pass exposure data to their root view when
 * it is an AnalysisView.
 */
package com.zalmetra.mobileshop.biz.category.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryItem;
import app.category.TypedItem;
import app.click.SchemeRouter;
import strings.TextBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.brand.BrandDetailActivityV2;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import analysis.judge.AnalysisView;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryRightAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * setItems replaces this list as a whole, and every row's type and value come from it.
     */
    private List<TypedItem> items = new ArrayList();

    /**
     * Holder for type 1 rows. It holds the banner image that onBindViewHolder fills from an
     * ImgAction.
     */
    class CategoryRightAdapterCallback extends RecyclerView.ViewHolder {
        NetPagImageView banner;

        public CategoryRightAdapterCallback(View itemView) {
            super(itemView);
            this.banner = (NetPagImageView) itemView.findViewById(R.id.category_item_adv_banner);
        }
    }

    private class CategoryTitleViewHolder extends RecyclerView.ViewHolder {
        CategoryItem category;
        TextView title;
        View moreView;

        CategoryTitleViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.category_title);
            this.moreView = view.findViewById(R.id.more);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The row accepts taps from creation, but they do nothing until a bind has set
                    // category.
                    if (CategoryTitleViewHolder.this.category != null) {
                        SchemeRouter.openLink(CategoryRightAdapter.this.context, CategoryTitleViewHolder.this.category.action);
                    }
                }
            });
        }
    }

    private class LineCategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * The four id arrays line up by index, so slot i uses the i-th container, icon and name.
         * The layout must supply all twelve ids.
         */
        private int[] childImageIds = new int[]{R.id.cate_item_child_icon_1, R.id.cate_item_child_icon_2, R.id.cate_item_child_icon_3, R.id.cate_item_child_icon_4};
        private SimpleDraweeView[] childImages = new SimpleDraweeView[4];
        private int[] childIds = new int[]{R.id.cate_item_child_1, R.id.cate_item_child_2, R.id.cate_item_child_3, R.id.cate_item_child_4};
        private int[] childNameIds = new int[]{R.id.cate_item_child_name_1, R.id.cate_item_child_name_2, R.id.cate_item_child_name_3, R.id.cate_item_child_name_4};
        private TextView[] childNames = new TextView[4];
        private View[] childViews = new View[4];

        public LineCategoryViewHolder(View view) {
            super(view);
            for (int i = 0; i < 4; i++) {
                childViews[i] = view.findViewById(childIds[i]);
                childImages[i] = ((SimpleDraweeView) view.findViewById(childImageIds[i]));
                childNames[i] = ((TextView) view.findViewById(childNameIds[i]));
            }
        }

        /**
         * Slots past the list size become INVISIBLE rather than GONE, so they keep their space in
         * the row. A list of two children fills slots 0 and 1 and hides slots 2 and 3. A list
         * longer than four shows only its first four children.
         */
        public void bind(TypedItem<ArrayList<CategoryItem>> typedItem) {
            final List<CategoryItem> children = typedItem.value;
            int childCount = children.size();
            for (int i = 0; i < 4; i++) {
                if (i >= childCount) {
                    childViews[i].setVisibility(View.INVISIBLE);
                } else {
                    childViews[i].setVisibility(View.VISIBLE);
                    // The index is copied into a final local so each listener opens its own
                    // child's link. Each bind sets a new listener on the slot, replacing the one
                    // from the holder's previous row.
                    final int index = i;
                    childViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLink(v.getContext(), children.get(index).action);
                        }
                    });
                    childImages[i].setImageURI(children.get(i).catIcon);
                    childNames[i].setText(children.get(i).catName);
                }
            }
            if (itemView instanceof AnalysisView) {
                // Builds one exposure item per child in the list, not per visible slot. Each item
                // carries that child's action and the same label.
                ExposureItem[] eis = new ExposureItem[childCount];
                for (int i = 0; i < childCount; i++) {
                    eis[i] = new ExposureItem(children.get(i).action, "分类");
                }
                ((AnalysisView) itemView).setData(eis);
            }
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * Has no category and no listener, so the fixed type 4 title does not respond to taps.
         */
        View moreView;

        TitleViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.category_title);
            this.moreView = view.findViewById(R.id.more);
        }
    }

    private class TitleMoreViewHolder extends RecyclerView.ViewHolder {
        CategoryItem category;
        TextView title;
        View moreView;

        TitleMoreViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.category_title);
            this.moreView = view.findViewById(R.id.more);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the link only when a category has been bound. An empty action is still
                    // passed on.
                    if (category != null)
                        SchemeRouter.openLink(context, category.action);
                }
            });
        }
    }

    private class HotBrandViewHolder extends RecyclerView.ViewHolder {
        Brand brand;
        SimpleDraweeView image;
        TextView name;
        TextView desc;
        TextView goodsNum;

        public HotBrandViewHolder(View view) {
            super(view);
            this.image = (SimpleDraweeView) view.findViewById(R.id.hot_brand_img);
            this.name = (TextView) view.findViewById(R.id.brand_name);
            this.desc = (TextView) view.findViewById(R.id.brand_desc);
            this.goodsNum = (TextView) view.findViewById(R.id.brand_goods_num);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set at the end of the constructor is this holder. this_ and
                    // HotBrandViewHolder.this are therefore the same object, and brand is whatever
                    // the last bind stored.
                    HotBrandViewHolder this_ = (HotBrandViewHolder) v.getTag();
                    // A brand with an action opens that link. A brand with an empty action opens
                    // the brand detail screen with its brandId instead.
                    if (!StringUtils.isEmpty(this_.brand.action)) {
                        SchemeRouter.openLink(context, HotBrandViewHolder.this.brand.action);
                    } else {
                        Intent intent = new Intent(context, BrandDetailActivityV2.class);
                        intent.putExtra("brand_id", HotBrandViewHolder.this.brand.brandId);
                        context.startActivity(intent);
                    }
                }
            });
            view.setTag(this);
        }
    }

    private class BrandGoodsViewHolder extends RecyclerView.ViewHolder {
        CategoryItem category;
        View bgView;
        SimpleDraweeView bgImage;
        TextView desc;
        NetImageView goodsImage1;
        NetImageView goodsImage2;
        NetImageView goodsImage3;

        public BrandGoodsViewHolder(View view) {
            super(view);
            this.bgView = view.findViewById(R.id.bg_black);
            this.bgImage = (SimpleDraweeView) view.findViewById(R.id.bg_img);
            this.desc = (TextView) view.findViewById(R.id.brand_desc);
            this.goodsImage1 = (NetImageView) view.findViewById(R.id.goods_1);
            this.goodsImage2 = (NetImageView) view.findViewById(R.id.goods_2);
            this.goodsImage3 = (NetImageView) view.findViewById(R.id.goods_3);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // category is assigned during bind. Rows whose action is empty ignore taps.
                    if (!StringUtils.isEmpty(category.action)) {
                        SchemeRouter.openLink(context, category.action);
                    }
                }
            });
        }
    }

    public CategoryRightAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used as the view type, so onCreateViewHolder must handle every type
        // stored in items.
        return this.items.get(position).type;
    }

    /**
     * Keeps the given list rather than copying it, and redraws every row.
     */
    public void setItems(List<TypedItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch first checks that the holder is the class onCreateViewHolder makes for that
        // type. If it is not, the row is left unbound.
        int type = getItemViewType(position);
        ImgAction action;
        final CategoryItem category;
        if (1 == type) {
            if (holder instanceof CategoryRightAdapterCallback) {
                action = (ImgAction) this.items.get(position).value;
                final CategoryRightAdapterCallback this_ = (CategoryRightAdapterCallback) holder;
                this_.banner.setPagScaleMode(2);
                this_.banner.setUrls(action.image, action.imagePag);
                this_.banner.setOnClickListener(new ImgActionClickListener(this_, action));
                return;
            }
            return;
        }
        if (2 == type) {
            if (holder instanceof CategoryTitleViewHolder) {
                category = (CategoryItem) this.items.get(position).value;
                CategoryTitleViewHolder category_title_vh = (CategoryTitleViewHolder) holder;
                // Type 2 and type 6 share one title layout. Here the more view is hidden on every
                // bind, and taps go through the row listener set in the holder.
                category_title_vh.moreView.setVisibility(View.GONE);
                category_title_vh.category = category;
                category_title_vh.title.setText(category.catName);
                return;
            }
            return;
        } else if (3 == type) {
            if (holder instanceof LineCategoryViewHolder) {
                ((LineCategoryViewHolder) holder).bind((TypedItem<ArrayList<CategoryItem>>) this.items.get(position));
                return;
            }
            return;
        } else if (4 == type) {
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder t_vh = (TitleViewHolder) holder;
                t_vh.moreView.setVisibility(View.GONE);
                // Type 4 carries no value, so its title text is fixed.
                t_vh.title.setText("热门品牌");
                return;
            }
            return;
        } else if (5 == type) {
            if (holder instanceof HotBrandViewHolder) {
                Brand brand = (Brand) this.items.get(position).value;
                HotBrandViewHolder brand_vh = (HotBrandViewHolder) holder;
                brand_vh.brand = brand;
                brand_vh.image.setImageURI(brand.logo);
                brand_vh.name.setText(brand.brandName);
                brand_vh.desc.setText(brand.brandDesc);
                // goodsCount is formatted into a string resource, and the result is parsed as HTML
                // so markup in the resource shows as styling.
                brand_vh.goodsNum.setText(Html.fromHtml(context.getString(R.string.category_brand_goods_num, brand.goodsCount)));
                if (brand_vh.itemView instanceof AnalysisView) {
                    // A brand without an action is reported under an id built from "brand:cathot:"
                    // and its brandId. The click handler likewise falls back to brandId in that
                    // case.
                    if (StringUtils.isEmpty(brand.action)) {
                        ((AnalysisView) brand_vh.itemView).setData(new ExposureItem(TextBuilder.of("brand:cathot:").append(brand.brandId).toString(), "分类"));
                    } else {
                        ((AnalysisView) brand_vh.itemView).setData(new ExposureItem(brand.action, "分类"));
                    }
                }
                return;
            }
            return;
        } else if (6 == type) {
            if (holder instanceof TitleMoreViewHolder) {
                category = (CategoryItem) this.items.get(position).value;
                ((TitleMoreViewHolder) holder).category = category;
                ((TitleMoreViewHolder) holder).title.setText(category.catName);
                ((TitleMoreViewHolder) holder).moreView.setVisibility(StringUtils.isEmpty(((TitleMoreViewHolder) holder).category.action) ? View.GONE : View.VISIBLE);
                return;
            }
            return;
        } else if (7 == type && (holder instanceof BrandGoodsViewHolder)) {
            category = (CategoryItem) this.items.get(position).value;
            BrandGoodsViewHolder brand_goods_vh = (BrandGoodsViewHolder) holder;
            brand_goods_vh.category = category;
            brand_goods_vh.bgImage.setImageURI(category.bgImg);
            // goodsImages must hold at least three entries. Indices 0 to 2 fill the three goods
            // images in order.
            brand_goods_vh.goodsImage1.setImageURI(category.goodsImages.get(0));
            brand_goods_vh.goodsImage2.setImageURI(category.goodsImages.get(1));
            brand_goods_vh.goodsImage3.setImageURI(category.goodsImages.get(2));
            brand_goods_vh.desc.setText(brand_goods_vh.category.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view;
        // Types 2, 4 and 6 inflate the same title layout and differ only in their holder. Any type
        // outside 1 to 7 returns null.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.category_item_adv_banner, viewGroup, false);
                return new CategoryRightAdapterCallback(view);
            case 2:
                view = inflater.inflate(R.layout.category_right_item_title, viewGroup, false);
                return new CategoryTitleViewHolder(view);
            case 3:
                view = inflater.inflate(R.layout.category_right_item_line_category, viewGroup, false);
                return new LineCategoryViewHolder(view);
            case 4:
                view = inflater.inflate(R.layout.category_right_item_title, viewGroup, false);
                return new TitleViewHolder(view);
            case 5:
                view = inflater.inflate(R.layout.category_right_item_hot_brand, viewGroup, false);
                return new HotBrandViewHolder(view);
            case 6:
                view = inflater.inflate(R.layout.category_right_item_title, viewGroup, false);
                return new TitleMoreViewHolder(view);
            case 7:
                view = inflater.inflate(R.layout.category_right_item_select, viewGroup, false);
                return new BrandGoodsViewHolder(view);
        }
        return null;
    }
}
