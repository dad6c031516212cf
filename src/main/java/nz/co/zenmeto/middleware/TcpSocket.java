/*
 * Abstract TCP connection: connect to a host and port, disconnect, and write bytes with an int
 * result.
 */
package nz.co.zenmeto.middleware;

public abstract class TcpSocket {
    public abstract void connect(String host, int port);

    public abstract void disconnect();

    public abstract int write(byte[] data);

}
