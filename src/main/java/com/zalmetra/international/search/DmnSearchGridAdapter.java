/*
 * Turns search responses into a flat list of typed rows for a pull-to-refresh staggered grid.
 * appendData maps each SearchAllData into SearchItem entries: description texts become header rows
 * of type 7, source items of type 1 become goods-card rows of type 4, and source type 11 becomes
 * type 14 upload rows. It then announces the inserted range, and replaceData clears the list
 * first. createContentViewHolder and bindContentViewHolder switch on the same type codes, so a new
 * row type needs a case in appendData, in both switches and in the full-span rule. Header and
 * upload rows span every column, while goods cards take one.
 */
package com.zalmetra.international.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import text.StringUtils;

import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.international.home.card.DmnGoodsCardV3View;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.search.protocol.ProductNotFoundInfo;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;
import searchdata.SearchItem;
import com.zalmetra.mobileshop.biz.search.adapter.SearchClickListener;

import java.util.ArrayList;
import java.util.List;

public class DmnSearchGridAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    public interface AdapterListener {
    }

    /**
     * Every method below uses the index in this list as the content position; code that changes it
     * directly must send its own adapter notification.
     */
    public List<SearchItem> items = new ArrayList<>();
    protected Context context;

    public DmnSearchGridAdapter(Context context, AdapterListener adapterListener) {
        this.context = context;
    }

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    @Override
    public int getContentItemViewType(int row) {
        // A negative row maps to type 0 instead of indexing the list; a row past the end still
        // throws from get.
        if (row < 0) {
            return 0;
        }
        return this.items.get(row).type;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchItem item;
        int viewType = getItemViewType(position);
        // Starts as full-span and is cleared only for types outside the full-span set checked
        // below.
        boolean z = true;
        if (viewType == 4) {
            // The cast holds because appendData stores type 1 source data under type 4; any other
            // payload under type 4 would throw ClassCastException here.
            SimpleGoods item2 = (SimpleGoods) this.items.get(position).data;
            GoodsViewHolder dmnSearchGridAdapter = (GoodsViewHolder) holder;
            dmnSearchGridAdapter.goodsCard.setShowSpu(true);
            dmnSearchGridAdapter.goodsCard.bindGoods(item2, true);
            // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
            dmnSearchGridAdapter.goodsCard.setBackgroundColor(-1);
            if (dmnSearchGridAdapter.goodsCard != null) {
                // Exposure tracking pairs the goods action with getSourceName, so a subclass that
                // overrides it tags exposures under its own source.
                dmnSearchGridAdapter.goodsCard.setData(new ExposureItem(item2.action, getSourceName()));
            }
        } else if (viewType == 7) {
            item = this.items.get(position);
            ((HeaderTextViewHolder) holder).textView.setText(Html.fromHtml((String) item.data));
        } else if (viewType == 14) {
            item = this.items.get(position);
            ((UploadGoodsViewHolder) holder).bindData((ProductNotFoundInfo) item.data);
        }
        // Span is only set when the parent uses StaggeredGridLayoutManager; with other layout
        // managers the params are another class and this step is skipped.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams2 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (viewType != 200000) {
                // Example: type 4 is neither 200000 nor 7, 10 or 14, so z becomes false and the
                // card fills one column; type 7 keeps z true and spans the row.
                if (!(viewType == 7 || viewType == 10 || viewType == 14)) {
                    z = false;
                }
            }
            layoutParams2.setFullSpan(z);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate;
        // Types other than 4, 7 and 14 get no holder, so only those three codes should reach this
        // method.
        if (viewType != 4) {
            if (viewType != 7) {
                if (viewType != 14) {
                    return null;
                }
                inflate = from.inflate(R.layout.search_result_upload_goods, parent, false);
                return new UploadGoodsViewHolder(inflate);
            }
            inflate = from.inflate(R.layout.search_result_list_header_text, parent, false);
            return new HeaderTextViewHolder(inflate);
        }
        // The cast relies on the root of this layout being a DmnGoodsCardV3View.
        DmnGoodsCardV3View dmnGoodsCardV3View = (DmnGoodsCardV3View) from.inflate(R.layout.dmn_goods_item_two_one_v3, parent, false);
        return new GoodsViewHolder(dmnGoodsCardV3View);
    }

    /**
     * Override point for the exposure source name used when binding goods cards.
     */
    protected String getSourceName() {
        return "search_goods";
    }

    public void appendData(SearchAllData data) {
        // Captured before adding so the notification covers only the new rows: with 10 existing
        // rows, a desc plus 3 goods gives start 10 and a count of 4.
        int start = this.items.size();
        // Null data adds nothing and sends no notification.
        if (data != null) {
            if (!StringUtils.isEmpty(data.desc))
                this.items.add(new SearchItem(7, data.desc));
            if (!StringUtils.isEmpty(data.moreDesc))
                this.items.add(new SearchItem(7, data.moreDesc));
            // Source types other than 1 and 11 are dropped, so fewer rows can be added than
            // data.items holds.
            for (SearchDataItem data2 : data.items) {
                switch (data2.type) {
                    case 1:
                        this.items.add(new SearchItem(4, data2.data));
                        break;
                    case 11:
                        this.items.add(new SearchItem(14, data2.data));
                        break;
                }
            }
            // The count can be zero when the response brings no usable rows.
            notifyItemRangeInserted(start, this.items.size() - start);
        }
    }

    public void replaceData(SearchAllData data) {
        // Clearing and the full refresh happen only when there are rows to remove; appendData then
        // inserts from position 0.
        if (this.items.size() > 0) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendData(data);
    }

    protected class GoodsViewHolder extends RecyclerView.ViewHolder {
        protected DmnGoodsCardV3View goodsCard;

        protected GoodsViewHolder(DmnGoodsCardV3View itemView) {
            super(itemView);
            this.goodsCard = itemView;
        }
    }

    private static class HeaderTextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        HeaderTextViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.search_result_item_text);
        }
    }

    /**
     * Upload row: shows two HTML lines and an upload button whose clicks go to a
     * SearchClickListener built on the whole item view.
     */
    private class UploadGoodsViewHolder extends BaseViewHolder<ProductNotFoundInfo> {
        private TextView firstLineText;
        private TextView secondLineText;
        private View recTitleView;

        public UploadGoodsViewHolder(View itemView) {
            super(itemView);
            this.firstLineText = (TextView) itemView.findViewById(R.id.first_line);
            this.secondLineText = (TextView) itemView.findViewById(R.id.second_line);
            View button = itemView.findViewById(R.id.upload_btn);
            this.recTitleView = itemView.findViewById(R.id.rec_title);
            button.setOnClickListener(new SearchClickListener(itemView));
        }

        @Override
        public void bindData(ProductNotFoundInfo data) {
            this.firstLineText.setText(Html.fromHtml(data.firstLine));
            this.secondLineText.setText(Html.fromHtml(data.secondLine));
            // The row's action is kept on the item view as its tag.
            this.itemView.setTag(data.action);
            // The recommendation title is hidden on the last row
            if (this.getAdapterPosition() == getContentCount() - 1) {
                this.recTitleView.setVisibility(View.GONE);
            } else {
                this.recTitleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
