/*
 * Shows the goods' service tags, each with a check icon on the left, plus an action view when the
 * goods has an intro action. bindGoods calls setTags, which stores introAction as url, toggles the
 * action view and passes goodsIntroTags to the tag list. Tapping the layout pulls the explanation
 * page from url and shows it in a ServiceExplainDialog. The dialog is created on the first tap and
 * reused afterwards.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.dialog.ServiceExplainDialog;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.view.tagview.TagDrawableListView;

public class GoodsDetailIllustrateView extends GoodsDetailCell {
    private View actionView;

    private TagDrawableListView tagList;
    /**
     * Holds the latest introAction. The click handler reads it at tap time.
     */
    private String url;

    /**
     * Created lazily on the first tap and shared by later taps.
     */
    private ServiceExplainDialog serviceDialog;

    public GoodsDetailIllustrateView(Context context) {
        this(context, null);
    }

    public GoodsDetailIllustrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public final void bindGoods(Goods data) {
        this.setTags(data);
    }

    private void initViews() {
        findViewById(R.id.goods_illustrate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no intro action has been bound, or it is null, a tap does nothing.
                if (GoodsDetailIllustrateView.this.url == null) {
                    return;
                }
                // The explanation page address is carried in the "url" query parameter
                String url = Uri.parse(GoodsDetailIllustrateView.this.url).getQueryParameter("url");
                ServiceExplainDialog dialog = GoodsDetailIllustrateView.this.serviceDialog;
                // The dialog is created only once, so repeated taps show the same instance with
                // new content.
                if (dialog == null) {
                    GoodsDetailIllustrateView illustrateView = GoodsDetailIllustrateView.this;
                    illustrateView.serviceDialog = new ServiceExplainDialog(illustrateView.getContext());
                }
                GoodsDetailIllustrateView.this.serviceDialog.show(url, GoodsDetailIllustrateView.this.getResources().getString(R.string.goods_detail_service_explain));
            }
        });
        this.tagList = (TagDrawableListView) findViewById(R.id.tagListView);
        this.tagList.setTagClickable(false);
        this.tagList.defaultLayoutParams();
        tagList.setTagViewTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorGrayDark));
        Drawable ic_gou = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_gou);
        this.tagList.setTextLeftDrawable(ic_gou);
        this.actionView = findViewById(R.id.goods_detail_illustrate_action);
    }

    public void setTags(Goods goods) {
        this.url = goods.introAction;
        // An empty or null intro action hides the action view. Any other value shows it.
        this.actionView.setVisibility(anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.url) ? GONE : VISIBLE);
        this.tagList.setTagStrs(goods.goodsIntroTags);
    }
}
