/*
 * Single-column list adapter for followed brands, built on MultiColumnAdapter. setBrands replaces
 * the held list and triggers a redraw; createItemView inflates a row once and caches its child
 * views in a BrandHolder tag, and bindItem fills that holder for a position. Clicks on the row and
 * on its collect button both come back to onItemClicked, which tells them apart by view id and
 * forwards the holder's position with an action code.
 */
package app.collect.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

import java.util.ArrayList;
import java.util.List;

import app.grid.ClickableAdapter;
import app.grid.MultiColumnAdapter;

public class CollectBrandAdapter extends MultiColumnAdapter {
    /**
     * Adapter-owned list: setBrands copies into it, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<Brand> brands = new ArrayList();

    protected class BrandHolder extends ClickableAdapter.ItemTag {
        private SimpleDraweeView image;
        private TextView name;
        private TextView desc;
        private TextView collectButton;

        protected BrandHolder() {
        }
    }

    public void setBrands(List<Brand> list){
        brands.clear();
        brands.addAll(list);
        notifyDataSetChanged();
    }

    public Brand getBrand(int pos){
        return brands.get(pos);
    }


    public CollectBrandAdapter() {
        setPadding(0, 0, 0, 0);
        setColumnCount(1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.brands.get(position);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        View v = ViewInflater.inflate2(parent, R.layout.collect_brand_list_item_list, parent, false);
        BrandHolder holder = new BrandHolder();
        holder.image = (NetImageView) v.findViewById(R.id.brand_img);
        holder.name = (TextView) v.findViewById(R.id.brand_name);
        holder.desc = (TextView) v.findViewById(R.id.brand_desc);
        holder.collectButton = (TextView) v.findViewById(R.id.add_collection);
        bindClick(v);
        bindLongClick(v);
        bindClick(holder.collectButton);
        // The same holder is the tag of both the row and the button, so onItemClicked can read the
        // position from whichever of the two was clicked.
        v.setTag(holder);
        holder.collectButton.setTag(holder);
        return v;
    }


    @Override
    protected void bindItem(View v, int pos) {
        BrandHolder holder = (BrandHolder) v.getTag();
        // Kept on the holder because a row view is reused for other positions, and clicks must
        // report the one it shows now.
        holder.position = pos;
        Brand item = this.brands.get(pos);
        holder.image.setImageURI(item.logo);
        holder.name.setText(item.brandName);
        holder.desc.setText(item.brandDesc);
        // A followed brand gets the gray background and followed label; the early return keeps the
        // gold style below from overwriting it.
        if (item.following) {
            holder.collectButton.setBackgroundResource(R.drawable.btn_round_gray);
            holder.collectButton.setText("已喜欢");
            return;
        }
        holder.collectButton.setBackgroundResource(R.drawable.btn_gold_round);
        holder.collectButton.setText("喜欢");
    }

    @Override
    protected int getItemCount() {
        return this.brands.size();
    }

    @Override
    protected void onItemClicked(View v, int pos) {
        BrandHolder holder = (BrandHolder) v.getTag();
        // Action 1 for the row itself, 0 for the collect button.
        if (v.getId() != R.id.add_collection){
            dispatchAction(v,1,holder.position);
        }else {
            dispatchAction(v,0,holder.position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
