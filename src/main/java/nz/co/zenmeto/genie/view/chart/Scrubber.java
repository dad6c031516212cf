/*
 * A draggable vertical marker laid over a KeyFrameChart, built from a line, a grab circle, a
 * camera image and a container for per-axis value dots, all inflated from a layout. The owner
 * attaches the chart, sets the timeline and X positions, and calls showValueForAxis to place a
 * coloured dot at each axis value; each axis ID gets one dot, created on first use and reused
 * after that. Once enableUserInteraction has run, touches on the circle drag the whole view,
 * clamped to the chart's content area, and the Listener approves each move. hide, show and
 * updateUIState switch visibility and the recording colours.
 */
package nz.co.zenmeto.genie.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.utils.MPPointD;

import java.util.HashMap;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.log.SyrpLogger;

public class Scrubber extends FrameLayout
{

  private View scrubberLine;
  private View scrubberCircle;
  private ImageView scrubberCamera;
  private FrameLayout scrubberValueLineContainer;

  /**
   * Value dots keyed by axis ID; a dot is created the first time its axis is shown and is only
   * repositioned afterwards.
   */
  private HashMap<String, ImageView> axisValueViews;

  private KeyFrameChart lineChart;

  private boolean isCurrentFrameScrubber;
  private boolean isBeingDragged;
  /**
   * Gap between the view's left edge and the finger's raw X at touch-down, so the view keeps the
   * same grip point while dragging.
   */
  private float dX;

  /**
   * Stored for the owner; setting it does not move the view.
   */
  private long timelinePosition = 0;

  private Listener listener;

  /**
   * Set by enableUserInteraction; here it only chooses which log message the setters write.
   */
  private boolean userInteractionEnabled;

  public RecordingSession recordingSession;

  private boolean isHidden;

  public Scrubber(Context context)
  {
    super(context);
    init();
  }

  public Scrubber(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public Scrubber(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init()
  {
    axisValueViews = new HashMap<>();

    inflate(getContext(), R.layout.view_scrubber, this);

    scrubberLine = findViewById(R.id.scrubber_line);
    scrubberCircle = findViewById(R.id.scrubber_circle);
    scrubberCamera = (ImageView) findViewById(R.id.scrubber_camera);
    scrubberValueLineContainer = (FrameLayout) findViewById(R.id.scrubber_value_lines_container);

    // Shared session, read by updateUIState to pick the recording colours.
    recordingSession = RecordingSession.getInstance();
  }

  public void attachToChart(KeyFrameChart lineChart)
  {
    this.lineChart = lineChart;
  }

  @SuppressLint("ClickableViewAccessibility")
  public void enableUserInteraction()
  {
    userInteractionEnabled = true;

    scrubberCircle.setOnTouchListener((View v, MotionEvent event) ->
    {
      boolean attachedToChart = lineChart != null;
      // Integer division, so a width of 41 gives 20.
      float scrubberHalfWidth = getWidth() / 2;
      Rect scrubberViewBounds = new Rect();
      scrubberCircle.getHitRect(scrubberViewBounds);

      float minX = 0;
      float maxX = 0;

      // With no chart attached both limits stay 0, so every drag clamps the view to x =
      // -halfWidth.
      if (attachedToChart)
      {
        minX = lineChart.getViewPortHandler().contentLeft() + lineChart.getX();
        maxX = lineChart.getViewPortHandler().contentRight() + lineChart.getX();
      }

      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          // A drag starts only when the touch falls inside the circle's hit rect; returning false
          // otherwise leaves the gesture to other views.
          if (scrubberViewBounds.contains((int) event.getX(), (int) event.getY()))
          {
            isBeingDragged = true;
            dX = getX() - event.getRawX();
            return true;
          }

          isBeingDragged = false;
          return false;

        case MotionEvent.ACTION_MOVE:
          if (isBeingDragged)
          {
            // Keeps the view's centre between the content's left and right edges in parent
            // coordinates: with content 40..1000, the chart at x 0 and a view width of 40, the
            // left edge is limited to 20..980.
            float clampedX = Math.max(Math.min(event.getRawX() + dX, maxX - scrubberHalfWidth), minX - scrubberHalfWidth);

            // The listener can veto each move, and with no listener the view never moves; a
            // duration of 0 applies the position at once.
            if (listener != null && listener.onScrubberDragged(clampedX))
            {
              animate().x(clampedX).setDuration(0).start();
            }
          }
          return isBeingDragged;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

          // Drag end is reported on every up or cancel, even when no drag was started.
          if (listener != null)
          {
            listener.onScrubberDragEnd();
          }

          if (isBeingDragged)
          {
            isBeingDragged = false;
            return true;
          }
          return false;

        default:
          return false;
      }
    });
  }

  public View getCameraView()
  {
    return scrubberCamera;
  }

  public long getTimelinePosition()
  {
    return timelinePosition;
  }

  public void hide()
  {
    isHidden = true;
    updateUIState();
  }

  public void hideValueIndicator(AxisObject axisObject)
  {
    if (axisValueViews.containsKey(axisObject.getAxisId()))
    {
      axisValueViews.get(axisObject.getAxisId()).setVisibility(View.INVISIBLE);
    }
  }

  public void hideValueIndicators()
  {
    for (View v : axisValueViews.values())
    {
      v.setVisibility(View.INVISIBLE);
    }
  }

  public boolean isAttachedToChart()
  {
    return lineChart != null;
  }

  public boolean isShowing()
  {
    // Counts as showing only at full opacity, which updateUIState sets only for the current-frame
    // scrubber while recording.
    return getAlpha() == 1;
  }

  public void setCurrentFrameScrubber(boolean currentFrameScrubber)
  {
    this.isCurrentFrameScrubber = currentFrameScrubber;
  }

  public void setListener(Listener listener)
  {
    this.listener = listener;
  }

  public void setScrubberViewPosition(float xPosition)
  {
    // Centres the view on xPosition: a width of 40 and an x of 200 put the left edge at 180.
    float left = xPosition - getWidth() / 2;

    setX(left);

    if (userInteractionEnabled)
    {
      SyrpLogger.logKeyFrameActivity("set user scrubber x: %f", left);
    }
    else
    {
      SyrpLogger.logKeyFrameActivity("set ghost scrubber x: %f", left);
    }
  }

  public void setTimelinePosition(long timelinePosition)
  {
    if (userInteractionEnabled)
    {
      SyrpLogger.logKeyFrameActivity("set user scrubber timeline Position: %d", timelinePosition);
    }
    else
    {
      SyrpLogger.logKeyFrameActivity("set ghost scrubber timeline Position: %d", timelinePosition);
    }

    this.timelinePosition = timelinePosition;
  }

  public void show()
  {
    isHidden = false;
    updateUIState();
  }

  public void showValueForAxis(AxisObject axisObject, MPPointD axisValuePosition, boolean isAdjustingThisAxis)
  {
    // The cast requires FrameLayout params; their top margin is subtracted so a Y given in parent
    // coordinates becomes local.
    FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();

    int visibility = isAdjustingThisAxis ? View.VISIBLE : View.INVISIBLE;
    float top = (float) axisValuePosition.y;

    int lineHeight = getResources().getDimensionPixelSize(R.dimen.scrubber_axis_value_circle_size);

    // Centres the dot on the value: y 300, top margin 50 and a 20 px dot give a dot top of 240.
    top -= lp.topMargin + lineHeight / 2.0f;

    SyrpLogger.logKeyFrameActivity("Scrubber axis y position %f height %d", top, lineHeight);

    ImageView imageView;

    if (axisValueViews.containsKey(axisObject.getAxisId()))
    {
      imageView = axisValueViews.get(axisObject.getAxisId());
    }
    else
    {
      imageView = new ImageView(getContext());
      axisValueViews.put(axisObject.getAxisId(), imageView);

      // Each new dot gets a mutated drawable tinted with the axis's full-alpha colour, so one
      // axis's tint does not carry over to dots that share the drawable resource.
      Drawable imageDrawable = ContextCompat.getDrawable(getContext(), R.drawable.scrubber_axis_value_circle);

      // If the drawable fails to load, the view is still cached but never added to the container.
      if (imageDrawable != null)
      {
        imageDrawable.mutate();
        imageDrawable.clearColorFilter();
        imageDrawable.setColorFilter(new PorterDuffColorFilter(axisObject.getColor(Constants.FULL_ALPHA), PorterDuff.Mode.SRC_ATOP));

        imageView.setImageDrawable(imageDrawable);
        scrubberValueLineContainer.addView(imageView);
      }
    }

    // While hidden, a dot is neither moved nor made visible and keeps its earlier state.
    if (!isHidden)
    {
      imageView.setVisibility(visibility);
      imageView.setY(top);
      imageView.setLayoutParams(new FrameLayout.LayoutParams(lineHeight, lineHeight));
    }
  }

  public void updateUIState()
  {
    setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);

    // Update the line and image background
    if (isCurrentFrameScrubber && !isHidden)
    {
      if (recordingSession.isRecordingInProgress())
      {
        scrubberLine.setBackgroundResource(R.color.record_button_red);

        scrubberCircle.setBackgroundResource(R.drawable.ic_scrubber_circle_bg_record);

        setAlpha(1);
      }
      else
      {
        scrubberLine.setBackgroundResource(android.R.color.white);

        scrubberCircle.setBackgroundResource(R.drawable.ic_scrubber_circle_bg);

        // Half opacity outside recording, which also makes isShowing return false.
        setAlpha(.5f);
      }
    }
  }

  private void setValueCircleColour(View circle)
  {
  }

  /**
   * onScrubberDragged receives the clamped left X and returns whether the view should move;
   * onScrubberDragEnd follows every release or cancel.
   */
  public interface Listener
  {
    boolean onScrubberDragged(float xPosition);

    void onScrubberDragEnd();
  }
}
