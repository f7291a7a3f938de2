/*
 * Shows a pull-to-refresh list of subjects loaded by SubjectModel and opens
 * SubjectGoodsListActivity with the tapped subject's id as topic_id. The model reports back
 * through the ResponseListener callbacks, which update the list and the loading view. Pull-down
 * refresh and the retry button both call load again, while load-more is turned off and its
 * callback does nothing.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.net.ResponseListener;
import com.zalmetra.framework.view.pullrefresh.OnRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.model.SubjectModel;
import com.zalmetra.mobileshop.protocol.net.subject.Subject;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectActivity extends BaseActivity implements View.OnClickListener, ResponseListener, OnRefreshListener {

    private SubjectModel dataLoader;
    private LoadingView loadingView;
    private WDPullRefreshListView listView;
    private SubjectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_activity);
        findViewById(R.id.back).setOnClickListener(this);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.showLoading();
        this.loadingView.setRetryBtnClick(this);
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setVisibility(View.GONE);
        this.listView.setRefreshLister(this);
        // Pull-up loading is turned off; onLoadMore is empty.
        this.listView.setPullLoadEnable(false);

        this.listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so the header count is subtracted to get the
                // adapter index; with one header, a tap on position 1 reads subject 0.
                position = position - listView.getListView().getHeaderViewsCount();
                final Subject photo = adapter.getPhoto(position);
                Intent intent = new Intent(SubjectActivity.this, SubjectGoodsListActivity.class);
                intent.putExtra("topic_id", photo.id);
                startActivity(intent);
            }
        });
        this.adapter = new SubjectAdapter();
        this.listView.setAdapter(this.adapter);
        this.dataLoader = new SubjectModel(this);
        // Load results come back to this activity through OnMessageResponse and OnMessageError.
        this.dataLoader.setResponseListener(this);
        this.dataLoader.load();
    }

    private void updateView() {
        // Shown first, then hidden again when the loaded list is empty so only the empty state is
        // visible.
        this.listView.setVisibility(View.VISIBLE);
        if (dataLoader.subjects.size() == 0) {
            this.loadingView.showEmpty();
            this.listView.setVisibility(View.GONE);
        } else {
            this.loadingView.hide();
        }
        // Called after each successful load, so a refresh redraws from the model's current
        // subjects.
        this.adapter.setPhotos(dataLoader.subjects);
    }

    final class SubjectAdapter extends BaseAdapter {
        private List<Subject> photos = new ArrayList<Subject>();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_list_item, parent, false);
                holder = new ViewHolder();
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.subject_image);
                holder.title = (TextView) convertView.findViewById(R.id.subject_title);
                holder.description = (TextView) convertView.findViewById(R.id.subject_des);
                holder.time = (TextView) convertView.findViewById(R.id.subject_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Subject photo = photos.get(position);
            holder.image.setImageURI(Uri.parse(photo.imageUrl));
            // The title line shows the price with a fixed suffix, not a subject name.
            holder.title.setText(photo.price + "元起");
            holder.description.setText(photo.description);
            holder.time.setText(formatCountdown(photo.endTime));
            return convertView;
        }

        /**
         * Counts down to a time in seconds, compared against the current epoch seconds: whole days
         * above one day, whole hours above one hour, otherwise a less-than-an-hour label, and
         * empty text for a past or current time. Example: 90000 s left shows 1 day, while exactly
         * 86400 s is not above a day and shows 24 hours.
         */
        private String formatCountdown(long timestamp) {
            String text = "";
            long now = System.currentTimeMillis() / 1000;
            if (timestamp > now) {
                long diff = timestamp - now;
                if (diff > 86400) {
                    text = "剩余" + diff / 86400 + "天";
                } else if (diff > 3600) {
                    text = "剩余" + diff / 3600 + "小时";
                } else {
                    text = "小于一小时";
                }
            }
            return text;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        public Subject getPhoto(int position) {
            return photos.get(position);
        }

        @Override
        public Object getItem(int position) {
            return this.photos.get(position);
        }

        public void setPhotos(List<Subject> photos) {
            // Stores the given list itself rather than a copy, so the adapter shares the model's
            // list and redraws from it.
            this.photos = photos;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; every row returns 0.
            return 0;
        }

        /**
         * Holds a row's views in the convert view's tag so reused rows skip findViewById.
         */
        final class ViewHolder {
            SimpleDraweeView image;
            TextView title;
            TextView description;
            TextView time;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A successful load or refresh redraws the list and ends the refresh spinner.
        updateView();
        this.listView.stopRefreshing();
    }

    @Override
    public void OnMessageError(String message) {
        // On error the list is left as it is and the loading view switches to its error state.
        listView.stopRefreshing();
        loadingView.showError();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        this.dataLoader.load();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.retry:
                // Retry reloads, shows the loading view and hides the list until updateView runs.
                this.dataLoader.load();
                this.loadingView.showLoading();
                this.listView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
