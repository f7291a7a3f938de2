/*
 * Click listener for one GoodsTwoV3View: type 0 passes the click to onLeftCardClick and any other
 * type to onRightCardClick, each with that view and the clicked view.
 */
package app.goods.listener;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoV3View;

public final class GoodsTwoV3ClickListener implements View.OnClickListener {
    public final int type;
    public final GoodsTwoV3View view;
    public GoodsTwoV3ClickListener(GoodsTwoV3View view, int i) {
        this.type = i;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GoodsTwoV3View.onLeftCardClick(this.view, view);
                return;
            default:
                GoodsTwoV3View.onRightCardClick(this.view, view);
                return;
        }
    }
}
