/*
 * Feeds a pull-to-refresh list for one video's detail page from a flat list of SectionItem rows,
 * each a view type plus its data. setDetail builds the info row, section titles, section content
 * rows and dividers, and addMoreVideos and appendVideos then add one row per extra video at the
 * end. createContentViewHolder picks a holder by view type, and bindContentViewHolder casts each
 * row's data to what that holder needs. The related-video, goods and topic sections each hold a
 * nested horizontal list with its own small adapter. Video taps go to an optional
 * OnVideoClickListener, while goods, brand and topic taps open their action link through
 * SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.click.SchemeRouter;
import app.drawable.StateDrawableBuilder;
import detail.VideoDetail;
import action.SectionItem;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.biz.discover.Discover;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.databinding.VideoDetailBrandBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailGoodsListItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailInfoBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailListTitleBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoListItemBinding;
import com.zalmetra.mobileshop.databinding.VideoDetailVideoMoreItemBinding;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {

    /**
     * Context passed to the constructor. Holders use it for dp conversions and colors, and click
     * handlers use it to open links. BrandClickListener reads it from outside this class.
     */
    Context context;
    private VideoDetail detail;
    /**
     * Flat row model. An entry's index is its content position, and its type decides which holder
     * draws it. setDetail rebuilds it, and addMoreVideos and appendVideos extend it at the end.
     */
    private List<SectionItem> items = new ArrayList<>();
    /**
     * Returns the field itself, not a copy, so it shows later calls to addMoreVideos and
     * appendVideos, and it is emptied by setDetail.
     */
    public List<VideoInfo> getVideos() {
        return videos;
    }

    /**
     * Every extra video added since the last setDetail, in order, kept apart from the rows so
     * getVideos can return them without the titles and dividers.
     */
    private List<VideoInfo> videos = new ArrayList<>();
    /**
     * Optional receiver of video taps from both the nested related-video list and the more-videos
     * rows. While it is null, those taps do nothing. VideoMoreClickListener reads it from outside
     * this class.
     */
    OnVideoClickListener clickListener;

    /**
     * Rebuilds all rows from scratch, which drops any videos added earlier. The info row and a
     * divider always come first. Each non-empty section then adds a title, its content row and a
     * thick divider. For example, a detail with videos and a brand only gives 8 rows: info,
     * divider, title, 1, divider, title, 3, divider. detail.relatedVideos, popGoods and topics must be
     * non-null because their size() is read.
     */
    public void setDetail(VideoDetail detail) {
        this.detail = detail;
        videos.clear();
        items.clear();
        // The info row carries the whole detail, not just its videoInfo. bindContentViewHolder
        // reads detail.videoInfo from it at bind time.
        SectionItem<VideoDetail> itemInfo = new SectionItem<>(0, detail);
        items.add(itemInfo);
        addDivider(items);
        // Each section row stores the whole VideoDetail. The section's holder pulls its own list
        // or brand out of it when bound.
        if (detail.relatedVideos.size() > 0) {
            items.add(new SectionItem(TITLE,  "推荐视频"));
            SectionItem<VideoDetail> item = new SectionItem<>(1, detail);
            items.add(item);
            addDivider(items);
        }
        if (detail.popGoods.size() > 0) {
            items.add(new SectionItem(TITLE,  "人气商品"));
            SectionItem<VideoDetail> item = new SectionItem<>(2, detail);
            items.add(item);
            addDivider(items);
        }
        // The brand section is a single object, so it is gated by a null check rather than by a
        // size.
        if (detail.brand != null) {
            items.add(new SectionItem(TITLE, "品牌故事"));
            SectionItem<VideoDetail> item = new SectionItem<>(3, detail);
            items.add(item);
            addDivider(items);
        }
        if (detail.topics.size() > 0) {
            items.add(new SectionItem(TITLE,  "相关特辑"));
            SectionItem<VideoDetail> item = new SectionItem<>(4, detail);
            items.add(item);
            addDivider(items);
        }
        notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * Appends one DIVIDER_THICK row. Such a row closes the info row and each section.
     */
    private void addDivider(List<SectionItem> items) {
        SectionItem divider = new SectionItem(DIVIDER_THICK);
        items.add(divider);
    }

    /**
     * Adds a title row, then one type 5 row per video, with a thin divider between consecutive
     * videos but not before the first. For videos A, B and C the rows added are title, A, thin, B,
     * thin, C. The title check reads the stored total after adding, so an empty batch still adds a
     * title once earlier videos exist.
     */
    public void addMoreVideos(List<VideoInfo> videoInfos) {
        videos.addAll(videoInfos);
        if (videos.size() > 0) {
            items.add(new SectionItem(TITLE, "更多视频"));
        }
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo videoInfo = videoInfos.get(i);
            // Leaving out the divider for i == 0 puts the first video directly under the title,
            // which VideoMoreViewHolder.bind then detects to draw it compact.
            if (i > 0)
            items.add(new SectionItem(DIVIDER_THIN));
            SectionItem<VideoInfo> item = new SectionItem<>(5, videoInfo);
            items.add(item);
        }
        notifyDataSetChanged();
    }
    /**
     * Adds videos to the end with no title and a thin divider before every video, including the
     * first, so the first new video is separated from the last existing row. With rows ending in
     * C, appending D and E adds thin, D, thin, E.
     */
    public void appendVideos(List<VideoInfo> videoInfos) {
        videos.addAll(videoInfos);
        for (VideoInfo videoInfo : videoInfos) {
            items.add(new SectionItem(DIVIDER_THIN));
            SectionItem<VideoInfo> item = new SectionItem<>(5, videoInfo);
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Holder for one extra-video row (type 5). VideoMoreClickListener refers to it, so it has
     * package access. Its single click listener reads the video from the root view's tag, which
     * bind resets on every rebind, so it follows recycling.
     */
    class VideoMoreViewHolder extends RecyclerView.ViewHolder {
        private VideoDetailVideoMoreItemBinding binding;
        VideoMoreViewHolder(VideoDetailVideoMoreItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new VideoMoreClickListener(this,VideoDetailAdapter.this));
        }

        void bind(VideoInfo item, int position) {
            binding.getRoot().setTag(item);
            binding.setVideoInfo(item);
            binding.cover.setImageURI(item.cover);
            // compact layout for the first video right after a title row
            boolean compact = false;
            // Looks one row back. Rows title, A, thin, B make A compact because the row before it
            // is TITLE, and leave B normal because the row before it is DIVIDER_THIN. Positions 0
            // and 1 are never compact.
            if (position > 1) {
                int previousType = getContentItemViewType(position -1);
                if (previousType == TITLE) {
                    compact = true;
                }
            }
            binding.setCompact(compact);
        }

    }

    /**
     * Holder for the info row (type 0). The tag view's background, padding and text size are set
     * once here because they do not depend on the bound video.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private VideoDetailInfoBinding binding;
        InfoViewHolder(VideoDetailInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.tagsView.setItemBg(new StateDrawableBuilder(0, 1, ContextCompat.getColor(context, R.color.Red), ViewUtils.dpToPxOrZero(context, 2)));
            binding.tagsView.setItemPadding(ViewUtils.dpToPxOrZero(context, 2), ViewUtils.dpToPxOrZero(context, 1), ViewUtils.dpToPxOrZero(context, 2), ViewUtils.dpToPxOrZero(context, 1));
            binding.tagsView.setTextSize(12);
        }
        void bind(VideoInfo videoInfo) {
            binding.setVideoInfo(videoInfo);
            binding.tagsView.setData(videoInfo.catNames);
        }
    }

    /**
     * Holder for the related-videos section (type 1), a horizontal list inside one row. The nested
     * adapter reads this holder's videos field, so setVideos swaps that field and notifies the
     * existing adapter instead of making a new one.
     */
    private class VideoListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts empty so the nested adapter reports zero items before the first setVideos.
         */
        private List<VideoInfo> videos = new ArrayList<>();
        private HorRecyclerView recyclerView;
        private VideoListAdapter adapter;
        VideoListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (HorRecyclerView) itemView.findViewById(R.id.horRecyclerView);
            recyclerView.setDividerWidth(ViewUtils.dpToPxOrZero(context, 10));
            adapter = new VideoListAdapter();
            recyclerView.setAdapter(adapter);
        }
        void setVideos(List<VideoInfo> videos) {
            // Keeps the caller's list by reference, so the nested list shows the same list object
            // as detail.relatedVideos.
            this.videos = videos;
            adapter.notifyDataSetChanged();
        }

        private class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                VideoDetailVideoListItemBinding binding = VideoDetailVideoListItemBinding.inflate(layoutInflater, parent, false);
                return new VideoItemViewHolder(binding);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                VideoItemViewHolder itemHolder = (VideoItemViewHolder)holder;
                VideoInfo info = videos.get(position);
                itemHolder.binding.setVideoInfo(info);
                itemHolder.binding.getRoot().setTag(info);
                itemHolder.binding.coverImage.setImageURI(info.cover);
                // Only the first card gets 15dp, the same inset as the thin dividers' side
                // margins. The else branch resets the value to 0 because a recycled binding keeps
                // whatever it was last given.
                if (position == 0) {
                    itemHolder.binding.setPosition(ViewUtils.dpToPxOrZero(context, 15));
                } else {
                    itemHolder.binding.setPosition(0);
                }
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }

            class VideoItemViewHolder extends RecyclerView.ViewHolder {
                VideoDetailVideoListItemBinding binding;
                public VideoItemViewHolder(VideoDetailVideoListItemBinding binding) {
                    super(binding.getRoot());
                    this.binding = binding;
                    // Set once per holder. The video comes from the root tag, which
                    // onBindViewHolder updates. clickListener is read at tap time, so a listener
                    // set after the list was built still receives taps.
                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                VideoInfo info = (VideoInfo)v.getTag();
                                clickListener.onVideoClick(info);
                            }
                        }
                    });
                }


            }
        }
    }

    /**
     * Holder for the goods section (type 2). It is built like VideoListViewHolder on the same
     * horizontal-list layout, but with a goods adapter that reads the goods field.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private List<SimpleGoods> goods = new ArrayList<>();
        private HorRecyclerView recyclerView;
        private GoodsAdapter adapter;
        GoodsViewHolder(View itemView) {
            super(itemView);
            recyclerView = (HorRecyclerView) itemView.findViewById(R.id.horRecyclerView);
            recyclerView.setDividerWidth(ViewUtils.dpToPxOrZero(context, 10));
            adapter = new GoodsAdapter();
            recyclerView.setAdapter(adapter);
        }

        void setGoods(List<SimpleGoods> goods) {
            this.goods = goods;
            adapter.notifyDataSetChanged();
        }

        private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                VideoDetailGoodsListItemBinding binding = VideoDetailGoodsListItemBinding.inflate(layoutInflater, parent, false);
                return new GoodsItemViewHolder(binding);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                GoodsItemViewHolder itemHolder = (GoodsItemViewHolder)holder;
                SimpleGoods goods1 = goods.get(position);
                itemHolder.binding.setGoods(goods1);
                itemHolder.binding.getRoot().setTag(goods1);
                if (position == 0) {
                    // The first goods card gets a 15dp left padding and every other card gets 0,
                    // so recycled cards drop an earlier inset.
                    itemHolder.binding.setLeftPadding(ViewUtils.dpToPxOrZero(context, 15));
                } else {
                    itemHolder.binding.setLeftPadding(0);
                }
                // goods1.photo is dereferenced, so every goods entry needs a non-null photo.
                itemHolder.binding.coverImage.setImageURI(goods1.photo.url);
            }

            @Override
            public int getItemCount() {
                return goods.size();
            }


            class GoodsItemViewHolder extends RecyclerView.ViewHolder {
                VideoDetailGoodsListItemBinding binding;
                public GoodsItemViewHolder(VideoDetailGoodsListItemBinding binding) {
                    super(binding.getRoot());
                    this.binding = binding;
                    // Opens the tapped goods' action link. The goods comes from the root tag that
                    // onBindViewHolder sets on each bind.
                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SimpleGoods goods = (SimpleGoods)view.getTag();
                            SchemeRouter.openLink(context, goods.action);
                        }
                    });
                }
            }
        }
    }

    /**
     * Holder for the brand row (type 3). BrandClickListener refers to it, so it has package
     * access. bind stores the brand as the root tag, where that listener reads it.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {
        private VideoDetailBrandBinding binding;
        BrandViewHolder(VideoDetailBrandBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new BrandClickListener(this,VideoDetailAdapter.this));
        }

        void bind(Brand brand) {
            binding.getRoot().setTag(brand);
            binding.setBrand(brand);
            binding.iconImage.setImageURI(brand.logo);
        }
    }

    /**
     * Holder for the topics section (type 4), a horizontal list of cover images. Its nested
     * adapter reads the discovers field, which setDiscovers replaces before notifying.
     */
    private class DiscoverViewHolder extends RecyclerView.ViewHolder {
        private List<Discover> discovers = new ArrayList<>();
        private HorRecyclerView recyclerView;
        private DiscoverAdapter adapter;
        DiscoverViewHolder(View itemView) {
            super(itemView);
            recyclerView = (HorRecyclerView) itemView.findViewById(R.id.horRecyclerView);
            recyclerView.setDividerWidth(ViewUtils.dpToPxOrZero(context, 10));
            adapter = new DiscoverAdapter();
            recyclerView.setAdapter(adapter);
        }
        void setDiscovers(List<Discover> discovers) {
            this.discovers = discovers;
            adapter.notifyDataSetChanged();
        }
        /**
         * Declared as a raw RecyclerView.Adapter, so onBindViewHolder casts the holder back to
         * DiscoverItemViewHolder.
         */
        private class DiscoverAdapter extends RecyclerView.Adapter {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = ViewInflater.inflate(parent, R.layout.video_detail_article_item_image, parent, false);
                return new DiscoverItemViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DiscoverItemViewHolder holder1 = (DiscoverItemViewHolder)holder;
                holder1.bind(discovers.get(position), position);
            }

            @Override
            public int getItemCount() {
                return discovers.size();
            }

            private class DiscoverItemViewHolder extends RecyclerView.ViewHolder {
                private NetImageView cover;
                private int position;
                public DiscoverItemViewHolder(View itemView) {
                    super(itemView);
                    cover = (NetImageView) itemView.findViewById(R.id.video_detail_article_cover);
                    cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the other nested lists, the tag holds the item holder, not
                            // the data, and the Discover is looked up by the position saved in
                            // bind. Tapping the cover bound at position 2 opens
                            // discovers.get(2).action from whichever list the last setDiscovers
                            // supplied.
                            DiscoverItemViewHolder holder = (DiscoverItemViewHolder) view.getTag();
                            SchemeRouter.openLink(context, discovers.get(holder.position).action);
                        }
                    });
                    // The tag is set once because the holder object stays the same for this view;
                    // only its position field changes on each rebind.
                    cover.setTag(this);
                }

                void bind(Discover discover, int position) {
                    cover.setImageURI(discover.cover);
                    // The first cover gets a 15dp left margin and all others 0. The params are
                    // changed in place and set back so the new margin takes effect. The cast needs
                    // the cover's parent in the item layout to be a FrameLayout.
                    FrameLayout.LayoutParams sp = (FrameLayout.LayoutParams) cover.getLayoutParams();
                    if (position == 0)
                        sp.leftMargin = ViewUtils.dpToPxOrZero(context, 15);
                    else
                        sp.leftMargin = 0;
                    cover.setLayoutParams(sp);
                    // Saved for the click handler above, which finds the tapped item through this
                    // field.
                    this.position = position;
                }
            }
        }
    }

    /**
     * Types for rows that carry no section content. setDetail, addMoreVideos and
     * createContentViewHolder use types 0 to 5 for sections, so these values must stay outside
     * that range.
     */
    private static final int DIVIDER_THICK = 12;
    private static final int DIVIDER_THIN = 13;
    private static final int TITLE = 11;

    public VideoDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The count is the size of items, including the title and divider rows.
     */
    @Override
    public int getContentCount() {
        return items.size();
    }

    /**
     * Returns the type stored in the row, which createContentViewHolder and bindContentViewHolder
     * branch on.
     */
    @Override
    public int getContentItemViewType(int position) {
        SectionItem item = items.get(position);
        return item.type;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the row's data, so the type stored in each SectionItem must match its
        // view type. The fixed section types carry VideoDetail, TITLE carries a String and type 5
        // carries a VideoInfo.
        int viewType = getItemViewType(position);
        // Divider rows carry no data. Their color and size are fixed when they are created, so
        // binding does nothing.
        if (DIVIDER_THICK == viewType || viewType == DIVIDER_THIN) {
            return;
        } else if (viewType == TITLE) {
            String title = (String) items.get(position).data;
            TitleViewHolder.bindTitle((TitleViewHolder) holder, title);
            return;
        } else if (viewType == 5) {
            VideoInfo video = (VideoInfo) items.get(position).data;
            VideoMoreViewHolder moreViewHolder = (VideoMoreViewHolder)holder;
            moreViewHolder.bind(video, position);
            return;
        }
        // Any type still left here is one of the section types 0 to 4, and each of those rows
        // carries the VideoDetail.
        VideoDetail detail = (VideoDetail) items.get(position).data;
        switch (viewType) {
            case 0:
                InfoViewHolder infoHolder = (InfoViewHolder) holder;
                infoHolder.bind(detail.videoInfo);
                break;
            case 1:
                VideoListViewHolder videoListHolder = (VideoListViewHolder) holder;
                videoListHolder.setVideos(detail.relatedVideos);
                break;
            case 2:
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
                goodsViewHolder.setGoods(detail.popGoods);
                break;
            case 3:
                BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
                brandViewHolder.bind(detail.brand);
                break;
            case 4:
                DiscoverViewHolder discoverViewHolder = (DiscoverViewHolder) holder;
                discoverViewHolder.setDiscovers(detail.topics);
                break;
        }
    }

    /**
     * Builds a holder for a view type. The three list sections (1, 2 and 4) inflate the same
     * horizontal-list layout and differ only in holder class. Other rows use a data binding or a
     * plain View. For a type outside 0 to 5 and 11 to 13, holder stays null and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // This local shadows the field. Inflation and colors use the parent's context, while the
        // thin divider's margins below use the adapter's context through this.context.
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = null;
        if (viewType == 0) {
            VideoDetailInfoBinding binding = VideoDetailInfoBinding.inflate(layoutInflater, parent, false);
            holder = new InfoViewHolder(binding);
        } else if (viewType == 1) {
            itemView = layoutInflater.inflate(R.layout.video_detail_hor_list, parent, false);
            holder = new VideoListViewHolder(itemView);
        } else if (viewType == 2) {
            itemView = layoutInflater.inflate(R.layout.video_detail_hor_list, parent, false);
            holder = new GoodsViewHolder(itemView);
        } else if (viewType == 3) {
            VideoDetailBrandBinding binding = VideoDetailBrandBinding.inflate(layoutInflater, parent, false);
            holder = new BrandViewHolder(binding);
        } else if (viewType == 4) {
            itemView = layoutInflater.inflate(R.layout.video_detail_hor_list, parent, false);
            holder = new DiscoverViewHolder(itemView);
        } else if (viewType == TITLE) {
            VideoDetailListTitleBinding binding = VideoDetailListTitleBinding.inflate(layoutInflater, parent, false);
            holder = new TitleViewHolder(binding);
        } else if (viewType == 5) {
            VideoDetailVideoMoreItemBinding binding = VideoDetailVideoMoreItemBinding.inflate(layoutInflater, parent, false);
            holder = new VideoMoreViewHolder(binding);
        } else if (viewType == DIVIDER_THICK) {
            View divider = new View(context);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thick));
            // The thick divider is a plain View, full width and 5dp high.
            divider.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(context, 5)));
            holder = new DividerViewHolder(divider);
        } else if (viewType == DIVIDER_THIN) {
            View divider = new View(context);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thin));
            // The thin divider is 1 pixel high, not 1dp, and is inset 15dp on each side.
            ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = ViewUtils.dpToPxOrZero(this.context,15);
            lp.rightMargin = ViewUtils.dpToPxOrZero(this.context,15);
            divider.setLayoutParams(lp);
            holder = new DividerViewHolder(divider);
        }
        return holder;
    }

    /**
     * Shared by both divider types. Nothing is bound to it.
     */
    private class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static, because it uses none of the adapter's fields. bindTitle is a static helper that sets
     * the title on the given holder.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        private VideoDetailListTitleBinding binding;
        TitleViewHolder(VideoDetailListTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        static void bindTitle(TitleViewHolder holder, String title) {
            holder.binding.setTitle(title);
        }
    }

    /**
     * Replaces any earlier listener; null turns video taps off. Taps read the field when they
     * happen, so it can be set at any time.
     */
    public void setClickListener(OnVideoClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Receives the tapped VideoInfo from either a related-video card or a more-videos row.
     */
    public interface OnVideoClickListener {
        void onVideoClick(VideoInfo video);
    }
}
