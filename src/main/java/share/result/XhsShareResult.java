/*
 * Immutable result of a share: a success flag, an error code and message, and a session id.
 */
package share.result;

public final class XhsShareResult {
    public final boolean success;

    public final int errorCode;
    public final String errorMessage;

    public final String sessionId;

    public XhsShareResult(boolean success, int errorCode, String errorMessage, String sessionId) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, so a null one shows as 'null'.
        return "XhsShareResult{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
