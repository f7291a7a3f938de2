/*
 * Click listener bound to one GoodsCardV4View, so a single class can serve two click targets on
 * that card; the constructor stores the card and the type that picks the action.
 */
package app.goods.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV4View;

import java.util.Objects;

import app.click.SchemeRouter;

/**
 * Type 0 forwards to handleAddCartClick. Any other value opens the link of the SimpleGoods stored as the
 * clicked view's tag.
 */
public final class GoodsCardClickListener implements View.OnClickListener {
    public final int type;
    public final GoodsCardV4View view;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GoodsCardV4View.handleAddCartClick(this.view, view);
                return;
            default:
                {
                    LinearLayout card = this.view;
                    int i = GoodsCardV4View.DEFAULT_MODE;
                    Objects.requireNonNull(card);
                    // The clicked view's tag must hold a SimpleGoods; its action is opened with
                    // the card's context, and requireNonNull above fails first if no card was
                    // given.
                    SimpleGoods goods = (SimpleGoods) view.getTag();
                    SchemeRouter.openLink(card.getContext(), goods.action);
                    return;
                }
        }
    }

    public GoodsCardClickListener(GoodsCardV4View view, int i) {
        this.type = i;
        this.view = view;
    }
}
