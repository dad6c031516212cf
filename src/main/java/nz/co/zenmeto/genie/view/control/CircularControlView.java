/*
 * Draws and drives a circular range control: a leash arc between a start and an end angle,
 * direction arrows, camera icons and a centre label showing the span or the recording position.
 * Angles live in PolarPoint thetas (radians), while attributes, axis entries and camera sync
 * values arrive in degrees and are converted at each boundary. Touches go to a
 * CircularControlGestureListener unless touch is disabled, and taps on the centre views either
 * toggle direction or request a value picker through the overlay listener. Edits to start, end,
 * direction or camera position refresh the centre text and notify controlViewListener, then
 * request a redraw. calculateLeashSize must run before drawing, since the arc, arrow and dash
 * geometry all scale from mLeashLength.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import timber.log.Timber;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.utils.math.MathUtils;
import nz.co.zenmeto.genie.utils.math.PolarPoint;
import nz.co.zenmeto.genie.view.gesture.CircularControlGestureListener;

public class CircularControlView extends ControlView implements ControlView.OverlayControlsListener {

    protected static final double CAMERA_ICON_POSITION_RADIAL_SHIFT = 0.62;
    /**
     * Offsets from the start dog's angle where the single arrow of a normal control begins and
     * ends.
     */
    protected static final float DEFAULT_ARROW_START_ANGLE_RADS = 0.17453294f; // 10 degrees
    protected static final float DEFAULT_ARROW_END_ANGLE_RADS = 0.62831855f; // 36 degrees
    /**
     * Padding in pixels added around an arrow's bounding box so the tap target is larger than the
     * drawn stroke; half goes on each side.
     */
    protected static final int TAP_AREA_RADIUS = 60;
    protected CircularControlGestureListener controlGestureListener;

    protected TextView centreInfoText;
    protected TextView centreInfoDirection;

    /**
     * Hit rectangles filled in by drawArrow on each draw and read by isOnDirectionalArrow; they
     * stay empty until the first draw, so no tap hits before then.
     */
    protected Rect mDirectionalArrowRect = new Rect();
    protected Rect mDirectionalArrowTwoRect = new Rect();

    protected PolarPoint mStartDogPosition;
    protected PolarPoint mEndDogPosition;
    /**
     * Angle where the user-selected camera icon is drawn; it can differ from
     * mGenieActualCameraIconPosition, which tracks the reported position.
     */
    protected PolarPoint mActiveCameraIconPosition;
    protected PolarPoint mGenieActualCameraIconPosition;
    protected PolarPoint mAbsoluteZeroPosition;

    protected float mLeashLength;
    /**
     * Start angle in degrees from the layout attributes; it is the zero reference for converting
     * camera positions to and from degrees.
     */
    protected int mStartDogAttrPosition = 0;
    protected int mEndDogAttrPosition;
    /**
     * Zero means "use the start dog's angle" when init seeds the camera icon positions.
     */
    protected float mActiveIconStartPosition;

    protected EuclideanPoint mCenter;
    protected Paint mArrowPaint = new Paint();

    protected MotionEvent currentTouchEvent;

    private String degreeSymbol;
    protected Paint mInnerLinesPaint;
    protected boolean colorConstrained;
    private boolean isTouchEventEnabled = true;

    /**
     * While set, enableTouchEvent does nothing, so the timed lockout in
     * temporarilyDisableTouchEvent cannot be ended early.
     */
    private boolean isTouchEventTemporarilyDisabled = false;

    public CircularControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircularControlView(Context context) {
        super(context);
        init(null);
    }

    public CircularControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Maximum angle handed to the gesture listener; subclasses may override it, and it is read
     * during init.
     */
    protected int getMaxAngleDegrees() {
        return 360;
    }

    /**
     * Sizes everything from the smaller view dimension. For a 700x1000 view the leash radius is
     * 700*3/7 = 300, so the circle spans 600 pixels and leaves 50 on each side of the narrow axis.
     */
    protected void calculateLeashSize() {
        int rectSize = Math.min(mWidth, mHeight);
        mDogRadius = (float)(rectSize * Constants.DOG_RADIUS_TO_WIDTH_RATIO);
        mLeashLength = Float.valueOf(rectSize) * 3.0f / 7.0f;
    }

    protected void addCentreInfoView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.control_view_centre_view, this, true);

        centreInfoText = findViewById(R.id.control_centre_overlay_degrees);
        centreInfoText.setOnClickListener(view -> { showAxisValuePicker(); });

        centreInfoDirection = findViewById(R.id.control_centre_overlay_direction);
        centreInfoDirection.setOnClickListener(view -> { onDirectionArrowClicked(); });
    }

    // Set up the gradient colors for a continuous type control.
    protected void configLeashGradientsForContinuousType() {
        // The first and last colour stops match, so the sweep ends in the colour it began with and
        // shows no seam anywhere on the full circle.
        int[] colors = new int[3];
        //Positive Gradient
        colors[0] = mStartGradientColor;
        colors[1] = mEndGradientColor;
        colors[2] = mStartGradientColor;
        float[] positionsPositive = new float[] { 0.0f, 0.5f, 1.0f };

        mLeashPhaseGradientPositive = new SweepGradient(mCenter.x, mCenter.y, colors, positionsPositive);
        Matrix matrixPositive = new Matrix();
        mLeashPhaseGradientPositive.getLocalMatrix(matrixPositive);
        // A full-turn rotation about the centre keeps the sweep starting at angle zero, where the
        // continuous leash arc also starts.
        matrixPositive.setRotate(360.0f, mCenter.x, mCenter.y);
        mLeashPhaseGradientPositive.setLocalMatrix(matrixPositive);

        //Negative Gradient
        colors[0] = mEndGradientColor;
        colors[1] = mStartGradientColor;
        colors[2] = mEndGradientColor;

        mLeashPhaseGradientNegative = new SweepGradient(mCenter.x, mCenter.y, colors, positionsPositive);
        Matrix matrixNegative = new Matrix();
        mLeashPhaseGradientNegative.getLocalMatrix(matrixNegative);
        matrixNegative.setRotate(360.0f, mCenter.x, mCenter.y);
        mLeashPhaseGradientNegative.setLocalMatrix(matrixNegative);
    }

    @Override
    protected void configLeashGradientsForNormalType() {

        int[] colors = new int[2];
        // When colorConstrained is set, one fixed colour replaces both gradient colours, so the
        // leash draws in a single solid colour.
        colors[0] = colorConstrained ? 0xffff0000 : mStartGradientColor;
        colors[1] = colorConstrained ? 0xffff0000 : mEndGradientColor;

        //Positive Gradient
        float positionsPositive[] = new float[] { 0.0f, PolarPoint.getRadsBetween(mEndDogPosition, mStartDogPosition) / (2.0f * (float)Math.PI) };
        mLeashPhaseGradientPositive = new SweepGradient(mCenter.x,mCenter.y, colors, positionsPositive);
        Matrix matrixPositive = new Matrix();
        mLeashPhaseGradientPositive.getLocalMatrix(matrixPositive);
        // Rotating the shader to the start dog's angle moves the gradient's zero stop onto the
        // start of the leash.
        matrixPositive.setRotate((float) Math.toDegrees(mStartDogPosition.theta), mCenter.x, mCenter.y);
        mLeashPhaseGradientPositive.setLocalMatrix(matrixPositive);

        //Negative Gradient
        colors[0] = colorConstrained ? 0xffff0000 : mEndGradientColor;
        colors[1] = colorConstrained ? 0xffff0000 : mStartGradientColor;
        mLeashPhaseGradientNegative = new SweepGradient(mCenter.x,mCenter.y, colors, positionsPositive);
        Matrix matrixNegative = new Matrix();
        mLeashPhaseGradientNegative.getLocalMatrix(matrixNegative);
        // The negative shader is anchored at the end dog instead, matching its reversed colour
        // order.
        matrixNegative.setRotate((float)Math.toDegrees(mEndDogPosition.theta), mCenter.x, mCenter.y);
        mLeashPhaseGradientNegative.setLocalMatrix(matrixNegative);
    }

    /**
     * Continuous controls get two arrows at fixed angles that do not depend on the dogs; normal
     * controls get one arrow placed just past the start dog. Both fill the hit rectangles read by
     * isOnDirectionalArrow.
     */
    protected void drawArrows(Canvas aCanvas) {
        if (mControlType == ControlType.Continuous) {
            PolarPoint startArrow, midArrow, endArrow;
            float start, end;
            PolarPoint startArrowTwo, midArrowTwo, endArrowTwo;
            float startTwo, endTwo;
            if(mClockwise){
                startArrow = new PolarPoint(mLeashLength, 3.7699115f);
                midArrow = new PolarPoint(mLeashLength, 3.926991f);
                endArrow = new PolarPoint(mLeashLength, 4.08407f);
                start = startArrow.theta;
                end = PolarPoint.getRadsBetween(startArrow, endArrow);
                startArrowTwo = new PolarPoint(mLeashLength, 0.62831855f);
                midArrowTwo = new PolarPoint(mLeashLength, 0.7853982f);
                endArrowTwo = new PolarPoint(mLeashLength, 0.9424779f);
                startTwo = startArrowTwo.theta;
                endTwo = PolarPoint.getRadsBetween(startArrowTwo, endArrowTwo);
            }else{
                startArrow = new PolarPoint(mLeashLength, 4.08407f);
                midArrow = new PolarPoint(mLeashLength, 3.926991f);
                endArrow = new PolarPoint(mLeashLength, 3.7699115f);
                start = startArrow.theta;
                end = -PolarPoint.getRadsBetween(startArrow, endArrow);
                startArrowTwo = new PolarPoint(mLeashLength, 0.9424779f);
                midArrowTwo = new PolarPoint(mLeashLength, 0.7853982f);
                endArrowTwo = new PolarPoint(mLeashLength, 0.62831855f);
                startTwo = startArrowTwo.theta;
                endTwo = -PolarPoint.getRadsBetween(startArrowTwo, endArrowTwo);
            }

            drawArrow(aCanvas, startArrow, midArrow, endArrow,
                    (float) Math.toDegrees(start), (float) Math.toDegrees(end), mDirectionalArrowRect);

            drawArrow(aCanvas, startArrowTwo, midArrowTwo, endArrowTwo,
                    (float) Math.toDegrees(startTwo), (float) Math.toDegrees(endTwo), mDirectionalArrowTwoRect);
        } else {// normal type
            PolarPoint startArrow = new PolarPoint(mLeashLength, mStartDogPosition.theta);
            PolarPoint midArrow = new PolarPoint(mLeashLength, mStartDogPosition.theta);
            PolarPoint endArrow = new PolarPoint(mLeashLength, mStartDogPosition.theta);
            float start, end;
            // The middle offset lies between the two default offsets; drawArrow centres the tap
            // rectangle on it.
            if (mClockwise) {
                startArrow.appendTheta(DEFAULT_ARROW_START_ANGLE_RADS);
                midArrow.appendTheta(0.40142572f);
                endArrow.appendTheta(DEFAULT_ARROW_END_ANGLE_RADS);

                start = startArrow.theta;
                end = PolarPoint.getRadsBetween(startArrow, endArrow);
            } else {
                startArrow.appendTheta(-DEFAULT_ARROW_START_ANGLE_RADS);
                midArrow.appendTheta(-0.40142572f);
                endArrow.appendTheta(-DEFAULT_ARROW_END_ANGLE_RADS);

                start = startArrow.theta;
                end = -PolarPoint.getRadsBetween(startArrow, endArrow);
            }

            drawArrow(aCanvas, startArrow, midArrow, endArrow,
                    (float) Math.toDegrees(start), (float) Math.toDegrees(end), mDirectionalArrowRect);
        }
    }

    /**
     * startAngle and endAngle are in degrees, the second being the sweep, as Canvas arcs take
     * them. The method writes its tap rectangle into pathRect as a side result.
     */
    protected void drawArrow(Canvas aCanvas, PolarPoint start, PolarPoint mid, PolarPoint end,
                             float startAngle, float endAngle,  Rect pathRect) {
        Path path = new Path();
        path.addArc(new RectF(mCenter.x - mLeashLength, mCenter.y - mLeashLength, mCenter.x + mLeashLength,
                mCenter.y + mLeashLength), startAngle, endAngle);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        int color = getContext().getResources().getColor(R.color.control_view_arrow);
        mArrowPaint.setColor(color);
        int strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.circular_control_arrow_stroke_width);
        mArrowPaint.setStrokeWidth(strokeWidth);
        mArrowPaint.setStrokeCap(Paint.Cap.SQUARE);

        mArrowPaint.setAntiAlias(true);
        aCanvas.drawPath(path, mArrowPaint);

        // The tap area is the bounding box of the start and end points, centred on mid and widened
        // by TAP_AREA_RADIUS. With mid at (500,200), xDiff 80 and yDiff 20, the rect is left 430,
        // right 570, top 160, bottom 240.
        float xDiff = Math.abs(end.toEuclidian(mCenter).x - start.toEuclidian(mCenter).x);
        float yDiff = Math.abs(end.toEuclidian(mCenter).y - start.toEuclidian(mCenter).y);
        pathRect.left = (int)mid.toEuclidian(mCenter).x - (int)(xDiff / 2) - TAP_AREA_RADIUS/2;
        pathRect.right = pathRect.left + (int)xDiff + TAP_AREA_RADIUS;
        pathRect.top = (int)mid.toEuclidian(mCenter).y - (int)(yDiff / 2) - TAP_AREA_RADIUS/2;
        pathRect.bottom = pathRect.top + (int)yDiff + TAP_AREA_RADIUS;

        // The head is two barbs from the end point, one dogRadius/3 outside the leash radius and
        // one inside, each 4 degrees back toward the arc's start, forming a chevron.
        float arrowLength = mDogRadius / 3.0f;
        PolarPoint arrowTipOne = new PolarPoint();
        arrowTipOne.r = end.r + arrowLength;
        PolarPoint arrowTipTwo = new PolarPoint();
        arrowTipTwo.r = end.r - arrowLength;
        if (mClockwise){
            arrowTipOne.theta = end.theta - (float) Math.toRadians(4.0);
            arrowTipTwo.theta = end.theta - (float) Math.toRadians(4.0);
        } else {
            arrowTipOne.theta = end.theta + (float) Math.toRadians(4.0);
            arrowTipTwo.theta = end.theta + (float) Math.toRadians(4.0);
        }
        path.moveTo(end.toEuclidian(mCenter).x, end.toEuclidian(mCenter).y);
        path.lineTo(arrowTipOne.toEuclidian(mCenter).x, arrowTipOne.toEuclidian(mCenter).y);
        path.moveTo(end.toEuclidian(mCenter).x, end.toEuclidian(mCenter).y);
        path.lineTo(arrowTipTwo.toEuclidian(mCenter).x, arrowTipTwo.toEuclidian(mCenter).y);
        aCanvas.drawPath(path, mArrowPaint);
    }

    @Override
    protected void drawLeash(Canvas aCanvas) {
        // Continuous controls always draw the full circle from angle 0; normal controls sweep from
        // the start dog by the span between the dogs.
        float start = 0.0f, end = 0.0f;
        if (mControlType == ControlType.Continuous) {
            start = 0.0f;
            end = 360.0f;
        } else {
            start = (float) Math.toDegrees(mStartDogPosition.theta);
            end = (float)Math.toDegrees(PolarPoint.getRadsBetween(mStartDogPosition, mEndDogPosition));
        }
        if (mStartDogPosition.theta < mEndDogPosition.theta)
            configPhaseLeashPaintPositive();
        else
            configPhaseLeashPaintNegative();
        // A negative sweep makes Canvas draw the arc anticlockwise from the start angle, so the
        // leash follows the chosen direction.
        if (!mClockwise){
            end = -end;
        }
        aCanvas.drawArc(new RectF(mCenter.x - mLeashLength, mCenter.y - mLeashLength,
                            mCenter.x + mLeashLength, mCenter.y + mLeashLength),
                start, end, false, mLeashPaint);
    }

    /**
     * Draws a dashed arc inside the leash, 1.8 dog radii in from it. color and strokeWidth are
     * resource ids that are resolved here, and the caller's paint is reconfigured in place.
     */
    protected void drawDegreeLines(Canvas aCanvas, int color, int strokeWidth, float start, float end, Paint paint) {
        float radius = (mLeashLength - 1.8f * mDogRadius);
        int activeColor = getContext().getResources().getColor(color);
        paint.setColor(activeColor);
        paint.setAntiAlias(true);
        float[] intervals = getDashPathIntervals();
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 1.0f);
        paint.setPathEffect(dashPathEffect);
        paint.setStyle(Paint.Style.STROKE);
        float actualStrokeWidth = getResources().getDimension(strokeWidth);
        paint.setStrokeWidth(actualStrokeWidth);
        paint.setAlpha(Constants.FULL_ALPHA);
        RectF area = new RectF();
        area.left = mCenter.x - radius;
        area.right = mCenter.x + radius;
        area.top = mCenter.y - radius;
        area.bottom = mCenter.y + radius;
        aCanvas.drawArc(area, start, end, false, paint);
    }

    /**
     * Splits the leash circumference into 38 segments, each one a short dash (5%) and a long gap
     * (95%). With mLeashLength 300 a segment is about 49.6 px, giving a dash of about 2.48 and a
     * gap of about 47.1.
     */
    private float[] getDashPathIntervals(){
        double points = 38.0;
        float segment = (float)(mLeashLength * 2.0 * Math.PI / points);
        float[] returned = new float[2];
        returned[0] = 0.05f * segment;
        returned[1] = 0.95f * segment;
        return returned;
    }

    @Override
    protected void drawCameraIcons(Canvas aCanvas) {
        // The shadow icon marks the reported camera angle only when neither recording nor
        // previewing; in those states the active icon is moved onto that angle anyway.
        if (!controlViewListener.isRecording() && !controlViewListener.isPreviewing())
            drawBitmap(aCanvas, mGenieActualCameraIconPosition.toEuclidian(mCenter), mShadowCameraBitmap, mCameraIconsPaint);

        if (controlViewListener.isRecording()) {
            drawBitmap(aCanvas, mActiveCameraIconPosition.toEuclidian(mCenter), mRedCameraBitmap, mCameraIconsPaint);
        } else if (controlViewListener.isPreviewing()) {
            drawBitmap(aCanvas, mActiveCameraIconPosition.toEuclidian(mCenter), mWhiteCameraBitmap, mCameraIconsPaint);
        } else {
            // The end check comes first, so when start and end coincide the end colour wins. For
            // continuous controls the start check is always true, so any position not at the end
            // draws green.
            if (isActiveCameraAtEnd())
                drawBitmap(aCanvas, mActiveCameraIconPosition.toEuclidian(mCenter), mBlueCameraBitmap, mCameraIconsPaint);
            else if (isActiveCameraAtStart())
                drawBitmap(aCanvas, mActiveCameraIconPosition.toEuclidian(mCenter), mGreenCameraBitmap, mCameraIconsPaint);
            else
                drawBitmap(aCanvas, mActiveCameraIconPosition.toEuclidian(mCenter), mWhiteCameraBitmap, mCameraIconsPaint);
        }
    }

    public float getLeashLength() {
        return mLeashLength;
    }

    protected void drawTextForCentreInfo() {
        // Text and visibility are refreshed together; hiding uses GONE, so the centre views also
        // give up their layout space.
        int visibility = controlViewListener.shouldControlViewHideCentreInfo() ? View.GONE : View.VISIBLE;

        centreInfoText.setText(getCentreTextString());
        centreInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
        centreInfoDirection.setText(getDirectionTextString());

        centreInfoText.setVisibility(visibility);
        centreInfoDirection.setVisibility(visibility);
    }

    protected void init(AttributeSet attrs) {
        setWillNotDraw(false);

        // Attributes are read by index from the controlView styleable, and the array is recycled
        // once all reads are done.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.controlView);

        mControlType = ControlType.Normal;

        mInnerLinesPaint = new Paint();

        mStartGradientColor = styledAttributes.getColor(4, Color.GREEN);
        mEndGradientColor = styledAttributes.getColor(0, Color.BLUE);
        mAlphaGradientColor = styledAttributes.getInteger(1, DEFAULT_GRADIENT_ALPHA);

        mStartDogAttrPosition = styledAttributes.getInteger(3, mStartDogAttrPosition); // default position 0
        mEndDogAttrPosition = styledAttributes.getInteger(2, 0);
        mStartDogPosition = new PolarPoint(0.0f, (float) Math.toRadians(mStartDogAttrPosition));
        // The end dog starts on the start angle, so a new control has a zero span until an axis or
        // user input moves it.
        mEndDogPosition = new PolarPoint(0.0f, mStartDogPosition.theta);
        mAbsoluteZeroPosition = new PolarPoint(0.0f, 0.0f);
        mActiveCameraIconPosition = new PolarPoint(0.0f, mActiveIconStartPosition == 0.0f ? mStartDogPosition.theta : mActiveIconStartPosition);
        mGenieActualCameraIconPosition = new PolarPoint(0.0f, mActiveIconStartPosition == 0.0f ? mStartDogPosition.theta : mActiveIconStartPosition);

        styledAttributes.recycle();

        degreeSymbol = getResources().getString(R.string.degree_symbol);

        // The gesture listener is built before the centre views are inflated; addCentreInfoView
        // attaches the click listeners that disableTouchEvent later clears.
        initControlGestureListener();

        addCentreInfoView();

        colorConstrained = false;
    }

    protected void initControlGestureListener() {
        controlGestureListener = new CircularControlGestureListener(this, getMaxAngleDegrees());
    }

    @Override
    public boolean onTouchEvent(MotionEvent aEvent) {
        currentTouchEvent = aEvent;
        if (isTouchEventEnabled) {
            return controlGestureListener.onTouchEvent(aEvent);
        } else {
            return true;
        }
    }

    protected void showAxisValuePicker() {
        if (overlayListener != null) {
            overlayListener.onAxisValuePickerRequested();
        }
    }

    public void disableTouchEvent() {
        // Clearing the click listeners keeps the centre views from reacting while disabled;
        // enableTouchEvent reattaches them.
        isTouchEventEnabled = false;
        centreInfoDirection.setOnClickListener(null);
        centreInfoText.setOnClickListener(null);
    }

    public void enableTouchEvent() {
        if(!isTouchEventTemporarilyDisabled) {
            isTouchEventEnabled = true;
            // On turntable controls a tap on the centre text toggles direction instead of opening
            // the picker, and the direction label gets no listener.
            if (this instanceof TurntableControlView) {
                centreInfoText.setOnClickListener(view -> {
                    onDirectionArrowClicked();
                });
            } else {
                centreInfoText.setOnClickListener(view -> {
                    showAxisValuePicker();
                });
                centreInfoDirection.setOnClickListener(view -> {
                    onDirectionArrowClicked();
                });
            }
        }
    }

    @Override
    public void temporarilyDisableTouchEvent() {
        disableTouchEvent();
        isTouchEventTemporarilyDisabled = true;
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            isTouchEventTemporarilyDisabled = false;
            enableTouchEvent();
        }, 1500);
    }

    public void onTouchFinished() {
        controlViewListener.onControlViewTouchFinished(this);
    }

    protected String getCentreTextString() {
        // While recording the label shows the session position from the listener; otherwise it
        // shows the span between the dogs.
        if (controlViewListener.isRecording()) {
            return controlViewListener.getCurrentSessionPosition() + degreeSymbol;
        } else {
            // Use the size of the control view instead of the active camera position.
            return getTotalDegreesForDisplay() + degreeSymbol;
        }
    }

    // Span between start and end, in whole degrees.
    protected int getTotalDegreesForDisplay() {
        // For example, a span of 1.5708 rad is 90.0002 degrees, which rounds to 90.
        return (int) Math.round(Math.abs(Math.toDegrees(PolarPoint.getRadsBetween(mStartDogPosition, mEndDogPosition))));
    }

    public boolean isOnDirectionalArrow(EuclideanPoint aPoint){
        boolean onFirstArch = false;
        boolean onSecondArch = false;
        // Bounds are strict, so a point exactly on a rectangle edge is a miss.
        if(aPoint.x > mDirectionalArrowRect.left &&
                aPoint.x < mDirectionalArrowRect.right &&
                aPoint.y > mDirectionalArrowRect.top &&
                aPoint.y < mDirectionalArrowRect.bottom){
            onFirstArch = true;
        }
        // The second rectangle is only filled by the continuous branch of drawArrows, so normal
        // controls test just the first.
        if (mControlType == ControlType.Continuous) {
            if (aPoint.x > mDirectionalArrowTwoRect.left &&
                    aPoint.x < mDirectionalArrowTwoRect.right &&
                    aPoint.y > mDirectionalArrowTwoRect.top &&
                    aPoint.y < mDirectionalArrowTwoRect.bottom) {
                onSecondArch = true;
            }
            return onFirstArch || onSecondArch;
        } else {
            return onFirstArch;
        }
    }

    public void onStartPositionChanged() {
    }

    public void onEndPositionChanged() {
    }

    /**
     * Swaps the two angles. A camera stuck to one end keeps its angle but switches to the other
     * end's flag, because that end now sits where it was; an unstuck camera is left alone.
     */
    protected void swapStartAndEnd() {
        float temp = mStartDogPosition.theta;
        mStartDogPosition.theta = mEndDogPosition.theta;
        mEndDogPosition.theta = temp;
        if (mCameraStuckToEnd) {
            mCameraStuckToEnd = false;
            mCameraStuckToStart = true;
            mActiveCameraIconPosition.theta = mStartDogPosition.theta;
        } else if (mCameraStuckToStart) {
            mCameraStuckToEnd = true;
            mCameraStuckToStart = false;
            mActiveCameraIconPosition.theta = mEndDogPosition.theta;
        }
    }

    public boolean updateCameraPositionWithDirection() {
        return updateDirectionUiAndApplyAxes();
    }

    /**
     * Refreshes the centre text before notifying the listener, so the listener sees the view with
     * its label already current. The return value is the listener's.
     */
    public boolean updateDirectionUiAndApplyAxes(){
        drawTextForCentreInfo();
        return controlViewListener.onControlViewAdjusted(this);
    }

    public PolarPoint getActiveCameraPosition(){
        return mActiveCameraIconPosition;
    }

    /**
     * pos is in degrees relative to the attribute start angle. With a start attribute of 90 and
     * pos 30, the icon goes to 120 degrees, stored in radians.
     */
    public void setActiveCameraIconPosition(float pos) {
        float angleFromStart = (float)Math.toRadians(pos) + (float)Math.toRadians(mStartDogAttrPosition);
        mActiveCameraIconPosition.theta = angleFromStart;
    }

    @Override
    public void setActiveCameraIconPositionToActualPosition() {
        mActiveCameraIconPosition.theta = mGenieActualCameraIconPosition.theta;
        checkCameraAtStartOrEnd();
        invalidate();
    }

    @Override
    public void setActiveCameraPositionToStart() {
        mActiveCameraIconPosition.theta = mStartDogPosition.theta;
        checkCameraAtStartOrEnd();
        invalidate();
    }

    @Override
    public void setActiveCameraPositionToEnd() {
        mActiveCameraIconPosition.theta = mEndDogPosition.theta;
        checkCameraAtStartOrEnd();
        invalidate();
    }

    @Override
    public void setActualCameraIconPosition(float pos) {
        // The log line records the old actual and active angles before the actual one is replaced.
        float angleFromStart = (float)Math.toRadians(pos) + (float)Math.toRadians(mStartDogAttrPosition);
        Timber.d("setActualCameraIconPosition %f degrees active %f", Math.toDegrees(mGenieActualCameraIconPosition.theta), Math.toDegrees(mActiveCameraIconPosition.theta));
        mGenieActualCameraIconPosition.theta = angleFromStart;
        // During preview or recording the active icon follows the reported position; otherwise the
        // user's selection is left where it is.
        if(controlViewListener.isPreviewing() || controlViewListener.isRecording())
            setActiveCameraIconPositionToActualPosition();
        if(!isCameraStuckToEnd())
            checkCameraAtStartOrEnd();
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    public float getActivePositionForCameraSync() {
        // Inverse of setActiveCameraIconPosition: the result is in degrees measured from the
        // attribute start angle.
        float radianPart = mActiveCameraIconPosition.theta - (float)Math.toRadians(mStartDogAttrPosition);
        return (float)Math.toDegrees(radianPart);
    }

    protected PolarPoint getEndDogPhasePosition() {
        // Wraps the end angle into a single turn. Java's % keeps the sign of the dividend, so
        // 5PI/2 becomes PI/2 while -PI/2 stays -PI/2. Returns null when there is no end dog.
        return (mEndDogPosition != null) ? new PolarPoint(mEndDogPosition.r, mEndDogPosition.theta % (2 * (float)Math.PI)) : null;
    }

    public void onPlusButtonClicked () {
        // Whether the camera was at the end is captured before the end moves, so an icon parked on
        // the end follows it in 1-degree steps.
        boolean isActiveCameraAtEnd = isActiveCameraAtEnd();
        getEndDogPosition().appendTheta((float)Math.toRadians(1.0));
        if (isActiveCameraAtEnd)
            setActiveCameraPositionToEnd();
        updateCameraPositionWithDirection();
        postInvalidate();
    }

    public void onMinusButtonClicked () {
        boolean isActiveCameraAtEnd = isActiveCameraAtEnd();
        getEndDogPosition().appendTheta((float)Math.toRadians(-1.0));
        if (isActiveCameraAtEnd)
            setActiveCameraPositionToEnd();
        updateCameraPositionWithDirection();
        postInvalidate();
    }

    @Override
    public void onDirectionArrowClicked() {
        // Direction flips first and the dogs swap second, so the arc still covers the same angles
        // but is walked from the other side.
        setClockwise(!isClockWise());
        swapStartAndEnd();
        updateDirectionUiAndApplyAxes();
        postInvalidate();
    }

    public EuclideanPoint getCentre() {
        return mCenter;
    }

    public PolarPoint getStartDogPosition(){
        return mStartDogPosition;
    }
    public PolarPoint getEndDogPosition(){
        return mEndDogPosition;
    }
    public boolean isCameraStuckToEnd() {
        return mCameraStuckToEnd;
    }

    public boolean isCameraStuckToStart() {
        return mCameraStuckToStart;
    }

    @Override
    public boolean isActiveCameraAtEnd() {
        // Compares angles through MathUtils with the CAMERA_SYNC_MAX_DIFFERENCE tolerance rather
        // than exact equality.
        return MathUtils.isThetasSameAngle(mEndDogPosition.theta, mActiveCameraIconPosition.theta, Constants.CAMERA_SYNC_MAX_DIFFERENCE);
    }

    @Override
    public boolean isActiveCameraAtStart() {
        // A continuous control has no distinct start, so every position counts as being at the
        // start.
        if(mControlType == ControlType.Continuous)
            return true;

        return MathUtils.isThetasSameAngle(mStartDogPosition.theta, mActiveCameraIconPosition.theta, Constants.CAMERA_SYNC_MAX_DIFFERENCE);
    }

    @Override
    public boolean isActiveCameraOutOfRange() {
        // Compares raw thetas without wrapping, so the range is just the interval between start
        // and end. With start 0, end 1.57 and camera 2.0 the camera is out; a camera exactly on
        // either dog is in range.
        return (mActiveCameraIconPosition.theta > mStartDogPosition.theta &&
                mActiveCameraIconPosition.theta > mEndDogPosition.theta) ||
                (mActiveCameraIconPosition.theta < mStartDogPosition.theta &&
                mActiveCameraIconPosition.theta < mEndDogPosition.theta);
    }

    public void setCameraStuckToStart(boolean isCameraStuckToStart) {
        mCameraStuckToStart = isCameraStuckToStart;
    }

    public void setCameraStuckToEnd(boolean isCameraStuckToEnd) {
        mCameraStuckToEnd = isCameraStuckToEnd;
    }

    public void setClockwise(boolean isClockwise) {
        mClockwise = isClockwise;
    }

    public boolean isColorConstrained() {
        return colorConstrained;
    }

    public void setColorConstrained(boolean colorConstrained) {
        this.colorConstrained = colorConstrained;
    }

    public void setupWithAxis(AxisObject axis, RecordingSession rampRecordingSession) {
        // The session is stored even when the axis is missing or has fewer than two entries; in
        // those cases the dogs and camera are left unchanged.
        recordingSession = rampRecordingSession;
        if (axis == null)
            return;

        if (axis.getEntryCount() < 2)
            return;

        if (axis.getFirstEntry() != null) {
            float newStartPos = axis.getFirstEntry().getRealValue();
            mStartDogPosition.theta = (float)Math.toRadians(newStartPos);
        }

        if (axis.getLastEntry() != null) {
            float newEndPos = axis.getLastEntry().getRealValue();
            mEndDogPosition.theta = (float)Math.toRadians(newEndPos);
        }


        // Direction is inferred from the entry order; equal start and end angles give
        // anticlockwise.
        mClockwise = mEndDogPosition.theta > mStartDogPosition.theta;

        // The axis's current value goes through the same degree conversion as other camera
        // updates, then the label and the view are refreshed.
        setActualCameraIconPosition(axis.getCurrentValue());
        drawTextForCentreInfo();
        postInvalidate();
    }

    @Override
    public int getResourceForDirectionIcon() {
        // The icon resource follows the current direction flag.
        return isClockWise() ? R.drawable.ic_direction_arrows_clockwise_active : R.drawable.ic_direction_arrows_anti_clockwise_active;
    }

    @Override
    protected String getDirectionTextString() {
        return mClockwise ? getResources().getString(R.string.direction_cw) : getResources().getString(R.string.direction_ccw);
    }

}
