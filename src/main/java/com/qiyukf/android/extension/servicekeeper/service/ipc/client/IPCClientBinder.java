/*
 * Connects to IPCCommunicationAndroidService through Android service binding and routes messages
 * from the remote server to registered keepers. bind creates a BinderWrapper pairing the serial
 * with clientBinder, then binds. onServiceConnected turns the binder into an IpcServer and
 * attaches the wrapper. The server's completion callback then marks the client attached and calls
 * onAttached on listeners. When the service disconnects, the client detaches, clears the server
 * and wrapper, and binds again. destroy detaches, unbinds and drops all keepers; the service
 * callbacks and remote callbacks share the server, wrapper and flag fields.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qiyukf.android.extension.log.Logger;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IpcReceiver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IpcServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.receiver.IpcMessageReceiver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.listener.IpcListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.BinderCallbacks;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.BinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcCallbacks;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcMessage;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.SKCSerial;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.android.extension.util.CollectionUtil;
import com.qiyukf.android.extension.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IPCClientBinder implements IPCClient {
    private static final String TAG = "b";
    private Context context;

    /**
     * Set from the binder in onServiceConnected and cleared by detach, so it is null before the
     * first connection and after a disconnect until the next one.
     */
    @Nullable
    private IpcServer ipcServer;
    /**
     * CopyOnWriteArraySet ignores duplicate keepers and keeps registration order, which is the order
     * onReceive walks.
     */
    private Set<IpcServiceKeeper> bindServiceKeepers = new CopyOnWriteArraySet<>();
    /**
     * Identifies this client to the server in both attach and detach, and is also wrapped into
     * every BinderWrapper.
     */
    @NonNull
    private SKCSerial serial;

    /**
     * Callback binder handed to the server inside BinderWrapper; the same instance is rewrapped on
     * every bind, and the server calls onReceive with the unique id of the target keeper.
     */
    private final IBinder clientBinder = new BinderCallbacks.BinderStub() {

        @Override
        public final void onReceive(String receiveServiceUniqueId, IpcMessage ipcMessage) throws RemoteException {
            Logger.debug("[IPCClientBinder]clientBinder, onReceive, type: " + receiveServiceUniqueId +
                    ", p: " + ipcMessage + ", pid: " + android.os.Process.myPid());
            // With no keepers the message is dropped without the not-found warning.
            if (CollectionUtil.isEmpty(bindServiceKeepers)) {
                return;
            }
            boolean found = false;
            // Every keeper whose receiver for the id is an IpcMessageReceiver gets the message, so
            // two keepers sharing an id both receive it; receivers of other types are skipped and
            // do not count as found.
            for (IpcServiceKeeper bindServiceKeeper : bindServiceKeepers) {
                IpcReceiver receiver = bindServiceKeeper.getReceiver(receiveServiceUniqueId);
                if (receiver instanceof IpcMessageReceiver) {
                    found = true;
                    ((IpcMessageReceiver) receiver).onReceive(ipcMessage);
                }
            }
            if (!found) {
                Logger.warn("[IPCClientBinder]binder.onReceive, the service uniqueId[" + receiveServiceUniqueId
                        + "] not found !, bindServiceKeepers.size: " + bindServiceKeepers.size());
            }
        }
    };
    /**
     * True from onServiceConnected until a disconnect, detach or destroy clears it.
     */
    private boolean connected;

    /**
     * Built fresh by each bindService and cleared by detach.
     */
    @Nullable
    private BinderWrapper binderWrapper;
    /**
     * Becomes true only when the server's attach callback completes.
     */
    private boolean attached;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // attached is reset because a new connection needs its own attach confirmation.
            connected = true;
            attached = false;
            ipcServer = IpcServer.IpcServerStub.asInterface(iBinder);
            Logger.debug("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + ipcServer);
            // binderWrapper is set by bindService before binding and cleared only by detach;
            // throwing here skips both notifying and attaching.
            if (binderWrapper == null) {
                throw new IllegalArgumentException("[" + TAG + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }

            notifyConnected();
            try {
                // Attach runs only when the binder converted to a server.
                if (ipcServer != null)
                    ipcServer.attach(serial, binderWrapper, new IpcCallbacks.CallbackStub() {
                        @Override
                        public final void onComplete() throws RemoteException {
                            // Runs when the server completes the attach; listeners whose weak
                            // reference has been cleared are skipped.
                            attached = true;
                            if (!CollectionUtil.isEmpty(listeners)) {
                                for (WeakReference<IpcListener> listener : listeners) {
                                    if (listener != null) {
                                        IpcListener ipcListener = listener.get();
                                        if (ipcListener != null) ipcListener.onAttached();
                                    }
                                }
                            }
                        }
                    });
            } catch (RemoteException e) {
                // A failed attach is only logged, leaving connected true and attached false.
                Logger.error("[" + TAG + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            Logger.debug("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + componentName);
            // Flags are cleared first so they reflect the lost connection even if the early return
            // below is taken.
            connected = false;
            attached = false;
            if (binderWrapper == null) {
                Logger.warn("[" + TAG + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                // Without a wrapper neither detach nor reconnect runs, so no rebinding happens.
                return;
            }
            try {
                // Errors from detach are caught so that reconnect2 still rebinds.
                detach();
            } catch (Throwable e) {
                Logger.error("[" + TAG + "]serviceConnection.onServiceDisconnected detach error: ", e);
            }
            reconnect2();
        }
    };
    /**
     * Created lazily by addListener and null until then, which is why every loop checks emptiness
     * first; references are weak so a listener can be collected without being removed.
     */
    private Set<WeakReference<IpcListener>> listeners;

    /**
     * 作为客户端构造，通过binder连接服务
     */
    public IPCClientBinder(@NonNull Context context, @NonNull SKCSerial serial) {
        this.context = context;
        this.serial = serial;
    }

    @Override
    public final void bind() {
        bindService();
    }

    private void bindService() {
        // Wrapping anew on every bind pairs the current serial with the shared clientBinder after
        // detach has cleared the old wrapper.
        binderWrapper = new BinderWrapper(serial, clientBinder);
        IPCCommunicationAndroidService.bind(context, serviceConnection);
    }

    private void detach() throws RemoteException {
        // Needs both server and wrapper, so a call after an earlier detach does nothing.
        if (ipcServer != null && binderWrapper != null) {
            Logger.debug("[IPCClientBinder]detach...");
            connected = false;
            try {
                ipcServer.detach(serial, binderWrapper, new IpcCallbacks.CallbackStub() {
                    @Override
                    public final void onComplete() throws RemoteException {
                        attached = true;
                        if (!CollectionUtil.isEmpty(listeners)) {
                            for (WeakReference<IpcListener> listener : listeners) {
                                if (listener != null) listener.get();
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                Logger.error("[IPCClientBinder]detach, ipcServer.detach error: ", e);
            } finally {
                // Cleared in finally so the server and wrapper are dropped even when the remote
                // detach throws, making getIpcServer return null afterwards.
                ipcServer = null;
                binderWrapper = null;
            }
        }
    }

    @Override
    public final void register(IpcServiceKeeper ipcServiceKeeper) {
        // The copy-on-write set ignores a keeper already present, and changes here do not disturb
        // an onReceive loop already iterating.
        bindServiceKeepers.add(ipcServiceKeeper);
    }

    @Override
    public final void unregister(IpcServiceKeeper ipcServiceKeeper) {
        bindServiceKeepers.remove(ipcServiceKeeper);
    }

    @Override
    @Nullable
    public final IpcServer getIpcServer() {
        return ipcServer;
    }

    @Override
    @NonNull
    public final SKCSerial getSerial() {
        return serial;
    }

    /**
     * Runs notifyDisconnected, then bindService creates a new wrapper and binds again with the
     * same ServiceConnection.
     */
    protected final void reconnect2() {
        Logger.info("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        notifyDisconnected();
        bindService();
    }

    @Override
    public final void destroy() {
        try {
            // Detach runs before unbinding because it needs the server and wrapper that a live
            // connection provides; any throwable from either step is logged.
            detach();
            IPCCommunicationAndroidService.unbind(context, serviceConnection);
            connected = false;
            notifyDisconnected();
        } catch (Throwable e) {
            Logger.error("[IIPCClientBinder]destroy, detach error, e: ", e);
        }
        // Outside the try, so keepers are dropped even when detach or unbind fails.
        bindServiceKeepers.clear();
    }

    private void notifyDisconnected() {
        if (Logger.isDebug()) Logger.debug("[IPCClientBinder]onServiceDisconnected...");
        if (!CollectionUtil.isEmpty(listeners))
            for (WeakReference<IpcListener> listener : listeners) {
                if (listener != null) listener.get();
            }
    }

    protected final void notifyConnected() {
        if (!CollectionUtil.isEmpty(listeners))
            for (WeakReference<IpcListener> listener : listeners) {
                if (listener != null) listener.get();
            }
    }

    /**
     * Duplicates are judged by comparing each stored referent with newListener: adding the same
     * listener twice keeps one entry. Cleared references stay in the set.
     */
    public final void addListener(IpcListener newListener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<>();
        }
        for (WeakReference<IpcListener> listener : listeners) {
            if (ObjectUtil.isEqual(listener.get(), newListener)) return;
        }
        listeners.add(new WeakReference<>(newListener));
    }
}
