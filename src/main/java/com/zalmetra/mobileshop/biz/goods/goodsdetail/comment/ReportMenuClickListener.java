/*
 * Shows the report popup for one comment row when its report button is tapped. The listener keeps
 * the row's view holder and item data. On the first click it builds a PopupWindow that the adapter
 * then shares. On every click it points the popup's content click handler at a ReportClickListener
 * for this row's comment id, then shows the popup as a drop-down anchored to the row's report
 * button.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData;

class ReportMenuClickListener implements View.OnClickListener {
    final GoodsCommentAdapter.CommentViewHolder adapterHolder;
    final GoodsCommentListItemData itemData;

    ReportMenuClickListener(GoodsCommentAdapter.CommentViewHolder adapterHolder, GoodsCommentListItemData itemData) {
        this.adapterHolder = adapterHolder;
        this.itemData = itemData;
    }

    @Override
    public void onClick(View v) {
        View view = this.adapterHolder.reportButton;
        String commentId = this.itemData.comment.commentId;
        // The report popup is created once per adapter and reused
        if (this.adapterHolder.getAdapter().popupWindow == null) {
            this.adapterHolder.getAdapter().popupWindow = new PopupWindow(this.adapterHolder.getAdapter().context);
            View reportView = LayoutInflater.from(this.adapterHolder.getAdapter().context).inflate(R.layout.popup_comment_report, null);
            this.adapterHolder.getAdapter().popupWindow.setContentView(reportView);
            // The popup takes the size of its inflated layout.
            this.adapterHolder.getAdapter().popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.adapterHolder.getAdapter().popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable and outside-touchable, with a background drawable set, lets a tap
            // outside the popup or the back key dismiss it.
            this.adapterHolder.getAdapter().popupWindow.setFocusable(true);
            this.adapterHolder.getAdapter().popupWindow.setOutsideTouchable(true);
            this.adapterHolder.getAdapter().popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // This is set on every click, not only when the popup is created, because all rows share
        // one popup. Without it, the popup would report the comment of whichever row opened it
        // first.
        this.adapterHolder.getAdapter().popupWindow.getContentView().setOnClickListener(new ReportClickListener(this.adapterHolder, commentId));
        // Shifts the popup left by 3.4 button widths. For example, a 40px button gives an x offset
        // of -136.
        this.adapterHolder.getAdapter().popupWindow.showAsDropDown(view, -((int) (((double) view.getWidth()) * 3.4d)), 0, Gravity.START);
    }

}
