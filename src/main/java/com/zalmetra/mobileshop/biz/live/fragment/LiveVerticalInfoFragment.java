/*
 * Builds the portrait live room's info panel from the LiveData parcelled under the "live_data"
 * argument: the room title, location and abstract, an optional gift goods strip and an optional
 * brand row. Everything is filled once in onCreateView from a fresh view binding, and no state is
 * kept between calls. When tapped, each gift item and the brand follow button open their stored
 * action through SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;
import com.zalmetra.mobileshop.databinding.LiveRoomInfoVerticalBinding;
import app.click.SchemeRouter;
import app.security.TextSpans;
import text.StringUtils;

/**
 * 直播间详情 竖屏
 */

public class LiveVerticalInfoFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LiveRoomInfoVerticalBinding binding = LiveRoomInfoVerticalBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        if (args != null) {
            final LiveData liveData = args.getParcelable("live_data");
            // Without arguments, or without a parcelled LiveData, the inflated layout is returned
            // as is, with no text filled in and no sections changed.
            if (liveData == null) return binding.getRoot();
            binding.title.setText(liveData.roomInfo.roomName);
            binding.liveLocation.setText(liveData.roomInfo.livePosition);
            binding.desc.setText(liveData.roomInfo.roomAbstract);
            // The gift strip needs both a non-empty title and at least one goods entry. If either
            // is missing, the whole strip is hidden.
            if (!StringUtils.isEmpty(liveData.giftGoods.title) && liveData.giftGoods.goodsList.size() > 0) {
                binding.giftGoodsRoot.setVisibility(View.VISIBLE);
                binding.giftTitle.setText(liveData.giftGoods.title);
                binding.giftDesc.setText(liveData.giftGoods.subtitle);
                // Clears any children already in the container, so only the items built below are
                // shown.
                binding.giftGoodsContainer.removeAllViews();
                for (int i = 0; i < liveData.giftGoods.goodsList.size(); i++) {
                    // Declared final so the click listener below captures this item's own action.
                    // Each row therefore opens its own goods, not the last one in the loop.
                    final GiftGoods goods = liveData.giftGoods.goodsList.get(i);
                    // Inflated without attaching, so the item gets the container's layout params
                    // and is added exactly once by addView below.
                    View goodsView = inflater.inflate(R.layout.live_gift_goods_item, binding.giftGoodsContainer, false);
                    // The view is cast to NetImageView, so that must be its class in the item
                    // layout; it is then used through its SimpleDraweeView type.
                    SimpleDraweeView img = (NetImageView) goodsView.findViewById(R.id.gift_goods_img);
                    TextView goodsName = (TextView) goodsView.findViewById(R.id.gift_goods_name);
                    TextView finalPrice = (TextView) goodsView.findViewById(R.id.gift_goods_final_price);
                    TextView marketPrice = (TextView) goodsView.findViewById(R.id.gift_goods_market_price);
                    img.setImageURI(goods.photo.url);
                    goodsName.setText(goods.goodsName);
                    finalPrice.setText(TextSpans.formatPrice(goods.finalPrice));
                    marketPrice.setText(TextSpans.formatPrice(goods.marketPrice));
                    marketPrice.getPaint().setAntiAlias(true);
                    // Draws the market price struck through, next to the final price, which is
                    // formatted the same way.
                    marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    binding.giftGoodsContainer.addView(goodsView);
                    goodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.open(getActivity(), goods.action);
                        }
                    });
                }
            } else {
                binding.giftGoodsRoot.setVisibility(View.GONE);
            }


            // An empty brand id hides the brand row. Otherwise the logo, the name and the follow
            // button's link are filled in and the row is shown.
            if (StringUtils.isEmpty(liveData.brand.brandId)) {
                binding.brandContainer.setVisibility(View.GONE);
            } else {
                binding.brandLogo.setImageURI(liveData.brand.logo);
                binding.brandAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeRouter.open(getContext(), liveData.brand.action);
                    }
                });
                binding.brandContainer.setVisibility(View.VISIBLE);
                binding.brandDesc.setText(liveData.brand.brandName);
            }

        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
