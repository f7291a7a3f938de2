/*
 * Shows a flash-sale card with a summary title, a countdown and a row of goods tiles that are
 * created once in createContentView and reused by each renderModule. Each tile keeps its generated
 * binding as its view tag so renderModule can fill it. Goods beyond the tile count are not shown,
 * and spare tiles are hidden. refreshCountDown moves the sale status from pre-sale (1) to selling
 * (2) to ended (3) against server time, and sets the title and the remaining time. It runs on
 * attach and on each bus event of type 2, and the view is registered on the EventBus only while
 * attached.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.view.TimeCountDownView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.databinding.ModuleSeckillListRoundItemBinding;

import analysis.judge.AnalysisView;
import app.home.block.SeckillModule2;
import app.card.PageCard;
import app.config.AppConfig;
import event.EventMessage;
import app.util3.ViewUtils;
import app.click.SchemeRouter;
import app.security.TextSpans;
import text.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SeckillRoundView extends ModuleView {
    private TextView summaryText;
    private LinearLayout goodsContainer;
    private TimeCountDownView countDownView;
    /**
     * Tile count used by createContentView. It is 3 at that point, and renderModule later
     * overwrites it with the goods count.
     */
    private int itemCount = 3;
    private SeckillModule2 seckillData;

    public SeckillRoundView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard data) {
        seckillData = (SeckillModule2) data;
        if (seckillData.goods == null) {
            // A null goods list collapses the card to zero height; a later render that has goods
            // restores the size through resetLayoutSize.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height == 0) {
            resetLayoutSize();
        }

        itemCount = seckillData.goods.size();

        // Loops over the tiles rather than the goods, so the number of tiles caps how many goods
        // appear.
        for (int i = 0; i < goodsContainer.getChildCount(); ++i) {
            final View itemView;
            itemView = goodsContainer.getChildAt(i);
            final ModuleSeckillListRoundItemBinding binding = (ModuleSeckillListRoundItemBinding) itemView.getTag();

            if (i < seckillData.goods.size()) {
                itemView.setVisibility(View.VISIBLE);
                final SeckillGoods goods = seckillData.goods.get(i);
                binding.goodsPhoto.setImageURI(Uri.parse(goods.photo.url));
                // When extraFlag is set, the tile uses the slogan and the limit-sale icon;
                // otherwise it uses secDesc and the seckill icon. Either icon view is hidden when
                // its URL is empty.
                if (goods.extraFlag) {
                    binding.goodsDesc.setText(goods.slogan);
                    binding.seckillCornerImg.setImageURI(seckillData.limitSaleIcon);
                    binding.seckillCornerImg.setVisibility(StringUtils.isEmpty(seckillData.limitSaleIcon) ? View.GONE : View.VISIBLE);
                } else {
                    binding.goodsDesc.setText(goods.secDesc);
                    binding.seckillCornerImg.setImageURI(seckillData.seckillIcon);
                    binding.seckillCornerImg.setVisibility(StringUtils.isEmpty(seckillData.seckillIcon) ? View.GONE : View.VISIBLE);
                }
                binding.goodsFinalPrice.setText(TextSpans.toPlainText(goods.finalPrice));

                if (binding.getRoot() instanceof AnalysisView) {
                    ((AnalysisView)binding.getRoot()).setData(new ExposureItem(goods.action, module.type));
                }
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeRouter.openLinkWithSource(getContext(), goods.action, seckillData.extraParams);
                    }
                });

            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void createContentView(FrameLayout parent) {
        FrameLayout.inflate(getContext(), R.layout.module_seckill_list_round, parent);
        goodsContainer = (LinearLayout) findViewById(R.id.goods_container);
        summaryText = (TextView) findViewById(R.id.module_seckill_summary);
        countDownView = (TimeCountDownView) findViewById(R.id.module_seckill_time_count_down);
        countDownView.setTimeBgColor(ContextCompat.getColor(getContext(), R.color.black));
        countDownView.setTimeEndListsner(new TimeCountDownView.OnTimeEndListener() {
            @Override
            public void onTimeEnd() {
                notifyModuleClick();
            }
        });
        for (int i = 0; i < itemCount; ++i) {
            ModuleSeckillListRoundItemBinding binding = ModuleSeckillListRoundItemBinding.inflate(LayoutInflater.from(getContext()), goodsContainer, false);

            LinearLayout p = goodsContainer;
            View c = binding.getRoot();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
            // Tile width is (module width − 50 dp − two 10 dp gaps) / 3. At 3 px per dp and a 1080
            // px module, w = 930 and margin = 30, so each tile is (930 − 60) / 3 = 290 px.
            int w = getModuleViewWidth() - ViewUtils.dpToPxOrZero(getContext(), 50);

            int margin = ViewUtils.dpToPxOrZero(getContext(), 10);
            params.width = (int) ((w - margin * 2) / 3.0f);
            // Only the middle tile takes margins, one on each side, and these form the two gaps
            // subtracted above.
            if (i == 1) {
                params.leftMargin = margin;
                params.rightMargin = margin;
            }
            p.addView(c, params);
            binding.getRoot().setTag(binding);
        }
    }

    private void refreshCountDown() {
        // Reads the inherited module rather than seckillData, and writes status back into it so
        // the next refresh takes the following branch.
        SeckillModule2 data = (SeckillModule2) module;
        int status = data.status;
        long leftTime = 0;

        if (status == 1) {
            // 活动预热中 状态
            leftTime = data.actBeginTime - AppConfig.getServerElapsedSeconds();
            // Once the start time has passed, the status switches to selling and the countdown
            // targets the end. For example, begin 1000, end 1600 and now 1050 give 550 seconds
            // left.
            if (leftTime <= 0L) {
                summaryText.setText(data.seckillingTitle);
                data.status = 2;
                leftTime = data.actEndTime - AppConfig.getServerElapsedSeconds();
            } else {
                summaryText.setText(data.startTitle);
            }
        } else if (status == 2) {
            //   活动售卖中状态
            leftTime = data.actEndTime - AppConfig.getServerElapsedSeconds();
            if (leftTime <= 0L) {
                summaryText.setText(data.endTitle);
                // leftTime keeps its zero or negative value here and is passed to the countdown as
                // is.
                data.status = 3;
            } else {
                summaryText.setText(data.seckillingTitle);
            }
        } else {
            summaryText.setText(data.endTitle);
            // Any status other than 1 or 2 leaves leftTime at 0.
            notifyModuleClick();
        }

        countDownView.setLeftTime(leftTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so bus events reach this view
        // only while it is attached.
        EventBus.getDefault().register(this);
        refreshCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage e) {
        switch (e.getType()) {
            case 2:
                refreshCountDown();
                break;
            default:
                break;
        }
    }
}
