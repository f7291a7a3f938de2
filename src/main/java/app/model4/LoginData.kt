package app.model4

import com.zalmetra.mobileshop.biz.account.protocol.UserInfo

/**
 * The result of a sign-in (User.login, loginByToken, loginBySms, signup): whether the account was
 * just registered and whether the preference tags should be asked for.
 */
class LoginData {
  @JvmField var isShowTag: Boolean = false
  @JvmField var isReg: Boolean = false

  fun needShowPreferenceTag(): Boolean = isShowTag

  /** The signed-in user's profile is complete once a nickname is set. */
  fun isInfoComplete(): Boolean = UserInfo.getInstance().nicknameSet
}
