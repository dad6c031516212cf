/*
 * Draws a circular turntable control, a ring cut into one slice per photo frame, and turns drags
 * and taps on it into turntable commands. setupWithAxis must run first: it sets the turntable
 * singleton, the direction, both dog angles and the clamp range for the start dog, and drawing and
 * clamping read all of these. onDraw paints the grey ring, a colour-graded leash, red or grey arcs
 * for frames being recorded or already recorded, and arrows, all under one canvas rotation. It
 * then draws fixed markers and icons, and finally erases gaps between slices. Dragging the start
 * dog sends its offset in degrees to the turntable, and tapping the centre text flips the spin
 * direction.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.controller.TurntableControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.utils.math.MathUtils;
import nz.co.zenmeto.genie.utils.math.PolarPoint;
import nz.co.zenmeto.genie.view.gesture.TurntableControlGestureListener;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.Color;
import nz.co.zenmeto.middleware.ColorHelpers;
import nz.co.zenmeto.middleware.SpinDirection;
import nz.co.zenmeto.middleware.TurntableFrame;
import nz.co.zenmeto.middleware.TurntableFrameAttributes;

public class TurntableControlView
        extends PanningCircularControlView {

    /**
     * The dog radius is 4% of the view's shorter side.
     */
    private static final double DOG_RADIUS_TO_WIDTH_RATIO = 0.04;

    /**
     * The arc paints are set up again on every draw, so their settings come only from
     * drawCurrentPhotoStepArc.
     */
    private Paint mCurrentRecordArcPaint = new Paint();
    private Paint mVisitedArcPaint = new Paint();
    private TurntableControllerObject turntable;
    private float separatorNarrowLineWidth;
    private float separatorNormalLineWidth;
    private float separatorWideLineWidth;

    public boolean turntableAtEnd;
    /**
     * The dog angles in radians as setupWithAxis computed them. resetDogPositions restores them,
     * and the drag offset is measured from the start angle.
     */
    private Float originalStartPosition;
    private Float originalEndPosition;
    private boolean isLandscape;

    private Paint mLeashCirclePaint = new Paint();

    private boolean showStartDog = false;
    private boolean showEndDog = false;

    private boolean turntableIsMoving;

    /**
     * These bounds, in radians, clamp the start dog in validateDogPositions. Each is the original
     * start angle plus or minus the turntable's maximum drag angle.
     */
    private Float mMaxStartPosition;
    private Float mMinStartPosition;

    public TurntableControlView(Context context) {
        super(context);
    }

    public TurntableControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TurntableControlView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        // These widths are in pixels and are chosen by frame count in getSeparatorLineWidth.
        separatorNarrowLineWidth = getContext().getResources().getDimension(R.dimen.turntable_narrow_line_width);
        separatorNormalLineWidth = getContext().getResources().getDimension(R.dimen.turntable_normal_line_width);
        separatorWideLineWidth = getContext().getResources().getDimension(R.dimen.turntable_wide_line_width);
        // Orientation is read once here. It picks the centre text size and the height of the
        // camera icon.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Must run after setupWithAxis has stored the originals; before that the Float fields are null
     * and unboxing them throws.
     */
    public void resetDogPositions() {
        mStartDogPosition.theta = originalStartPosition;
        mEndDogPosition.theta = originalEndPosition;
        invalidate();
    }

    @Override
    protected void calculateLeashSize() {
        // Worked example: for a 1080x1500 view, length is 1080, the dog radius is 43.2 px and the
        // leash length is about 308.6 px.
        int length = (mWidth < mHeight) ? mWidth : mHeight;
        mDogRadius = (float) (length * DOG_RADIUS_TO_WIDTH_RATIO);
        mLeashLength = (float) length / 3.5f;
    }

    @Override
    public void setupWithAxis(AxisObject axis,
                              RecordingSession recording) {
        // A null axis returns before anything is assigned, so the session and turntable are left
        // as they were.
        if (axis == null) {
            return;
        }

        this.recordingSession = recording;
        turntable = TurntableControllerObject.getInstance();
        // With fewer than two entries the session and turntable are stored, but the dog angles,
        // originals and clamp bounds keep their old values.
        if (axis.getEntryCount() < 2) {
            return;
        }
        float turntableBeginVal = axis.getFirstEntry().getRealValue();
        float turntableEndVal = axis.getLastEntry().getRealValue();

        // Direction follows the turntable's stored spin direction, so onDirectionArrowClicked must
        // update the turntable before it calls this method.
        if (turntable.spinDirection() == SpinDirection.Clockwise) {
            this.setClockwise(true);
        } else {
            this.setClockwise(false);
        }

        // The start dog sits at the attribute start angle plus the first entry's value, and the
        // end dog at the first plus the last value, both in radians. For example, begin 0 and end
        // 360 puts the end dog at 2π. The radius stays 0 until onDraw fills it in.
        mStartDogPosition = new PolarPoint(0.0f,
                (float) Math.toRadians(mStartDogAttrPosition + (double) turntableBeginVal));
        mEndDogPosition = new PolarPoint(0.0f, (float) Math.toRadians((double) turntableBeginVal + turntableEndVal));

        drawTextForCentreInfo();
        postInvalidate();

        // The originals are captured after the new angles are set, so a re-setup discards any
        // earlier drag offset.
        originalStartPosition = mStartDogPosition.theta;
        originalEndPosition = mEndDogPosition.theta;

        // For example, a 30° maximum drag angle gives bounds of about ±0.5236 rad around the
        // original start.
        float angleRads = (float) Math.toRadians(turntable.maximumStartPositionDraggingAngle());
        mMaxStartPosition = originalStartPosition + angleRads;
        mMinStartPosition = originalStartPosition - angleRads;
    }

    /*
        Go in complete reverse, from the last position to the first
    */
    @Override
    protected void swapStartAndEnd() {
        // This local holds the attribute start angle in radians. It hides the field of the same
        // name.
        float originalEndPosition = (float) Math.toRadians(mStartDogAttrPosition);
        // Clockwise starts at the attribute angle and ends at 360°. Counter-clockwise starts half
        // a step short of 360°: with 8 frames, a 45° step gives 337.5°.
        this.mStartDogPosition.theta = ((isClockWise()) ? originalEndPosition : (float) Math.toRadians(360.0f - (getStepAngle() / 2.0f)));
        this.mEndDogPosition.theta = ((isClockWise()) ? (float) Math.toRadians(360.0f) : originalEndPosition);
    }

    /**
     * The oval's radius is 0.9 of the leash length and the stroke is 1.1 of it, so the band runs
     * from 0.35 to 1.45 leash lengths. This matches the separator line length.
     */
    protected void drawLeashCircle(Canvas canvas) {
        mLeashCirclePaint.setStyle(Paint.Style.STROKE);
        mLeashCirclePaint.setColor(getContext().getResources().getColor(R.color.panorama_circle_record_grey));
        mLeashCirclePaint.setDither(true);
        mLeashCirclePaint.setStrokeJoin(Paint.Join.BEVEL);
        mLeashCirclePaint.setAntiAlias(true);
        mLeashCirclePaint.setStrokeWidth(getLeashPaintWidth());
        RectF oval = new RectF(mCenter.x - getCircleOffset(), mCenter.y - getCircleOffset(), mCenter.x
                + getCircleOffset(), mCenter.y + getCircleOffset());

        float startAngle = 0;
        float sweepAngle = 360.0f;
        canvas.drawArc(oval, startAngle, sweepAngle, true, mLeashCirclePaint);
    }

    /**
     * Marks each turntable frame in red if it is recording now, else in grey if it was recorded
     * before. The check on recording comes first, so a frame with both attributes shows red. The
     * step angle comes from the recording session, the loop count from the turntable.
     */
    private void drawCurrentPhotoStepArc(Canvas canvas) {
        mCurrentRecordArcPaint.setStyle(Paint.Style.STROKE);
        mCurrentRecordArcPaint.setColor(getContext().getResources().getColor(R.color.panorama_circle_record_arc_red));
        mCurrentRecordArcPaint.setDither(true);
        mCurrentRecordArcPaint.setStrokeJoin(Paint.Join.BEVEL);
        mCurrentRecordArcPaint.setAntiAlias(true);
        mCurrentRecordArcPaint.setStrokeWidth(getLeashPaintWidth());

        mVisitedArcPaint.setStyle(Paint.Style.STROKE);
        mVisitedArcPaint.setColor(getContext().getResources().getColor(R.color.panorama_circle_record_arc_visited_grey));
        mVisitedArcPaint.setDither(true);
        mVisitedArcPaint.setStrokeJoin(Paint.Join.BEVEL);
        mVisitedArcPaint.setAntiAlias(true);
        mVisitedArcPaint.setStrokeWidth(getLeashPaintWidth());

        float stepAngle = getStepAngle();

        long frameCount = turntable.frameCount();

        // Frame 0 is centred on the start dog. With a 45° step and the dog at 90°, clockwise
        // starts at 112.5° and counter-clockwise at 67.5°.
        float startAngle = (float) (!mClockwise ? MathUtils.getThetaAs0To359Degrees(mStartDogPosition.theta) - (getStepAngle() / 2.0f)
                : MathUtils.getThetaAs0To359Degrees(mStartDogPosition.theta) + (getStepAngle() / 2.0f));

        RectF oval = new RectF(mCenter.x - getCircleOffset(), mCenter.y - getCircleOffset(), mCenter.x
                + getCircleOffset(), mCenter.y + getCircleOffset());
        for (int i = 0; i < frameCount; i++) {

            float curAngle;
            float targetAngle;

            // Counter-clockwise slices advance to larger angles and clockwise slices to smaller
            // ones. Clockwise draws from targetAngle with a positive sweep, so in the example
            // above frame 0 covers 67.5°–112.5° in both directions and frame 1 covers 22.5°–67.5°
            // when clockwise.
            if (!mClockwise) {
                curAngle = startAngle + (stepAngle * i);
                targetAngle = (curAngle + stepAngle);
            } else {
                curAngle = (startAngle - (stepAngle * i));
                targetAngle = (curAngle - stepAngle);
            }

            TurntableFrame info = turntable.infoForFrame(i);

            if (info.getAttributes().contains(TurntableFrameAttributes.IsRecording)) {
                if (!mClockwise) {
                    canvas.drawArc(oval, curAngle, stepAngle, false, mCurrentRecordArcPaint);
                } else {
                    canvas.drawArc(oval, targetAngle, stepAngle, false, mCurrentRecordArcPaint);
                }
            } else if (info.getAttributes().contains(TurntableFrameAttributes.HasBeenRecorded)) {
                if (!mClockwise) {
                    canvas.drawArc(oval, curAngle, stepAngle, false, mVisitedArcPaint);
                } else {
                    canvas.drawArc(oval, targetAngle, stepAngle, false, mVisitedArcPaint);
                }
            }
        }
    }

    /**
     * Fewer frames get thicker gaps: up to 10 frames is wide, 11–20 is normal, and above 20 is
     * narrow, so 36 frames uses the narrow width.
     */
    private float getSeparatorLineWidth(long frameCount) {
        if (frameCount <= 10) {
            return separatorWideLineWidth;
        } else if (frameCount <= 20) {
            return separatorNormalLineWidth;
        } else {
            return separatorNarrowLineWidth;
        }
    }

    /**
     * The CLEAR transfer mode erases pixels along each line instead of painting them, which cuts
     * gaps through the ring and arcs drawn before it. onDraw therefore calls this last.
     */
    protected void drawSeparatorLines(Canvas canvas) {
        canvas.save();
        RectF oval = new RectF(mCenter.x - getCircleOffset(), mCenter.y - getCircleOffset(), mCenter.x + getCircleOffset(), mCenter.y + getCircleOffset());

        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(android.graphics.Color.BLACK);
        strokePaint.setAlpha(0);
        strokePaint.setAntiAlias(true);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setStrokeWidth(getSeparatorLineWidth(getNumberOfPhotos()));

        long numberOfFrames = getNumberOfPhotos();

        float startDegree = (float) MathUtils.getThetaAs0To359Degrees(mStartDogPosition.theta);
        canvas.rotate(startDegree, mCenter.x, mCenter.y);

        float rotateAngle = -(getStepAngle() / 2.0f);
        canvas.rotate(rotateAngle, mCenter.x, mCenter.y);

        // The inner end is at 0.24 × 1.45 ≈ 0.348 leash lengths, about the ring's inner edge. The
        // outer end is at its outer edge.
        float inner = getSeparatorLineLength() * 0.24f;
        float outer = getSeparatorLineLength();
        double angle = 0;
        for (int i = 0; i < numberOfFrames; i++) {
            double rad = Math.toRadians(angle);
            Path path = new Path();
            float x1 = (float) (mCenter.x + Math.cos(rad) * outer);
            float y1 = (float) (mCenter.y + Math.sin(rad) * outer);
            float x2 = (float) (mCenter.x + Math.cos(rad) * inner);
            float y2 = (float) (mCenter.y + Math.sin(rad) * inner);
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            angle += getStepAngle();
            canvas.drawPath(path, strokePaint);
        }
        canvas.restore();
    }

    private float getCircleOffset() {
        return mLeashLength * 0.9f;
    }

    private float getSeparatorLineLength() {
        return mLeashLength * 1.45f;
    }

    @Override
    protected float getLeashPaintWidth() {
        return mLeashLength * 1.1f;
    }

    private long getNumberOfPhotos() {
        // With no session, 4 photos and the 90° step below agree, so the lines and segments still
        // cover the full circle.
        return (recordingSession != null) ? recordingSession.getFrameCount() : 4;
    }

    private float getStepAngle() {
        return (recordingSession != null) ? (360.0f / recordingSession.getFrameCount()) : 90.0f;
    }

    private double getStepAngleRads() {
        return Math.toRadians(getStepAngle());
    }

    /**
     * Delegates to the turntable, which only setupWithAxis assigns.
     */
    public void jumpToSlice(float frameNumber) {
        turntable.jumpToSlice(frameNumber);
    }

    @Override
    protected void configLeashGradientsForNormalType() {
        int[] colorPositive = {mStartGradientColor, mEndGradientColor};
        int[] colorNegative = {mEndGradientColor, mStartGradientColor};

        // The second stop is the fraction of a full turn between the dogs. Dogs a quarter turn
        // apart give 0.25, so the colour ramp ends at the end dog.
        float[] colorPos = {0f, PolarPoint.getRadsBetween(mEndDogPosition, mStartDogPosition) / (float) (Math.PI * 2.0)};

        float halfStepAngle = getStepAngle() / 2.0f;

        mLeashPhaseGradientPositive = new SweepGradient(mCenter.x, mCenter.y, colorPositive, colorPos);

        Matrix matrixPos = new Matrix();
        // setRotate replaces the whole matrix, so what getLocalMatrix copied is overwritten. The
        // gradient ends up rotated about the centre to the start dog, offset half a step the same
        // way as drawCurrentPhotoStepArc.
        mLeashPhaseGradientPositive.getLocalMatrix(matrixPos);

        if (mClockwise) {
            matrixPos.setRotate((float) Math.toDegrees(mStartDogPosition.theta) + halfStepAngle, mCenter.x, mCenter.y);
        } else {
            matrixPos.setRotate((float) Math.toDegrees(mStartDogPosition.theta) - halfStepAngle, mCenter.x, mCenter.y);
        }
        mLeashPhaseGradientPositive.setLocalMatrix(matrixPos);

        mLeashPhaseGradientNegative = new SweepGradient(mCenter.x, mCenter.y, colorNegative, colorPos);

        Matrix matrixNeg = new Matrix();
        mLeashPhaseGradientNegative.getLocalMatrix(matrixNeg);

        if (mClockwise) {
            matrixNeg.setRotate((float) Math.toDegrees(mStartDogPosition.theta) + halfStepAngle, mCenter.x, mCenter.y);
        } else {
            matrixNeg.setRotate((float) Math.toDegrees(mStartDogPosition.theta) - halfStepAngle, mCenter.x, mCenter.y);
        }
        mLeashPhaseGradientNegative.setLocalMatrix(matrixNeg);
    }

    @Override
    protected void drawTextForCentreInfo() {
        // Nothing happens until both this view and the text's parent have been laid out with a
        // nonzero height. onDraw calls this every frame, so it takes effect once they are.
        if (this.getHeight() > 0 && ((View) centreInfoText.getParent()).getHeight() > 0) {
            centreInfoText.setText(getDirectionTextString());
            centreInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLandscape ? 22 : 28);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centres the text horizontally. Dividing by 2.5 places it near the ring centre, which
            // onDraw puts at height / 2.5: for a 1500 px height and 100 px text, the top margin is
            // 560.
            int leftMargin = (mWidth - centreInfoText.getMeasuredWidth()) / 2;
            int topMargin = (int) ((mHeight - centreInfoText.getMeasuredHeight()) / 2.5f);
            params.setMargins(leftMargin, topMargin, 0, 0);
            centreInfoText.setLayoutParams(params);
            centreInfoText.requestLayout();
        }
    }

    @Override
    protected void addCentreInfoView() {
        super.addCentreInfoView();

        // The text itself becomes the tap target that flips the spin direction.
        centreInfoDirection.setVisibility(View.GONE);
        centreInfoText.setOnClickListener((View view) -> onDirectionArrowClicked());
    }

    @Override
    protected void drawArrows(Canvas canvas) {
        // The arrow spans a third of a step on each side of the start dog. The order of its ends
        // and the sign of the sweep reverse for counter-clockwise.
        double stepAngleRads = getStepAngleRads();
        PolarPoint dogPhase = new PolarPoint(mLeashLength, mStartDogPosition.theta);
        PolarPoint start;
        PolarPoint end;
        if (mClockwise) {
            start = new PolarPoint(mLeashLength, (float) (dogPhase.theta - (stepAngleRads / 3.0)));
            end = new PolarPoint(mLeashLength, (float) (dogPhase.theta + (stepAngleRads / 3.0)));
        } else {
            start = new PolarPoint(mLeashLength, (float) (dogPhase.theta + (stepAngleRads / 3.0)));
            end = new PolarPoint(mLeashLength, (float) (dogPhase.theta - (stepAngleRads / 3.0)));
        }

        float angleRad = mClockwise ? PolarPoint.getRadsBetween(start, end) : -PolarPoint.getRadsBetween(start, end);
        float startAngleDeg = (float) Math.toDegrees(start.theta);
        float angleDeg = (float) Math.toDegrees(angleRad);
        // Short arrows are skipped. With 8 frames the step is 45°, giving a 30° span that is
        // drawn; with 36 frames the step is 10°, giving about 6.7°, which is not drawn.
        if (Math.abs(angleDeg) >= 10.0f) {
            drawArrow(canvas, start, dogPhase, end, startAngleDeg, angleDeg, mDirectionalArrowRect);
        }
    }

    @Override
    protected void drawCameraIcons(Canvas canvas) {
        EuclideanPoint cameraRecordingIconPosition = new EuclideanPoint();
        // The icon is centred horizontally, at 90% of the height in landscape and 85% in portrait,
        // below the ring. It is red while the turntable is recording and white otherwise.
        cameraRecordingIconPosition.x = 0.5f * mWidth;
        if (isLandscape) {
            cameraRecordingIconPosition.y = 0.9f * mHeight;
        } else {
            cameraRecordingIconPosition.y = 0.85f * mHeight;
        }

        if (turntable.isRecordingInProgress()) {
            drawBitmap(canvas,
                    cameraRecordingIconPosition,
                    mRedCameraBitmap,
                    mCameraIconsPaint);
        } else {
            drawBitmap(canvas,
                    cameraRecordingIconPosition,
                    mWhiteCameraBitmap,
                    mCameraIconsPaint);
        }
    }

    @Override
    protected void drawLeash(Canvas canvas) {
        // Segment 0 starts half a step off the start dog, as the arcs do. The start angle then
        // always grows by one step, so the segments cover the whole ring in either direction.
        float startAngle = (float) (mClockwise
                ? MathUtils.getThetaAs0To359Degrees(mStartDogPosition.theta) + (getStepAngle() / 2.0f)
                : MathUtils.getThetaAs0To359Degrees(mStartDogPosition.theta) - (getStepAngle() / 2.0f));

        RectF oval = new RectF(
                mCenter.x - getCircleOffset(),
                mCenter.y - getCircleOffset(),
                mCenter.x + getCircleOffset(),
                mCenter.y + getCircleOffset());

        configPhaseLeashPaint();
        Color startColor = ColorHelpers.fromArgb(mStartGradientColor);
        Color endColor = ColorHelpers.fromArgb(mEndGradientColor);

        for (int i = 0; i < getNumberOfPhotos(); i++) {
            // Each segment's colour is interpolated from the start to the end gradient colour by
            // its index out of the photo count. It replaces whatever colour configPhaseLeashPaint
            // set.
            Color segmentColor = ColorHelpers.colorAt(startColor, endColor, i, (int) getNumberOfPhotos());
            mLeashPaint.setColor((int) ColorHelpers.toArgb(segmentColor));
            canvas.drawArc(oval, startAngle, getStepAngle(), false, mLeashPaint);
            startAngle += getStepAngle();
        }
    }

    @Override
    public boolean updateCameraPositionWithDirection() {
        drawTextForCentreInfo();

        // In start-dog drag mode, the offset from the original start is sent in degrees: a 0.2618
        // rad drag sends 15°. Any other mode sends 0, which sends no offset. The method always
        // returns true.
        if (controlGestureListener.getTapTypeMode() == TapTypeMode.StartDogTapMode) {
            float difference = mStartDogPosition.theta - originalStartPosition;
            turntable.adjustStartPosition((float) Math.toDegrees(difference));
        } else {
            turntable.adjustStartPosition(0f);
        }
        return true;
    }

    // region Control Overrides

    public boolean isBeingDragged() {
        // Any tap mode other than NoneTapMode counts as dragging.
        return (controlGestureListener.getTapTypeMode() != TapTypeMode.NoneTapMode);
    }

    @Override
    protected void initControlGestureListener() {
        // The listener gets the maximum angle from the parent class. The attach and detach hooks
        // cast to this type, so they rely on this factory.
        controlGestureListener = new TurntableControlGestureListener(this, getMaxAngleDegrees());
    }

    public boolean touchPointIsOnCircle(EuclideanPoint point) {
        // The hit area is a square, 2 × 1.45 leash lengths wide around the centre, and its edges
        // are excluded. Corners outside the ring and the ring's hole both count. With a 300 px
        // leash and the centre x at 540, x must fall in (105, 975).
        int xMinHitRatio = (int) (mCenter.x - getSeparatorLineLength());
        int xMaxHitRatio = (int) (mCenter.x + getSeparatorLineLength());
        int yMinHitRatio = (int) (mCenter.y - getSeparatorLineLength());
        int yMaxHitRatio = (int) (mCenter.y + getSeparatorLineLength());
        return point.x > xMinHitRatio && point.x < xMaxHitRatio && point.y > yMinHitRatio && point.y < yMaxHitRatio;
    }

    //endregion

    // region Drawing Code

    @Override
    protected void onDraw(Canvas canvas) {
        // Size and leash length are recomputed on every draw. The centre sits at half the width
        // and 1/2.5 of the height, above the middle.
        mWidth = canvas.getWidth();
        mHeight = canvas.getHeight();
        calculateLeashSize();
        if (mCenter == null) {
            mCenter = new EuclideanPoint();
        }

        mCenter.x = mWidth / 2.0f;
        mCenter.y = mHeight / 2.5f;

        // Only radii still at 0 are filled in, so a radius set on an earlier draw or elsewhere
        // keeps its value.
        if (mStartDogPosition.r == 0) {
            mStartDogPosition.r = mLeashLength;
        }
        if (mEndDogPosition.r == 0) {
            mEndDogPosition.r = mLeashLength;
        }
        if (mAbsoluteZeroPosition.r == 0) {
            mAbsoluteZeroPosition.r = mLeashLength;
        }
        if (mGenieActualCameraIconPosition.r == 0) {
            mGenieActualCameraIconPosition.r = (float) (mLeashLength * CAMERA_ICON_POSITION_RADIAL_SHIFT);
        }
        if (mActiveCameraIconPosition.r == 0) {
            mActiveCameraIconPosition.r = (float) (mLeashLength * CAMERA_ICON_POSITION_RADIAL_SHIFT);
        }

        if (mControlType == ControlType.Normal) {
            configLeashGradientsForNormalType();
        } else {
            configLeashGradientsForContinuousType();
        }

        // The ring, leash, step arcs and arrows rotate with currentMoveRotation. The dogs and
        // camera icon drawn after restore stay fixed.
        canvas.save();
        canvas.rotate(currentMoveRotation, mCenter.x, mCenter.y);
        drawLeashCircle(canvas);


        drawLeash(canvas);
        drawCurrentPhotoStepArc(canvas);

        // Arrows show in continuous mode, or when the dogs are more than π/5 rad (36°) apart.
        if (mControlType == ControlType.Continuous
                || PolarPoint.getRadsBetween(mStartDogPosition, mEndDogPosition) > (float) (Math.PI / 5.0)) {
            drawArrows(canvas);
        }


        canvas.restore();

        // draw the fixed Markers
        if (mControlType == ControlType.Normal) {
            if (showStartDog) {
                mStartDogPaint.setColor(mStartGradientColor);
                mStartDogPaint.setStyle(Paint.Style.FILL);
                mStartDogPaint.setAntiAlias(true);
                canvas.drawCircle(mStartDogPosition.toEuclidian(mCenter).x, mStartDogPosition.toEuclidian(mCenter).y,
                        mDogRadius, mStartDogPaint);
            }
            if (showEndDog) {
                mEndDogPaint.setColor(mEndGradientColor);
                mEndDogPaint.setStyle(Paint.Style.FILL);
                mEndDogPaint.setAntiAlias(true);
                canvas.drawCircle(getEndDogPhasePosition().toEuclidian(mCenter).x, mEndDogPosition.toEuclidian(mCenter).y, mDogRadius, mEndDogPaint);
            }
        }

        createCameraIconBitmaps();
        drawCameraIcons(canvas);
        drawTextForCentreInfo();

        // The separator gaps get their own rotated pass, drawn last, so the erase runs after
        // everything else has been painted.
        canvas.save();
        canvas.rotate(currentMoveRotation, mCenter.x, mCenter.y);
        drawSeparatorLines(canvas);
        canvas.restore();
    }

    public void validateDogPositions() {
        // If the start dog goes past a bound, it is clamped and the end dog moves back by the
        // overshoot. For example, with a max of 1.0 and a start of 1.1, the start becomes 1.0 and
        // the end drops by 0.1. The bounds are null until setupWithAxis sets them.
        if (mStartDogPosition.theta > mMaxStartPosition) {
            float overshoot = mStartDogPosition.theta - mMaxStartPosition;
            mStartDogPosition.theta = mMaxStartPosition;
            mEndDogPosition.theta -= overshoot;
        } else if (mStartDogPosition.theta < mMinStartPosition) {
            float overshoot = mMinStartPosition - mStartDogPosition.theta;
            mStartDogPosition.theta = mMinStartPosition;
            mEndDogPosition.theta += overshoot;
        }
    }

    /**
     * This is a canvas rotation in degrees about the centre. It is applied in onDraw to the ring
     * layers and the separators.
     */
    private float currentMoveRotation;

    public void rotateBy(float rotation) {
        // The rotation is replaced, not added to, so callers pass the total rotation.
        currentMoveRotation = rotation;
        invalidate();
    }
    //endregion

    @Override
    public void onDirectionArrowClicked() {
        SpinDirection spinDirection = turntable.spinDirection();
        if (spinDirection == SpinDirection.Clockwise) {
            spinDirection = SpinDirection.CounterClockwise;
            setClockwise(false);
        } else {
            spinDirection = SpinDirection.Clockwise;
            setClockwise(true);
        }

        // The turntable must hold the new direction before setupWithAxis runs, because
        // setupWithAxis reads direction from it. setupWithAxis then recomputes the dogs, originals
        // and clamp range, replacing what swapStartAndEnd set whenever the pan axis has at least
        // two entries. This needs a non-null recording session.
        turntable.setSpinDirection(spinDirection);
        swapStartAndEnd();
        setupWithAxis(recordingSession.firstAxisObjectOfType(AxisType.Pan), recordingSession);
        drawTextForCentreInfo();

        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        // Drag listening is enabled while the view is attached to a window and disabled again in
        // onDetachedFromWindow.
        super.onAttachedToWindow();
        ((TurntableControlGestureListener) controlGestureListener).enableDragListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((TurntableControlGestureListener) controlGestureListener).disableDragListening();
    }
}
