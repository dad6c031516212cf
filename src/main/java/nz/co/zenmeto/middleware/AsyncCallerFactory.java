/*
 * Abstract factory whose subclasses supply AsyncCaller instances on request.
 */
package nz.co.zenmeto.middleware;

public abstract class AsyncCallerFactory {
    public abstract AsyncCaller createAsyncCaller();
}
