/*
 * Shows the live room's goods in a reversed vertical list, seeded from the "live_data" arguments.
 * Each row has a cart button and a row click, and both open the item's own action through
 * SchemeRouter. refreshGoods refetches the goods for the room through LiveApi when the parent
 * forwards a change_goods message. The adapter reads the shared goods list directly. Destroying
 * the view also releases the shared LiveChatConnection.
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

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;
import couponapi.LiveApi;
import live.LiveChatConnection;
import app.security.TextSpans;
import text.StringUtils;

public class LiveVerticalGoodsFragment extends BaseFragment {
    RecyclerView goodsList;
    GoodsAdapter goodsAdapter;
    /**
     * Created in onCreate, so refreshGoods cannot run before it.
     */
    private LiveApi goodsHelper;
    /**
     * The adapter's backing list; its size is the item count.
     */
    List<SimpleGoods> goods = new ArrayList<>();
    private LiveData liveData;

    public void refreshGoods(LiveMessage message) {
        // Only change_goods starts a fetch. It needs liveData from onCreateView, and the result
        // goes to a LiveVerticalGoodsListener bound to this fragment.
        if ("change_goods".equals(message.type)) {
            goodsHelper.fetchLiveGoods(liveData.roomInfo.roomId, new LiveVerticalGoodsListener(this));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        goodsHelper = new LiveApi(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveData = bundle.getParcelable("live_data");
            if (liveData != null) {
                // Initial goods are appended to the backing list before the adapter is created.
                goods.addAll(liveData.goods);
            }
        }
        View view = inflater.inflate(R.layout.live_fragment_goods_vertical, container, false);
        goodsList = view.findViewById(R.id.recyclerView);
        // reverseLayout is true, so position 0 sits at the bottom and later items stack upward.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, true);
        goodsList.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsAdapter();
        goodsList.setAdapter(goodsAdapter);
        // The last index is drawn topmost in a reversed layout, so this brings the end of the list
        // into view.
        goodsList.scrollToPosition(goodsAdapter.getItemCount() - 1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the shared chat connection's release to this page's view lifetime.
        LiveChatConnection.getInstance().release();
    }

    class GoodsAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LiveGoodsListItemBinding itemBinding = LiveGoodsListItemBinding.inflate(LayoutInflater.from(
                    parent.getContext()), parent, false);
            return new GoodsViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            SimpleGoods goodsItem = goods.get(position);
            viewHolder.binding.setGoods(goodsItem);
            // Button and row both carry the bound item as their tag. The listeners, set once per
            // holder, then read the current item at click time even after recycling.
            viewHolder.binding.addCartButton.setTag(goodsItem);
            viewHolder.binding.getRoot().setTag(goodsItem);
            viewHolder.binding.goodsImage.setImageURI(goodsItem.photo.url);
            viewHolder.binding.price.setText(TextSpans.toPlainText(goodsItem.finalPrice));
            // The last position, drawn topmost here, gets no divider line.
            if (position == getItemCount() - 1) {
                viewHolder.binding.line.setVisibility(View.GONE);
            } else {
                viewHolder.binding.line.setVisibility(View.VISIBLE);
            }
            // The discount label shows only for a non-empty discount.
            if (StringUtils.isNotEmpty(goodsItem.discount)) {
                viewHolder.binding.discountText.setText(goodsItem.discount + "");
                viewHolder.binding.discountText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.discountText.setVisibility(View.GONE);
            }

            // Not-on-sale wins over sold-out. An on-sale item with residueCount of 0 or less shows
            // the sold-out text; otherwise the status label is hidden.
            if (!goodsItem.isOnsell) {
                // 未开售
                viewHolder.binding.status.setVisibility(View.VISIBLE);
                viewHolder.binding.status.setText(R.string.not_on_sale_tips);
            } else {
                if (goodsItem.residueCount <= 0) {
                    // 已售罄
                    viewHolder.binding.status.setVisibility(View.VISIBLE);
                    viewHolder.binding.status.setText(R.string.sale_all_tips);
                } else {
                    viewHolder.binding.status.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }


        private class GoodsViewHolder extends RecyclerView.ViewHolder {
            LiveGoodsListItemBinding binding;

            public GoodsViewHolder(LiveGoodsListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Both listeners are attached once per holder and resolve their goods item from
                // the clicked view's tag.
                this.binding.addCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleGoods goodsItem = (SimpleGoods) v.getTag();
                        SchemeRouter.openLink(v.getContext(), goodsItem.addCartAction);
                    }
                });
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleGoods goodsItem = (SimpleGoods) v.getTag();
                        SchemeRouter.openLink(v.getContext(), goodsItem.action);
                    }
                });
            }
        }
    }
}
