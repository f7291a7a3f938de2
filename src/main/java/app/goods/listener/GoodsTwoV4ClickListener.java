/*
 * Click listener for one GoodsTwoV4View: type 0 passes the click to onLeftCardClick and any other
 * type to onRightCardClick, each with that view and the clicked view.
 */
package app.goods.listener;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoV4View;

public final class GoodsTwoV4ClickListener implements View.OnClickListener {
    public final int type;
    public final GoodsTwoV4View view;
    public GoodsTwoV4ClickListener(GoodsTwoV4View view, int i) {
        this.type = i;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GoodsTwoV4View.onLeftCardClick(this.view, view);
                return;
            default:
                GoodsTwoV4View.onRightCardClick(this.view, view);
                return;
        }
    }
}
