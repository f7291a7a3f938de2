/*
 * Click handler that ignores clicks; the adapter argument is accepted but not stored.
 */
package com.zalmetra.mobileshop.biz.magazine;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    EmptyClickListener(GoodsAdapter a) {
    }

    @Override
    public void onClick(View v) {
        //do nothing
    }
}
