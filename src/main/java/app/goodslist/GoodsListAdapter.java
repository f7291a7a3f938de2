/*
 * Feeds a list of SimpleGoods into a MultiColumnAdapter, laid out as one full-width column (mode
 * 1) or, by default, two columns with 10dp side padding and gutters (mode 2). createItemView
 * inflates the cell layout for the current mode and stores one GoodsViewHolder as the tag of both
 * the cell and its like icon. bindItem fills that holder from goods and records the position.
 * onItemClicked reads the holder back from the tapped view and forwards the position through
 * dispatchAction. layoutMode is shared state read by view creation, view type, binding and the
 * column settings.
 */
package app.goodslist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import app.grid.ClickableAdapter;
import app.grid.MultiColumnAdapter;
import app.security.TextSpans;
import app.util3.ViewUtils;

/**
 * 商品列表适配器
 *   两种布局方式 1.列表布局 2.网格布局
 */
@Deprecated
public class GoodsListAdapter extends MultiColumnAdapter {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setGoods; getGoods and getItem index it
     * directly and throw for positions outside its size.
     */
    private List<? extends SimpleGoods> goods = new ArrayList<>();
    /**
     * 1 selects the single-column list layout and any other value the two-column grid; it also
     * picks which layout file createItemView inflates.
     */
    private int layoutMode = 2;                  // 布局方式,默认为2列

    public GoodsListAdapter(Context context) {
        this.context = context;
        if (layoutMode == 1) {
            setColumnCount(1);
            setPadding(0, 0, 0, 0);
            setColumnGap(0);
        } else {
            setPadding(ViewUtils.dpToPxOrZero(context, 10), 0,
                       ViewUtils.dpToPxOrZero(context, 10), 0);
            setColumnGap(ViewUtils.dpToPxOrZero(context, 10));
            setColumnCount(2);
        }
        setLayoutMode(layoutMode);
    }

    @Override
    protected void onItemClicked(View v, int index) {
        // The cell and the like icon share one holder as tag, so the cast works for either view;
        // the action code is 0 for the like icon and 1 for any other view, paired with the
        // position saved in bindItem.
        GoodsViewHolder holder = (GoodsViewHolder) v.getTag();
        if (v.getId() == R.id.goods_cell_like_icon) { // 爱心按钮
            dispatchAction(v, 0, holder.position);
        } else { // 商品主体部分
            dispatchAction(v, 1, holder.position);
        }
    }

    public SimpleGoods getGoods(int index) {
        return goods.get(index);
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the list layout and 1 for the grid keeps a recycled cell of one layout from
        // being bound as the other; getViewTypeCount returns 2 to match.
        if (layoutMode == 1)
            return 0;
        else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected void bindItem(View view, int pos) {
        GoodsViewHolder holder = (GoodsViewHolder) view.getTag();
        // Saved here so onItemClicked can read it back from the tapped view's tag.
        holder.position = pos;
        SimpleGoods model = goods.get(pos);
        holder.photo.setImageURI(Uri.parse(model.photo.url));
        holder.name.setText(model.goodsName);
        holder.shopPrice.setText(TextSpans.toPlainText(model.finalPrice));
        holder.marketPrice.setText(TextSpans.toPlainText(model.marketPrice));
        //是否显示活动标签 显示时为列表布局
        if (TextUtils.isEmpty(model.actName) || layoutMode != 1) {
            // Tags show only in list mode with a non-empty actName; the null check allows for
            // layouts without the tag view. Every branch below sets visibility both ways, so a
            // recycled cell drops its previous item's state.
            if(null != holder.promoteTags) {
                holder.promoteTags.setVisibility(View.GONE);
            }
        } else {
            holder.promoteTags.setVisibility(View.VISIBLE);
            ArrayList<String> actNames = new ArrayList<>();
            actNames.add(model.actName);
            holder.promoteTags.setTagStrs(actNames);
        }
        //是否显示已抢光/即将开卖等状态
        if(!model.isOnsell) {
            // Not on sale wins over sold out: with isOnsell false and residueCount 0 the cell
            // shows not_on_sale_tips; sale_all_tips appears only for items on sale with
            // residueCount 0 or below.
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.not_on_sale_tips);
        }else if(model.residueCount <= 0) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.sale_all_tips);
        }else {
            holder.statusText.setVisibility(View.GONE);
        }

        // 折扣为空或为0时不显示
        if(TextUtils.isEmpty(model.discount) || model.discount.equals("0")) {
            // This is a string comparison, so only an empty value or exactly "0" hides the label;
            // "0.0" would still show.
            holder.discountText.setVisibility(View.GONE);
        } else {
            holder.discountText.setText(context.getString(R.string.common_discount, model.discount));
            holder.discountText.setVisibility(View.VISIBLE);
        }

        // Only collected equal to 1 picks the filled icon; any other value shows the empty one.
        if (model.collected == 1) {
            holder.likeIcon.setImageResource(R.drawable.ic_like_on_black);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_like_off);
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (layoutMode == 1)
            view = inflater.inflate(R.layout.goods_list_item_list, parent, false);
        else {
            view = inflater.inflate(R.layout.goods_list_item_grid, parent, false);
        }
        GoodsViewHolder holder = new GoodsViewHolder();
        holder.photo = (SimpleDraweeView) view.findViewById(R.id.goods_cell_photo);
        holder.photo.setAspectRatio(1.0f);
        holder.name = (TextView) view.findViewById(R.id.goods_cell_name);
        holder.shopPrice = (TextView) view.findViewById(R.id.goods_cell_price_shop);
        holder.marketPrice = (TextView) view.findViewById(R.id.goods_cell_price_market);
        holder.marketPrice.getPaint().setAntiAlias(true);
        // ORs strike-through into the existing paint flags, keeping those already set, so the
        // market price is drawn crossed out.
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.likeIcon = (ImageView) view.findViewById(R.id.goods_cell_like_icon);
        holder.statusText = (TextView) view.findViewById(R.id.goods_cell_status);
        holder.promoteTags = (TagListView) view.findViewById(R.id.goods_cell_promote_icon);
        holder.discountText = (TextView) view.findViewById(R.id.goods_cell_discount);
        // findViewById may return null here, as bindItem also allows for; tag styling is applied
        // once per created cell, not on every bind.
        if (holder.promoteTags != null) {
            holder.promoteTags.setTagViewBackgroundRes(R.drawable.btn_gold_round);
            holder.promoteTags.setTagViewTextColor(Color.WHITE);
            holder.promoteTags.setTagTextSize(ViewUtils.dpToPxOrZero(context, 12));
            //不可点击
            holder.promoteTags.setTagClickable(false);
            holder.promoteTags.setTagPadding(5,0,5,0);
        }
        bindClick(view);
        bindClick(holder.likeIcon);
        view.setTag(holder);
        // The like icon starts hidden, and bindItem changes only its image, never its visibility.
        holder.likeIcon.setVisibility(View.GONE);
        holder.likeIcon.setTag(holder);
        return view;
    }

    public void setGoods(List<? extends SimpleGoods> goods) {
        // The list is stored as given, not copied, and must not be null because getItemCount calls
        // size on it.
        this.goods = goods;
        notifyDataSetChanged();
    }

    //设置布局方式 1 列表布局，2 网格布局 默认为两列网格布局
    public void setLayoutMode(int layoutMode) {
        // Returns early for an unchanged mode; otherwise list mode drops the side padding and uses
        // one column, grid mode restores 10dp padding and gap with two columns.
        if (this.layoutMode == layoutMode) {
            return;
        }
        this.layoutMode = layoutMode;
        if(layoutMode == 1) {
            setPadding(0, 0, 0, 0);
            setColumnCount(1);
        } else {
            setPadding(ViewUtils.dpToPxOrZero(context, 10), 0,
                ViewUtils.dpToPxOrZero(context, 10), 0);
            setColumnGap(ViewUtils.dpToPxOrZero(context, 10));
            setColumnCount(2);
        }
    }

    /**
     * Caches the cell's child views so binding skips repeated lookups; position is inherited from
     * ClickableAdapter.ItemTag and set in bindItem.
     */
    protected class GoodsViewHolder extends ClickableAdapter.ItemTag {
        private SimpleDraweeView photo;
        private TextView name;
        private TextView shopPrice, marketPrice;
        private ImageView likeIcon;
        private TextView statusText;
        private TagListView promoteTags;
        private TextView discountText;
    }
}
