/*
 * Screen of account security rows, built through view binding in onCreate. Each row container gets
 * its own AccountSecurityClickListener tagged with an index from 0 to 5, so the listener decides
 * what a tap does. Row visibility and the password label are read once from the AppConfig and
 * UserInfo singletons here and are not refreshed later.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.os.Bundle
import android.view.View
import app.config.AppConfig
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.databinding.ActivityProfileAccountSecurityBinding

class ProfileAccountSecurityActivity : BaseActivity() {
    private lateinit var binding: ActivityProfileAccountSecurityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileAccountSecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.accountSecurityModifyUserInfoContainer.setOnClickListener(AccountSecurityClickListener(this, 0))
        binding.accountSecurityIdVerifyContainer.setOnClickListener(AccountSecurityClickListener(this, 1))
        // ID verification shows only when the domain mode string equals "CN". The same check
        // drives the phone row below, and hidden rows still keep their listeners.
        binding.accountSecurityIdVerifyContainer.visibility = if (AppConfig.getInstance().dmnMode.equals("CN")) View.VISIBLE else View.GONE
        binding.accountSecurityUnregisterContainer.setOnClickListener(AccountSecurityClickListener(this, 2))
        // The label says reset when a password is already set; otherwise it shows the set-password
        // title.
        binding.accountSecurityChangePasswordText.setText(if (UserInfo.getInstance().pwdSet) R.string.account_reset_password else R.string.account_set_title)
        binding.accountSecurityChangePasswordContainer.setOnClickListener(AccountSecurityClickListener(this, 3))
        if (AppConfig.getInstance().dmnMode.equals("CN")) {
            binding.accountSecurityChangePhoneContainer.visibility = View.VISIBLE
        } else {
            binding.accountSecurityChangePhoneContainer.visibility = View.GONE
        }
        binding.accountSecurityChangePhoneContainer.setOnClickListener(AccountSecurityClickListener(this, 4))
        binding.userInfoExportLayout.setOnClickListener(AccountSecurityClickListener(this, 5))
    }
}
