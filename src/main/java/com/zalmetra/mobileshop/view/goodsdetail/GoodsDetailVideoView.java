/*
 * Shows a goods item's videos in a horizontal list under a title that carries the video count, and
 * hides itself when there are none. Views are wired once after inflation, so bindGoods must come
 * later. Binding hands the whole goods to the adapter rather than the video list alone.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.view.HorRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.goods.VideoAdapter;
import com.zalmetra.mobileshop.protocol.net.card.Video;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailVideoView extends GoodsDetailCell {
    private TextView titleView;
    private HorRecyclerView videoList;
    private VideoAdapter adapter;
    private List<Video> videos = new ArrayList<>();

    public GoodsDetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public final void bindGoods(Goods goods) {
        setData(goods);
    }

    private void setData(Goods goods) {
        // The title count falls back to 0 for null videos, and it is set before the visibility
        // check, so the text stays current even while the view is hidden.
        this.videos = goods.videos;
        this.titleView.setText(getResources().getString(R.string.goods_detail_video_title,
                videos == null ? 0 : videos.size()));
        if (videos != null && videos.size() > 0) {
            adapter.setGoods(goods);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is created and attached once here, and setData later only passes it new goods.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.goods_detail_video_title);
        videoList = (HorRecyclerView) findViewById(R.id.goods_detail_video_horizontal_list);
        videoList.setDividerWidth(UiUtil.dpToPx(getContext(), 10));
        videoList.setFocusable(false);
        adapter = new VideoAdapter();
        videoList.setAdapter(adapter);
    }
}
