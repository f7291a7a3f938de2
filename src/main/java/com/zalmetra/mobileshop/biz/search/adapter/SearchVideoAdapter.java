/*
 * Shows search result videos as a plain list with one row per VideoInfo and no header. setVideos
 * replaces the list and appendVideos adds a further page, and both redraw everything. Each row
 * keeps its video's action link in the root view's tag, and the row's click listener opens that
 * link. The row's exposure data is keyed by the same action.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.databinding.SearchVideoItemBinding;
import analysis.judge.AnalysisView;
import time.TimeFormatter;
import app.click.SchemeRouter;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    private List<VideoInfo> videos = new ArrayList<>();

    @Override
    public int getContentCount() {
        return videos.size();
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // The bound position is kept on the holder and is used only to give the first row extra
        // top padding.
        viewHolder.position = position;
        VideoInfo comment = videos.get(position);
        viewHolder.binding.imageView.setImageURI(comment.cover);
        viewHolder.binding.title.setText(comment.title);
        viewHolder.binding.playCount.setText(String.valueOf(comment.readCount));
        viewHolder.binding.duration.setText(TimeFormatter.format(comment.duration));
        // The tag is rewritten on every bind, so a recycled row opens the video it currently
        // shows.
        viewHolder.binding.getRoot().setTag(comment.action);
        // Only the first row gets 15 dp of top padding, and other rows are reset to 0 because
        // holders are recycled.
        if (viewHolder.position == 0) {
            viewHolder.binding.setPaddingTop(ViewUtils.dpToPxOrZero(viewHolder.binding.getRoot().getContext(), 15));
        } else {
            viewHolder.binding.setPaddingTop(0);
        }
        ((AnalysisView) viewHolder.binding.getRoot()).setData(new ExposureItem(comment.action, "search_video"));
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        SearchVideoItemBinding binding = SearchVideoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VideoViewHolder(binding);
    }

    public void appendVideos(List<VideoInfo> videos) {
        // New videos go after the existing ones, and the whole list is redrawn rather than only
        // the added range.
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        SearchVideoItemBinding binding;
        int position;

        public VideoViewHolder(SearchVideoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Each holder gets one listener, which reads the link from the tag at click time
            // instead of holding a video.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String action = (String) v.getTag();
                    SchemeRouter.openLink(v.getContext(), action);
                }
            });
        }
    }
}
