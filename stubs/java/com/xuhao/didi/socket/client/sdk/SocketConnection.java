// Replacement for OkSocket's connection manager (com.xuhao.didi): TCP connect, writes of ISendable.parse(), reads framed by the reader protocol.
package com.xuhao.didi.socket.client.sdk;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * connect() starts one thread that connects and then reads packets: a header of
 * getHeaderLength() bytes, then getBodyLength(header) body bytes. Writes run in order on a shared
 * writer thread. Every callback is posted to the main looper and goes to the receivers registered
 * at that moment. A connection that breaks reports onSocketDisconnection with the error; one
 * ended by disconnect() reports it with null.
 */
final class SocketConnection implements IConnectionManager {

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "OkSocket-write");
        t.setDaemon(true);
        return t;
    });

    private final ConnectionInfo mInfo;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<SocketActionAdapter> mReceivers = new CopyOnWriteArrayList<>();
    private volatile OkSocketOptions mOptions = OkSocketOptions.getDefault();
    /** The socket of the current connection (also while connecting); null when there is none. */
    private Socket mSocket;

    SocketConnection(ConnectionInfo info) {
        mInfo = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        mOptions = options;
        return this;
    }

    @Override
    public OkSocketOptions getOption() {
        return mOptions;
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter receiver) {
        if (!mReceivers.contains(receiver))
            mReceivers.add(receiver);
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(SocketActionAdapter receiver) {
        mReceivers.remove(receiver);
        return this;
    }

    /** Does nothing while a connection exists or is being made. */
    @Override
    public synchronized void connect() {
        if (mSocket != null)
            return;
        final Socket socket = new Socket();
        mSocket = socket;
        Thread t = new Thread(() -> run(socket), "OkSocket-read");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void disconnect() {
        Socket socket;
        synchronized (this) {
            socket = mSocket;
            mSocket = null;
        }
        close(socket);
    }

    @Override
    public IConnectionManager send(final ISendable sendable) {
        WRITER.execute(() -> {
            Socket socket = current();
            if (socket == null || !socket.isConnected())
                return;
            try {
                OutputStream out = socket.getOutputStream();
                out.write(sendable.parse());
                out.flush();
                post(r -> r.onSocketWriteResponse(mInfo, "write_response", sendable));
            } catch (IOException e) {
                // The read thread sees the closed socket and reports the disconnection.
                close(socket);
            }
        });
        return this;
    }

    private void run(Socket socket) {
        try {
            socket.connect(new InetSocketAddress(mInfo.getIp(), mInfo.getPort()), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            synchronized (this) {
                if (mSocket == socket)
                    mSocket = null;
            }
            close(socket);
            post(r -> r.onSocketConnectionFailed(mInfo, "connection_failed", e));
            return;
        }
        post(r -> r.onSocketConnectionSuccess(mInfo, "connection_success"));
        post(r -> r.onSocketIOThreadStart("read"));
        Exception error = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                IReaderProtocol protocol = mOptions.getReaderProtocol();
                byte[] header = new byte[protocol.getHeaderLength()];
                in.readFully(header);
                byte[] body = new byte[Math.max(0, protocol.getBodyLength(header, mOptions.getReadByteOrder()))];
                in.readFully(body);
                OriginalData data = new OriginalData(body);
                post(r -> r.onSocketReadResponse(mInfo, "read_response", data));
            }
        } catch (IOException e) {
            error = e;
        }
        boolean broken;
        synchronized (this) {
            // Still current: the connection broke by itself, not by disconnect().
            broken = mSocket == socket;
            if (broken)
                mSocket = null;
        }
        close(socket);
        final Exception reported = broken ? error : null;
        post(r -> r.onSocketIOThreadShutdown("read", reported));
        post(r -> r.onSocketDisconnection(mInfo, "disconnection", reported));
    }

    private synchronized Socket current() {
        return mSocket;
    }

    private static void close(Socket socket) {
        if (socket == null)
            return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private interface Call {
        void on(SocketActionAdapter receiver);
    }

    private void post(Call call) {
        mMain.post(() -> {
            for (SocketActionAdapter r : mReceivers)
                call.on(r);
        });
    }
}
