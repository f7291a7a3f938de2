/*
 * Routes check-state changes of a CompoundButton to one of four screens or views, passing the
 * button and its new state through unchanged.
 */
package app.listener;

import android.widget.CompoundButton;

import com.zalmetra.international.goodsdetail.DmnGoodsCommentAct;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderMembershipFeeView;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderPassinglyBuyView;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentListActivity;

/**
 * One listener class serves four targets. The constructor fixes index, which picks the target's
 * handler and the type that target is cast back to.
 */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Both fields are final and set only by a constructor, so each instance stays bound to one
     * target for its lifetime.
     */
    public final int index;
    public final Object target;

    /**
     * The parameter type of the constructor chosen at the call site fixes the index, so callers
     * never pass it.
     */
    public CheckedListener(DmnGoodsCommentAct dmnGoodsCommentAct) {
        index = 0;
        target = dmnGoodsCommentAct;
    }

    public CheckedListener(CheckOrderMembershipFeeView checkOrderMembershipFeeView) {
        index = 1;
        target = checkOrderMembershipFeeView;
    }

    public CheckedListener(CheckOrderPassinglyBuyView checkOrderPassinglyBuyView) {
        index = 2;
        target = checkOrderPassinglyBuyView;
    }

    public CheckedListener(GoodsCommentListActivity goodsCommentListActivity) {
        index = 3;
        target = goodsCommentListActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every branch returns right after its one handler call, so exactly one target method runs
        // per change.
        switch (index) {
            case 0:
                ((DmnGoodsCommentAct) target).onFilterChanged(compoundButton, isChecked);
                return;
            case 1:
                ((CheckOrderMembershipFeeView) target).onCheckChanged(compoundButton, isChecked);
                return;
            case 2:
                ((CheckOrderPassinglyBuyView) target).onCheckedChanged(compoundButton, isChecked);
                return;
            // Index 3, the only value left after cases 0 to 2, reaches this default branch.
            default:
                ((GoodsCommentListActivity) target).onCheckedChanged(compoundButton, isChecked);
                return;
        }
    }
}
