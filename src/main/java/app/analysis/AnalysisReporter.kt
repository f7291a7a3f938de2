/*
 * Builds string-keyed parameter maps for login and registration steps and sends each one as a
 * single "loginAndRegister" event through Analysis.trackEvent. Each public method fills a fresh
 * HashMap with codes from EnumValueUtils: "mt" for method, "pos" for step and "tai" for kind.
 * Shared private helpers then add the source ("ent"), full or half screen ("ext") and outcome
 * ("act"). Three login methods read the source from LoginSessionManager.pendingRegister at call
 * time instead of taking it as a parameter. The object holds no state of its own, so calls are
 * independent of one another.
 */
package app.analysis

import com.bumptech.glide.EnumValueUtils
import com.zalmetra.mobileshop.biz.account.session.LoginSessionManager
import com.zalmetra.mobileshop.biz.analysis.Analysis

object AnalysisReporter {
    /**
     * 注册/登录
     */
    @JvmStatic
    fun reportLoginAndRegister(params: MutableMap<String, String>) {
        // Every public reporter funnels here with a map it has just created, so no map is shared
        // between events.
        Analysis.trackEvent("loginAndRegister", params)
    }

    /**
     * 自有注册
     */
    @JvmStatic
    fun reportRegister(success: Boolean, register: Analysis.Register?, isHalf: Boolean) {
        // Own registration outcome: step code 7, plus an "act" taken from the success flag by
        // putAction.
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        putEntity(params, register)
        params["pos"] = EnumValueUtils.registerStepCode(7)
        putExtension(params, isHalf)
        putAction(params, success)
        reportLoginAndRegister(params)
    }

    /**
     * 第三方注册
     */
    @JvmStatic
    fun reportThirdPartyRegister(success: Boolean, isPhone: Boolean?, register: Analysis.Register?, isHalf: Boolean) {
        val params = HashMap<String, String>()
        // Third-party registration sets no "pos". Only "tai" (kind code 1), "mt", "ent", "ext" and
        // "act" are sent.
        params["tai"] = EnumValueUtils.loginKindCode(1)
        // On success, isPhone true gives method code 4 and false gives code 3. A null isPhone
        // leaves "mt" out of the map entirely. On failure, code 5 is sent whatever isPhone is.
        if (success) {
            isPhone?.let {
                val mt = if (it) EnumValueUtils.loginMethodCode(4) else EnumValueUtils.loginMethodCode(3)
                params["mt"] = mt
            }
        } else {
            params["mt"] = EnumValueUtils.loginMethodCode(5)
        }
        putEntity(params, register)
        putExtension(params, isHalf)
        putAction(params, success)
        reportLoginAndRegister(params)
    }

    /**
     * 注册页曝光
     */
    @JvmStatic
    fun reportRegisterView(register: Analysis.Register?) {
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        putEntity(params, register)
        params["pos"] = EnumValueUtils.registerStepCode(5)
        // Page exposure always reports the full-screen value, since false is passed regardless of
        // the page shown.
        putExtension(params, false)
        reportLoginAndRegister(params)
    }

    /**
     * 注册参数上报
     */
    @JvmStatic
    fun reportRegisterArg(register: Analysis.Register?, isHalf: Boolean) {
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        putEntity(params, register)
        params["pos"] = EnumValueUtils.registerStepCode(4)
        putExtension(params, isHalf)
        // Sends an empty string when either register or its attach is null, so the key is always
        // present.
        params["arg"] = register?.attach ?: ""
        reportLoginAndRegister(params)
    }

    /**
     * 注册结果
     */
    @JvmStatic
    fun reportRegisterResult(register: Analysis.Register?, result: ResultType, isHalf: Boolean) {
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        putEntity(params, register)
        params["pos"] = EnumValueUtils.registerStepCode(1)
        // The outcome comes straight from the enum here, so TIMEOUT ("3") can be sent. putAction
        // can only produce SUCCESS or FAIL.
        params["act"] = result.value
        putExtension(params, isHalf)
        reportLoginAndRegister(params)
    }

    /**
     * 注册点击
     */
    @JvmStatic
    fun reportRegisterClick(register: Analysis.Register?, isHalf: Boolean) {
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        putEntity(params, register)
        params["pos"] = EnumValueUtils.registerStepCode(2)
        putExtension(params, isHalf)
        reportLoginAndRegister(params)
    }

    /**
     * 注册入口曝光
     */
    @JvmStatic
    fun reportRegisterExposure(register: Analysis.Register?) {
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        putEntity(params, register)
        params["pos"] = EnumValueUtils.registerStepCode(3)
        // Entry exposure always reports full screen.
        putExtension(params, false)
        reportLoginAndRegister(params)
    }

    /**
     * 跳转注册页事件
     */
    @JvmStatic
    fun reportRegisterShow(register: Analysis.Register?, isHalf: Boolean) {
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        putEntity(params, register)
        params["pos"] = EnumValueUtils.registerStepCode(6)
        putExtension(params, isHalf)
        reportLoginAndRegister(params)
    }

    /**
     * 第一次唤起登录埋点
     */
    @JvmStatic
    fun reportEntrance(entrance: Int) {
        val params = HashMap<String, String>()
        params["mt"] = EnumValueUtils.loginMethodCode(1)
        // The source is the raw entrance number, not a register source, so putEntity is not used.
        params["ent"] = entrance.toString()
        params["pos"] = EnumValueUtils.registerStepCode(8)
        putExtension(params, false)
        reportLoginAndRegister(params)
    }

    /**
     * 登录方式埋点
     */
    @JvmStatic
    fun reportLoginThirdParty(success: Boolean, isPhone: Boolean?, isHalf: Boolean) {
        val params = HashMap<String, String>()
        params["tai"] = EnumValueUtils.loginKindCode(3)
        if (success) {
            isPhone?.let {
                val mt: String = if (it) EnumValueUtils.loginMethodCode(4) else EnumValueUtils.loginMethodCode(3)
                params["mt"] = mt
            }
        } else {
            params["mt"] = EnumValueUtils.loginMethodCode(5)
        }
        // The source comes from the session's pendingRegister as it is at this moment. If it is
        // null, putEntity writes "0".
        putEntity(params, LoginSessionManager.pendingRegister)
        putExtension(params, isHalf)
        putAction(params, success)
        reportLoginAndRegister(params)
    }

    /**
     * 登录态校验
     */
    @JvmStatic
    fun reportLoginSession(success: Boolean) {
        val params = HashMap<String, String>()
        // Session check uses fixed codes (kind 4, method 4) and no step.
        params["tai"] = EnumValueUtils.loginKindCode(4)
        params["mt"] = EnumValueUtils.loginMethodCode(4)
        putEntity(params, LoginSessionManager.pendingRegister)
        putAction(params, success)
        putExtension(params, false)
        reportLoginAndRegister(params)
    }

    /**
     * 第三方登录
     */
    @JvmStatic
    fun reportThirdPartyLogin(success: Boolean, isPhone: Boolean?, isHalf: Boolean) {
        val params = HashMap<String, String>()
        params["tai"] = EnumValueUtils.loginKindCode(2)
        if (success) {
            isPhone?.let {
                val mt: String = if (it) EnumValueUtils.loginMethodCode(4) else EnumValueUtils.loginMethodCode(3)
                params["mt"] = mt
            }
        } else {
            params["mt"] = EnumValueUtils.loginMethodCode(5)
        }
        putEntity(params, LoginSessionManager.pendingRegister)
        putExtension(params, isHalf)
        putAction(params, success)
        reportLoginAndRegister(params)
    }

    /**
     * 自有登录
     */
    @JvmStatic
    fun reportTaiLogin(success: Boolean, isHalf: Boolean) {
        val params = HashMap<String, String>()
        // Own login sends no "ent" key, unlike the third-party login, which shares kind code 2.
        params["tai"] = EnumValueUtils.loginKindCode(2)
        params["mt"] = EnumValueUtils.loginMethodCode(2)
        putExtension(params, isHalf)
        putAction(params, success)
        reportLoginAndRegister(params)
    }

    /**
     * 上报结果
     *
     * @param success
     */
    @JvmStatic
    private fun putAction(params: HashMap<String, String>, success: Boolean) {
        // Maps the boolean onto "1" (success) or "2" (failure). TIMEOUT is never produced here.
        params["act"] = if (success) ResultType.SUCCESS.value else ResultType.FAIL.value
    }

    /**
     * 上报登录注册来源
     *
     * @param params
     */
    @JvmStatic
    private fun putEntity(params: HashMap<String, String>, register: Analysis.Register?) {
        // A null register yields "0". Otherwise the source number is written as text, for example
        // source 3 gives "3".
        params["ent"] = (if (register == null) 0 else register.source).toString()
    }

    /**
     * 上报是否半屏注册页
     *
     * @param params
     * @param half
     */
    @JvmStatic
    private fun putExtension(params: HashMap<String, String>, half: Boolean) {
        // Half screen gives "2" and full screen gives "1".
        params["ext"] = if (half) ExtType.HALF.value else ExtType.FULL.value
    }

    /**
     * Outcome codes are sent as strings, not ordinals, so reordering the constants does not change
     * what is reported.
     */
    enum class ResultType private constructor(val value: String) {
        //成功
        SUCCESS("1"),
        //失败
        FAIL("2"),
        //超时
        TIMEOUT("3");

    }

    /**
     * 相关扩展值
     */
    enum class ExtType private constructor(val value: String) {
        /**
         * 全屏注册页
         */
        FULL("1"),  /**
         * 半屏注册页
         */
        HALF("2");

    }
}
