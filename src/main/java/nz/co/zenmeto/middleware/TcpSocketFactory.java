/*
 * Makes a TcpSocket tied to the given TcpSocketCallbacks; factories are registered through
 * TcpSocketRegistry.
 */
package nz.co.zenmeto.middleware;

public abstract class TcpSocketFactory {
    public abstract TcpSocket createTcpSocket(TcpSocketCallbacks callbacks);

}
