/*
 * Shows and hides the soft keyboard for a view, and watches the activity's content view to report
 * when the hidden part of the window changes height, which is taken as the keyboard height.
 * addKeyboardListener registers a global layout listener. On every layout pass that listener
 * measures the gap again and compares it with the last reported value, kept in one IntRef that the
 * listener shares across calls. The returned listener is the handle a caller needs to remove it
 * from the view tree observer later.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.internal.Ref

object KeyboardUtils {

    interface KeyboardHeightListener {
        fun onHeightChanged(height: Int)
    }

    // 显示键盘
    @JvmStatic
    fun showKeyboard(view: View?) {
        view?.let {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 2)
            //主动切换输入模式
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    // 隐藏键盘
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view != null) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // 添加键盘高度监听
    @JvmStatic
    fun addKeyboardListener(activity: Activity, listener: KeyboardHeightListener?): ViewTreeObserver.OnGlobalLayoutListener {
        val content = activity.findViewById<View>(android.R.id.content)
        // Seeded with the height at registration, so the first layout pass reports nothing unless
        // the height has already moved.
        val previousHeight = Ref.IntRef().apply { element = getInvisibleHeight(activity) }
        val listenerWrapper = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardHeight(listener, activity, previousHeight)
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(listenerWrapper)
        return listenerWrapper
    }

    // 检查键盘高度
    private fun checkKeyboardHeight(listener: KeyboardHeightListener?, activity: Activity, previousHeight: Ref.IntRef) {
        // With a null listener nothing is measured and the stored height is never updated.
        listener?.let {
            val currentHeight = getInvisibleHeight(activity)
            // Only changes are reported: heights 0, then 800, then 800 again fire once, with 800.
            if (previousHeight.element != currentHeight) {
                listener.onHeightChanged(currentHeight)
                previousHeight.element = currentHeight
            }
        }
    }

    // 获取不可见区域的高度（可能是键盘的高度）
    private fun getInvisibleHeight(activity: Activity): Int {
        val content = activity.findViewById<View>(android.R.id.content)
        val rect = Rect()
        content.getWindowVisibleDisplayFrame(rect)
        // Distance between the content view's bottom and the visible frame's bottom; e.g. content
        // bottom 2000 and visible bottom 1200 give 800.
        return content.bottom - rect.bottom
    }

}
