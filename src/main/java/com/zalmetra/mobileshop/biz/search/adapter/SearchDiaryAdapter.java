/*
 * Feeds the horizontal hot-diary strip: each cell shows a diary's first image and its author's
 * avatar and name, and opens the diary's action on tap. setDiaries swaps in the caller's list and
 * redraws. onBindViewHolder stores the bound diary on the holder, and the click listener finds the
 * holder through the view tag, so a tap reads the diary currently shown.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import text.StringUtils;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import analysis.judge.AnalysisView;
import app.click.SchemeRouter;
import java.util.ArrayList;
import java.util.List;

public class SearchDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setDiaries is called.
     */
    private List<Diary> diaries = new ArrayList<>();

    private class DiaryViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        public Diary diary;
        SimpleDraweeView imageView;
        TextView userNameView;

        public DiaryViewHolder(View view) {
            super(view);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.search_result_diary_item_image);
            this.avatarView = (SimpleDraweeView) view.findViewById(R.id.search_result_diary_item_avatar);
            this.userNameView = (TextView) view.findViewById(R.id.search_result_diary_item_user_name);
            view.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viw) {
                    // holder.diary is set on each bind, so the tap opens the diary currently shown
                    // in this cell.
                    DiaryViewHolder holder = (DiaryViewHolder) viw.getTag();
                    SchemeRouter.openLink(viw.getContext(), holder.diary.action);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.diaries.size();
    }

    /**
     * Keeps the passed list itself rather than a copy; a null list would fail in getItemCount.
     */
    public void setDiaries(List<Diary> arr) {
        this.diaries = arr;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        Diary diary = this.diaries.get(pos);
        DiaryViewHolder holder = (DiaryViewHolder) viewHolder;
        // Falls back to an empty string when StringUtils.isEmpty reports no images; otherwise uses
        // the first image's photo url.
        String url = "";
        if (!StringUtils.isEmpty(diary.images)) {
            url = diary.images.get(0).photo.url;
        }
        holder.imageView.setImageURI(Uri.parse(url));
        holder.avatarView.setImageURI(Uri.parse(diary.author.imgUrl));
        holder.userNameView.setText(diary.author.displayName);
        holder.diary = diary;
        // Exposure data is attached only when the inflated cell is an AnalysisView.
        if (viewHolder.itemView instanceof AnalysisView) {
            ((AnalysisView) viewHolder.itemView).setData(new ExposureItem(diary.action, "公主说"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = ViewInflater.inflate(viewGroup, R.layout.search_result_diary_item, viewGroup, false);
        DiaryViewHolder diaryViewHolder = new DiaryViewHolder(view);
        view.setTag(diaryViewHolder);
        return diaryViewHolder;
    }
}
