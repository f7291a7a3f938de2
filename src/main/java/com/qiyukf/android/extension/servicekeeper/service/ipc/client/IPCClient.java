/*
 * Contract for an IPC client that is also a ServiceKeeper. It holds registered keepers that
 * incoming messages are routed to. It exposes the current remote server, which may be null while
 * disconnected, and the serial that identifies this client.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qiyukf.android.extension.servicekeeper.ServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IpcServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.IpcServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.model.SKCSerial;

public interface IPCClient extends ServiceKeeper {

    void register(IpcServiceKeeper keeper);
    @Nullable
    IpcServer getIpcServer();
    void unregister(IpcServiceKeeper keeper);
    @NonNull
    SKCSerial getSerial();
}
