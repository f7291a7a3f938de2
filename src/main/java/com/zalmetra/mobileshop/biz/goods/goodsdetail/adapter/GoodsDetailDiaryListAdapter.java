/*
 * Shows diaries as RecyclerView cards that open the diary's link when tapped. onCreateViewHolder
 * inflates a row and builds a DiaryViewHolder, which looks up its views, tags the row with itself
 * and installs its click listener. onBindViewHolder fills those views from the diary at the
 * position and stores that diary on the holder. The click listener finds the holder again through
 * the row's tag.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.ArrayList;
import java.util.List;

import app.click.SchemeRouter;

@Deprecated
public class GoodsDetailDiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows come only from this list; it starts empty, which gives a count of zero.
     */
    List<Diary> diaries = new ArrayList<>();

    @Override
    public int getItemCount() {
        return this.diaries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // middleImage and author must be non-null; their image url and avatar strings go straight
        // into Uri.parse.
        Diary diary = this.diaries.get(position);
        DiaryViewHolder diaryViewHolder = (DiaryViewHolder) viewHolder;
        diaryViewHolder.image.setImageURI(Uri.parse(diary.middleImage.photo.imgMiddle));
        diaryViewHolder.avatar.setImageURI(Uri.parse(diary.author.imgUrl));
        diaryViewHolder.userName.setText(diary.author.displayName);
        diaryViewHolder.content.setText(diary.description);
        // Kept on the holder so that a tap opens the action of the diary last bound to this row.
        diaryViewHolder.diary = diary;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = ViewInflater.inflate2(viewGroup, R.layout.goods_detail_diary_list_item, viewGroup, false);
        DiaryViewHolder diaryViewHolder = new DiaryViewHolder(itemView);
        itemView.setTag(diaryViewHolder);
        return diaryViewHolder;
    }

    private static class DiaryViewHolder extends RecyclerView.ViewHolder {
        public Diary diary;
        SimpleDraweeView image;
        SimpleDraweeView avatar;
        TextView userName;
        TextView content;

        public class ClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // Works because the constructor tagged the row with its own holder before
                // installing this listener.
                DiaryViewHolder diaryViewHolder = (DiaryViewHolder) view.getTag();
                SchemeRouter.openLink(view.getContext(), diaryViewHolder.diary.action);
            }
        }

        public DiaryViewHolder(View view) {
            super(view);
            this.image = (SimpleDraweeView) view.findViewById(R.id.diary_item_image);
            this.avatar = (SimpleDraweeView) view.findViewById(R.id.hor_diary_item_avatar);
            this.userName = (TextView) view.findViewById(R.id.hor_diary_item_user_name);
            this.content = (TextView) view.findViewById(R.id.diary_content);
            // The tag is what lets the shared listener class map a clicked view back to its holder
            // and diary.
            view.setTag(this);
            view.setOnClickListener(new ClickListener());
        }
    }
}
