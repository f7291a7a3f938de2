/*
 * Renders a brand page's story section from a BrandStoryData: a horizontal strip of picture
 * covers, a video module and a user evaluation module. init inflates the layout and gives the
 * strip its horizontal layout manager, a 10 dp divider and a single PicAdapter, which bindContent
 * later feeds through setPics. Each picture holder remembers its bound position so that a tap
 * opens the action of the matching Discover item. The video and evaluation sections are each built
 * by creating a module view, attaching it to its container and binding the module data to it.
 */
package com.zalmetra.mobileshop.brand.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.framework.view.HorRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.brand.model.BrandStoryData;
import com.zalmetra.mobileshop.module.model.UserEvaluationData;
import com.zalmetra.mobileshop.module.model.VideoData;
import com.zalmetra.mobileshop.module.view.UserEvaluationView;
import com.zalmetra.mobileshop.module.view.VideoView;
import com.zalmetra.mobileshop.protocol.net.discover.Discover;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌馆 - 品牌故事 View
 */
public class BrandStoryView extends AbsBrandView {

    private FrameLayout videoContainer;
    private FrameLayout evaluationContainer;
    private HorRecyclerView picRecyclerView;
    private PicAdapter picAdapter;

    @Override
    protected final void bindData(Object data) {
        bindContent((BrandStoryData) data);
    }

    public BrandStoryView(@NonNull Context context) {
        super(context);
    }

    public BrandStoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void init() {
        inflate(getContext(), R.layout.brand_story_view, this);
        picRecyclerView = (HorRecyclerView) findViewById(R.id.brand_pic_recycler_view);
        videoContainer = (FrameLayout) findViewById(R.id.brand_video_container);
        evaluationContainer = (FrameLayout) findViewById(R.id.user_evaluation_container);
        picRecyclerView.setLayoutManager(createLayoutManager());
        picRecyclerView.setDividerWidth(UiUtil.dp2px(getContext(), 10));
        // One adapter serves the view for its whole life; later binds only swap its list.
        picAdapter = new PicAdapter();
        picRecyclerView.setAdapter(picAdapter);
    }

    private void bindContent(final BrandStoryData data) {
        // The three sections are filled independently, each checking its own data before showing
        // anything.
        setPicRecyclerView(data.picList);
        setVideoRecyclerView(data.videoModule);
        setUserEvaluationContainer(data.evaluationModule);
    }

    private void setUserEvaluationContainer(final UserEvaluationData data) {
        // Skipped when data is null or when CommonUtils.a rejects the evaluations. No title is toggled here,
        // unlike the video and picture sections.
        if (data != null && !CommonUtils.a(data.evaluations)) {
            UserEvaluationView evaluationView = new UserEvaluationView(getContext());
            evaluationView.attachParent(evaluationContainer);
            evaluationContainer.addView(evaluationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            evaluationView.bindModule(data);
        }
    }

    private void setVideoRecyclerView(final VideoData data) {
        View videoTitle = findViewById(R.id.brand_story_video_title);
        // The video title is shown only when a VideoView is built for the data; otherwise it is
        // hidden.
        if (data != null && !CommonUtils.a(data.videos)) {
            videoTitle.setVisibility(View.VISIBLE);
            VideoView videoView = new VideoView(getContext());
            videoView.attachParent((ViewGroup) videoContainer);
            videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            videoView.bindModule(data);
        } else {
            videoTitle.setVisibility(View.GONE);
        }
    }

    private void setPicRecyclerView(final List<Discover> list) {
        View picTitle = findViewById(R.id.brand_story_pic_title);
        // Title and strip are hidden together when CommonUtils.a(list) is true, and both are shown
        // with the new list otherwise.
        if (CommonUtils.a(list)) {
            picTitle.setVisibility(View.GONE);
            picRecyclerView.setVisibility(View.GONE);
        } else {
            picTitle.setVisibility(View.VISIBLE);
            picRecyclerView.setVisibility(View.VISIBLE);
            picAdapter.setPics(list);
        }
    }

    private LinearLayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    final class PicAdapter extends RecyclerView.Adapter {

        /**
         * Starts as an empty list so getItemCount returns 0 before the first setPics.
         */
        private List<Discover> pics = new ArrayList<>();

        private PicAdapter() {
        }

        final void setPics(final List<Discover> list) {
            // Keeps the caller's list itself, not a copy, then has the RecyclerView rebind every
            // item.
            pics = list;
            notifyDataSetChanged();
        }

        final class PicViewHolder extends RecyclerView.ViewHolder {

            /**
             * Updated on every bind, so the click listener reads the item this holder currently
             * shows, not the one it was created for.
             */
            private int position;
            private NetImageView cover;

            PicViewHolder(View itemView) {
                super(itemView);
                cover = (NetImageView) itemView.findViewById(R.id.goods_detail_article_cover);
                // The listener is created once per holder. It finds the holder through the view
                // tag set below and opens the action of the Discover at that holder's stored
                // position.
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicViewHolder holder = (PicViewHolder) v.getTag();
                        ActionUtil.openUri(owningAdapter().owningView().getContext(), pics.get(holder.position).action);
                    }
                });
                cover.setTag(this);
            }

            private void bind(Discover picData, int position) {
                cover.setImageURI(picData.imageUrl);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
                // Only the first cover gets a 15 dp left inset. The else branch is needed because
                // holders are recycled: a holder that showed item 0 and is later bound to item 5
                // would otherwise keep the 15 dp margin.
                if (position == 0) {
                    params.leftMargin = UiUtil.dp2px(getContext(), 15);
                } else {
                    params.leftMargin = 0;
                }
                cover.setLayoutParams(params);
                this.position = position;
            }

            /**
             * This accessor and owningView below let the click listener reach the enclosing view's
             * Context.
             */
            final PicAdapter owningAdapter() { return PicAdapter.this;}
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View itemView = inflater.inflate(R.layout.goods_detail_article_item_image, parent, false);
            return new PicViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PicViewHolder) holder).bind(pics.get(position), position);
        }

        @Override
        public final int getItemCount() {
            return pics.size();
        }

        final BrandStoryView owningView() {return BrandStoryView.this;}
    }
}
