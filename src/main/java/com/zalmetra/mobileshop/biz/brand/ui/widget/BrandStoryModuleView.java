/*
 * Renders a brand story card as three stacked sections inside the brand_story_view layout: a
 * horizontal strip of pictures, a video list and a user evaluation block. createContentView
 * inflates the layout and builds the picture adapter. renderModule then reads the card's
 * BrandHomeData and fills each section, so the content must exist before rendering. The video and
 * evaluation sections clear their container and build a fresh child module view on each render.
 * Tapping a picture opens its Discover action through SchemeRouter, and each picture carries
 * exposure data tagged "brand_detail".
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import app.brand2.BrandHomeData;
import app.brand2.BrandStoryModule;
import app.card.PageCard;
import app.click.SchemeRouter;
import app.home.block.RecommendUserModule;
import app.home.block.VideoModule;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.UserRecModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoListModuleView;
import com.zalmetra.mobileshop.biz.discover.Discover;

import java.util.ArrayList;
import java.util.List;

public class BrandStoryModuleView extends ModuleView {

    /**
     * These four fields are assigned in createContentView and are null before it runs, so the set
     * helpers depend on it having run.
     */
    private HorRecyclerView picRecyclerView;
    private FrameLayout videoContainer;
    private FrameLayout evaluationContainer;
    private ModulePicAdapter picAdapter;

    public BrandStoryModuleView(Context context) {
        this(context, null);
    }

    public BrandStoryModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null or empty list hides both the title and the strip; the adapter only gets new items on
     * the non-empty path.
     */
    private void setPicRecyclerView(List<Discover> picList) {
        View pictureTitle = findViewById(R.id.brand_story_pic_title);
        if (StringUtils.isEmpty(picList)) {
            pictureTitle.setVisibility(View.GONE);
            picRecyclerView.setVisibility(View.GONE);
        } else {
            pictureTitle.setVisibility(View.VISIBLE);
            picRecyclerView.setVisibility(View.VISIBLE);
            picAdapter.setItems(picList);
        }
    }

    private void setUserEvaluationContainer(RecommendUserModule module) {
        // The container is cleared first, so a null module leaves it empty.
        evaluationContainer.removeAllViews();
        if (module == null || StringUtils.isEmpty(module.users)) return;
        // A new UserRecModuleView is built on each render: initViews receives the container before
        // the view is added, and the module data is bound last.
        UserRecModuleView userRecModuleView = new UserRecModuleView(getContext());
        userRecModuleView.initViews(evaluationContainer);
        evaluationContainer.addView(userRecModuleView, new ViewGroup.LayoutParams(-1, -2));
        userRecModuleView.setModule(module);
    }

    private void setVideoRecyclerView(VideoModule videoModule) {
        View videoTitle = findViewById(R.id.brand_story_video_title);
        // Clearing first means a repeated render replaces the video list rather than stacking a
        // second one; a missing module leaves only the hidden title.
        videoContainer.removeAllViews();
        if (videoModule == null || StringUtils.isEmpty(videoModule.videos)) {
            videoTitle.setVisibility(View.GONE);
        } else {
            videoTitle.setVisibility(View.VISIBLE);
            ModuleView videoListModuleView = new VideoListModuleView(getContext());
            videoListModuleView.initViews(videoContainer);
            videoContainer.addView(videoListModuleView, new ViewGroup.LayoutParams(-1, -2));
            videoListModuleView.setModule(videoModule);
        }
    }

    @Override
    protected void renderModule(PageCard card) {
        if (card == null) return;
        // The cast requires the card to be a BrandStoryModule; any other PageCard type throws
        // ClassCastException. A card with no story returns early and keeps whatever was shown
        // before.
        BrandStoryModule module = (BrandStoryModule) card;
        BrandHomeData pageResult = module.getStory();
        if (pageResult == null) return;
        setPicRecyclerView(pageResult.getDiscoverList());
        setVideoRecyclerView(pageResult.getVideoModule());
        setUserEvaluationContainer(pageResult.getCommunityModule());
    }

    @Override
    protected void createContentView(FrameLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout0;
        // With a non-null root, inflate attaches the layout into parent and returns parent itself,
        // so the lookups below search the whole parent.
        layout0 = inflater.inflate(R.layout.brand_story_view, parent);

        picRecyclerView = layout0.findViewById(R.id.brand_pic_recycler_view);
        videoContainer = layout0.findViewById(R.id.brand_video_container);
        evaluationContainer = layout0.findViewById(R.id.user_evaluation_container);

        // The strip scrolls horizontally, with a 10dp gap between pictures set through the
        // HorRecyclerView divider width.
        LinearLayoutManager picLayoutManager = new LinearLayoutManager(getContext());
        picLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        picRecyclerView.setLayoutManager(picLayoutManager);
        picRecyclerView.setDividerWidth(ViewUtils.dpToPxOrZero(getContext(), 10));
        picAdapter = new ModulePicAdapter();
        picRecyclerView.setAdapter(picAdapter);
    }


    private class ModulePicAdapter extends RecyclerView.Adapter {
        private List<Discover> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Stores the caller's list reference rather than a copy, then rebinds every row.
         */
        void setItems(List<Discover> data) {
            this.items = data;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ModulePicViewHolder.bind((ModulePicViewHolder) holder, items.get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewInflater.inflate2(parent, R.layout.goods_detail_article_item_image, parent, false);
            return new ModulePicViewHolder(itemView);
        }

        private class ModulePicViewHolder extends RecyclerView.ViewHolder {
            private AnalysisNetImageView cover;

            /**
             * Index of the item last bound here. The click listener is created once per holder,
             * while holders are recycled across positions, so it reads this field to find the
             * current item.
             */
            private int position;

            ModulePicViewHolder(View itemView) {
                super(itemView);
                this.cover = itemView.findViewById(R.id.goods_detail_article_cover);
                this.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the holder itself, which gives the listener the bound
                        // position and so the tapped item's action.
                        ModulePicViewHolder holder = (ModulePicViewHolder) v.getTag();
                        SchemeRouter.openLink(getContext(), items.get(holder.position).action);
                    }
                });
                this.cover.setTag(this);
            }

            /**
             * Sets exposure data and the image, then gives only the first picture a 15dp left
             * margin so the strip starts inset. Every other index is reset to 0, because a
             * recycled holder may still carry the first item's margin. Example: index 0 gets 15dp,
             * index 3 gets 0. The cast assumes the cover's parent is a FrameLayout.
             */
            static void bind(ModulePicViewHolder holder, Discover bean, int index) {
                holder.cover.setData(new ExposureItem(bean.action, "brand_detail"));
                holder.cover.setImageURI(bean.imageUrl);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.cover.getLayoutParams();
                if (index == 0) {
                    // bind is static, so the context is reached through the holder's adapter and
                    // then the enclosing view.
                    lp.leftMargin = ViewUtils.dpToPxOrZero(holder.getAdapter().getModuleView().getContext(), 15);
                } else {
                    lp.leftMargin = 0;
                }
                holder.cover.setLayoutParams(lp);
                holder.position = index;
            }

            private ModulePicAdapter getAdapter() {
                return ModulePicAdapter.this;
            }
        }

        final BrandStoryModuleView getModuleView() {
            return BrandStoryModuleView.this;
        }
    }
}
