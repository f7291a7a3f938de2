/*
 * Packs six unrelated click actions into one listener. Each constructor fixes a type code and
 * fills three untyped slots, and onClick casts the slots back according to that code. Types 1 and
 * 2 forward comment clicks to the adapter's action listener. Types 0 and 3 call static handlers on
 * the screen or widget. Type 4 records a tracking event, opens a link and closes the dialog, and
 * the fallback hides a recall entry.
 */
package app.profile

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.click.SchemeRouter
import app.util3.DisplayOptionPrefs
import com.zalmetra.mobileshop.biz.account.profile.ProfileUserDetailAct
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.community.adapter.DiaryCommentAdapter
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailAttrView
import com.zalmetra.mobileshop.biz.popup.AlertImgDialogFragment
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelDatePicker
import com.zalmetra.mobileshop.biz.repurchase.RepurchaseRecallEntryView

/**
 * Private so the type code only comes from the constructors below, which keeps each cast in
 * onClick matched to what was stored. The else branch therefore only handles type 5.
 */
class DispatchClickListener private constructor(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : View.OnClickListener {

    internal constructor(
        adapter: DiaryCommentAdapter,
        holder: DiaryCommentAdapter.CommentChildViewHolder,
        comment: DiaryComment
    ) : this(1, adapter, holder, comment)

    internal constructor(
        adapter: DiaryCommentAdapter,
        holder: DiaryCommentAdapter.CommentParentViewHolder,
        comment: DiaryComment
    ) : this(2, adapter, holder, comment)

    constructor(attrView: GoodsDetailAttrView, textView: TextView, imageView: ImageView) :
            this(3, attrView, textView, imageView)

    constructor(picker: WheelDatePicker, activity: ProfileUserDetailAct, dialog: Dialog) :
            this(0, picker, activity, dialog)

    constructor(
        scene: String,
        entryView: RepurchaseRecallEntryView,
        callback: RepurchaseRecallEntryView.RecallCallback?
    ) : this(5, scene, entryView, callback)

    constructor(params: HashMap<*, *>, dialog: AlertImgDialogFragment, url: String) :
            this(4, params, dialog, url)

    override fun onClick(view: View) {
        when (type) {
            0 -> ProfileUserDetailAct.onBirthdaySelected(
                first as WheelDatePicker,
                second as ProfileUserDetailAct,
                third as Dialog,
                view
            )
            1 -> {
                val adapter = first as DiaryCommentAdapter
                val hotSpotHolder = second as DiaryCommentAdapter.CommentChildViewHolder
                val mDiaryComment = third as DiaryComment
                val listener: DiaryCommentAdapter.CommentActionListener?
                listener = adapter.listener
                // The adapter's listener may be null, and then the click does nothing. The view
                // passed on is the holder's itemView, not the clicked view.
                if (listener != null) {
                    listener.onLikeHotSpotClick(hotSpotHolder.itemView, mDiaryComment)
                }
            }
            2 -> {
                val adapter = first as DiaryCommentAdapter
                val parentHolder = second as DiaryCommentAdapter.CommentParentViewHolder
                val mDiaryComment = third as DiaryComment
                val listener: DiaryCommentAdapter.CommentActionListener?
                listener = adapter.listener
                if (listener != null) {
                    listener.onAvatarClick(parentHolder.itemView, mDiaryComment)
                }
            }
            3 -> GoodsDetailAttrView.onAttrViewClick(
                first as GoodsDetailAttrView,
                second as TextView,
                third as ImageView,
                view
            )
            4 -> {
                // Tracking runs first. The link then opens with the dialog's context, which is
                // read before dismiss is called.
                Analysis.trackBootAd(first as HashMap<String, String>, 2)
                val dialog = second as AlertImgDialogFragment
                val mUrl = third as String
                SchemeRouter.openLinkWithSource(dialog.context, mUrl, "ba")
                dialog.dismiss()
            }
            else -> {
                // Slot one holds the scene string given to the constructor, used here as the key
                // suffix.
                val repid = first as String
                val view = second as RepurchaseRecallEntryView
                val callback = third as RepurchaseRecallEntryView.RecallCallback?
                DisplayOptionPrefs.putLong("frequent_goods_closed_at_$repid", System.currentTimeMillis())
                // The entry view is hidden before the optional callback runs.
                view.visibility = View.GONE
                if (callback != null) {
                    callback.onAction()
                }
            }
        }
    }
}
