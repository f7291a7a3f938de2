package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.mcssdk.b_2;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodDetailBrandCertificationActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailBrand;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;
import app.security.TextSpans;
import text.StringUtils;

/**
 * Goods detail brand cell (the current form of the legacy view.goodsdetail.GoodsDetailBrandView):
 * a header with the logo, name and goods count, the optional authentic-goods block (its
 * certificate opens full screen), and a horizontal list of at most six of the brand's goods plus
 * a "more" entry. A tap on the cell or on "more" opens the brand.
 */
public class GoodsDetailBrandView extends GoodsDetailCell {
    private static final int MAX_GOODS = 6;

    private GoodsDetailBrand brand;
    private View topContent;
    private NetImageView brandImage;
    private TextView brandName;
    private TextView brandDescription;
    private HorRecyclerView goodsList;
    private final GoodsListAdapter goodsAdapter = new GoodsListAdapter();
    private View certifiedProducts;
    private View certificationContainer;
    private NetImageView mainPic;
    private NetImageView certificationPic;

    public GoodsDetailBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topContent = findViewById(R.id.top_content_container);
        certificationContainer = findViewById(R.id.certification_pic_container);
        certifiedProducts = findViewById(R.id.brand_certified_products);
        mainPic = findViewById(R.id.main_pic);
        certificationPic = findViewById(R.id.certification_pic);
        brandImage = findViewById(R.id.goods_detail_brand_img);
        brandName = findViewById(R.id.goods_detail_brand_name);
        brandDescription = findViewById(R.id.goods_detail_brand_description);
        setOnClickListener(new GoodsDetailClickListener(this));
        goodsList = findViewById(R.id.goods_detail_brand_goods_list);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setFocusable(false);
    }

    @Override
    public void bindGoods(Goods goods) {
        brand = goods.brandInfo;
        if (brand == null || StringUtils.isEmpty(brand.brandId)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        goodsList.setVisibility(brand.goods.isEmpty() ? GONE : VISIBLE);
        goodsAdapter.notifyDataSetChanged();
        if (StringUtils.isEmpty(brand.logo) && StringUtils.isEmpty(brand.brandName)) {
            topContent.setVisibility(GONE);
        } else {
            topContent.setVisibility(VISIBLE);
            brandImage.setImageURI(brand.logo);
            brandName.setText(brand.brandName);
            String description = getContext().getString(R.string.goods_detail_brand_goods_on_sale_tip, brand.goodsCount);
            brandDescription.setText(Html.fromHtml(description));
        }
        bindCertified(brand.realGoods);
    }

    /** A tap on the cell opens the brand. */
    public static void onBrandClick(GoodsDetailBrandView view, View v) {
        if (view.brand != null && !StringUtils.isEmpty(view.brand.action)) {
            SchemeRouter.openLink(view.getContext(), view.brand.action);
        }
    }

    private void bindCertified(Brand.RealGoods realGoods) {

        if (realGoods == null) {
            certifiedProducts.setVisibility(GONE);
            return;
        }
        certifiedProducts.setVisibility(VISIBLE);
        String certificate = realGoods.certificateImg;
        if (StringUtils.isEmpty(certificate)) {
            certificationContainer.setVisibility(GONE);
        } else {
            certificationContainer.setVisibility(VISIBLE);
            certificationPic.setImageURI(certificate);
            certificationPic.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), GoodDetailBrandCertificationActivity.class);
                intent.putExtra("pic", certificate);
                getContext().startActivity(intent);
            });
        }
        mainPic.setImageURI(realGoods.backgroundImg);
        if (realGoods.backgroundImgScale > 0) {
            mainPic.setAspectRatio(realGoods.backgroundImgScale);
        }
        mainPic.setOnClickListener(v -> SchemeRouter.openLink(getContext(), realGoods.action));
    }

    private final class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // Six goods at most; from six on a "more" entry follows them.
            if (brand == null) {
                return 0;
            }
            return brand.goods.size() >= MAX_GOODS ? MAX_GOODS + 1 : brand.goods.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == MAX_GOODS ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 1) {
                View more = inflater.inflate(R.layout.goods_detail_brand_item_more, parent, false);
                more.setOnClickListener(v -> SchemeRouter.openLink(getContext(), brand.action));
                return new RecyclerView.ViewHolder(more) {
                };
            }
            return new GoodsItemHolder(inflater.inflate(R.layout.goods_detail_brand_goods_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GoodsItemHolder) {
                ((GoodsItemHolder) holder).bind(brand.goods.get(position), position);
            }
        }
    }

    private final class GoodsItemHolder extends RecyclerView.ViewHolder {
        private final NetImageView image;
        private final ImageView rankView;
        private final TextView nameView;
        private final TextView priceView;
        private final TextView newUserPrice;
        private SimpleGoods goods;

        GoodsItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.goods_detail_brand_goods_item_image);
            nameView = itemView.findViewById(R.id.goods_detail_brand_goods_item_name);
            priceView = itemView.findViewById(R.id.goods_detail_brand_goods_item_price);
            rankView = itemView.findViewById(R.id.goods_detail_brand_goods_rank);
            newUserPrice = itemView.findViewById(R.id.goods_tag_new_user_price);
            itemView.setOnClickListener(v -> SchemeRouter.openLink(getContext(), goods.action));
        }

        void bind(SimpleGoods goods, int position) {
            this.goods = goods;
            image.setImageURI(goods.photo.url);
            nameView.setText(goods.goodsName);
            priceView.setText(b_2.m(goods) ? (CharSequence) TextSpans.appendSizedSuffix(goods.finalPriceJp, 11) : goods.finalPrice);
            // Rank badges on the first three, only when the brand has more than three goods.
            if (brand.goods.size() > 3 && position < 3) {
                rankView.setVisibility(VISIBLE);
                rankView.setImageResource(position == 0 ? R.drawable.ic_level_one
                        : position == 1 ? R.drawable.ic_level_two : R.drawable.ic_level_three);
            } else {
                rankView.setVisibility(GONE);
            }
            newUserPrice.setVisibility(goods.isVirgin ? VISIBLE : GONE);
        }
    }
}
