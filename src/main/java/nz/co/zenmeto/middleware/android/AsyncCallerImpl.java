/*
 * Defers a callback by posting it to the supplied Handler, so callLater returns at once and the
 * callback runs later on that Handler's thread.
 */
package nz.co.zenmeto.middleware.android;

import android.os.Handler;

import nz.co.zenmeto.middleware.AsyncCaller;
import nz.co.zenmeto.middleware.FunctionT;

public class AsyncCallerImpl extends AsyncCaller {
    private Handler callbackHandler;

    public AsyncCallerImpl(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void callLater(FunctionT callback) {
        callbackHandler.post(() -> callback.call());
    }
}
