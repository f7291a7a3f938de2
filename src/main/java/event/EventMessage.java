package event;

import android.content.Intent;

import java.util.List;

/**
 * The message that screens post on the EventBus. It carries a type code (read as type, action,
 * event type or code), an int argument (read as arg, int value, status, result or error code,
 * sub type), one object (read as data or payload, or as text, content, message, token, string
 * value or goods id when it is a text), an extra text, and the fields of a payment result.
 */
public class EventMessage {
    private int type;
    private int intArg;
    private String extra;
    private boolean flag;
    private boolean playing;
    private String postId;

    /**
     * The object the message carries. A field as well as getData(), so that Kotlin callers read
     * it as a property of type Any.
     */
    public Object data;
    /**
     * The login flag set by setFlag, read by Kotlin callers as the property "value".
     */
    public Object value;

    public String orderId;
    public String orderSn;
    public String orderNo;
    public String tradeNo;
    public String payNo;
    public String payType;
    public String payCode;
    public String payMoney;
    public String orderTotal;
    public String cancelTime;
    public String houseName;
    public String foreign_money;
    public String errorMsg;
    public String source;
    public String orderChildIds;
    public String partnerId;
    public String outTradeNo;
    public String subject;
    public String body;
    public List<?> payments;
    public List<?> cartIds;
    public List<?> steps;

    public EventMessage() {
    }

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, int intArg) {
        this.type = type;
        this.intArg = intArg;
    }

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public EventMessage(int type, int intArg, Object data) {
        this.type = type;
        this.intArg = intArg;
        this.data = data;
    }

    /**
     * Two texts, e.g. a post id and its topic id, a share channel and its source.
     */
    public EventMessage(int type, Object data, Object extra) {
        this.type = type;
        this.data = data;
        this.extra = extra == null ? null : String.valueOf(extra);
    }

    public int getType() {
        return type;
    }

    public int type() {
        return type;
    }

    public int getAction() {
        return type;
    }

    public int getEventType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntArg() {
        return intArg;
    }

    public int getArg() {
        return intArg;
    }

    public int getIntValue() {
        return intArg;
    }

    public int getValue() {
        return intArg;
    }

    public int getStatus() {
        return intArg;
    }

    public int status() {
        return intArg;
    }

    public int getResultCode() {
        return intArg;
    }

    public int getErrorCode() {
        return intArg;
    }

    public int getSubType() {
        return intArg;
    }

    public void setIntArg(int intArg) {
        this.intArg = intArg;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public Object data() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object payload() {
        return data;
    }

    public String getPayload() {
        return text();
    }

    public void setPayload(Object payload) {
        this.data = payload;
    }

    public Intent getIntent() {
        return data instanceof Intent ? (Intent) data : null;
    }

    public void setIntent(Intent intent) {
        this.data = intent;
    }

    public String getText() {
        return text();
    }

    public String getContent() {
        return text();
    }

    public String getMessage() {
        return text();
    }

    public String getToken() {
        return text();
    }

    public String getStringValue() {
        return text();
    }

    public String getGoodsId() {
        return text();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        this.value = flag;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getOrderChildIds() {
        return orderChildIds;
    }

    public List<?> getPayments() {
        return payments;
    }

    public void setPayments(List<?> payments) {
        this.payments = payments;
    }

    public List<?> getCartIds() {
        return cartIds;
    }

    public List<?> getSteps() {
        return steps;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    private String text() {
        return data instanceof CharSequence ? data.toString() : null;
    }
}
