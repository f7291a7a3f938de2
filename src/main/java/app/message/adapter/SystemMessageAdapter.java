/*
 * Shows system notices as rows with title, time and content text, from a list replaced by
 * setItems. getView inflates a cell only when none is recycled and caches its three text views in
 * a holder kept as the view tag. On each bind it sets a new click listener that opens the item's
 * link through SchemeRouter.
 */
package app.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

import app.click.SchemeRouter;
import app.grid.ClickableAdapter;
import entity.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SystemViewHolder holder;
		if (convertView == null) {
			convertView = ViewInflater.inflate2(parent, R.layout.system_message_list_cell, parent, false);
			holder = new SystemViewHolder();

			holder.contentView = (TextView) convertView
					.findViewById(R.id.system_message_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.system_message_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.system_message_title);
			convertView.setTag(holder);
		} else {
			holder = (SystemViewHolder) convertView.getTag();
		}

		final SystemMessage item = items.get(position);
		holder.position = position;

		holder.contentView.setText(item.content);
		holder.timeView.setText(item.time);
		holder.titleView.setText(item.title);
		// Set on each bind so a recycled row opens the link of the item it now shows, not the one
		// it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SchemeRouter.openLink(context,item.link);
			}
		});

		return convertView;
	}

	public SystemMessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored and the old rows stay; otherwise the list is kept by reference and
	 * the view refreshed.
	 */
	public void setItems(List<SystemMessage> items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	private List<SystemMessage> items = new ArrayList<>();
	private Context context;

	private class SystemViewHolder extends ClickableAdapter.ItemTag {
		private TextView titleView;
		private TextView timeView;
		private TextView contentView;
	}

}
