/*
 * Creates AsyncCaller objects that all share one Handler, built in the constructor, so every
 * caller from this factory posts callbacks to the same thread's message queue.
 */
package nz.co.zenmeto.middleware.android;

import android.os.Handler;

import nz.co.zenmeto.middleware.AsyncCaller;
import nz.co.zenmeto.middleware.AsyncCallerFactory;

public class AsyncCallerFactoryImpl extends AsyncCallerFactory {
    private Handler callbackHandler;

    public AsyncCallerFactoryImpl() {
        callbackHandler = new Handler();
    }
    public AsyncCaller createAsyncCaller() {
        return new AsyncCallerImpl(callbackHandler);
    }
}
