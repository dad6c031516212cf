/*
 * Animates an axis value change: each update replaces any running animation with a linear float
 * animation from the old value to the new one. Every animation frame posts an
 * AxisValueChangedEvent for the bound AxisObject on SyrpBus. Both the cancel and the start are
 * posted to a main-looper Handler.
 */
package nz.co.zenmeto.genie.utils.animator;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import nz.co.zenmeto.genie.event.AxisValueChangedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.utils.Constants;

public class AxisAnimator {
    private AxisObject axisObject;
    private ValueAnimator objectAnimator;
    private Handler handler;

    public AxisAnimator(AxisObject axisObject) {
        this.axisObject = axisObject;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void onAxisValueUpdated(float newValue, float oldValue) {
        // The animator is captured locally so the posted cancel targets the previous animator, not
        // the one assigned just below.
        ValueAnimator runningAnimator = objectAnimator;
        if(runningAnimator != null && runningAnimator.isRunning())
            handler.post(() -> runningAnimator.cancel());

        this.objectAnimator = ValueAnimator.ofFloat(oldValue, newValue);
        this.objectAnimator.setDuration(Constants.DEFAULT_VALUE_CHANGE_ANIMATION_TIME);
        this.objectAnimator.setInterpolator(new LinearInterpolator());
        // With linear timing, going from 10 to 20 posts values near 15 halfway through the
        // duration.
        this.objectAnimator.addUpdateListener(animation -> SyrpBus.getInstance().post(new AxisValueChangedEvent((float)animation.getAnimatedValue(), axisObject)));

        handler.post(() -> this.objectAnimator.start());
    }
}
