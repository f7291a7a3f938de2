/*
 * Renders the content rows of a ranking board from a RecommendBlock. Each entry is an
 * IndexedValue2 whose index is the row type: 1 a goods row, 2 a more row, 3 an advert image, and
 * its value is cast to the matching model when bound. setData keeps the whole block as well as its
 * entries, because goods rows read the block's goods list to decide how ranks are numbered.
 */
package com.zalmetra.mobileshop.biz.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.rank.widget.RankBoardMoreView;
import com.zalmetra.mobileshop.databinding.RankBoardGoodsItemListBinding;

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;
import app.goods.holder.GoodsPageState;
import app.goods.holder.IndexedValue2;
import app.goods.holder.RecommendBlock;
import app.security.TextSpans;
import app.text.SumTextHelper;
import app.util3.ViewUtils;
import text.StringUtils;

public class RankBoardListAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    private RecommendBlock data;
    /**
     * Entries of the current block; getContentCount treats null as zero rows.
     */
    private List<? extends IndexedValue2> items = new ArrayList<>();
    private Context context;
    /**
     * Ten rank badges, index 0 for first place through index 9 for tenth.
     */
    private int[] rankIcons = new int[]{R.drawable.ic_rank_top1, R.drawable.ic_rank_top2, R.drawable.ic_rank_top3, R.drawable.ic_rank_top4
            , R.drawable.ic_rank_top5, R.drawable.ic_rank_top6, R.drawable.ic_rank_top7, R.drawable.ic_rank_top8
            , R.drawable.ic_rank_top9, R.drawable.ic_rank_top10};

    public RankBoardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getContentCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Only indexes 1, 2 and 3 get a holder; any other index gets a null holder from
        // createContentViewHolder.
        return items.get(position).index;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks make a holder of the wrong kind skip binding instead of throwing.
        switch (getItemViewType(position)) {
            case 1:
                if (holder instanceof GoodsViewHolder) {
                    // The holder's position is stored before bind, because bind reads it to pick
                    // the rank badge.
                    IndexedValue2 indexedValue = items.get(position);
                    ((GoodsViewHolder) holder).position = position;
                    ((GoodsViewHolder) holder).bind((SimpleGoods) indexedValue.value);
                }
                break;
            case 2:
                if (holder instanceof MoreViewHolder) {
                    IndexedValue2 indexedValue = items.get(position);
                    ((MoreViewHolder) holder).bind((GoodsPageState) indexedValue.value);
                }
                break;
            case 3:
                if (holder instanceof AdImageViewHolder) {
                    IndexedValue2 indexedValue = items.get(position);
                    ((AdImageViewHolder) holder).bind((WXGroupAdInfo) indexedValue.value);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new GoodsViewHolder(RankBoardGoodsItemListBinding.inflate(inflater));
                break;
            case 2:
                viewHolder = new MoreViewHolder(new RankBoardMoreView(parent.getContext(), null));
                break;
            case 3:
                viewHolder = new AdImageViewHolder(new NetImageView(context, null));
                break;
            default:
                // Unknown types get no holder.
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * The block must be non-null because its entries are read here; all rows are replaced and the
     * whole list is redrawn.
     */
    public void setData(RecommendBlock data) {
        this.data = data;
        this.items = data.entries;
        notifyDataSetChanged();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private RankBoardGoodsItemListBinding binding;
        private int position;

        public GoodsViewHolder(RankBoardGoodsItemListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(SimpleGoods goods) {
            binding.goodsImg.setImageURI(goods.photo.url);
            binding.goodsName.setText(goods.goodsName);
            binding.goodsDesc.setText(goods.slogan);
            binding.goodsPrice.setText(TextSpans.toPlainText(goods.finalPrice));
            // When the block has header goods, list ranks start at fourth: positions 0 to 6 take
            // badges 4 to 10 (position 2 gets rankIcons[5], the sixth-place badge), and from
            // position 7 on a number is shown through SumTextHelper with offset 4.
            if (data.goods.size() > 0) {
                if (position < 7) {
                    binding.levelIcon.setVisibility(View.VISIBLE);
                    binding.rankIndex.setVisibility(View.GONE);
                    binding.levelIcon.setImageResource(rankIcons[position + 3]);
                } else {
                    binding.levelIcon.setVisibility(View.GONE);
                    binding.rankIndex.setVisibility(View.VISIBLE);
                    SumTextHelper.showSum(position, 4, binding.rankIndex);
                }
            } else {
                // Without header goods, positions 0 to 9 take badges 1 to 10, and from position 10
                // on a number is shown with offset 1.
                if (position < 10) {
                    binding.levelIcon.setVisibility(View.VISIBLE);
                    binding.rankIndex.setVisibility(View.GONE);
                    binding.levelIcon.setImageResource(rankIcons[position]);
                } else {
                    binding.levelIcon.setVisibility(View.GONE);
                    binding.rankIndex.setVisibility(View.VISIBLE);
                    SumTextHelper.showSum(position, 1, binding.rankIndex);
                }
            }

            // Listeners are set again on every bind, so a recycled row always acts on the goods it
            // now shows.
            binding.addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLink(context, goods.addCartAction);
                }
            });
            // Off-sale wins over sold-out: a product that is off sale and also has no stock shows
            // only the off-sale tip.
            if (!goods.isOnsell) {
                binding.goodsStatus.setVisibility(View.VISIBLE);
                binding.goodsStatus.setText(R.string.not_on_sale_tips);
            } else if (goods.residueCount <= 0) {
                binding.goodsStatus.setVisibility(View.VISIBLE);
                binding.goodsStatus.setText(R.string.sale_all_tips);
            } else {
                binding.goodsStatus.setVisibility(View.GONE);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeRouter.openLink(context, goods.action);
                }
            });
            // The new-user price tag shows only when isVirgin is true and the VIP info is not
            // hidden.
            binding.goodsTagNewUserPrice.setVisibility(goods.vipInfo.isVipHidden() || !goods.isVirgin ? View.GONE : View.VISIBLE);
            // A VIP price replaces the final price written above.
            if (goods.vipInfo.hasVipPrice()) {
                binding.vipTagVew.setVipInfo(goods);
                binding.goodsPrice.setText(TextSpans.toPlainText(goods.vipInfo.price));
            } else {
                binding.vipTagVew.setVisibility(View.GONE);
            }
            binding.goodsTagDiscount.setText(goods.discount + "折");
            binding.goodsRankHotDesc.setText(goods.tagSlogan);
            binding.hotIcon.setImageURI(goods.icon.middleUrl);
            // The hot-rank strip is hidden when there is no tag slogan.
            binding.hotRankContainer.setVisibility(StringUtils.isEmpty(goods.tagSlogan) ? View.GONE : View.VISIBLE);
            // The discount tag is hidden when the discount is not numeric or VIP pricing is
            // limited, so the text with 折 appended is only visible for numeric discounts.
            binding.goodsTagDiscount.setVisibility(!StringUtils.isNumber(goods.discount) || goods.vipInfo.isVipLimited() ? View.GONE : View.VISIBLE);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        private RankBoardMoreView moreView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            this.moreView = (RankBoardMoreView) itemView;
        }

        public void bind(GoodsPageState state) {
            moreView.setData(state);
        }
    }

    private class AdImageViewHolder extends RecyclerView.ViewHolder {
        private NetImageView image;

        AdImageViewHolder(View itemView) {
            super(itemView);
            this.image = (NetImageView) itemView;
            // Full width, with 15dp side margins and 22dp top and bottom margins, set once when
            // the holder is created.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = layoutParams.rightMargin = ViewUtils.dpToPxOrZero(context, 15);
            layoutParams.bottomMargin = layoutParams.topMargin = ViewUtils.dpToPxOrZero(context, 22);
            this.image.setLayoutParams(layoutParams);
        }

        public void bind(final WXGroupAdInfo info) {
            // The aspect ratio comes from the ad info, so the image height follows its width.
            this.image.setAspectRatio(info.getRatio());
            this.image.setImageURI(info.getAdTitle());
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openLink(context, info.getAdImageUrl());
                }
            });
        }
    }
}
