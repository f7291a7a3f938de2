/*
 * Fills the landscape live-room info panel from the LiveData parcelable stored under "live_data"
 * in the fragment arguments. Everything is built once in onCreateView. Room title, location and
 * abstract are copied into text views. A gift section is built row by row from giftGoods, and a
 * brand section gets its logo, name and follow button. Each section collapses to GONE when its key
 * data is empty. Each gift row and the follow button open their own action string through
 * SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;
import com.zalmetra.mobileshop.databinding.LiveRoomInfoHorizontalBinding;

import app.click.SchemeRouter;
import app.security.TextSpans;
import text.StringUtils;

public class LiveHorizontalInfoFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is inflated without attaching to the container; the returned root is what
        // the fragment system attaches. Without arguments or live_data, the layout's default
        // content is returned as is.
        LiveRoomInfoHorizontalBinding binding = LiveRoomInfoHorizontalBinding.inflate(inflater, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            final LiveData liveData = bundle.getParcelable("live_data");
            if (liveData != null) {
                binding.title.setText(liveData.roomInfo.roomName);
                binding.liveLocation.setText(liveData.roomInfo.livePosition);
                binding.desc.setText(liveData.roomInfo.roomAbstract);
                // The gift block needs both a non-empty title and at least one goods entry, and
                // either one missing hides it. roomInfo and giftGoods must be non-null by this
                // point.
                if (StringUtils.isEmpty(liveData.giftGoods.title)
                        || liveData.giftGoods.goodsList.size() <= 0) {
                    binding.giftContainerRoot.setVisibility(View.GONE);
                } else {
                    binding.giftContainerRoot.setVisibility(View.VISIBLE);
                    binding.giftTitle.setText(liveData.giftGoods.title);
                    binding.giftDesc.setText(liveData.giftGoods.subtitle);
                    // Removes any children the layout already puts in the container, so that it
                    // holds only the rows added below.
                    binding.giftContainer.removeAllViews();
                    for (int i = 0; i < liveData.giftGoods.goodsList.size(); ++i) {
                        final GiftGoods goods = liveData.giftGoods.goodsList.get(i);
                        // The container is passed only for layout params; the row is added
                        // explicitly once its fields are filled.
                        View view = inflater.inflate(R.layout.live_gift_goods_item, binding.giftContainer, false);
                        NetImageView goodsImage = view.findViewById(R.id.gift_goods_img);
                        TextView name = view.findViewById(R.id.gift_goods_name);
                        TextView finalPrice = view.findViewById(R.id.gift_goods_final_price);
                        TextView marketPrice = view.findViewById(R.id.gift_goods_market_price);
                        goodsImage.setImageURI(goods.photo.url);
                        name.setText(goods.goodsName);
                        finalPrice.setText(TextSpans.toPlainText(goods.finalPrice));
                        marketPrice.getPaint().setAntiAlias(true);
                        // Draws the market price struck through, setting it apart from the final
                        // price.
                        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        marketPrice.setText(TextSpans.toPlainText(goods.marketPrice));
                        binding.giftContainer.addView(view);

                        // goods is a fresh final variable in each loop pass, so each row's
                        // listener opens its own item's action rather than the last item's.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeRouter.openLink(getActivity(), goods.action);
                            }
                        });
                    }
                }

                // An empty brandId hides the brand block; otherwise logo, follow button and name
                // are filled and the block is shown.
                if (StringUtils.isEmpty(liveData.brand.brandId)) {
                    binding.brandContainer.setVisibility(View.GONE);
                } else {
                    binding.brandLogo.setImageURI(liveData.brand.logo);
                    binding.brandAttention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeRouter.openLink(getContext(), liveData.brand.action);
                        }
                    });
                    binding.brandContainer.setVisibility(View.VISIBLE);
                    binding.brandDesc.setText(liveData.brand.brandName);
                }
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
