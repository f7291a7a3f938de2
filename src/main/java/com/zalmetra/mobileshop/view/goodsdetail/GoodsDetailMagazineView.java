/*
 * Shows a horizontal strip of magazine covers, the summary of the selected one, and a title
 * holding the magazine count. selectedIndex is shared state: setData resets it to 0, tapping a
 * cover in MagazineAdapter sets it, the adapter draws the indicator only at that position, and the
 * summary and detail clicks open the action of the magazine at that index. bindGoods passes the
 * goods' magazines to setData, which hides the cell when the list is null or empty.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.view.HorRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.magazine.Magazine;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailMagazineView extends GoodsDetailCell {

    private HorRecyclerView list;
    private TextView title;
    private TextView content;
    private MagazineAdapter adapter;

    private List<Magazine> magazines = new ArrayList<>();
    /**
     * Index into magazines of the highlighted cover. The click listener and the adapter look it up
     * directly, so it has to stay below magazines.size().
     */
    private int selectedIndex = 0;

    private OnClickListener clickListener;

    public GoodsDetailMagazineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in the constructor, which runs before onFinishInflate, so initViews can attach it
        // to both the detail view and the summary text.
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads magazines and selectedIndex at tap time, so it opens whichever magazine is
                // selected at that moment.
                Magazine magazine = magazines.get(selectedIndex);
                ActionUtil.openUri(getContext(), magazine.action);
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public final void bindGoods(Goods data) {
        this.setData(data.magazines);
    }

    public void setData(List<Magazine> magazines) {
        // A new list starts with its first magazine selected, so the summary lookup below stays
        // below the new list's size.
        this.magazines = magazines;
        selectedIndex = 0;
        if (this.magazines != null && this.magazines.size() > 0) {
            title.setText(getResources().getString(R.string.goods_detail_magazine_title, magazines.size()));
            // Rebinds every cover so the indicator moves back to the first item.
            adapter.notifyDataSetChanged();
            content.setText(magazines.get(selectedIndex).summary);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.goods_detail_magazine_title);
        list = (HorRecyclerView) findViewById(R.id.goods_detail_magazine_horizontal_list);
        list.setDividerWidth(UiUtil.dip2px(getContext(), 10));
        list.setFocusable(false);
        adapter = new MagazineAdapter();
        list.setAdapter(adapter);
        content = (TextView) findViewById(R.id.goods_detail_magazine_content);
        // The detail view and the summary text share one listener and so open the same action.
        findViewById(R.id.goods_detail_magazine_detail).setOnClickListener(clickListener);
        content.setOnClickListener(clickListener);
    }

    /**
     * Binds covers directly from the enclosing view's magazines list and selectedIndex, so any
     * change to either needs a notify call before it shows.
     */
    final class MagazineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_detail_magazine_list_item, parent, false);
            MagazineHolder holder = new MagazineHolder(view);
            view.setTag(holder);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The adapter position serves as the index for the data, the indicator check and the
            // stored position.
            int index = holder.getAdapterPosition();
            Magazine item = magazines.get(index);
            ((MagazineHolder) holder).cover.setImageURI(Uri.parse(item.coverUrl));
            ((MagazineHolder) holder).name.setText(item.name);
            ((MagazineHolder) holder).issue.setText(item.issue);
            ((MagazineHolder) holder).indicator.setVisibility(index == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            ((MagazineHolder) holder).position = index;
            ((MagazineHolder) holder).position = index;
        }

        @Override
        public final int getItemCount() {
            return magazines.size();
        }

        final class MagazineHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView cover;
            TextView name;
            TextView issue;
            View indicator;
            int position;

            public MagazineHolder(View itemView) {
                super(itemView);
                cover = (SimpleDraweeView) itemView.findViewById(R.id.goods_detail_magazine_item_cover);
                name = (TextView) itemView.findViewById(R.id.goods_detail_magazine_item_name);
                issue = (TextView) itemView.findViewById(R.id.goods_detail_magazine_item_issue);
                indicator = itemView.findViewById(R.id.goods_detail_magazine_item_indicator);
                // The holder goes in the tag so the click listener can get it back from the tapped
                // view.
                itemView.setTag(MagazineHolder.this);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Select the tapped magazine and show its summary
                        MagazineHolder holder = (MagazineHolder) v.getTag();
                        // For example, tapping the third cover sets selectedIndex to 2 and shows
                        // its summary. The full refresh then moves the indicator from the old item
                        // to this one.
                        selectedIndex = holder.position;
                        Magazine item = magazines.get(MagazineHolder.this.position);
                        content.setText(item.summary);
                        MagazineAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
