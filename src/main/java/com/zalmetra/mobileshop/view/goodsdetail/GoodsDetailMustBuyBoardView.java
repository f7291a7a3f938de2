/*
 * Shows a ranking board of up to five goods over a background image, or a compact banner when the
 * selected goods list is empty. The two cases use different layouts. bindGoods swaps between them
 * by removing all children, inflating the other layout and running initViews again, with the empty
 * flag recording which one is loaded so a repeat bind of the same kind skips the swap. initViews
 * builds count item rows, each keeping its data binding in its tag, and bindGoods fills or hides
 * those rows from selectedInfo.goodsList. Every bind ends by pointing the cell's click at the
 * selected info action.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.GoodsMustBuyGoodsItemBinding;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

public class GoodsDetailMustBuyBoardView extends GoodsDetailCell {
    /**
     * Number of item rows initViews creates, and so the most ranked goods that can be shown.
     */
    private int count = 5;
    private NetImageView bgImage;
    private TextView desc;
    private View shade;
    private LinearLayout goodsContainer;
    /**
     * False at start, so the first bind with goods keeps the XML-inflated layout, and only a bind
     * that follows an empty one inflates the full layout again.
     */
    private boolean empty;

    public GoodsDetailMustBuyBoardView(@NonNull Context context) {
        super(context);
    }

    public GoodsDetailMustBuyBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        bgImage = (NetImageView) findViewById(R.id.bgImg);
        shade = findViewById(R.id.shade);
        desc = (TextView) findViewById(R.id.desc);
        goodsContainer = (LinearLayout) findViewById(R.id.board_goods_container);
        for (int i = 0; i < count; i++) {

            // The root gets its layout params from goodsContainer, and layoutItem reshapes them
            // before the row is added.
            GoodsMustBuyGoodsItemBinding binding = GoodsMustBuyGoodsItemBinding.inflate(LayoutInflater.from(getContext()), goodsContainer);
            goodsContainer.addView(binding.getRoot(), layoutItem((ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams()));
            // Each row keeps its binding in its tag, so bindGoods can refill it without looking up
            // child views again.
            binding.getRoot().setTag(binding);
        }
    }

    // Splits the screen width minus side padding evenly across five items with 10dp gaps
    private ViewGroup.LayoutParams layoutItem(ViewGroup.MarginLayoutParams params) {
        // Example: on a 1080px screen where dip2px gives 90 for 30dp and 30 for 10dp, w is 990 and
        // itemWidth is (990 - 180) / 5 = 162px, and each row gets a 30px left margin.
        int w = UiUtil.getScreenWidth(getContext()) - UiUtil.dip2px(getContext(), 30);
        int margin = UiUtil.dip2px(getContext(), 10);
        int itemWidth = (int) ((w - margin * 6) / 5f);
        params.width = itemWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.leftMargin = margin;
        return params;
    }

    @Override
    public final void bindGoods(final Goods goods) {
        // A repeat bind while the empty layout is showing skips the inflate but still updates the
        // text and the click listener.
        if (anetwork.channel.h.CommonUtils.a(goods.selectedInfo.goodsList)) {
            if (!empty) {
                empty = true;
                // The old children are removed before inflating so the two layouts never stack.
                // initViews then points every field at the new views.
                removeAllViews();
                inflate(getContext(), R.layout.goods_detail_must_buy_board_content_empty, this);
                initViews();
            }

            // The shade is hidden in the banner case and shown again for the ranked board.
            shade.setVisibility(View.GONE);
            StringBuilder sb = new StringBuilder();
            sb.append(goods.selectedInfo.title).append("   ").append(goods.selectedInfo.description);
            SpannableString span = new SpannableString(sb);
            // Bold covers exactly the title characters, while the three spaces and the description
            // keep normal style. A 4-character title bolds indexes 0 to 3.
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, goods.selectedInfo.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            desc.setText(span);
            desc.setMaxLines(2);
            // The banner uses a wider 4.8 ratio and a local drawable instead of the remote image.
            bgImage.setAspectRatio(4.8f);
            bgImage.setActualImageResource(R.drawable.ic_goods_must_buy_board);
            goodsContainer.setVisibility(View.GONE);
        } else {
            // Restore the full layout after the empty one was shown
            if (empty) {
                removeAllViews();
                inflate(getContext(), R.layout.goods_detail_must_buy_board_content, this);
                initViews();
                empty = false;
            }

            // These are set on every bind, so the full layout looks the same whether or not it was
            // just inflated.
            desc.setMaxLines(1);
            shade.setVisibility(View.VISIBLE);
            desc.getPaint().setFakeBoldText(true);
            desc.setText(goods.selectedInfo.title);
            bgImage.setImageURI(goods.selectedInfo.imageUrl);
            bgImage.setAspectRatio(2.6f);

            for (int i = 0; i < goodsContainer.getChildCount(); i++) {
                View view = goodsContainer.getChildAt(i);
                GoodsMustBuyGoodsItemBinding binding = (GoodsMustBuyGoodsItemBinding) view.getTag();
                // Rows past the list size are hidden: three goods show rows 0 to 2 and hide rows 3
                // and 4. Goods beyond the row count are not shown.
                if (i < goods.selectedInfo.goodsList.size()) {
                    view.setVisibility(VISIBLE);

                    SimpleGoods item = goods.selectedInfo.goodsList.get(i);
                    binding.goodsImage.setImageURI(Uri.parse(item.photo.url));
                    // The first three ranks show a crown, the rest a number
                    if (i < 3) {
                        binding.crownImage.setVisibility(VISIBLE);
                        binding.rankText.setVisibility(GONE);
                    } else {
                        binding.crownImage.setVisibility(GONE);
                        binding.rankText.setVisibility(VISIBLE);
                    }
                    // Rows 0 to 2 get crown levels 1 to 3, and rows 3 and 4 get rank text 4 and 5.
                    // Each continue just moves on to the next row, since nothing follows these
                    // checks.
                    if (i == 0) {
                        binding.crownImage.setImageResource(R.drawable.ic_crown_round_level_1);
                        continue;
                    }
                    if (i == 1) {
                        binding.crownImage.setImageResource(R.drawable.ic_crown_round_level_2);
                        continue;
                    }
                    if (i == 2) {
                        binding.crownImage.setImageResource(R.drawable.ic_crown_round_level_3);
                        continue;
                    }
                    if (i == 3) {
                        binding.rankText.setText("4");
                        continue;
                    }
                    if (i == 4) {
                        binding.rankText.setText("5");
                        continue;
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
        // The listener is replaced on every bind so that it opens the current goods' action.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openUri(getContext(), goods.selectedInfo.action);
            }
        });

    }
}
