package com.zalmetra.mobileshop.biz.account.session

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util3.KeyboardUtils
import com.zalmetra.mobileshop.R

/**
 * Head of the login and password screens: a back/close button, a title and an optional
 * description line (e.g. "code sent to ..."). The back button finishes the hosting activity.
 */
class LoginTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val descView: TextView by lazy { LoginTopViewLookup(this, 0).invoke() as TextView }
    private val titleView: TextView by lazy { LoginTopViewLookup(this, 1).invoke() as TextView }
    private val backView: ImageView by lazy { LoginTopViewLookup(this, 2).invoke() as ImageView }

    /** When set, a tap on the back button hides the soft keyboard before the screen closes. */
    private var closeKeyboardOnBack = true

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.login_top_view, this)
        backView.setOnClickListener { onLoginClick(this, it) }
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setTitle(titleRes: Int) {
        titleView.setText(titleRes)
    }

    fun setDesc(desc: String?) {
        descView.text = desc
        descView.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setCloseIcon(iconRes: Int) {
        backView.setImageResource(iconRes)
    }

    fun setCloseKeyBoardOnTopBackClick(close: Boolean) {
        closeKeyboardOnBack = close
    }

    companion object {
        @JvmStatic
        fun onLoginClick(view: LoginTopView, clicked: View) {
            if (view.closeKeyboardOnBack) {
                KeyboardUtils.hideKeyboard(clicked)
            }
            (view.context as? Activity)?.finish()
        }
    }
}
