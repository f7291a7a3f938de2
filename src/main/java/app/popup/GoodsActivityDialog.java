/*
 * A bottom-sheet dialog listing a goods item's promotional activities and, under each one, the
 * gifts it offers. bindGoods copies the activities into the dialog's own list and hands them to
 * ActivityAdapter. The adapter flattens them into typed rows: an explanation header, then per
 * activity a name row, its gift rows with dividers between them, and a closing divider.
 * onCreateViewHolder and onBindViewHolder choose the holder and binding by row type. Tapping a
 * name row opens that activity's action link.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.SchemeRouter;
import app.list.DetailItem;
import app.text2.BackgroundSpan;
import app.util3.ViewUtils;
import text.StringUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityBinding;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityItemGoodsBinding;
import com.zalmetra.mobileshop.databinding.DialogGoodsActivityItemNameBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsActivityDialog extends Dialog {
    DialogGoodsActivityBinding binding;
    private ActivityAdapter adapter;
    /**
     * Holds a copy of the bound goods' activity list. bindGoods clears and refills it each time.
     */
    private List<GoodsActivityInfo> goodsActivities = new ArrayList<>();

    public GoodsActivityDialog(Context context) {
        super(context, R.style.Dialog_Bottom);
        // The binding is stored while its root becomes the content view, so later code reaches the
        // recycler view and close button through it.
        setContentView((this.binding = DialogGoodsActivityBinding.inflate(getLayoutInflater())).getRoot());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new ActivityAdapter();
        this.binding.recyclerView.setAdapter(adapter);
        this.binding.close.setOnClickListener(new DismissClickListener(this));

        // Fixes the window at 362 dp tall, anchored to the bottom edge with the bottom-sheet
        // animation style. Touching outside cancels the dialog.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewUtils.dpToPxOrZero(getContext(), 362);
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.animDialogBottom;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public void bindGoods(Goods goods) {
        goodsActivities.clear();
        // Clearing first replaces the previous goods' activities rather than appending to them.
        goodsActivities.addAll(goods.activities);
        adapter.setActivities(goodsActivities);
        adapter.notifyDataSetChanged();

        // After the data change, asks the list for another layout on a later pass of the UI
        // thread's message queue.
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.requestLayout();
            }
        });
    }

    public void show() {
        super.show();
    }

    private class ActivityAdapter extends RecyclerView.Adapter {
        /**
         * Row types: 0 is an activity name, 1 a later gift, 2 the first gift of an activity, 3 a
         * full-width divider after an activity, 4 an indented divider between gifts, and 5 the
         * explanation header.
         */
        private List<DetailItem> items = new ArrayList<>();

        /**
         * Rebuilds the flat row list from scratch. One activity with two gifts gives types 5, 0,
         * 2, 4, 1, 3. An activity without gifts adds just 0 and 3 after the header.
         */
        public void setActivities(List<GoodsActivityInfo> activities) {
            items.clear();
            items.add(new DetailItem(5));
            for (GoodsActivityInfo item : activities) {
                items.add(new DetailItem(0, item));
                if (item.giftGoods.size() > 0) {
                    for (int i = 0; i < item.giftGoods.size(); i++) {
                        // A divider goes before every gift except the first, so dividers only
                        // appear between gifts.
                        if (i > 0) {
                            items.add(new DetailItem(4));
                        }
                        GiftGoods giftGoods = item.giftGoods.get(i);
                        if (i == 0) {
                            items.add(new DetailItem(2, giftGoods));
                        } else {
                            items.add(new DetailItem(1, giftGoods));
                        }
                    }
                }
                items.add(new DetailItem(3));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = items.get(position).type;
            // Only name and gift rows carry data. Divider and header rows need no binding.
            if (type == 0) {
                ActivityNameViewHolder actHolder = (ActivityNameViewHolder) holder;
                actHolder.bind((GoodsActivityInfo) items.get(position).data);
            } else if (type == 1 || type == 2) {
                GiftViewHolder giftHolder = (GiftViewHolder) holder;
                giftHolder.bind((GiftGoods) items.get(position).data);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The view type is the row's DetailItem type from getItemViewType. Types 1 and 2 share
            // the gift layout and differ only in the padding set at bind time.
            if (viewType == 0) {
                return new ActivityNameViewHolder(DialogGoodsActivityItemNameBinding.inflate(inflater, parent, false));
            } else if (viewType == 1 || viewType == 2) {
                return new GiftViewHolder(DialogGoodsActivityItemGoodsBinding.inflate(inflater, parent, false));
            } else if (viewType == 3) {
                // A plain view colored as a line. DividerViewHolder gives it its 1 px height and
                // left margin.
                View divider = new View(parent.getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.BgColorLineGray));
                return new DividerViewHolder(divider,false);
            } else if (viewType == 4) {
                View divider = new View(parent.getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.BgColorLineGray));
                return new DividerViewHolder(divider,true);
            } else if (viewType == 5){
                View view = inflater.inflate(R.layout.dialog_goods_activity_item_explain,parent,false);
                return new ExplainViewHolder(view);
            } else {
                return null;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class ActivityNameViewHolder extends RecyclerView.ViewHolder {
            private DialogGoodsActivityItemNameBinding binding;

            public ActivityNameViewHolder(DialogGoodsActivityItemNameBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity comes from the tag set in bind, so the listener follows
                        // whichever activity is currently bound. The link is opened on tap even
                        // when actAction is empty, though the arrow is hidden in that case.
                        GoodsActivityInfo info = (GoodsActivityInfo) v.getTag();
                        SchemeRouter.openLink(getContext(), info.actAction);
                    }
                });
            }

            void bind(GoodsActivityInfo info) {
                binding.getRoot().setTag(info);
                int color_background;
                int color_text;
                int textAppearanceResource;
                // Buyable activities get a yellow label with dark text. Others use the disabled
                // gray colors and the disabled description style.
                if (info.isBuyable) {
                    color_background = ContextCompat.getColor(getContext(), R.color.BgColorYellow);
                    color_text = ContextCompat.getColor(getContext(), R.color.TextColorGrayDark);
                    textAppearanceResource = R.style.goods_detail_act_change_dialog_act_desc;
                } else {
                    color_background = ContextCompat.getColor(getContext(), R.color.BgColorGrayDisable);
                    color_text = ContextCompat.getColor(getContext(), R.color.TextColorDisable);
                    textAppearanceResource = R.style.cart_act_change_dialog_act_desc_unable;
                }

                // The text is vipName, then actName, then actDesc, and each span range is derived
                // from those lengths. For example, lengths 3, 4 and 10 give the ranges 0–3, 3–7
                // and 7–17.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(info.vipName);
                builder.append(info.actName);
                builder.append(info.actDesc);
                // Any exception while adding spans is swallowed. The name row still gets the text,
                // styled only by the spans already set.
                try {
                    // The VIP name and the activity name each get their own BackgroundSpan with
                    // the same colors and size arguments. The description gets the chosen text
                    // appearance.
                    builder.setSpan(new BackgroundSpan(color_background,
                                    color_text, ViewUtils.dpToPx(getContext(), 1.5f),
                                    ViewUtils.dpToPx(getContext(), 1.5f),
                                    ViewUtils.dpToPxOrZero(getContext(), 11)),
                            0, info.vipName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new BackgroundSpan(color_background,
                                    color_text, ViewUtils.dpToPx(getContext(), 1.5f),
                                    ViewUtils.dpToPx(getContext(), 1.5f),
                                    ViewUtils.dpToPxOrZero(getContext(), 11)),
                            info.vipName.length(), info.vipName.length() + info.actName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new TextAppearanceSpan(getContext(), textAppearanceResource),
                            info.vipName.length() + info.actName.length(), info.vipName.length() + info.actName.length() + info.actDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception ignored) {

                }
                binding.dialogGoodsActivityName.setText(builder);
                // The arrow shows only when there is an action to open.
                binding.actionArrow.setVisibility(StringUtils.isEmpty(info.actAction) ? View.GONE : View.VISIBLE);

            }
        }


        private class GiftViewHolder extends RecyclerView.ViewHolder {
            /**
             * 10 dp converted to pixels, computed once per holder.
             */
            private final int padding = ViewUtils.dpToPxOrZero(getContext(), 10);
            private DialogGoodsActivityItemGoodsBinding binding;

            public GiftViewHolder(DialogGoodsActivityItemGoodsBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(GiftGoods goods) {
                binding.setGiftGoods(goods);
                binding.simpleDraweeView.setImageURI(goods.photo.url);
                // The first gift sits right under the activity name, so it gets only bottom
                // padding. Later gifts follow a divider and get both top and bottom padding.
                if (getItemViewType() == 2) {
                    binding.getRoot().setPadding(0, 0, 0, padding);
                } else {
                    binding.getRoot().setPadding(0, padding, 0, padding);
                }
                binding.price.setText(goods.displayPriceDesc);
                // Shows the quantity as x followed by the count, for example x3. The fixed locale
                // keeps the number format independent of the device setting.
                binding.count.setText(String.format(Locale.CHINA, "x%d", goods.buyCount));
            }
        }

        private class DividerViewHolder extends RecyclerView.ViewHolder {
            public DividerViewHolder( View view, boolean indent) {
                super(view);
                // Every divider is 1 px tall and full width. The 65 dp left margin is used between
                // gifts of one activity, and the 15 dp margin after each activity.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,1);
                if (indent){
                    params.leftMargin = ViewUtils.dpToPxOrZero(getContext(),65);
                }else {
                    params.leftMargin = ViewUtils.dpToPxOrZero(getContext(),15);
                }
                view.setLayoutParams(params);
            }
        }

        /**
         * The explanation layout needs no data, so this holder binds nothing.
         */
        private class ExplainViewHolder extends RecyclerView.ViewHolder {
            public ExplainViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
