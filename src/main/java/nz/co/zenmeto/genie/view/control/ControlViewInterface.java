/*
 * Collects the listener contracts control views use to report direction changes, position changes
 * with or without a direction, and overlay appear and disappear events, along with a gesture
 * listener for control touches.
 */
package nz.co.zenmeto.genie.view.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ControlViewInterface
{
  /**
   * Implemented by the callee to act when the direction changes
   */
  public interface OnDirectionChangedListener
  {
    boolean canChangeDirection();

    void onDirectionChanged(float newRotationDifference);
  }

  public interface OnPositionPhaseChangedListener
  {
    void onPositionChanged();
  }

  public interface OnPositionPhaseChangedWithDirectionListener
  {
    void onPositionChangedWithDirection(int direction);
  }

  public interface OnControlOverlayLifeCycleEventListener
  {
    void onAppear();

    void onDisappear();
  }

  /**
   * Inner (non-static) class, so an instance needs an enclosing ControlViewInterface; its empty
   * onLongPress makes long presses do nothing.
   */
  public class ControlGestureListener extends GestureDetector.SimpleOnGestureListener
  {
    @Override
    public void onLongPress(MotionEvent e)
    {
    }
  }
}
