/*
 * Draws the panning control each frame from shared CircularControlView state. onDraw recomputes
 * size and centre, and gives the dog and camera-icon polar points a radius the first time it is
 * zero. It then configures the leash gradient for the control type and draws, in order: leash, the
 * two dog circles for Normal controls, camera icons, the dashed inner ring, then arrows or an
 * empty arrow rectangle. It finishes with the centre text.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.utils.math.PolarPoint;

public class PanningCircularControlView extends CircularControlView {
    public PanningCircularControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanningCircularControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PanningCircularControlView(Context context) {
        super(context);
    }

    /**
     * Splits 2πr into 36 equal intervals, each 5% dash and 95% gap. With mLeashLength 300 the
     * circumference is about 1885, each interval about 52.4, the dash about 2.6 and the gap about
     * 49.7.
     */
    private float[] getDashPathIntervals() {
        double circumference = 6.283185307179586D * (double) this.mLeashLength;
        float numberOfIntervals = 36.0F;
        float intervalLength = (float) (circumference / numberOfIntervals);
        float oneThird = intervalLength * 0.05F;
        float twoThirds = intervalLength * 0.95F;
        return new float[]{oneThird, twoThirds};
    }

    /**
     * Shrinks the ring by 1.8 dog radii so it sits inside the dogs: leash 300 and dog radius 20
     * give 264. The phase of 1 shifts where the dash pattern starts by one unit.
     */
    protected void drawInnerLines(Canvas canvas) {
        float innerLinesRadius = this.mLeashLength - this.mDogRadius * 1.8F;
        this.mInnerLinesPaint.setColor(this.getResources().getColor(R.color.control_view_inner_lines_color));
        this.mInnerLinesPaint.setAntiAlias(true);
        DashPathEffect mDashPathEffect = new DashPathEffect(this.getDashPathIntervals(), 1.0F);
        this.mInnerLinesPaint.setPathEffect(mDashPathEffect);
        this.mInnerLinesPaint.setStyle(android.graphics.Paint.Style.STROKE);
        float innerLineWidth = this.getResources().getDimension(R.dimen.circular_control_inner_lines_width);
        this.mInnerLinesPaint.setStrokeWidth(innerLineWidth);
        this.mInnerLinesPaint.setAlpha(Constants.FULL_ALPHA);
        canvas.drawCircle(this.mCenter.x, this.mCenter.y, innerLinesRadius, this.mInnerLinesPaint);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.mWidth = canvas.getWidth();
        this.mHeight = canvas.getHeight();
        this.calculateLeashSize();
        if (this.mCenter == null) {
            this.mCenter = new EuclideanPoint();
        }

        this.mCenter.x = this.mWidth / 2.0F;
        this.mCenter.y = this.mHeight / 2.0F;
        // A zero radius marks a point not yet placed. It is filled only once, so a later size
        // change does not rescale a radius that is already non-zero.
        if (this.mStartDogPosition.r == 0.0F) {
            this.mStartDogPosition.r = this.mLeashLength;
        }

        if (this.mEndDogPosition.r == 0.0F) {
            this.mEndDogPosition.r = this.mLeashLength;
        }

        if (this.mAbsoluteZeroPosition.r == 0.0F) {
            this.mAbsoluteZeroPosition.r = this.mLeashLength;
        }

        if (this.mGenieActualCameraIconPosition.r == 0.0F) {
            this.mGenieActualCameraIconPosition.r = (float) ((double) this.mLeashLength * CAMERA_ICON_POSITION_RADIAL_SHIFT);
        }

        // With no start offset the active icon shares the start dog's angle. Otherwise both
        // attribute values are degrees converted to radians, for example 30 to about 0.524, and
        // the offset is passed to appendTheta.
        if (this.mActiveCameraIconPosition.r == 0.0F) {
            this.mActiveCameraIconPosition.r = (float) ((double) this.mLeashLength * CAMERA_ICON_POSITION_RADIAL_SHIFT);
            if (this.mActiveIconStartPosition == 0.0F) {
                this.mActiveCameraIconPosition.theta = this.mStartDogPosition.theta;
            } else {
                this.mActiveCameraIconPosition.theta = (float) Math.toRadians((double) this.mStartDogAttrPosition);
                this.mActiveCameraIconPosition.appendTheta((float) Math.toRadians((double) this.mActiveIconStartPosition));
            }
        }

        if (this.mControlType == ControlView.ControlType.Normal) {
            this.configLeashGradientsForNormalType();
        } else {
            this.configLeashGradientsForContinuousType();
        }

        this.drawLeash(canvas);
        if (this.mControlType == ControlView.ControlType.Normal) {
            // colorConstrained overrides both gradient colours so both dogs draw red.
            int startDogColor = this.colorConstrained ? Color.RED : this.mStartGradientColor;
            int endDogColor = !this.colorConstrained ? this.mEndGradientColor : Color.RED;
            this.mStartDogPaint.setColor(startDogColor);
            this.mStartDogPaint.setStyle(android.graphics.Paint.Style.FILL);
            this.mStartDogPaint.setAntiAlias(true);
            this.mStartDogPaint.setAlpha(Constants.FULL_ALPHA);
            canvas.drawCircle(this.mStartDogPosition.toEuclidian(this.mCenter).x, this.mStartDogPosition.toEuclidian(this.mCenter).y, this.mDogRadius, this.mStartDogPaint);
            this.mEndDogPaint.setColor(endDogColor);
            this.mEndDogPaint.setStyle(android.graphics.Paint.Style.FILL);
            this.mEndDogPaint.setAntiAlias(true);
            this.mEndDogPaint.setAlpha(Constants.FULL_ALPHA);
            canvas.drawCircle(this.getEndDogPhasePosition().toEuclidian(this.mCenter).x, this.mEndDogPosition.toEuclidian(this.mCenter).y, this.mDogRadius, this.mEndDogPaint);
        }

        this.mCameraIconsPaint.setAlpha(Constants.FULL_ALPHA);
        this.createCameraIconBitmaps();
        this.drawCameraIcons(canvas);
        // Drawn after the dogs and icons, so the dashed ring paints over them where they overlap.
        this.drawInnerLines(canvas);
        // 0.62831855 rad is 36 degrees. Normal controls whose dogs are 36 degrees apart or less
        // get no arrows, and their arrow rectangle collapses to an empty one at the origin.
        if (this.mControlType != ControlView.ControlType.Continuous && !(PolarPoint.getRadsBetween(this.mStartDogPosition, this.mEndDogPosition) > 0.62831855F)) {
            this.mDirectionalArrowRect.left = 0;
            this.mDirectionalArrowRect.right = 0;
            this.mDirectionalArrowRect.top = 0;
            this.mDirectionalArrowRect.bottom = 0;
        } else {
            this.drawArrows(canvas);
        }

        this.drawTextForCentreInfo();
    }
}
