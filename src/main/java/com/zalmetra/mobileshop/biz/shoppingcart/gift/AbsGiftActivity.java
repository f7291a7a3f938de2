/*
 * Builds a shared base screen for gift lists. onCreate inflates the layout from getLayoutId,
 * titles the top bar with the subclass's getActivityTitle, and sets up a vertical RecyclerView, an
 * inflater, a CartApi and a MyAdapter. MyAdapter draws its rows from the protected items list, and
 * each IndexedValue2 entry carries a view type in index and a payload in value. Type 0 rows show a
 * title, type 1 rows show a gift that can no longer be chosen, and type 2 rows show a selectable
 * candidate gift. This class never assigns items, so whatever fills that list decides which rows
 * appear.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import text.StringUtils;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart2.CartApi;
import app.security.FontUtils;
import app.security.TextSpans;
import app.util3.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.component.ui.view.IndexedValue2;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;

import java.util.List;

public abstract class AbsGiftActivity extends BaseActivity {

    protected MyAdapter adapter;
    protected RecyclerView recyclerView;
    protected LayoutInflater inflater;
    protected CartApi helper;
    protected View confirmButton;
    /**
     * Rows for MyAdapter: index picks the holder (0 title, 1 invalid gift, 2 candidate) and value
     * must be the CharSequence or CartGiftItem that holder casts; null or empty gives zero rows.
     */
    protected List<IndexedValue2> items;
    protected CartGiftItem gift;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId runs before any lookup, so an overriding layout must still contain top_view,
        // confirm_btn and recycler_view, or these lookups return null and the calls on them fail.
        setContentView(getLayoutId());
        TopView topView = findViewById(R.id.top_view);
        topView.setTitle(getActivityTitle());
        confirmButton = findViewById(R.id.confirm_btn);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // MyAdapter.onCreateViewHolder inflates through this field, so no holder can be created
        // before onCreate reaches this line.
        inflater = LayoutInflater.from(this);
        helper = new CartApi(this);
        adapter = new MyAdapter();
    }

    /**
     * Supplied by each subclass and shown in the top bar during onCreate.
     */
    protected abstract String getActivityTitle();

    /**
     * Subclasses may return another layout, as long as it keeps the view ids looked up in
     * onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_change_gift;
    }


    /**
     * Holder for view type 0; the inflated row must itself be a TextView, and the entry's value
     * must be a CharSequence.
     */
    protected class TitleVH extends BaseViewHolder {
        public TitleVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object data) {
            IndexedValue2 val = (IndexedValue2) data;
            ((TextView) itemView).setText((CharSequence) val.value);
        }
    }

    protected class InvalidGoodsVH extends BaseViewHolder {
        // The outer activity, for the click listeners built with this holder.
        final AbsGiftActivity activity = AbsGiftActivity.this;

        private SimpleDraweeView goodsImage;
        private TextView goodsName;
        private TextView price;
        private TextView originalPrice;
        private TextView checkStatus;

        public InvalidGoodsVH(View itemView) {
            super(itemView);
            goodsImage = (SimpleDraweeView) findView(R.id.dialog_gift_list_image);
            goodsName = (TextView) findView(R.id.dialog_gift_list_goods_name);
            price = (TextView) findView(R.id.gift_price);
            originalPrice = (TextView) findView(R.id.dialog_gift_list_price);
            checkStatus = (TextView) findView(R.id.dialog_gift_list_check_status);
            // Inflating with the RecyclerView as parent gives RecyclerView.LayoutParams, so this
            // cast holds; the 10 dp bottom margin spaces invalid rows apart, and requestLayout
            // applies it.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = ViewUtils.dpToPxOrZero(AbsGiftActivity.this.getActivity(), 10);
            itemView.requestLayout();
        }

        @Override
        public void bindData(Object data) {
            IndexedValue2 candidate = (IndexedValue2) data;

            // The entry's value must be a CartGiftItem; each field below is read from that same
            // object.
            goodsImage.setImageURI(((CartGiftItem) candidate.value).imgMiddle);
            goodsName.setText(((CartGiftItem) candidate.value).goodsName);
            // The current price goes through toDisplayText, while the original price goes through
            // toPlainText and is struck through below.
            price.setText(TextSpans.toDisplayText(((CartGiftItem) candidate.value).finalPrice));
            originalPrice.setText(TextSpans.toPlainText(((CartGiftItem) candidate.value).nonActivityFinalPrice));

            // setFlags replaces every paint flag, so anti-aliasing has to be named together with
            // strike-through or it would be lost.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            checkStatus.setVisibility(View.VISIBLE);
            // Every row of this type shows the same fixed status label, so it is set
            // unconditionally.
            checkStatus.setText("已过期");

            // The listener receives this holder, whose activity field gives it the outer screen,
            // and the bound entry.
            itemView.setOnClickListener(new InvalidGoodsClickListener(this, candidate));
        }
    }

    /**
     * Holder for view type 2; it reuses the dialog's gift item layout, so the change button and
     * status text found there are hidden on each bind.
     */
    protected class CandidateVH extends BaseViewHolder {
        // The outer activity, for the click listeners built with this holder.
        final AbsGiftActivity activity = AbsGiftActivity.this;

        private SimpleDraweeView goodsImage;
        private TextView goodsName;
        private TextView pricePrefix;
        private TextView price;
        private TextView checkStatus;
        private CheckImage checkImage;
        private View changeButton;


        public CandidateVH(View itemView) {
            super(itemView);
            goodsImage = (SimpleDraweeView) findView(R.id.dialog_gift_list_image);
            goodsName = (TextView) findView(R.id.dialog_gift_list_goods_name);
            pricePrefix = (TextView) findView(R.id.price_prefix);
            price = (TextView) findView(R.id.gift_price);
            // The typefaces do not depend on the row, so they are set once per holder instead of
            // on every bind.
            pricePrefix.setTypeface(FontUtils.getPrefixTypeface(AbsGiftActivity.this.getActivity()));
            price.setTypeface(FontUtils.getPriceTypeface(AbsGiftActivity.this.getActivity()));

            checkStatus = (TextView) findView(R.id.dialog_gift_list_check_status);
            checkImage = (CheckImage) findView(R.id.dialog_gift_list_check);
            changeButton = findView(R.id.change_gift_btn);
        }

        @Override
        public void bindData(Object data) {
            IndexedValue2 candidate = (IndexedValue2) data;
            goodsImage.setImageURI(((CartGiftItem) candidate.value).imgMiddle);
            goodsName.setText(((CartGiftItem) candidate.value).goodsName);
            // Unlike the invalid row, the price is shown as the raw string with no TextSpans
            // formatting.
            price.setText(((CartGiftItem) candidate.value).finalPrice);
            changeButton.setVisibility(View.GONE);
            checkStatus.setVisibility(View.GONE);
            // The check image and the whole row get separate listeners, each built with this
            // holder and the entry.
            checkImage.setOnClickListener(new ChooseGiftClickListener(this, candidate));
            // The checked state comes from the gift's selected flag, so a rebind always shows the
            // model's current choice.
            checkImage.setChecked(((CartGiftItem) candidate.value).selected);

            itemView.setOnClickListener(new CandidateGoodsClickListener(this, candidate));
        }
    }

    protected class MyAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // A null or empty list reports zero rows, so getItemViewType and onBindViewHolder are
            // never reached with it.
            return StringUtils.isEmpty(items) ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The entry's index is used directly as the view type that onCreateViewHolder switches
            // on.
            return items.get(position).index;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder vh = null;
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.change_gift_activity_title_item, parent, false);
                vh = new TitleVH(view);
            } else if (viewType == 1) {
                View view = inflater.inflate(R.layout.change_gift_activity_invalid_good_item, parent, false);
                vh = new InvalidGoodsVH(view);
            } else if (viewType == 2) {
                View view = inflater.inflate(R.layout.dialog_gift_goods_item, parent, false);
                vh = new CandidateVH(view);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The whole IndexedValue2 is passed on, and each holder casts its value itself.
            IndexedValue2 val = items.get(position);

            ((BaseViewHolder) holder).bindData(val);
        }
    }
}
