package app.model4

/**
 * The result of a sign-in (User.login, loginByToken, loginBySms, signup): whether the account was
 * just registered and whether the preference tags should be asked for.
 */
class LoginData {
  @JvmField var isShowTag: Boolean = false
  @JvmField var isReg: Boolean = false
}
