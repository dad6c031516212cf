/*
 * Abstract factory that builds a BleCentral bound to the given BleCentralCallbacks.
 */
package nz.co.zenmeto.middleware;

public abstract class BleCentralFactory {
    public abstract BleCentral createBleCentral(BleCentralCallbacks callbacks);
}
