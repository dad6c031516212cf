/*
 * WelcomeCoordinator that declines to intercept touches landing on views registered through
 * addViewForInterceptingTouch, so those views receive the gesture themselves; any other touch goes
 * through the parent class's interception.
 */
package nz.co.zenmeto.genie.view.wizard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivarix.WelcomeCoordinator;

import java.util.ArrayList;

public class WizardCoordinator extends WelcomeCoordinator {


    /**
     * Filled only by addViewForInterceptingTouch; a view added twice is kept twice and simply
     * checked twice.
     */
    private ArrayList<View> interceptViews;

    public WizardCoordinator(Context context) {
        super(context);
        init();
    }

    public WizardCoordinator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WizardCoordinator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WizardCoordinator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        interceptViews = new ArrayList<>();
    }

    public void addViewForInterceptingTouch(View view) {
        interceptViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (View view : interceptViews) {
            Rect viewOutRect = new Rect();
            // getHitRect gives the view's bounds in its parent's coordinates, while the event is
            // relative to this coordinator, so the test lines up for direct children.
            view.getHitRect(viewOutRect);
            if (viewOutRect.contains((int) ev.getX(), (int) ev.getY())) {
                // Returning false leaves the event with the child instead of letting the
                // coordinator take over the gesture.
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
