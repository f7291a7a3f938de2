/*
 * Builds each goods row in code, with no layout file: a horizontal row holding a 64 dp picture and
 * a column with the name and the price. The adapter keeps its own copy of the goods, which
 * setGoods replaces and getView reads by position. Each row's RowTag holds its views and the
 * position it currently shows, and onItemClicked receives that position when a row is tapped.
 */
package goods;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import app.grid.ClickableAdapter;

/**
 * One row per goods (picture, name, price) for the goods pickers (SearchGoodsTagActivity,
 * OrderGoodsListActivity). A tap on a row is reported to the action listener as action 0 with the
 * row's position; getGoodsAt gives the goods back.
 */
public class GoodsAdapter extends ClickableAdapter {
    private final Context context;
    private final List<SimpleGoods> goods = new ArrayList<>();

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows with a copy of the list; null clears them. */
    public void setGoods(List<SimpleGoods> list) {
        // Copying instead of keeping the caller's list means later changes to that list show only
        // after another setGoods call.
        goods.clear();
        if (list != null) {
            goods.addAll(list);
        }
        notifyDataSetChanged();
    }

    public SimpleGoods getGoodsAt(int position) {
        // An out-of-range position gives null instead of throwing, so getItem can be asked about
        // any position.
        return position >= 0 && position < goods.size() ? goods.get(position) : null;
    }

    public void setActionListener(OnItemActionListener listener) {
        setOnItemActionListener(listener);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a goods across setGoods calls.
        return position;
    }

    @Override
    protected void onItemClicked(View view, int position) {
        dispatchAction(view, 0, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowTag tag;
        if (convertView == null) {
            // Sizes are in dp and converted with the screen density; for example, density 3 gives
            // 36 px of padding and a 192 px picture.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            tag = new RowTag();
            tag.image = new SimpleDraweeView(context);
            int size = (int) (64 * density);
            row.addView(tag.image, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            tag.name = new TextView(context);
            tag.name.setMaxLines(2);
            tag.name.setEllipsize(TextUtils.TruncateAt.END);
            tag.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.name.setTextColor(Color.rgb(25, 25, 25));
            texts.addView(tag.name);
            tag.price = new TextView(context);
            tag.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.price.setTextColor(Color.rgb(255, 51, 85));
            texts.addView(tag.price);
            // A width of 0 with weight 1 lets the text column take all the width the picture
            // leaves.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setTag(tag);
            // Only newly built rows are bound for clicks; recycled rows keep their binding and
            // their tag.
            bindClick(row);
            convertView = row;
        } else {
            tag = (RowTag) convertView.getTag();
        }
        // This must be set on every bind, because a recycled row now shows another goods and a tap
        // must report the new position.
        tag.position = position;
        SimpleGoods item = goods.get(position);
        String image = item.photo == null ? null : item.photo.imgSmall;
        // A goods with no photo or no small image is parsed as an empty string, never null.
        tag.image.setImageURI(Uri.parse(image == null ? "" : image));
        tag.name.setText(item.goodsName);
        // finalPrice wins when it is set; for example, an empty finalPrice with shopPrice "99"
        // shows "¥99", and when both are empty the price is blank.
        String price = !TextUtils.isEmpty(item.finalPrice) ? item.finalPrice : item.shopPrice;
        tag.price.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        return convertView;
    }

    private static class RowTag extends ItemTag {
        SimpleDraweeView image;
        TextView name;
        TextView price;
    }
}
