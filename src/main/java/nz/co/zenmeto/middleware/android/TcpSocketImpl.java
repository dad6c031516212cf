/*
 * Drives a blocking java.net.Socket from a single-thread ThreadPoolExecutor, so connect, write and
 * disconnect run one at a time, in call order, off the caller's thread. Results come back through
 * the callbacks: connected after a successful connect, and disconnected after a failed connect or
 * a finished disconnect. The socket field is only touched from tasks on that worker.
 */
package nz.co.zenmeto.middleware.android;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import nz.co.zenmeto.middleware.MiddlewareBackendLogger;
import nz.co.zenmeto.middleware.TcpSocket;
import nz.co.zenmeto.middleware.TcpSocketCallbacks;

/**
 * Platform concrete implementation of
 * {@link TcpSocket}
 */
public class TcpSocketImpl extends TcpSocket {

    private TcpSocketCallbacks socketCallbacks;
    private Socket socket;
    private ThreadPoolExecutor timerThreadPool;
    private final BlockingQueue<Runnable> mDecodeWorkQueue;
    /**
     * Connect timeout in milliseconds, passed to Socket.connect; a host that doesn't answer in
     * time ends in the disconnected callback.
     */
    private final int socketConnectTimeout = 60000; //60 Seconds
    /**
     * Set by disconnect so repeated calls queue only one close task; connect resets it.
     */
    private boolean socketDisconnectPending;

    /**
     * Creates a tcp socket
     * @param callbacks {@link TcpSocketCallbacks}
     */
    public TcpSocketImpl(TcpSocketCallbacks callbacks) {
        socketCallbacks = callbacks;
        mDecodeWorkQueue = new LinkedBlockingQueue<>();
        // One core and one maximum thread with an unbounded queue, so tasks run strictly in
        // submission order; a write queued right after connect waits until the connect attempt
        // ends.
        timerThreadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, mDecodeWorkQueue);
    }

    /**
     * Connects to TCP socket server
     * @param hostAddress server host address
     * @param port port on which to connect
     */
    @Override
    public void connect(String hostAddress, int port) {
        socketDisconnectPending = false;

        // A completed disconnect shuts the pool down, so a fresh worker is started for the new connection.
        if (timerThreadPool.isShutdown()) {
            timerThreadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }

        timerThreadPool.execute(() -> {
            // A socket still left from an earlier connect is reused rather than replaced.
            if (socket == null) {
                MiddlewareBackendLogger.logFirmware("Connecting socket %s:%d", hostAddress, port);
                socket = new Socket();
            }
            try {
                socket.connect(new InetSocketAddress(hostAddress, port), socketConnectTimeout);

            } catch (IOException e) {
                e.printStackTrace();
                // On failure the socket is closed and dropped so the next connect builds a new
                // one, and disconnected is reported instead of connected.
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                socketCallbacks.disconnected();
                return;
            }

            MiddlewareBackendLogger.logFirmware("Socket connected %s:%d", hostAddress, port);
            socketCallbacks.connected();
        });
    }

    /**
     * Disconnects a socket
     */
    @Override
    public void disconnect() {
        MiddlewareBackendLogger.logFirmware("socket disconnect requested");
       if (!socketDisconnectPending) {
           socketDisconnectPending = true;

           timerThreadPool.execute(() -> {
               try {
                   if (socket != null) {
                       // Flushes the stream before closing it.
                       socket.getOutputStream().flush();
                       socket.close();
                       socket = null;
                   }

               } catch (IOException e) {
                   e.printStackTrace();
               }

               MiddlewareBackendLogger.logFirmware("socket closed");
               // Reported even when no socket was open or closing it failed.
               socketCallbacks.disconnected();
               // After shutdown, write returns 0 until a later connect starts a fresh worker.
               timerThreadPool.shutdown();
           });
       }
    }

    /**
     * Writes to a tcp socket
     * @param data packetized data
     */
    @Override
    public int write(byte[] data) {
        // Both checks are false only while the pool has not been shut down.
        if (!timerThreadPool.isTerminating() && !timerThreadPool.isTerminated()) {
            timerThreadPool.execute(() -> {
                try {
                    // Data written while no socket is open is dropped without any report.
                    if (socket != null) {
                        socket.getOutputStream().write(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });

            // The length is returned once the task is queued, before any byte is sent; write
            // errors are only printed, never returned.
            return data.length;
        }

        return 0;
    }
}
