/*
 * Shows a list of Diary entries as a three-column grid of single-image cells, built on
 * MultiColumnAdapter's create, bind and click hooks. createItemView inflates a cell, tags it with
 * a DiaryViewHolder and registers it through bindClick. bindItem reads that tag to record the
 * position and load the image. onItemClicked reads the recorded position back and dispatches
 * action 1 with it.
 */
package app.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.grid.ClickableAdapter;
import app.grid.MultiColumnAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.ArrayList;
import java.util.List;

public class DiaryPhotoWallAdapter extends MultiColumnAdapter {
    private List<Diary> diaries = new ArrayList<>();

    public DiaryPhotoWallAdapter() {
        setItemPadding(0, 0, 1, 1);
        setColumnCount(3);
    }

    @Override
    protected void onItemClicked(View convertView, int position) {
        DiaryViewHolder holder = (DiaryViewHolder) convertView.getTag();
        // The position comes from the holder, which the latest bindItem set, so a recycled cell
        // reports the diary it shows now.
        dispatchAction(convertView, 1, holder.position);
    }

    @Override
    public Object getItem(int position) {
        return this.diaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected void bindItem(View convertView, int position) {
        DiaryViewHolder holder = (DiaryViewHolder) convertView.getTag();
        holder.position = position;
        Diary diary = this.diaries.get(position);
        // The cell shows the diary's middle image (the first image when it has any).
        String url = diary.middleImage == null ? null : diary.middleImage.getPhoto().imgMiddle;
        // Uri.parse throws on null, so a diary with no middle image or no URL gets an empty URI
        // instead.
        holder.photo.setImageURI(Uri.parse(url == null ? "" : url));
    }

    @Override
    protected int getItemCount() {
        return diaries.size();
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        View view = ViewInflater.inflate(parent, R.layout.diary_photowall_cell, parent, false);

        DiaryViewHolder holder = new DiaryViewHolder();
        holder.photo = (SimpleDraweeView)view.findViewById(R.id.draweeView);
        bindClick(view);

        // bindItem and onItemClicked both cast this tag, so it must be set before the view is
        // used.
        view.setTag(holder);
        return view;
    }

    public void setDiaries(List<Diary> diaries){
        // The list is kept by reference and must not be null, because getItemCount calls size() on
        // it.
        this.diaries = diaries;
        notifyDataSetChanged();
    }


    protected class DiaryViewHolder extends ClickableAdapter.ItemTag {
        private SimpleDraweeView photo;

    }
}
