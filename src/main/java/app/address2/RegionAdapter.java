/*
 * Feeds a list of Region objects to an Android list widget, one row per region showing its name;
 * rows are inflated once and then recycled through a ViewHolder kept in the view's tag.
 */
package app.address2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Region;

import java.util.List;

public class RegionAdapter extends BaseAdapter {
    private List<Region> regions;

    class ViewHolder {
        private TextView nameView;
    }

    public RegionAdapter(List<Region> regions) {
        this.regions = regions;
    }

    @Override
    public int getCount() {
        return this.regions.size();
    }

    @Override
    public Object getItem(int position) {
        return this.regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the row's place in the list rather
        // than the region itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A null convertView means no recycled row is available, so a row is inflated and its text
        // view looked up once; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.region_pick_cell, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.city_item_name);
            convertView.setTag(viewHolder);
            view = convertView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        Region region = this.regions.get(position);
        viewHolder.nameView.setText(region.name);
        return view;
    }
}
