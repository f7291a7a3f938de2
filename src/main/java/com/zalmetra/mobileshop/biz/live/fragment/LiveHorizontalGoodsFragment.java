/*
 * Goods tab of the landscape live room: a vertical list of the room's goods. It is first filled
 * from the "live_data" argument and refetched through LiveApi when the parent forwards a
 * change_goods message. Each row shows an image, a price, an optional discount label and a
 * sale-status tag. A tap on the row or on its cart button opens the item's action link through
 * SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;
import com.zalmetra.mobileshop.biz.live.protocol.LiveMessage;
import com.zalmetra.mobileshop.databinding.LiveGoodsListItemBinding;

import app.click.SchemeRouter;
import live.LiveChatConnection;
import app.security.TextSpans;
import couponapi.LiveApi;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情页橱窗Fragment
 */
public class LiveHorizontalGoodsFragment extends BaseFragment {
    /**
     * Created in onCreate with the fragment's context; handleGoodsChange uses it.
     */
    private LiveApi goodsRepository;

    /**
     * Read in onCreateView; handleGoodsChange uses its roomInfo for the fetch.
     */
    private LiveData liveData;
    // 创建一个具有可存放商品对象的集合；
    List<SimpleGoods> goods = new ArrayList<>();
    RecyclerView goodsList;
    GoodsAdapter goodsAdapter;

    public void handleGoodsChange(LiveMessage liveMessage) {
        // Only change_goods triggers a fetch; the result is handled by a
        // LiveHorizontalGoodsListener bound to this fragment.
        if("change_goods".equals(liveMessage.type)){
            goodsRepository.fetchLiveGoods(liveData.roomInfo.roomId, new LiveHorizontalGoodsListener(this));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.goodsRepository = new LiveApi(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle liveBundle = getArguments();
        if (liveBundle != null) {
            liveData = liveBundle.getParcelable("live_data");
            if (liveData != null) {
                // Copies the initial goods into the list the adapter reads; liveData.goods is used
                // without a null check.
                goods.addAll(liveData.goods);
            }
        }
        View rootView = inflater.inflate(R.layout.live_fragment_goods_horizontal, container, false);
        goodsList = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        goodsList.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsAdapter();
        goodsList.setAdapter(goodsAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disconnects the shared LiveChatConnection singleton, the same connection
        // LiveHVBaseFragment opens and closes.
        LiveChatConnection.getInstance().disconnect();
    }

    /**
     * 橱窗商品列表 RecyclerView Adapter
     */
    class GoodsAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // Reads the fragment's goods list directly, so any change to that list must be
            // followed by an adapter notify to appear.
            return goods.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            SimpleGoods goods = LiveHorizontalGoodsFragment.this.goods.get(position);
            goodsHolder.binding.setGoods(goods);
            // Both the cart button and the row carry the bound item as a tag, and the holder's
            // click listeners read it from there.
            goodsHolder.binding.addCartButton.setTag(goods);
            goodsHolder.binding.getRoot().setTag(goods);
            goodsHolder.binding.goodsImage.setImageURI(goods.photo.url);
            goodsHolder.binding.price.setText(TextSpans.toPlainText(goods.finalPrice));

            // The last row hides its divider line.
            if (position == getItemCount() - 1) {
                goodsHolder.binding.line.setVisibility(View.GONE);
            } else {
                goodsHolder.binding.line.setVisibility(View.VISIBLE);
            }

            // 设置商品标签
            if (StringUtils.isNotEmpty(goods.discount)) {
                goodsHolder.binding.discountText.setText(goods.discount + "");
                goodsHolder.binding.discountText.setVisibility(View.VISIBLE);
            } else {
                goodsHolder.binding.discountText.setVisibility(View.GONE);
            }
            // Off-sale takes precedence over sold-out, and residueCount at or below zero counts as
            // sold out. An item with isOnsell false and residueCount 5 shows not_on_sale_tips; one
            // with isOnsell true and residueCount 0 shows sale_all_tips.
            if (!goods.isOnsell) {
                goodsHolder.binding.status.setVisibility(View.VISIBLE);
                goodsHolder.binding.status.setText(R.string.not_on_sale_tips);
            } else if (goods.residueCount <= 0) {
                goodsHolder.binding.status.setVisibility(View.VISIBLE);
                goodsHolder.binding.status.setText(R.string.sale_all_tips);
            } else {
                goodsHolder.binding.status.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LiveGoodsListItemBinding binding = LiveGoodsListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new GoodsViewHolder(binding);
        }

        private class GoodsViewHolder extends RecyclerView.ViewHolder {
            LiveGoodsListItemBinding binding;

            /**
             * The listeners are attached once per holder and read the current item from the view
             * tag, so a recycled holder opens the link of whatever item it was last bound to.
             */
            public GoodsViewHolder(LiveGoodsListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.addCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleGoods item = (SimpleGoods) v.getTag();
                        SchemeRouter.openLink(v.getContext(), item.addCartAction);
                    }
                });
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleGoods item = (SimpleGoods) v.getTag();
                        SchemeRouter.openLink(v.getContext(), item.action);
                    }
                });
            }
        }
    }
}
