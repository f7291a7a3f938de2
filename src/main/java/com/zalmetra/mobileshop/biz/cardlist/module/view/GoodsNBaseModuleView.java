/*
 * Base for goods card modules that switches one container between a placeholder row and the real
 * content. createContentView inflates the shared layout, which holds a placeholder group of three
 * tiles and a content frame, and hands the frame to the subclass through createContentView2.
 * showPlaceholder and renderModule each store the card as moduleData first, because getItemParams
 * and bindData read it. The first sizes the three placeholder tiles like real ones and shows them;
 * the second shows the content and calls bindData.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zalmetra.mobileshop.R;
import app.card.PageCard;
import app.home.block.GoodsCardModule;

public abstract class GoodsNBaseModuleView extends ModuleView {

    private View placeHolder;
    private View placeholder1;
    private View placeholder2;
    private View placeholder3;

    /**
     * The casts in showPlaceholder and renderModule throw ClassCastException for any card that is
     * not a GoodsCardModule.
     */
    protected GoodsCardModule moduleData;

    private FrameLayout contentView2;

    public GoodsNBaseModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsNBaseModuleView(Context context) {
        super(context, null);
    }

    @Override
    public final void renderModule(PageCard data) {
        moduleData = (GoodsCardModule) data;
        placeHolder.setVisibility(GONE);
        contentView2.setVisibility(VISIBLE);

        bindData(data);
    }

    @Override
    protected void showPlaceholder(PageCard data) {
        moduleData = (GoodsCardModule) data;
        placeholder1.setLayoutParams(getItemParams());
        placeholder2.setLayoutParams(getItemParams());
        placeholder3.setLayoutParams(getItemParams());

        placeHolder.setVisibility(VISIBLE);
        contentView2.setVisibility(GONE);
    }

    @Override
    public final void createContentView(FrameLayout contentView) {
        // Inflated with attachToRoot true, so the views are already inside contentView. This must
        // run before showPlaceholder or renderModule, which use the views found here.
        View _view = LayoutInflater.from(getContext()).inflate(R.layout.module_goods_n_base, contentView, true);
        placeHolder = _view.findViewById(R.id.basePlaceHolder);

        placeholder1 = _view.findViewById(R.id.llPlaceholder1);
        placeholder2 = _view.findViewById(R.id.llPlaceholder2);
        placeholder3 = _view.findViewById(R.id.llPlaceholder3);

        contentView2 = _view.findViewById(R.id.baseContentView);
        createContentView2(contentView2);
    }

    protected abstract void bindData(PageCard data);

    protected abstract void createContentView2(FrameLayout contentView);

    protected abstract LinearLayout.LayoutParams getItemParams();

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

    }

}
