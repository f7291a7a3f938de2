package app.model4

/**
 * The result of binding a phone to a third-party account (User.bindOauthId): whether the phone
 * signed in to an existing account and whether the preference tags should be asked for.
 */
class BindResult {
  @JvmField var isShowTag: Boolean = false
  @JvmField var isLogin: Boolean = false
}
