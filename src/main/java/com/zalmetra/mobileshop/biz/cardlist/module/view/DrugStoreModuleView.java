/*
 * Shows a banner card with a goods strip that scrolls sideways by itself, plus a danmu view, and
 * opens a detail activity with shared-element transitions on tap. createContentView finds the
 * views and installs the adapter, and renderModule stores the card, feeds goods to the adapter and
 * brand ids to the danmu view, then starts scrolling. Scrolling is a loop of message 0 on
 * scrollHandler: each handled message moves the strip one pixel and posts the next one. Attach,
 * render and the end of a shared-element transition restart the loop, while a click and detach
 * stop it. The clickable flags on the root and cover views gate repeated taps.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.DrugStoreActivity;
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods;
import com.zalmetra.mobileshop.biz.cardlist.widget.DanmuView;

import java.util.List;

import app.home.block.BannerGoodsModule;
import app.card.PageCard;
import dimen.DimenUtils;
import message.MessageCallback;
import message.MessageHandler;
import text.StringUtils;

public class DrugStoreModuleView extends ModuleView implements MessageCallback, View.OnClickListener {
    private RecyclerView recyclerView;
    private View rootLayout;
    private View coverView;
    private NetImageView bannerView;
    private DanmuView danmuView;
    private View logoView;
    /**
     * Delay in milliseconds between one-pixel steps; at 15 ms the strip moves about 1000 / 15 ≈ 66
     * pixels per second when the main thread keeps up.
     */
    private int delayMillis = 15;
    private DrugStoreAdapter adapter;
    private BannerGoodsModule data;
    /**
     * Hands its messages to handleMessage on this view; what 0 is the only message used, so
     * removeMessages(0) before each post keeps a single scroll loop alive.
     */
    private MessageHandler scrollHandler = new MessageHandler(this);

    public DrugStoreModuleView(Context context) {
        super(context, null);
    }

    @Override
    protected void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.module_drug_store, container);

        bannerView = (NetImageView) findViewById(R.id.drag_store_banner);
        rootLayout = findViewById(R.id.root_view);
        rootLayout.setOnClickListener(this);
        coverView = findViewById(R.id.recyclerView_cover);
        coverView.setOnClickListener(this);
        logoView = findViewById(R.id.drag_store_logo);
        danmuView = (DanmuView) findViewById(R.id.drag_store_danmu);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DrugStoreAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first stops a second loop from starting when a step is already queued, which
        // would double the scroll speed.
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recyclerView_cover || id == R.id.root_view) {
            // Turning off both clickable flags blocks a second tap from launching the activity
            // twice; the exit shared-element callback set in renderModule turns them back on.
            rootLayout.setClickable(false);
            coverView.setClickable(false);
            scrollHandler.removeMessages(0);
            // The context must be a BaseActivity for this cast; each view is paired with a
            // transition name, and the platform matches shared elements in the started activity by
            // these names.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((BaseActivity) getContext(),
                    Pair.create(bannerView, "drag_store_banner"),
                    Pair.create(logoView, "drag_store_logo"),
                    Pair.create(danmuView, "drag_store_danmu"));
            Context context = getContext();
            Bundle bundle = options.toBundle();
            // Uses data stored by renderModule; the intent carries the page id, the banner URI and
            // the same brand id list given to the danmu view.
            Intent intent = com.huawei.hms.activity.IntentHelper.newIntent(context, DrugStoreActivity.class, "page_id", data.pageId);
            intent.putExtra("banner", data.banner);
            intent.putExtra("drug_logos", data.brandIdBlackList);
            context.startActivity(intent, bundle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollHandler.removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        // The layout manager scrolls only horizontally, so RecyclerView applies just the x part of
        // (1, 1).
        recyclerView.scrollBy(1, 1);
        // Reposting from inside the handler keeps the loop running until a removeMessages(0) call
        // cancels the pending step.
        scrollHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    protected void renderModule(PageCard cardModule) {
        data = (BannerGoodsModule) cardModule;
        adapter.items = data.goods;
        adapter.notifyDataSetChanged();
        danmuView.setData(data.brandIdBlackList);
        // Restarts the loop for the new card without stacking a second one.
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, delayMillis);

        bannerView.setImageURI(data.banner);
        bannerView.setVisibility(View.VISIBLE);
        danmuView.setVisibility(View.VISIBLE);
        rootLayout.setClickable(true);
        coverView.setClickable(true);
        ((BaseActivity) getContext()).setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                for (View view : sharedElements) {
                    if (view instanceof NetImageView) {
                        view.setVisibility(View.VISIBLE);
                    }
                    if (view instanceof DanmuView) {
                        danmuView.fadeIn();
                    }
                }
                rootLayout.setClickable(true);
                coverView.setClickable(true);
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
        });
    }

    class DrugStoreAdapter extends RecyclerView.Adapter {
        List<ModuleGoods> items;

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            // With six or more goods the count becomes Integer.MAX_VALUE and onBindViewHolder
            // wraps positions, so the strip never runs out; fewer than six are shown once.
            // Example: with 8 goods, position 17 binds 17 % 8 = 1, the second goods.
            return items.size() < 6 ? items.size() : Integer.MAX_VALUE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, R.layout.module_drug_store_goods_item, parent, false);
            // Five square cells share the module width minus 30 dp. Example: 1080 px wide at
            // density 3 gives (1080 - 90) / 5 = 198 px per cell; integer division drops any
            // remainder.
            int size = (getModuleViewWidth() - DimenUtils.dpToPx(getContext(), 30)) / 5;
            view.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            return new GoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder vh = (GoodsViewHolder) holder;
            ModuleGoods goods = items.get(position % items.size());
            vh.goodsImage.setImageURI(goods.photo.imgSmall);
            // The corner badge is hidden when its URL is empty.
            vh.cornerImage.setVisibility(StringUtils.isEmpty(goods.upperLeftImg) ? View.GONE : View.VISIBLE);
            vh.cornerImage.setImageURI(goods.upperLeftImg);
            // Each branch sets visibility itself because holders are recycled. Not on sale wins
            // over sold out, a residue count of zero or below shows the sold-out text, and
            // otherwise the status is hidden.
            if (!goods.isOnsell) {
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(R.string.not_on_sale_tips);
            } else if (goods.residueCount <= 0) {
                vh.statusText.setVisibility(View.VISIBLE);
                vh.statusText.setText(R.string.sale_all_tips);
            } else {
                vh.statusText.setVisibility(View.GONE);
            }
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder {
            public NetImageView goodsImage;
            public TextView statusText;
            public NetImageView cornerImage;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                goodsImage = (NetImageView) itemView.findViewById(R.id.goods_img);
                cornerImage = (NetImageView) itemView.findViewById(R.id.corner_img);
                statusText = (TextView) itemView.findViewById(R.id.status);
            }
        }
    }
}
