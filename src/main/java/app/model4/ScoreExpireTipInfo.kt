package app.model4

import com.zalmetra.component.protocol.UIColor

// 积分过期时间提示
data class ScoreExpireTipInfo(
    val score: Int = 0,
    val days: Int = 0,
    val text: String = "",
    val bgColor: UIColor? = null,
    val textColor: UIColor? = null,
    val action: String = ""
)
