/*
 * Shows a brand story as a custom AbsBrandView containing a picture strip, a video list and a user
 * evaluation block from the brand_story_view layout. init inflates that layout into this view,
 * finds the three sections and attaches the picture adapter. The private set helpers use those
 * fields, so they depend on init having run. The video and evaluation helpers each build a new
 * child module view and add it to their container. Tapping a picture opens its Discover action
 * through SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import text.StringUtils;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import app.click.SchemeRouter;
import app.home.block.RecommendUserModule;
import app.home.block.VideoModule;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.UserRecModuleView;
import com.zalmetra.mobileshop.biz.cardlist.module.view.VideoListModuleView;
import com.zalmetra.mobileshop.biz.discover.Discover;

import java.util.ArrayList;
import java.util.List;

public class BrandStoryView extends AbsBrandView<Object> {

    /**
     * These fields are filled in init and are null before it runs.
     */
    private HorRecyclerView picRecyclerView;
    private FrameLayout videoContainer;
    private FrameLayout evaluationContainer;
    private PicAdapter picAdapter;

    public BrandStoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * A null or empty list hides the title and the strip; only a non-empty list reaches the
     * adapter.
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
        // Without users, nothing is added and the evaluation container keeps its current children.
        if (module == null || StringUtils.isEmpty(module.users)) return;
        UserRecModuleView userRecModuleView = new UserRecModuleView(getContext());
        userRecModuleView.initViews(evaluationContainer);
        evaluationContainer.addView(userRecModuleView, new ViewGroup.LayoutParams(-1, -2));
        userRecModuleView.setModule(module);
    }

    private void setVideoRecyclerView(VideoModule videoModule) {
        View videoTitle = findViewById(R.id.brand_story_video_title);
        // With no videos, only the title is hidden and the container is left untouched; otherwise
        // a new list view is initialised with the container, attached, then bound.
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
    protected void init() {
        // Inflating with this view as root attaches the layout's views to it, so the findViewById
        // calls below find them here.
        inflate(getContext(), R.layout.brand_story_view, this);

        picRecyclerView = findViewById(R.id.brand_pic_recycler_view);
        videoContainer = findViewById(R.id.brand_video_container);
        evaluationContainer = findViewById(R.id.user_evaluation_container);

        // The strip scrolls horizontally, with a 10dp divider width between pictures.
        LinearLayoutManager picLayoutManager = new LinearLayoutManager(getContext());
        picLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        picRecyclerView.setLayoutManager(picLayoutManager);
        picRecyclerView.setDividerWidth(ViewUtils.dpToPxOrZero(getContext(), 10));
        picAdapter = new PicAdapter();
        picRecyclerView.setAdapter(picAdapter);
    }

    private class PicAdapter extends RecyclerView.Adapter {
        private List<Discover> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        void setItems(List<Discover> data) {
            // Keeps the caller's list rather than a copy, then rebinds every row.
            this.items = data;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PicViewHolder.bind((PicViewHolder) holder, items.get(position), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewInflater.inflate2(parent, R.layout.goods_detail_article_item_image, parent, false);
            return new PicViewHolder(itemView);
        }

        private class PicViewHolder extends RecyclerView.ViewHolder {
            private NetImageView cover;

            /**
             * Position last bound into this holder; the click listener is created once per holder
             * and reads this field, since holders are reused for other positions.
             */
            private int position;

            PicViewHolder(View itemView) {
                super(itemView);
                this.cover = itemView.findViewById(R.id.goods_detail_article_cover);

                this.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is this holder, so the tap resolves to the picture currently
                        // bound, not the one bound when the listener was made.
                        PicViewHolder holder = (PicViewHolder) v.getTag();
                        SchemeRouter.openLink(getContext(), items.get(holder.position).action);
                    }
                });
                this.cover.setTag(this);
            }

            /**
             * Loads the image, then gives only the first picture a 15dp left margin, for example
             * index 0 gets 15dp and index 2 gets 0. The explicit reset to 0 matters because
             * recycled holders keep their earlier layout params.
             */
            static void bind(PicViewHolder holder, Discover bean, int index) {
                holder.cover.setImageURI(bean.imageUrl);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.cover.getLayoutParams();
                if (index == 0) {
                    // bind is static, so the context comes from the enclosing view through the
                    // adapter's getOwnerView.
                    lp.leftMargin = ViewUtils.dpToPxOrZero(holder.getAdapter().getOwnerView().getContext(), 15);
                } else {
                    lp.leftMargin = 0;
                }
                holder.cover.setLayoutParams(lp);
                holder.position = index;
            }

            /**
             * This accessor and getOwnerView below give the static bind a path to the enclosing
             * adapter and view.
             */
            private PicAdapter getAdapter() {
                return PicAdapter.this;
            }
        }

        final BrandStoryView getOwnerView() {
            return BrandStoryView.this;
        }
    }
}
