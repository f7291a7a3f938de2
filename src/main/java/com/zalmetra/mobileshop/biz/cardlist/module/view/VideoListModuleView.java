/*
 * Renders a VideoModule as a horizontal RecyclerView of video cards, optionally followed by a
 * "more" card. createContentView builds the list, layout manager, spacing decoration and adapter
 * once. renderModule casts the card to VideoModule, stores its videos and their count, refreshes
 * the adapter and scrolls back to the start. The adapter derives its item count and the "more"
 * position from videoCount and moduleData.action. It binds each VideoInfo into a data-binding item
 * and routes card taps through SchemeRouter with the module's extraParams.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.databinding.ModuleVideoListItemBinding;

import java.util.List;

import analysis.judge.AnalysisView;
import app.card.PageCard;
import app.home.block.VideoModule;
import app.click.SchemeRouter;
import text.StringUtils;
import dimen.DimenUtils;

/**
 * Horizontal list of video cards, with a trailing "more" card when the module action is non-empty.
 */
public class VideoListModuleView extends ModuleView {
    RecyclerView recyclerView;
    private VideoModule moduleData;
    private VideoNAdapter adapter;
    /**
     * Size of moduleData.videos at the last render; also the adapter index of the "more" card.
     */
    private int videoCount = 0;

    public VideoListModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard data) {
        // The card must be a VideoModule, or the cast throws.
        this.moduleData = (VideoModule)data;
        this.videoCount = this.moduleData.videos.size();
        this.adapter.videos = this.moduleData.videos;
        this.adapter.notifyDataSetChanged();
        // Scrolls back to the first card so a reused module does not keep its old scroll offset.
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public void createContentView(FrameLayout container) {
        this.recyclerView = new RecyclerView(this.getContext());
        this.recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration());
        this.adapter = new VideoNAdapter();
        this.recyclerView.setAdapter(this.adapter);
        container.addView(this.recyclerView);
    }

    public class SpaceItemDecoration
    extends RecyclerView.ItemDecoration {
        /**
         * 15dp converted to pixels once, when the decoration is created.
         */
        private int spacing = DimenUtils.dp2px(VideoListModuleView.this.getContext(), 15);

        /**
         * The first item gets the full spacing on its left. The last gets the full spacing on its
         * right and two thirds on its left, and every other item gets two thirds on its left.
         * Integer division rounds down: spacing 46 gives 46 / 3 * 2 = 30. A single item matches
         * position 0 first, so it gets only the left offset.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = this.spacing;
            } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                // The inner assignment sets right to spacing, and that value is then used to
                // compute left.
                outRect.left = (outRect.right = this.spacing) / 3 * 2;
            } else {
                outRect.left = this.spacing / 3 * 2;
            }
        }
    }

    public class VideoNAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<VideoInfo> videos;

        @Override
        public int getItemCount() {
            if (VideoListModuleView.this.moduleData == null) {
                return 0;
            }
            // One extra slot for the "more" card only when the module action is non-empty; a null
            // moduleData yields an empty list.
            return StringUtils.isEmpty(VideoListModuleView.this.moduleData.action) ? VideoListModuleView.this.videoCount : VideoListModuleView.this.videoCount + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == VideoListModuleView.this.videoCount) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewBinding, int position) {
            int type = this.getItemViewType(position);
            // A non-empty moreCnText or moreJpText replaces its default string. When moreColor is
            // set it colors both texts and the divider; otherwise the BgColorRed resource is used
            // for all three.
            if (type == 1) {
                VideoMoreViewHolder holder = (VideoMoreViewHolder)viewBinding;
                if (!StringUtils.isEmpty(VideoListModuleView.this.moduleData.moreCnText)) {
                    holder.moreChineseText.setText(VideoListModuleView.this.moduleData.moreCnText);
                } else {
                    holder.moreChineseText.setText(R.string.common_view_more);
                }
                if (!StringUtils.isEmpty(VideoListModuleView.this.moduleData.moreJpText)) {
                    holder.moreJapaneseText.setText(VideoListModuleView.this.moduleData.moreJpText);
                } else {
                    holder.moreJapaneseText.setText(R.string.common_view_all_japanese);
                }
                if (VideoListModuleView.this.moduleData.moreColor != null) {
                    holder.moreChineseText.setTextColor(VideoListModuleView.this.moduleData.moreColor.argb);
                    holder.moreJapaneseText.setTextColor(VideoListModuleView.this.moduleData.moreColor.argb);
                    holder.moreLine.setBackgroundColor(VideoListModuleView.this.moduleData.moreColor.argb);
                } else {
                    holder.moreChineseText.setTextColor(ContextCompat.getColor(VideoListModuleView.this.getContext(), R.color.BgColorRed));
                    holder.moreJapaneseText.setTextColor(ContextCompat.getColor(VideoListModuleView.this.getContext(), R.color.BgColorRed));
                    holder.moreLine.setBackgroundColor(ContextCompat.getColor(VideoListModuleView.this.getContext(), R.color.BgColorRed));
                }
            } else if (type == 0) {
                // Position indexes the videos directly, because the "more" card always comes after
                // every video.
                VideoInfo video = this.videos.get(position);
                VideoItemViewHolder holder = (VideoItemViewHolder)viewBinding;
                // The root's tag holds the bound VideoInfo, which the click listener in
                // VideoItemViewHolder reads.
                holder.binding.setVideoInfo(video);
                holder.binding.getRoot().setTag((Object)video);
                holder.binding.cover.setImageURI(video.cover);
                // Exposure data goes on the inner container, and also on the root when the root is
                // a AnalysisView.
                holder.binding.container.setData(new ExposureItem(video.action, this.outerView().module.cardId));
                if (holder.itemView instanceof AnalysisView) {
                    ((AnalysisView)holder.itemView).setData(new ExposureItem(video.action, VideoListModuleView.this.module.cardId));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 0) {
                return new VideoItemViewHolder(ModuleVideoListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
            // Unknown view types get null.
            if (viewType != 1) return null;
            itemView = LayoutInflater.from(VideoListModuleView.this.getContext()).inflate(R.layout.module_video_list_item_more, parent, false);
            itemView.setOnClickListener(VideoListModuleView.this.clickListener);
            return new VideoMoreViewHolder(itemView);
        }

        private VideoListModuleView outerView() {
            return VideoListModuleView.this;
        }

        class VideoMoreViewHolder
        extends RecyclerView.ViewHolder {
            View moreView;
            TextView moreChineseText;
            TextView moreJapaneseText;
            View moreLine;

            public VideoMoreViewHolder(View itemView) {
                super(itemView);
                this.moreView = itemView.findViewById(R.id.item_more_view);
                this.moreChineseText = (TextView)itemView.findViewById(R.id.module_list_item_more_chinese);
                this.moreJapaneseText = (TextView)itemView.findViewById(R.id.module_list_item_more_japanese);
                this.moreLine = itemView.findViewById(R.id.more_middle_line);
            }
        }

        class VideoItemViewHolder
        extends RecyclerView.ViewHolder {
            ModuleVideoListItemBinding binding;

            public VideoItemViewHolder(ModuleVideoListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Set once per holder. It reads the video from the tag at click time, so it always
                // follows the most recent bind.
                binding.getRoot().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VideoInfo video = (VideoInfo)v.getTag();
                        SchemeRouter.routeWithSource(VideoListModuleView.this.getContext(), video.action, VideoListModuleView.this.module.extraParams);
                    }
                });
            }
        }

    }

}
