/*
 * Otto Bus subclass that runs posting, registering and unregistering on the Android main thread.
 * Calls made on the main looper run at once. Calls from other threads are queued on a main-looper
 * Handler and run later.
 */
package nz.co.zenmeto.genie.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import nz.co.zenmeto.genie.application.SyrpApplication;

public class SyrpBus extends Bus {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Delegates to the bus held by SyrpApplication instead of constructing a new one.
     */
    public static SyrpBus getInstance() {
        return SyrpApplication.getInstance().getBus();
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            // A queued post runs after this method returns, so the caller cannot assume
            // subscribers have seen the event yet.
            mHandler.post(() -> super.post(event));
        }
    }

    public void registerMainThread(final Object object) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.register(object);
        } else {
            mHandler.post(() -> super.register(object));
        }
    }

    public void unregisterMainThread(final Object object) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.unregister(object);
        } else {
            mHandler.post(() -> super.unregister(object));
        }
    }

}
