/*
 * Draws a camera preview overlay: an optional three-by-three grid and an animated focus ring whose
 * colour and timing come from a CameraCaptureService. While attached, a self-reposting runnable
 * keeps invalidating the view. Each onDraw re-reads the service state, so the ring advances and
 * disappears without outside calls. onMeasure keeps the view at the ratio passed to
 * setAspectRatio. The ring needs setCameraCaptureService to have been called; the grid needs only
 * setActiveGridType.
 */
package nz.co.zenmeto.genie.view.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import timber.log.Timber;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.service.CameraCaptureService;
import nz.co.zenmeto.genie.utils.Constants;

public class CameraOverlayView extends View {

    /**
     * A value of zero in either ratio field means no ratio is enforced, and onMeasure fills the
     * given spec.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;
    private Paint paint = new Paint();
    private Constants.GRID_TYPE activeGridType;

    /**
     * Null until set. While it is null, shouldShowFocusOverlay returns false, so drawFocusOverlay
     * is never reached with a null service.
     */
    private CameraCaptureService cameraCaptureService;

    private Handler handler;
    private Runnable updateViewRunnable;

    public CameraOverlayView( Context context ) {
        super( context );
        init();
    }

    public CameraOverlayView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init();
    }

    public CameraOverlayView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        init();
    }

    /**
     * The ring grows from 40dp to 45dp over the first half of the timeout, then shrinks back. For
     * example, with density 2 the radii are 80.5 and 90.5 px. At a quarter of the timeout,
     * progress becomes 0.5 and the radius is 85.5. At three quarters, the second branch also gives
     * 85.5.
     */
    private void drawFocusOverlay( float displayDensity, Canvas canvas ) {
        long timeSinceRequest = System.currentTimeMillis() - cameraCaptureService.getLastAutoFocusRequestTime();
        final float autoFocusRingStartingRadius = 40f * displayDensity + 0.5f;
        final float autoFocusRingEndingRadius = 45f * displayDensity + 0.5f;

        float ringRadius = autoFocusRingStartingRadius;

        // A zero or negative elapsed time, such as when no request time is recorded, leaves the
        // ring at its starting radius.
        if (timeSinceRequest > 0) {

            // AutoFocus Animation
            // Shrink and then Grow
            float progress = timeSinceRequest / (float) Constants.AUTO_FOCUS_OVERLAY_TIMEOUT;

            // Clamping after the timeout leaves the ring at its starting radius instead of
            // extrapolating past it.
            if ( progress > 1f ) progress = 1f;

            if ( progress < 0.5f ) {
                progress = progress * 2f;
                ringRadius = ringRadius * ( 1f - progress ) + autoFocusRingEndingRadius * progress;
            }
            else {
                progress = ( progress - 0.5f ) * 2f;
                ringRadius = autoFocusRingEndingRadius * ( 1f - progress ) + ringRadius * progress;
            }
        }

        if( cameraCaptureService.getAutoFocusState() == Constants.AUTO_FOCUS_STATE.SUCCESS ) {

            paint.setColor( getResources().getColor( R.color.colorAccent ) );
        }
        else if ( cameraCaptureService.getAutoFocusState() == Constants.AUTO_FOCUS_STATE.FAILED ) {

            paint.setColor( Color.rgb( 244, 67, 54 ) );
        }
        else {

            paint.setColor( Color.YELLOW );
        }

        paint.setStrokeWidth( getResources().getDimension( R.dimen.camera_overlay_focus_ring ) );
        paint.setStyle( Paint.Style.STROKE );

        final MotionEvent autoFocusEvent = cameraCaptureService.getLastTouchEvent();
        // With no touch recorded, the ring sits at the canvas centre. Integer division drops half
        // a pixel on odd sizes.
        float ringX = canvas.getWidth() / 2;
        float ringY = canvas.getHeight() / 2;

        if( autoFocusEvent != null ) {

            // The touch holds raw screen coordinates, so they are shifted into this view's own
            // space.
            ringX = getRelativePosition( this, autoFocusEvent ).x;
            ringY = getRelativePosition(this, autoFocusEvent ).y;
        }

        if( autoFocusEvent != null ) Timber.d( "Touch %s", autoFocusEvent.toString() );

        canvas.drawCircle( ringX, ringY, ringRadius, paint );

        // Resets the shared paint so the next grid pass does not inherit the stroke style.
        paint.setStyle( Paint.Style.FILL );
    }

    private void init() {
        activeGridType = Constants.GRID_TYPE.NONE;

        paint.setAntiAlias( true );

        // The Handler binds to the constructing thread's Looper, which must exist (normally the
        // main thread). While the view is attached, the runnable reposts itself every 100 ms so
        // the focus animation keeps advancing.
        handler = new Handler();
        updateViewRunnable = new Runnable() {
            @Override
            public void run() {

                invalidate();
                handler.postDelayed(this, 100);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops a second repost chain from starting if the view is attached again
        // while a callback is still queued.
        handler.removeCallbacks( updateViewRunnable );
        updateViewRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the runnable would keep reposting and hold the view after it leaves the
        // window.
        handler.removeCallbacks( updateViewRunnable );
        super.onDetachedFromWindow();
    }

    private boolean shouldShowFocusOverlay() {

        if ( cameraCaptureService == null ) return false;

        // The ring is shown while an automatic-mode focus request is pending. Otherwise it shows
        // for up to AUTO_FOCUS_OVERLAY_TIMEOUT ms after the last request.
        if( cameraCaptureService.isAutoControlModeEnabled() &&
            cameraCaptureService.getAutoFocusState() == Constants.AUTO_FOCUS_STATE.REQUESTED ) {

            return true;
        }
        else if ( ( cameraCaptureService.getLastAutoFocusRequestTime() > 0 ) &&
                ( System.currentTimeMillis() - cameraCaptureService.getLastAutoFocusRequestTime() < Constants.AUTO_FOCUS_OVERLAY_TIMEOUT ) ) {

            return true;
        }

        return false;
    }

    /**
     * Returns the position of the given motion event relative to the given view.
     *
     * The raw screen location of the event is offset by the on-screen location of the view.
     *
     * @param secondaryView - The view which will receive the motion event.
     * @param theEvent - The motion with raw screen based location information.
     * @return The position of theEvent within secondaryView.
     */
    protected Point getRelativePosition( View secondaryView, MotionEvent theEvent ) {

        int[] secondaryViewPlace = new int[2];
        secondaryView.getLocationOnScreen( secondaryViewPlace );

        float sourceScreenX = theEvent.getRawX();
        float sourceScreenY = theEvent.getRawY();

        float relativeX = sourceScreenX - secondaryViewPlace[0];
        float relativeY = sourceScreenY - secondaryViewPlace[1];

        // Fractional positions are truncated toward zero.
        return new Point( (int)relativeX, (int)relativeY );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        final float displayDensity = getContext().getResources().getDisplayMetrics().density;

        // Draws two vertical and two horizontal white lines at one and two thirds of the canvas
        // size.
        if( activeGridType == Constants.GRID_TYPE.THREE_BY_THREE ) {

            paint.setColor( Color.WHITE );
            canvas.drawLine( canvas.getWidth() / 3f, 0, canvas.getWidth() / 3f, canvas.getHeight() - 1, paint );
            canvas.drawLine( 2f * canvas.getWidth() / 3f, 0, 2f * canvas.getWidth() / 3f, canvas.getHeight() - 1, paint );
            canvas.drawLine( 0, canvas.getHeight() / 3f, canvas.getWidth() - 1, canvas.getHeight() / 3f, paint );
            canvas.drawLine( 0, 2f * canvas.getHeight() / 3f, canvas.getWidth() - 1, 2f * canvas.getHeight() / 3f, paint );
        }

        if (shouldShowFocusOverlay()) {

            drawFocusOverlay( displayDensity, canvas );
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        final int width  = MeasureSpec.getSize( widthMeasureSpec );
        final int height = MeasureSpec.getSize( heightMeasureSpec );
        // Without a ratio, the view takes the full size offered by the parent.
        if ( mRatioWidth == 0 || mRatioHeight == 0 )
            setMeasuredDimension( width, height );
        else {
            // The result fits inside the given size at the set ratio. For example, with a 4:3
            // ratio, width 1080 and height 1920, 1080 < 2560, so the view measures 1080 by 810.
            // Integer division truncates.
            if( width < height * mRatioWidth / mRatioHeight )
                setMeasuredDimension( width, width * mRatioHeight / mRatioWidth );
            else
                setMeasuredDimension( height * mRatioWidth / mRatioHeight, height );
        }
    }

    public void setActiveGridType( Constants.GRID_TYPE theType ) {

        activeGridType = theType;
        // Redraws at once instead of waiting for the next periodic tick.
        invalidate();

    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size.
     * @param height Relative vertical size.
     */
    public void setAspectRatio( int width, int height ) {
        // Zero is allowed and clears the ratio, as onMeasure treats it.
        if ( width < 0 || height < 0 )
            throw new IllegalArgumentException( "Size cannot be negative." );
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    /**
     * Does not invalidate; the periodic redraw picks up the new service on its next tick.
     */
    public void setCameraCaptureService( CameraCaptureService cameraCaptureService ) {

        this.cameraCaptureService = cameraCaptureService;
    }
}
