package wb;

/**
 * Holds the id of one share session, as ShareSessionInfo keeps it for the share's result.
 */
public class ShareSessionHolder {
    public final String sessionId;

    public ShareSessionHolder(String sessionId) {
        this.sessionId = sessionId;
    }
}
