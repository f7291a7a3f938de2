/*
 * Profile cell that shows privilege text, a level-based background and three rotating image
 * strips. onFinishInflate must run before bind, because it resolves the lateinit child views. bind
 * then fills the text and picks the background by level. It spreads the icon list across the three
 * ProfileDetailSwitchView children with pickImgs and installs a ClickDispatcher as the click
 * handler.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.dispatch.ClickDispatcher
import com.zalmetra.component.protocol.ImgIcon
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo

class ProfileDetailPrivilegeView(context: Context, attrs: AttributeSet?) : ProfileDetailCell(context, attrs) {
    private lateinit var privilegeTitle: TextView
    private lateinit var privilegeDesc1: TextView
    private lateinit var privilegeDesc2: TextView
    private lateinit var shadow: View
    private lateinit var privilegeContainer: View
    private lateinit var goodsSwitchOne: ProfileDetailSwitchView
    private lateinit var goodsSwitchTwo: ProfileDetailSwitchView
    private lateinit var goodsSwitchThree: ProfileDetailSwitchView

    /**
     * Takes every third element starting at gap, wrapping by list size, and stops at the first
     * element already picked (compared with equals). For 6 icons, gap 0 gives indices 0,3 and then
     * hits 0 again; gap 1 gives 1,4 and gap 2 gives 2,5. For 4 icons the walk covers all four
     * (0,3,2,1). An empty list returns empty without any modulo by zero.
     */
    private fun pickImgs(gap: Int, imgs: ArrayList<ImgIcon>): ArrayList<ImgIcon> {
        val picked = ArrayList<ImgIcon>()
        for (i in imgs.indices) {
            val index: Int = (i * 3 + gap) % imgs.size
            if (picked.contains(imgs[index])) break
            picked.add(imgs[index])
        }
        return picked
    }

    override fun bind(user: UserInfo?) {
        privilegeTitle.text = user?.privilege?.title
        // The font is loaded from the app assets on every bind call.
        privilegeDesc1.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        privilegeDesc1.text = user?.privilege?.desc1
        privilegeDesc2.text = user?.privilege?.desc2
        // Level comes from the UserInfo singleton, not from the user passed in, so the style
        // follows the singleton even when a different UserInfo is bound.
        val level = UserInfo.getInstance().levelNumber
        // Background style follows the user level's ordinal; unmapped ordinals use the red style
        when (level - 1) {
            1 -> {
                privilegeContainer.setBackgroundResource(R.drawable.bg_f0ffdf_e9ffd1_gradient)
                shadow.setBackgroundColor(Color.parseColor("#8ED73D"))
            }

            2 -> {
                privilegeContainer.setBackgroundResource(R.drawable.bg_e9f9ff_e1f7ff_gradient)
                shadow.setBackgroundColor(Color.parseColor("#4BBBE4"))
            }

            3 -> {
                privilegeContainer.setBackgroundResource(R.drawable.bg_f5edff_eee1ff_gradient)
                shadow.setBackgroundColor(Color.parseColor("#BA87FF"))
            }

            4 -> {
                privilegeContainer.setBackgroundResource(R.drawable.bg_e6fff7_ddfff4_gradient)
                shadow.setBackgroundColor(Color.parseColor("#78E3C1"))
            }

            5 -> {
                privilegeContainer.setBackgroundResource(R.drawable.bg_fff5e8_ffefdd_gradient)
                shadow.setBackgroundColor(Color.parseColor("#FCBC67"))
            }

            6 -> {
                privilegeContainer.setBackgroundResource(R.drawable.bg_ffeded_ffe2e2_gradient)
                shadow.setBackgroundColor(Color.parseColor("#FF6D6D"))
            }

            else -> {
                privilegeContainer.setBackgroundResource(R.drawable.bg_ffeded_ffe2e2_gradient)
                shadow.setBackgroundColor(Color.parseColor("#FF6D6D"))
            }
        }
        val imgs: ArrayList<ImgIcon>? = user?.privilege?.imgs
        if (imgs != null) {
            val zero = pickImgs(0, imgs)
            val one = pickImgs(1, imgs)
            val two = pickImgs(2, imgs)
            goodsSwitchOne.start(zero, 3000L, false)
            goodsSwitchTwo.start(one, 3000L, false)
            goodsSwitchThree.start(two, 3000L, false)
            // Every strip gets its list started with 3000L and false. Looping starts only when
            // there are more than three icons; with two icons each strip still holds two but does
            // not loop.
            if (imgs.size > 3) {
                goodsSwitchOne.startLoop()
                goodsSwitchTwo.startLoop()
                goodsSwitchThree.startLoop()
            }
        }
        // Replaces any listener from an earlier bind; a null user is passed through unchanged.
        setOnClickListener(ClickDispatcher(this, user))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        privilegeTitle = findViewById(R.id.privilege_title)
        privilegeDesc1 = findViewById(R.id.privilege_desc_1)
        privilegeDesc2 = findViewById(R.id.privilege_desc_2)
        privilegeContainer = findViewById(R.id.privilege_container)
        shadow = findViewById(R.id.shadow)
        goodsSwitchOne = findViewById(R.id.goods_switch_one)
        goodsSwitchTwo = findViewById(R.id.goods_switch_two)
        goodsSwitchThree = findViewById(R.id.goods_switch_three)
    }

}
