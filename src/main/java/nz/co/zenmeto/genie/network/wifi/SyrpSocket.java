/*
 * Runs all TCP work for one connection on a single-thread ThreadPoolExecutor, so connect, write
 * and disconnect tasks execute one at a time in the order they were submitted, never on the
 * caller's thread. Outcomes go to the middleware only through TcpSocketCallbacks: connected or
 * disconnected. Before connecting, the Socket is handed to SyrpWifiStation to be bound to its
 * current Wi-Fi network. A disconnect closes the socket and then shuts the pool down, and the next
 * connect builds a new pool, so connect must come before writes after each disconnect.
 */
package nz.co.zenmeto.genie.network.wifi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import nz.co.zenmeto.genie.utils.log.SyrpLogger;
import nz.co.zenmeto.middleware.TcpSocket;
import nz.co.zenmeto.middleware.TcpSocketCallbacks;

public class SyrpSocket extends TcpSocket {

    private Socket socket;
    private TcpSocketCallbacks socketCallbacks;
    private boolean socketDisconnectPending;
    private final int socketConnectTimeout = 60000;
    /**
     * Unbounded queue for the first pool, where queued connect, write and disconnect tasks wait in
     * FIFO order.
     */
    private final BlockingQueue<Runnable> mDecodeWorkQueue;
    private SyrpWifiStation wifiStation;
    private ThreadPoolExecutor timerThreadPool;

    public SyrpSocket(TcpSocketCallbacks socketCallbacks, SyrpWifiStation station) {
        this.socketCallbacks = socketCallbacks;
        this.wifiStation = station;

        mDecodeWorkQueue = new LinkedBlockingQueue<>();

        // Core and maximum size of 1 give a single worker, which serialises every task; the
        // one-second keep-alive only affects threads above the core size, so it does nothing here.
        timerThreadPool = new ThreadPoolExecutor(1,       // Initial pool size
                1,       // Max pool size
                1,
                TimeUnit.SECONDS,
                mDecodeWorkQueue);
    }

    @Override
    public void connect(final String host, final int port) {

        // Cleared so that a disconnect() issued after this connect is no longer swallowed by the
        // pending check.
        socketDisconnectPending = false;

        // A completed disconnect shuts the pool down, so a fresh worker is started for the new connection.
        if (timerThreadPool.isShutdown()) {
            timerThreadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>());
        }

        timerThreadPool.execute(() -> {
            // A socket left over from an earlier successful connect is reused; after a failed
            // connect or a disconnect the field is null, so a new one is created and bound to the
            // station's network before use.
            if (socket == null) {
                SyrpLogger.logFirmware("Connecting socket %s:%d", host, port);
                socket = new Socket();
                wifiStation.bindSocketToNetwork(socket);
            }
            try {
                // Blocks the single worker for up to 60 seconds, so any writes queued meanwhile
                // wait behind it.
                socket.connect(new InetSocketAddress(host, port), socketConnectTimeout);
            } catch (IOException e) {
                e.printStackTrace();

                // The failed socket is closed and dropped so the next connect starts from a
                // freshly bound one; the middleware then gets disconnected instead of connected.
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                socketCallbacks.disconnected();
                return;
            }

            SyrpLogger.logFirmware("Socket connected %s:%d", host, port);
            socketCallbacks.connected();
        });
    }

    @Override
    public void disconnect() {
        SyrpLogger.logFirmware("socket disconnect requested");

        // Repeated requests are ignored until connect() resets the flag, so only one
        // close-and-shutdown task is ever queued per connection.
        if (socketDisconnectPending) {
            return;
        }

        socketDisconnectPending = true;

        // Queued behind any pending writes, so data already accepted by write() is sent and
        // flushed before the close.
        timerThreadPool.execute(() -> {
            try {
                if (socket != null) {
                    socket.getOutputStream().flush();
                    socket.close();
                    socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            SyrpLogger.logFirmware("socket closed");
            socketCallbacks.disconnected();
            // After shutdown, tasks already queued still run, but new execute() calls are rejected
            // by the default policy until connect() creates a new pool.
            timerThreadPool.shutdown();
        });
    }

    @Override
    public int write(final byte[] data) {

        // Once disconnect has shut the pool down, nothing is queued and 0 is reported as written.
        if (timerThreadPool.isTerminating() || timerThreadPool.isTerminated()) {
            return 0;
        }

        timerThreadPool.execute(() -> {
            // With no open socket (failed connect or completed disconnect) the data is dropped
            // without any callback.
            if (socket == null) {
                return;
            }
            try {
                socket.getOutputStream().write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        // Reports the whole buffer as written once it is queued; the real send happens later, and
        // its errors are only printed.
        return data.length;
    }
}
