/*
 * Behavior that fades its target view in over 500 ms when the coordinator's playtime is exactly 2
 * or 4 seconds, and fades it out over 500 ms at any other playtime. Unlike the carpet behaviors,
 * these two alpha animators are started and run in real time instead of being scrubbed to the
 * playtime.
 */
package nz.co.zenmeto.genie.view.wizard;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mivarix.WelcomeCoordinator;
import com.mivarix.Behavior;

public class VisionLineAlphaAnimation extends Behavior {

    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    @Override
    protected void onCreate(WelcomeCoordinator coordinator) {
        hideAnimator = ObjectAnimator.ofFloat(getTargetView(), View.ALPHA, 1f, 0f);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(500);

        showAnimator = ObjectAnimator.ofFloat(getTargetView(), View.ALPHA, 0f, 1f);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(500);
    }

    @Override
    protected void onPlaytimeChange(WelcomeCoordinator coordinator, float playtimeSeconds, float playtimeDeltaSeconds) {
        if (playtimeSeconds == 2 || playtimeSeconds == 4) {
            // The alpha and isRunning checks keep repeated playtime callbacks from restarting a
            // fade that is already finished or under way.
            if (!(getTargetView().getAlpha() == 1) && !showAnimator.isRunning()) {
                showAnimator.start();
            }
        } else {
            if (!(playtimeSeconds == 2 || playtimeSeconds == 4) && !(getTargetView().getAlpha() == 0) && !hideAnimator.isRunning()) {
                hideAnimator.start();
            }
        }
    }
}
