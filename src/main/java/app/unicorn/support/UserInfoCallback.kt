/*
 * Receives the outcome of the Unicorn.setUserInfo call issued by UserInfoHandler and keeps the
 * UserInfo that was sent; failures and exceptions are ignored.
 */
package app.unicorn.support

import com.qiyukf.nimlib.sdk.RequestCallback
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo

class UserInfoCallback internal constructor(private val info: UserInfo) : RequestCallback<Void> {

    override fun onSuccess(result: Void?) {
        val name = info.displayName
    }

    override fun onFailed(code: Int) {
    }

    override fun onException(exception: Throwable?) {
    }

}
