package live;

import android.os.Handler;
import android.os.Looper;

import com.zalmetra.mobileshop.biz.live.protocol.LiveRoomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import text.StringUtils;

/**
 * The live room's message connection (one per process): a WebSocket to the room's subscribe
 * server (LiveRoomInfo host/port/protocol, from Live.getStudioByRoomId). Incoming text frames
 * (JSON live messages: chat, user_join, user_count, coupon, large_goods, change_goods, …) go to
 * the one message listener on the main thread; the chat popup sends the user's chat through
 * send(). A dropped connection is retried every 3 s while the room is still wanted; messages sent
 * before the socket is open wait and go out once it opens.
 */
public final class LiveChatConnection {

    /** Receives each incoming text frame, on the main thread. */
    public interface LiveMessageListener {
        void onMessage(String message);
    }

    private static final long RETRY_DELAY_MS = 3000L;
    private static LiveChatConnection instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private LiveMessageListener messageListener;
    private WebSocket socket;
    private boolean open;
    private String roomId;
    private String url;
    private final List<String> pending = new ArrayList<>();

    private LiveChatConnection() {
    }

    public static synchronized LiveChatConnection getInstance() {
        if (instance == null) {
            instance = new LiveChatConnection();
        }
        return instance;
    }

    public void setMessageListener(LiveMessageListener listener) {
        this.messageListener = listener;
    }

    public void removeMessageListener() {
        this.messageListener = null;
    }

    /**
     * Opens the socket to the room's server. A second call for the same room and server keeps the
     * running connection; another room replaces it. Without a host nothing is opened.
     */
    public synchronized void connect(String roomId, String host, String port, String protocol) {
        if (StringUtils.isEmpty(host)) {
            return;
        }
        String target = buildUrl(roomId, host, port, protocol);
        if (socket != null && target.equals(url)) {
            return;
        }
        closeSocket();
        this.roomId = roomId;
        this.url = target;
        openSocket();
    }

    /** Sends a text frame to the room; before the socket is open it waits in a queue. */
    public synchronized void send(LiveRoomInfo roomInfo, String message) {
        if (message == null) {
            return;
        }
        if (socket == null && roomInfo != null) {
            connect(roomInfo.roomId, roomInfo.host, roomInfo.port, roomInfo.protocol);
        }
        if (socket != null && open) {
            socket.send(message);
        } else {
            pending.add(message);
        }
    }

    /** Closes the connection; the listener stays for the next connect. */
    public synchronized void disconnect() {
        closeSocket();
        roomId = null;
        url = null;
        pending.clear();
    }

    /** Closes the connection and forgets the listener. */
    public synchronized void release() {
        disconnect();
        messageListener = null;
    }

    public synchronized boolean isConnected() {
        return socket != null && open;
    }

    private static String buildUrl(String roomId, String host, String port, String protocol) {
        String scheme = protocol == null ? "" : protocol.toLowerCase(java.util.Locale.ROOT);
        if (scheme.equals("https") || scheme.equals("wss")) {
            scheme = "wss";
        } else {
            scheme = "ws";
        }
        StringBuilder builder = new StringBuilder(scheme).append("://").append(host);
        if (!StringUtils.isEmpty(port)) {
            builder.append(':').append(port);
        }
        builder.append('/');
        if (!StringUtils.isEmpty(roomId)) {
            builder.append("?room_id=").append(roomId);
        }
        return builder.toString();
    }

    private void openSocket() {
        if (client == null) {
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        final String target = url;
        socket = client.newWebSocket(new Request.Builder().url(target).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (LiveChatConnection.this) {
                    if (webSocket != socket) {
                        return;
                    }
                    open = true;
                    for (String message : pending) {
                        webSocket.send(message);
                    }
                    pending.clear();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                if (webSocket != socket) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LiveMessageListener listener = messageListener;
                        if (listener != null) {
                            listener.onMessage(text);
                        }
                    }
                });
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                dropped(webSocket, target);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                dropped(webSocket, target);
            }
        });
    }

    private synchronized void dropped(WebSocket webSocket, final String target) {
        if (webSocket != socket) {
            return;
        }
        socket = null;
        open = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LiveChatConnection.this) {
                    if (socket == null && target.equals(url)) {
                        openSocket();
                    }
                }
            }
        }, RETRY_DELAY_MS);
    }

    private void closeSocket() {
        if (socket != null) {
            WebSocket old = socket;
            socket = null;
            old.close(1000, null);
        }
        open = false;
    }
}
