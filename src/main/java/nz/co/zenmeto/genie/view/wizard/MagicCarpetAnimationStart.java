/*
 * Behavior for a WelcomeCoordinator that slides its target view horizontally so its left edge
 * meets the destination view's left edge. onCreate builds one linear translationX animator, from
 * the current translation to the computed offset, and onPlaytimeChange scrubs it by hand.
 * Playtimes below 1 s map onto it as playtime times 10000 ms, and from 1 s on it is held at 10000
 * ms, its end.
 */
package nz.co.zenmeto.genie.view.wizard;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mivarix.WelcomeCoordinator;
import com.mivarix.Behavior;

public class MagicCarpetAnimationStart extends Behavior {

    public static final int FINAL_TIME = 2;
    /**
     * Playtime in seconds at which this slide reaches the destination.
     */
    public static final int INIT_TIME = 1;

    public static final int X = 0;
    public static final int Y = 1;

    /**
     * Animator length in milliseconds; multiplying it by the playtime in seconds turns the first
     * second of playtime into the whole slide.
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
        // For example, a target at x 50 and a destination at x 250 give an offset of 200, a move
        // to the right.
        float translateX = -(location[X] - endLocation[X]);


        objectAnimatorX = ObjectAnimator.ofFloat(currentView, View.TRANSLATION_X, currentTranslation, translateX);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorX.setDuration(DURATION);
    }

    /**
     * Sums getLeft and getTop up the parent chain, stopping before the first WelcomeCoordinator ancestor, so both
     * positions share that ancestor's coordinates.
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
        if (playtimeSeconds < INIT_TIME) {
            // For example, a playtime of 0.25 s gives 2500 ms, a quarter of the way to the
            // destination.
            objectAnimatorX.setCurrentPlayTime((long) (playtimeSeconds * DURATION));
        } else {
            // 1 * 10000 = 10000 ms is the animator's full duration, so the target stays on the
            // destination for all later playtimes.
            objectAnimatorX.setCurrentPlayTime(INIT_TIME * DURATION);
        }
    }

    private void setCurrentTimeInAllAnimators(long playTime) {
        objectAnimatorX.setCurrentPlayTime(playTime);
    }
}
