/*
 * Stateless view helpers: conversion between dp, sp and pixels, screen size by long or short edge,
 * growing a view's touch area, duration text, status bar height, password visibility and toasts.
 * Every toast helper ends in showToast(message, gravity, x, y), which sets the gravity on
 * ToastUtils right before showing the message. The position is therefore shared state that each
 * call sets again.
 */
package app.util3

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.Selection
import android.text.Spannable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils

object ViewUtils {

    // dp表示的长度，转换为像素
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 gives 2.0,
        // so 2.
        return (dp * scale + 0.5f).toInt()
    }

    // sp转px（随系统字体缩放）
    @JvmStatic
    fun spToPx(context: Context, sp: Int): Int {
        return (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }

    // dp转px，context为空时返回0
    @JvmStatic
    fun dpToPxOrZero(context: Context?, dp: Int): Int {
        context?.let {
            // Unlike dpToPx this truncates without rounding: 25dp at density 2.75 gives 68.75, so
            // 68.
            return (context.resources.displayMetrics.density * dp).toInt()
        }
        return 0
    }

    // 扩大点击区域
    @JvmStatic
    fun expandTouchArea(view: View, expandSize: Int) {
        // The cast throws if the parent is not a View. Posting waits for layout, so getHitRect
        // returns real bounds in the parent's coordinates.
        val parentView = view.parent as View
        parentView.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.top -= expandSize
            rect.bottom += expandSize
            rect.left -= expandSize
            rect.right += expandSize
            // A parent holds only one touch delegate, so expanding a second child of the same
            // parent replaces the first one's.
            parentView.touchDelegate = TouchDelegate(rect, view)
        }
    }

    // 将秒数转化成时分秒的形式，小时最多显示99
    @JvmStatic
    fun formatDuration(timestamp: Long): String {
        // Hours are capped at 99, while minutes and seconds still wrap: 3725 gives "01:02:05", and
        // 360000 gives "99:00:00".
        val hours = (timestamp / 3600).toInt().let { if (it > 99) 99 else it }
            .let { if (it < 10) "0$it" else it.toString() }
        val minutes = (timestamp % 3600 / 60).toInt()
            .let { if (it < 10) "0$it" else it.toString() }
        val seconds = (timestamp % 60).toInt()
            .let { if (it < 10) "0$it" else it.toString()}
        return "$hours:$minutes:$seconds"
    }

    // 获取屏幕长边的像素数
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // Any orientation that is not landscape, including undefined, takes heightPixels.
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            context.resources.displayMetrics.widthPixels
        } else {
            context.resources.displayMetrics.heightPixels
        }
    }

    // 获取屏幕短边的像素数
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            context.resources.displayMetrics.heightPixels
        } else {
            context.resources.displayMetrics.widthPixels
        }
    }

    // 获取状态栏高度
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        context?.let {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // When the platform dimen is not found, this falls back to 25dp, truncated by
            // dpToPxOrZero.
            return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else dpToPxOrZero(context, 25)
        }
        return 0
    }

    // 将像素表示长度转化成dp
    @JvmStatic
    fun pxToDp(context: Context, px: Int):Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest dp: 100px at density 3 gives 33.3, so 33.
        return Math.round(px / scale)
    }

    // 显示底部Toast
    @JvmStatic
    fun showBottomToastRes(context: Context, stringRes: Int) {
        val message = context.resources.getString(stringRes)
        // Bottom toasts are offset 70dp upward from the bottom edge.
        showToast(message, Gravity.BOTTOM, 0, dpToPxOrZero(context, 70))
    }

    // 显示底部Toast
    @JvmStatic
    fun showBottomToast(context: Context?, message: String) {
        // A null context makes the offset 0, so the toast sits right on the bottom edge.
        showToast(message, Gravity.BOTTOM, 0, dpToPxOrZero(context, 70))
    }

    // 显示居中toast
    @JvmStatic
    fun showCenterToastRes(context: Context?, stringRes: Int) {
        // With a null context no toast is shown.
        context?.let {
            val message = context.resources.getString(stringRes)
            showToast(message, Gravity.CENTER, 0, 0)
        }
    }

    // 显示居中toast
    @JvmStatic
    fun showCenterToast(context: Context, message: String) {
        showToast(message, Gravity.CENTER, 0, 0)
    }

    // 是否显示密码
    @JvmStatic
    fun setPasswordVisible(view: TextView, show: Boolean) {
        if (show) {
            view.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            view.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // 光标移动到末尾
        view.postInvalidate()
        val text = view.text
        if (text != null) {
            // The cast assumes the text is Spannable. A selection at the text's length puts the
            // cursor after the last character.
            Selection.setSelection(text as Spannable, text.length)
        }
    }


    // 在下方显示吐司
    @JvmStatic
    fun showToastBottom(context: Context, stringRes: Int) {
        showBottomToastRes(context, stringRes)
    }

    // 显示Toast (plain position: bottom, as showBottomToast)
    @JvmStatic
    fun showToast(context: Context, stringRes: Int) {
        showBottomToastRes(context, stringRes)
    }

    @JvmStatic
    fun showToast(context: Context, message: String) {
        showBottomToast(context, message)
    }

    // 显示Toast
    @JvmStatic
    fun showToast(message: String, gravity: Int, xOffset: Int, yOffset: Int) {
        // Gravity is set before every show, so each toast uses its own position rather than the
        // last caller's.
        ToastUtils.setGravity(gravity, xOffset, yOffset)
        ToastUtils.show(message)
    }

}
