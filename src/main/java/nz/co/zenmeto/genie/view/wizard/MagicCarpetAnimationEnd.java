/*
 * Behavior for a WelcomeCoordinator that slides its target view horizontally until its left edge
 * lines up with the destination view's left edge. onCreate builds one linear ObjectAnimator on
 * translationX, running from the current translation to the computed offset. onPlaytimeChange then
 * scrubs that animator rather than starting it: playtimes up to 2 s pin it at the start, 2 to 3 s
 * map linearly across its 10000 ms, and anything later holds the end.
 */
package nz.co.zenmeto.genie.view.wizard;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mivarix.WelcomeCoordinator;
import com.mivarix.Behavior;

public class MagicCarpetAnimationEnd extends Behavior {

    /**
     * Together with INIT_TIME, this sets the one-second playtime window, in seconds, during which
     * the slide advances.
     */
    public static final int FINAL_TIME = 3;
    public static final int INIT_TIME = 2;

    public static final int X = 0;
    public static final int Y = 1;

    /**
     * Animator length in milliseconds; here it only scales the playtime window, because this
     * behavior scrubs the animator and never starts it.
     */
    public static final long DURATION = 10000;
    public static final int LENGTH_LOCATION_ARRAY = 2;


    private ObjectAnimator objectAnimatorX;

    @Override
    protected void onCreate(WelcomeCoordinator coordinator) {
        configureTranslation();
    }

    private void configureTranslation() {

        // initial position

        View currentView = getTargetView();
        int[] location = new int[LENGTH_LOCATION_ARRAY];
        getLeftPositionFrom(currentView, location);

        int[] endLocation = new int[LENGTH_LOCATION_ARRAY];
        getLeftPositionFrom(getDestinyView(), endLocation);

        // animation
        float currentTranslation = this.getTargetView().getTranslationX();
        // Offset that moves the target onto the destination; for example, a target at x 300 and a
        // destination at x 100 give -200.
        float translateX = -(location[X] - endLocation[X]);


        objectAnimatorX = ObjectAnimator.ofFloat(currentView, View.TRANSLATION_X, currentTranslation, translateX);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorX.setDuration(DURATION);
    }

    /**
     * Sums getLeft and getTop up the parent chain, stopping before the first WelcomeCoordinator ancestor. Both
     * views therefore end up in that ancestor's coordinates.
     */
    private void getLeftPositionFrom(View currentView, int[] location) {
        int x;
        int y;
        View parent;
        x = currentView.getLeft();
        y = currentView.getTop();
        parent = (View) currentView.getParent();

        while (parent != null) {
            if (!(parent instanceof WelcomeCoordinator)) {
                x += parent.getLeft();
                y += parent.getTop();
                parent = (View) parent.getParent();
            } else {
                break;
            }
        }
        location[X] = x;
        location[Y] = y;
    }

    @Override
    protected void onPlaytimeChange(WelcomeCoordinator coordinator, float playtimeSeconds, float playtimeDeltaSeconds) {
        if (playtimeSeconds <= INIT_TIME) {
            setCurrentTimeInAllAnimators(0);
        } else if (playtimeSeconds > INIT_TIME && playtimeSeconds <= FINAL_TIME) {
            // For example, a playtime of 2.5 s gives (2.5 - 2) * 10000 = 5000 ms, the halfway
            // point of the slide.
            setCurrentTimeInAllAnimators((long) ((playtimeSeconds - INIT_TIME) * DURATION));
        } else {
            setCurrentTimeInAllAnimators(DURATION);
        }
    }

    private void setCurrentTimeInAllAnimators(long playTime) {
        objectAnimatorX.setCurrentPlayTime(playTime);
    }
}
