/*
 * An overlay that shows a control view's centre text, direction text and direction icon, with OK,
 * plus, minus and direction buttons inflated from a layout. setDataFromControlView copies the
 * display values from a ControlView. The buttons forward presses to the OverlayControlsListener,
 * and OK hides the overlay and then notifies the OverlayListener.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.gesture.RepeatListener;

public class ControlCentreInfoOverlayView extends FrameLayout
{
  private TextView centreText;
  private TextView directionText;
  private ImageView directionImage;

  private ControlView.OverlayListener overlayListener;
  private ControlView.OverlayControlsListener overlayControlsListener;

  public ControlCentreInfoOverlayView(Context context)
  {
    super(context);
    init();
  }

  public ControlCentreInfoOverlayView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public ControlCentreInfoOverlayView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Direction clicks are dropped when no controls listener is set.
   */
  private void onDirectionIconClicked()
  {
    if (overlayControlsListener != null)
    {
      overlayControlsListener.onDirectionArrowClicked();
    }
  }

  public void hide()
  {
    // INVISIBLE keeps the overlay's layout space; the listener is told only after the view is
    // hidden.
    setVisibility(View.INVISIBLE);

    if (overlayListener != null)
    {
      overlayListener.onOverlayHidden();
    }
  }

  protected void init()
  {
    LayoutInflater.from(getContext()).inflate(R.layout.control_view_centre_overlay, this, true);

    findViewById(R.id.control_centre_overlay_ok_button).
        setOnClickListener((view) -> hide());

    // Plus and minus use RepeatListener touch handlers that call the controls listener with no
    // null check, so setOverlayControlsListener must have been called before these buttons are
    // touched.
    findViewById(R.id.control_centre_overlay_plus_button).
        setOnTouchListener(new RepeatListener(200, 50, (v) -> overlayControlsListener.onPlusButtonClicked()));

    findViewById(R.id.control_centre_overlay_minus_button).
        setOnTouchListener(new RepeatListener(200, 50, (v) -> overlayControlsListener.onMinusButtonClicked()));

    centreText = (TextView) findViewById(R.id.control_centre_overlay_degrees);
    directionText = (TextView) findViewById(R.id.control_centre_overlay_direction);
    directionImage = (ImageView) findViewById(R.id.control_centre_overlay_direction_icon);
    directionImage.setOnClickListener((view) -> onDirectionIconClicked());
  }

  public void setDataFromControlView(ControlView cv)
  {
    // Calls ControlView's protected getters, which this class can reach because both are in the
    // same package.
    String degrees = cv.getCentreTextString();
    centreText.setText(degrees);
    directionText.setText(cv.getDirectionTextString());
    directionImage.setImageResource(cv.getResourceForDirectionIcon());
  }

  public void setOverlayControlsListener(ControlView.OverlayControlsListener overlayControlsListener)
  {
    this.overlayControlsListener = overlayControlsListener;
  }

  public void setOverlayListener(ControlView.OverlayListener overlayListener)
  {
    this.overlayListener = overlayListener;
  }
}
