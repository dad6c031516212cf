/*
 * Builds BleCentralImpl objects bound to the Context given at construction; each call creates a
 * new central with its own callbacks, scan state, seen-device map and task queue.
 */
package nz.co.zenmeto.middleware.android;

import android.content.Context;

import nz.co.zenmeto.middleware.BleCentral;
import nz.co.zenmeto.middleware.BleCentralCallbacks;
import nz.co.zenmeto.middleware.BleCentralFactory;

public class BleCentralFactoryImpl extends BleCentralFactory {

    private Context context;
    public BleCentralFactoryImpl(Context context) {
        this.context = context;
    }

    public BleCentral createBleCentral(BleCentralCallbacks callbacks) {
        return new BleCentralImpl(context, callbacks);
    }
}
