/*
 * Abstract hook whose callLater takes a FunctionT; subclasses decide how the call is deferred.
 */
package nz.co.zenmeto.middleware;

public abstract class AsyncCaller {
    public abstract void callLater(FunctionT call);
}
