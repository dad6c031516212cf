package nz.co.zenmeto.middleware.android;

import android.os.Handler;

import nz.co.zenmeto.middleware.Timer;
import nz.co.zenmeto.middleware.TimerCallbacks;
import nz.co.zenmeto.middleware.TimerFactory;

public class TimerFactoryImpl extends TimerFactory {

    private Handler callbackHandler;

    public TimerFactoryImpl() {
        // Every timer from this factory posts to the Looper of the thread that built the factory,
        // so build the factory on a Looper thread.
        callbackHandler = new Handler();
    }

    /**
     * Creates an instance of a
     * {@link Timer}
     *
     * @param callbacks {@link TimerCallbacks}
     * @return {@link Timer}
     */
    @Override
    public Timer createTimer(TimerCallbacks callbacks) {
        return new TimerImpl(callbacks, callbackHandler);
    }
}
