/*
 * Shows a goods' brand block: a header with logo, name and on-sale count, a horizontal list of the
 * brand's goods, and an optional certified-product area with a main picture and a certificate
 * thumbnail. bindGoods passes the brand to setBrand, which sets visibility and refreshes the list
 * adapter, then bindBrandViews fills the remaining views. The adapter reads the outer brand field
 * directly rather than holding its own copy, so the field is assigned before notifyDataSetChanged.
 * initViews runs from onFinishInflate and must come before setBrand. Taps open links through
 * SchemeRouter or start the certificate activity.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodDetailBrandCertificationActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailBrand;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;

import app.click.SchemeRouter;

public class GoodsDetailBrandView extends GoodsDetailCell {
  private View topContent;
  private GoodsDetailBrand brand;
  private SimpleDraweeView brandImage;
  private TextView brandName;
  private TextView brandDescription;

  private HorRecyclerView goodsList;
  private GoodsListAdapter goodsAdapter;

  private View certifiedProducts;
  private View certificationContainer;
  private NetImageView mainPic;
  private NetImageView certificationPic;

  public GoodsDetailBrandView(Context context) {
    this(context, null);
  }

  public GoodsDetailBrandView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
  }

  @Override public final void bindGoods(Goods goods) {
    setBrand(goods.brandInfo);
  }

  private void initViews() {
    topContent = findViewById(R.id.top_content_container);
    certificationContainer = findViewById(R.id.certification_pic_container);
    certifiedProducts = findViewById(R.id.brand_certified_products);
    mainPic = (NetImageView) findViewById(R.id.main_pic);
    certificationPic = (NetImageView) findViewById(R.id.certification_pic);
    brandImage = (SimpleDraweeView) findViewById(R.id.goods_detail_brand_img);
    brandName = (TextView) findViewById(R.id.goods_detail_brand_name);
    brandDescription = (TextView) findViewById(R.id.goods_detail_brand_description);
    this.setOnClickListener(new GoodsDetailClickListener(this));

    goodsAdapter = new GoodsListAdapter();
    goodsList = (HorRecyclerView) findViewById(R.id.goods_detail_brand_goods_list);
    goodsList.getLayoutManager().setMeasurementCacheEnabled(true);
    goodsList.setAdapter(goodsAdapter);
    goodsList.setFocusable(false);
  }

  /** A tap on the cell opens the brand (GoodsDetailClickListener). */
  public static void onBrandClick(GoodsDetailBrandView view, View v) {
    // Reads view.brand, so a brand must have been set; an empty action makes the tap do nothing.
    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) view.brand.action)) {
      SchemeRouter.openLink(view.getContext(), view.brand.action);
    }
  }

  public void setBrand(GoodsDetailBrand brand) {
    this.brand = brand;
    // brand.goods must not be null here, as its size is read to decide whether the goods list
    // shows.
    if (this.brand == null) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      if (this.brand.goods.size() > 0) {
        goodsList.setVisibility(VISIBLE);
        // The adapter reads the newly assigned brand field, so this refresh shows the new goods.
        goodsAdapter.notifyDataSetChanged();
      } else {
        goodsList.setVisibility(GONE);
      }
      bindBrandViews();
    }
  }

  private void bindBrandViews() {
    // A brand without a brandId hides the cell, even after setBrand made it visible.
    if (brand == null || text.StringUtils.isEmpty(this.brand.brandId)) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      // The header hides only when both logo and name are empty; a null logo with a name clears
      // the image instead of parsing it.
      if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) brand.logo) && anetwork.channel.h.CommonUtils.isEmpty((CharSequence) brand.brandName)) {
        topContent.setVisibility(GONE);
      } else {
        topContent.setVisibility(VISIBLE);
        brandImage.setImageURI(brand.logo == null ? null : Uri.parse(brand.logo));
        brandName.setText(this.brand.brandName);
        String des = getContext().getString(R.string.goods_detail_brand_goods_on_sale_tip, brand.goodsCount);
        // The tip is built with goodsCount and parsed as HTML, so markup in the string resource
        // renders.
        brandDescription.setText(Html.fromHtml(des));
      }
      if (brand.realGoods != null) {
        String certificationUrl = brand.realGoods.certificateImg;
        certifiedProducts.setVisibility(VISIBLE);
        // An empty certificate URL hides its container; otherwise a tap opens the certification
        // activity with the URL under the "pic" extra.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) certificationUrl)) {
          certificationContainer.setVisibility(GONE);
        } else {
          certificationContainer.setVisibility(VISIBLE);
          certificationPic.setImageURI(certificationUrl);
          certificationPic.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
              Intent intent = new Intent(getContext(), GoodDetailBrandCertificationActivity.class);
              intent.putExtra("pic", certificationUrl);
              getContext().startActivity(intent);
            }
          });
        }
        mainPic.setImageURI(brand.realGoods.backgroundImg);
        mainPic.setAspectRatio(brand.realGoods.backgroundImgScale);
        mainPic.setOnClickListener(new OnClickListener() {
          @Override public void onClick(View view) {
            SchemeRouter.openLink(getContext(), brand.realGoods.action);
          }
        });
        // Posted so it runs once mainPic has been laid out and has a height. The height is that
        // height less twice 10dp, and the width is height × 0.74311924. If 10dp comes to 20 px and
        // mainPic is 400 px: 400 − 40 = 360, and (int) 267.52 = 267.
        post(new Runnable() {
          @Override public void run() {
            ViewGroup.LayoutParams params = certificationContainer.getLayoutParams();
            params.height = mainPic.getHeight() - (UiUtil.dp2px(getContext(), 10) << 1);
            params.width = (int) (params.height * 0.74311924f);
            certificationContainer.requestLayout();
          }
        });
      } else {
        certifiedProducts.setVisibility(GONE);
      }
    }
  }

  /**
   * Lists up to six goods, with a "more" entry at position 6 once there are six or more. Seven
   * goods give a count of 7 (positions 0–5 are goods, 6 is "more"). Five goods give 5 and no
   * "more".
   */
  final class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnClickListener {

    final class GoodsItemHolder extends RecyclerView.ViewHolder {
      private SimpleDraweeView image;
      private ImageView rankView;
      private TextView nameView;
      private TextView priceView;
      private TextView newUserPrice;
      /**
       * Set on every bind, because a recycled holder moves between positions and onClick reads it.
       */
      int position;

      public GoodsItemHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.goods_detail_brand_goods_item_image);
        nameView = (TextView) itemView.findViewById(R.id.goods_detail_brand_goods_item_name);
        priceView = (TextView) itemView.findViewById(R.id.goods_detail_brand_goods_item_price);
        rankView = (ImageView) itemView.findViewById(R.id.goods_detail_brand_goods_rank);
        newUserPrice = (TextView) itemView.findViewById(R.id.goods_tag_new_user_price);
      }

      public void bind(SimpleGoods goods, int position) {
        image.setImageURI(goods.photo.url);
        nameView.setText(goods.goodsName);
        // Either finalPriceJp with a yuan suffix span and Red, or finalPrice with a yen sign and
        // TextColorRed.
        if (UiUtil.shouldShowJpPrice(goods)) {
          priceView.setText(MoneyFormatUtils.addYuanSuffixSpan(goods.finalPriceJp, 11));
          priceView.setTextColor(ContextCompat.getColor(getBrandView().getContext(), R.color.Red));
        } else {
          priceView.setTextColor(ContextCompat.getColor(getBrandView().getContext(), R.color.TextColorRed));
          priceView.setText(MoneyFormatUtils.addYenSignNullable(goods.finalPrice));
        }

        // Rank badges show only when the brand has more than three goods, and only at positions
        // 0–2. With four goods, positions 0–2 get level one to three and position 3 hides its
        // badge; with three goods, no badge shows.
        if (getBrandView().brand.goods.size() > 3) {
          rankView.setVisibility(VISIBLE);
          if (position == 0) {
            rankView.setImageResource(R.drawable.ic_level_one);
          } else if (position == 1) {
            rankView.setImageResource(R.drawable.ic_level_two);
          } else if (position == 2) {
            rankView.setImageResource(R.drawable.ic_level_three);
          } else {
            rankView.setVisibility(GONE);
          }
        } else {
          rankView.setVisibility(GONE);
        }
        newUserPrice.setVisibility(goods.isVirgin ? VISIBLE : GONE);
      }
    }

    final class MoreHolder extends RecyclerView.ViewHolder {
      int position;

      public MoreHolder(View itemView) {
        super(itemView);
      }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Stays null for any view type other than 0 or 1, which getItemViewType never returns.
      RecyclerView.ViewHolder holder = null;
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // view type 0: goods item, 1: "more" entry
      switch (viewType) {
        case 0:
          View goodsView =
              inflater.inflate(R.layout.goods_detail_brand_goods_list_item, parent, false);
          holder = new GoodsItemHolder(goodsView);
          // The view's tag holds its holder, so the shared onClick can find the position or tell a
          // goods item from the "more" entry.
          goodsView.setTag(holder);
          goodsView.setOnClickListener(this);
          break;
        case 1:
          View moreView = inflater.inflate(R.layout.goods_detail_brand_item_more, parent, false);
          holder = new MoreHolder(moreView);
          moreView.setTag(holder);
          moreView.setOnClickListener(this);
          break;
      }
      return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int viewType = this.getItemViewType(position);
      switch (viewType) {
        case 0:
          if (holder instanceof GoodsItemHolder) {
            SimpleGoods goods = brand.goods.get(position);
            GoodsItemHolder goodsHolder = (GoodsItemHolder) holder;
            goodsHolder.position = position;
            goodsHolder.bind(goods, position);
          }
          break;
        case 1:
          if (holder instanceof MoreHolder) {
            MoreHolder moreHolder = (MoreHolder) holder;
            moreHolder.position = position;
          }
          break;
      }
    }

    @Override public int getItemCount() {
      // A null brand or goods list gives 0; six or more goods give 7 (six goods plus "more");
      // fewer give the goods count itself.
      return brand == null || brand.goods == null ? 0 :
          (brand.goods.size() >= 6 ? 7 : brand.goods.size());
    }

    @Override public int getItemViewType(int position) {
      // Only position 6 is the "more" entry, and it exists only when getItemCount returned 7.
      return position == 6 ? 1 : 0;
    }

    @Override public void onClick(View v) {
      if (v.getTag() instanceof GoodsItemHolder) {
        GoodsItemHolder holder = (GoodsItemHolder) v.getTag();
        int position = holder.position;
        // Uses the position stored at bind time to pick the goods whose action opens.
        SchemeRouter.openLink(getContext(), brand.goods.get(position).action);
      } else if (v.getTag() instanceof MoreHolder) {
        SchemeRouter.openLink(getContext(), brand.action);
      }
    }

    /**
     * Lets the nested holder reach the outer view for its context and brand.
     */
    GoodsDetailBrandView getBrandView() {
      return GoodsDetailBrandView.this;
    }
  }
}
