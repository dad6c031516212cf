/*
 * Abstract base for the camera-position controls. Subclasses draw a leash between a start and an
 * end point plus the camera icons, and implement positioning, hit-testing and touch enabling. The
 * base holds the shared paints, leash gradients and camera bitmaps; icon and leash sizes come from
 * mDogRadius, so it must be set before createCameraIconBitmaps or getLeashPaintWidth is used.
 * Coordinating code is reached through ControlViewListener, and the centre overlay is wired
 * through OverlayListener and OverlayControlsListener.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.BitmapUtils;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;

public abstract class ControlView extends FrameLayout
{
  /**
   * Whether the control runs clockwise
   */
  protected boolean mClockwise = true;

  /**
   * Set by checkCameraAtStartOrEnd; at most one of the pair is true, and start takes precedence.
   */
  public boolean mCameraStuckToStart = false;
  public boolean mCameraStuckToEnd = false;

  protected int mWidth;
  protected int mHeight;

  /**
   * The radius of each end point;
   */
  protected float mDogRadius;

  protected int mStartGradientColor;
  protected int mEndGradientColor;
  protected int mCameraIconPreferredSize;

  /**
   * Alpha applied to the leash paint in configPhaseLeashPaint.
   */
  protected int mAlphaGradientColor;

  protected Paint mStartDogPaint = new Paint();

  protected Paint mEndDogPaint = new Paint();

  protected Paint mCameraIconsPaint = new Paint();
  protected Paint mLeashPaint = new Paint();

  /**
   * Null until a subclass creates them; the positive and negative config methods install the
   * matching one on the leash paint.
   */
  protected Shader mLeashPhaseGradientPositive = null;
  protected Shader mLeashPhaseGradientNegative = null;

  /**
   * The type of the graphic control to render
   */

  protected ControlType mControlType;
  protected RecordingSession recordingSession;

  protected Bitmap mGreenCameraBitmap = null;
  protected Bitmap mShadowCameraBitmap = null;
  protected Bitmap mRedCameraBitmap = null;
  protected Bitmap mFauxCameraBitmap = null;

  protected Bitmap mWhiteCameraBitmap = null;
  protected Bitmap mBlueCameraBitmap = null;
  protected ControlViewListener controlViewListener;
  protected OverlayListener overlayListener;

  public ControlView(Context context)
  {
    super(context);
  }

  public ControlView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ControlView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public abstract int getResourceForDirectionIcon();

  protected abstract String getDirectionTextString();

  protected abstract String getCentreTextString();

  protected static final int DEFAULT_GRADIENT_ALPHA = 180;
  protected static final int DEFAULT_UNDER_SPINNER_LAY_ALPHA = 10;
  protected static final float LEASH_WIDTH_TO_DOG_RADIUS_RATIO = 1.6666666F;

  public enum ControlType
  {
    Normal,
    Continuous
  }

  /**
   * Defines the state of the interaction of the dog and the current state of
   * touch
   */
  public enum TapTypeMode
  {
    StartDogTapMode,
    EndDogTapMode,
    IconTapMode,
    NoneTapMode
  }

  public ControlType getControlType()
  {
    return mControlType;
  }

  /**
   *  a call back for informing the coordinator
   */
  public interface ControlViewListener
  {
    /** Callback when spinner adjusted by user */
    boolean onControlViewAdjusted(ControlView controlView);
    /** Callback indicating user finished touching spinner, not necessarily adjusting it */
    void onControlViewTouchFinished(ControlView spinner);
    boolean isRecording();
    boolean isPreviewing();
    boolean canMoveToFrame();
    int getCurrentSessionPosition();
    boolean shouldControlViewHideCentreInfo();
    boolean canEditEndPoints();
  }

  public void setControlViewListener(ControlViewListener controlViewListener)
  {
    this.controlViewListener = controlViewListener;
  }

  /**
   * Delegates with no null check, so setControlViewListener must have been called first;
   * canMoveToFrame has the same requirement.
   */
  public boolean canEditEndPoints()
  {
    return controlViewListener.canEditEndPoints();
  }

  public boolean canMoveToFrame()
  {
    return controlViewListener.canMoveToFrame();
  }

  public interface OverlayControlsListener
  {
    void onPlusButtonClicked();
    void onMinusButtonClicked();
    void onDirectionArrowClicked();
  }

  public interface OverlayListener
  {
    /** The overlay has been hidden */
    void onOverlayHidden();
    /** The overlay wants to trigger displaying of an AxisValuePicker */
    void onAxisValuePickerRequested();
  }

  public void setOverlayListener(OverlayListener overlayListener)
  {
    this.overlayListener = overlayListener;
  }

  public void onOverlayHidden()
  {
    // Restore full opacity
    setAlpha(1);
  }

  /**
   * Start is checked first and end is queried only when the camera is not at start, so the two
   * flags are never both true.
   */
  public void checkCameraAtStartOrEnd()
  {
    mCameraStuckToStart = isActiveCameraAtStart();
    mCameraStuckToEnd = !mCameraStuckToStart && isActiveCameraAtEnd();
  }

  protected void configPhaseLeashPaintNegative()
  {
    // Applies the shared stroke settings first, then the shader that sets the gradient direction.
    configPhaseLeashPaint();

    mLeashPaint.setShader(null);
    mLeashPaint.setShader(mLeashPhaseGradientNegative);
  }

  protected void configPhaseLeashPaintPositive()
  {
    configPhaseLeashPaint();

    mLeashPaint.setShader(null);
    mLeashPaint.setShader(mLeashPhaseGradientPositive);
  }

  protected void configPhaseLeashPaint()
  {
    mLeashPaint.setStyle(Paint.Style.STROKE);

    mLeashPaint.setAlpha(mAlphaGradientColor);

    mLeashPaint.setDither(true);

    mLeashPaint.setStrokeJoin(Paint.Join.BEVEL);
    mLeashPaint.setAntiAlias(true);

    // Leash width scales with the end point radius
    mLeashPaint.setStrokeWidth(getLeashPaintWidth());
  }

  protected void createCameraIconBitmaps()
  {
    // Starts as the end-point diameter and is replaced at the end with the green bitmap's actual
    // width.
    mCameraIconPreferredSize = (int) (mDogRadius * 2);

    boolean scaledUpBitmaps = false;

    // Fetch the unscaled version of a static asset BEFORE
    // creating our scaled versions so we can test their width ratios
    if (mShadowCameraBitmap == null)
    {
      mShadowCameraBitmap = BitmapUtils.loadBitmap(getContext(), R.drawable.ic_camera_shadow);

      // If the shadow asset is narrower than 1.6 radii, every icon loaded in this call is created
      // at the end-point diameter: with radius 30 the threshold is 48 px, so a 40 px asset is
      // rebuilt at 60 px.
      if (mShadowCameraBitmap.getWidth() < mDogRadius * 1.6f)
      {
        scaledUpBitmaps = true;

        // The unscaled bitmap is recycled before it is replaced.
        mShadowCameraBitmap.recycle();

        mShadowCameraBitmap = BitmapUtils.createBitmap(
            getContext(),
            R.drawable.ic_camera_shadow,
            (int) (mDogRadius * 2));
      }
    }

    // Each icon is built only while null, so repeated calls keep existing bitmaps; if the shadow
    // bitmap already existed, scaledUpBitmaps stays false and any missing icons load at natural
    // size.
    if (mWhiteCameraBitmap == null)
    {
      mWhiteCameraBitmap = scaledUpBitmaps
          ? BitmapUtils.createBitmap(
            getContext(),
            R.drawable.ic_camera_record_white,
            (int) (mDogRadius * 2))
          : BitmapUtils.loadBitmap(getContext(), R.drawable.ic_camera_record_white);
    }

    if (mGreenCameraBitmap == null)
    {
      mGreenCameraBitmap = scaledUpBitmaps
          ? BitmapUtils.createBitmap(
            getContext(),
            R.drawable.ic_camera_green,
            (int) (mDogRadius * 2))
          : BitmapUtils.loadBitmap(getContext(), R.drawable.ic_camera_green);
    }

    if (mBlueCameraBitmap == null)
    {
      mBlueCameraBitmap = scaledUpBitmaps
          ? BitmapUtils.createBitmap(
            getContext(),
            R.drawable.ic_camera_end,
            (int) (mDogRadius * 2))
          : BitmapUtils.loadBitmap(getContext(), R.drawable.ic_camera_end);
    }

    if (mRedCameraBitmap == null)
    {
      mRedCameraBitmap = scaledUpBitmaps
          ? BitmapUtils.createBitmap(
            getContext(),
            R.drawable.ic_camera_record,
            (int) (mDogRadius * 2))
          : BitmapUtils.loadBitmap(getContext(), R.drawable.ic_camera_record);
    }

    if (mFauxCameraBitmap == null)
    {
      mFauxCameraBitmap = scaledUpBitmaps
          ? BitmapUtils.createBitmap(
            getContext(),
            R.drawable.ic_camera_faux,
            (int) (mDogRadius * 2))
          : BitmapUtils.loadBitmap(getContext(), R.drawable.ic_camera_faux);
    }

    // Relies on the green bitmap having been created above.
    mCameraIconPreferredSize = mGreenCameraBitmap.getWidth();
  }

  public boolean isClockWise()
  {
    return mClockwise;
  }

  /**
   * Get the width of the leash paint relative to the end point radius
   */
  protected float getLeashPaintWidth()
  {
    // With an end-point radius of 12 the leash is 20 px wide.
    return mDogRadius * LEASH_WIDTH_TO_DOG_RADIUS_RATIO;
  }

  protected void drawBitmap(
      Canvas canvas,
      EuclideanPoint point,
      Bitmap bitmap,
      Paint paint)
  {
    // Centres the bitmap on the point, using integer half-sizes of its width and height.
    canvas.drawBitmap(
        bitmap,
        point.x - bitmap.getWidth() / 2,
        point.y - bitmap.getHeight() / 2, paint);
  }

  protected abstract void drawCameraIcons(Canvas canvas);

  protected abstract void drawLeash(Canvas canvas);

  protected abstract void configLeashGradientsForNormalType();

  public abstract float getActivePositionForCameraSync();

  public abstract boolean isActiveCameraOutOfRange();
  public abstract boolean isActiveCameraAtStart();
  public abstract boolean isActiveCameraAtEnd();

  public abstract void setActiveCameraIconPosition(float value);
  public abstract void setActiveCameraPositionToStart();
  public abstract void setActiveCameraPositionToEnd();

  public abstract boolean isOnDirectionalArrow(EuclideanPoint point);

  public abstract void setupWithAxis(AxisObject axis, RecordingSession session);

  public abstract void disableTouchEvent();
  public abstract void enableTouchEvent();
  public abstract void temporarilyDisableTouchEvent();

  public abstract void setActiveCameraIconPositionToActualPosition();
  public abstract void setActualCameraIconPosition(float position);
}
