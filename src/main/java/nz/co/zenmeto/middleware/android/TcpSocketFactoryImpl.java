package nz.co.zenmeto.middleware.android;

import nz.co.zenmeto.middleware.TcpSocket;
import nz.co.zenmeto.middleware.TcpSocketCallbacks;
import nz.co.zenmeto.middleware.TcpSocketFactory;

/**
 * Platform concrete implementation of
 * {@link TcpSocketFactory}
 */
public class TcpSocketFactoryImpl extends TcpSocketFactory {

    /**
     * Creates a tcp socket
     * @param callbacks {@link TcpSocketCallbacks}
     * @return {@link TcpSocket}
     */
    @Override
    public TcpSocket createTcpSocket(TcpSocketCallbacks callbacks) {
        // Each call returns a new socket with its own single-thread executor. Nothing is shared
        // between sockets.
        return new TcpSocketImpl(callbacks);
    }
}
