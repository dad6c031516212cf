/*
 * Draws the tilt control. It shares the panning view's per-frame setup: size, centre, first-time
 * polar radii and the leash gradient. It differs in what it paints. Grey and red degree lines and
 * ticks plus a white level line go down before the leash, so the leash, dogs, icons and arrows
 * draw on top. init extends the base setup by creating the level-line paint that drawLevelLine
 * needs. The direction label reads down or up according to mClockwise.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;
import nz.co.zenmeto.genie.utils.math.PolarPoint;

public class TiltingControlView extends CircularControlView {
    /**
     * Start angles and sweep amounts in degrees, handed to drawDegreeLines. Start plus amount
     * gives 32.5 to 97.5 for the red lines, 157.5 to 262.5 for the grey ticks and 100 to 155 for
     * the red ticks.
     */
    private static final float INNER_LINES_RED_SWEEP_START_DEGREES = 32.5F;
    private static final float INNER_LINES_RED_SWEEP_AMOUNT_DEGREES = 65.0F;
    private static final float INNER_LINES_SWEEP_START_DEGREES = 270.0F;
    private static final float INNER_LINES_SWEEP_AMOUNT_DEGREES = 115.0F;
    private static final float INNER_TICKS_SWEEP_START_DEGREES = 157.5F;
    private static final float INNER_TICKS_SWEEP_AMOUNT_DEGREES = 105.0F;
    private static final float INNER_TICKS_RED_SWEEP_START_DEGREES = 100.0F;
    private static final float INNER_TICKS_RED_SWEEP_AMOUNT_DEGREES = 55.0F;
    /**
     * Created in configPaints from init, before any onDraw; drawLevelLine uses it for colour and
     * thickness.
     */
    private Paint mLevelLinePaint;

    public TiltingControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TiltingControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TiltingControlView(Context context) {
        super(context);
    }

    private void configPaints() {
        this.mLevelLinePaint = new Paint();
        this.mLevelLinePaint.setColor(Color.WHITE);
        // getDimensionPixelSize rounds the dimension to whole pixels.
        int strokeWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.circular_control_level_line_stroke_width);
        this.mLevelLinePaint.setStrokeWidth((float) strokeWidth);
        this.mLevelLinePaint.setAntiAlias(true);
        this.mLevelLinePaint.setAlpha(Constants.FULL_ALPHA);
    }

    protected void drawInnerLines(Canvas canvas) {
        // Two grey passes: long lines starting at 270 with an 80-degree amount, and ticks starting
        // at 0 with a 30-degree amount, both on the shared mInnerLinesPaint.
        this.drawDegreeLines(canvas, R.color.control_view_inner_lines_color, R.dimen.circular_control_inner_lines_width, INNER_LINES_SWEEP_START_DEGREES, 80.0F, this.mInnerLinesPaint);
        this.drawDegreeLines(canvas, R.color.control_view_inner_lines_color, R.dimen.circular_control_inner_ticks_width, 0.0F, 30.0F, this.mInnerLinesPaint);
    }

    protected void drawInnerLinesRed(Canvas canvas) {
        this.drawDegreeLines(canvas, R.color.control_view_inner_lines_red_color, R.dimen.circular_control_inner_lines_width, INNER_LINES_RED_SWEEP_START_DEGREES, INNER_LINES_RED_SWEEP_AMOUNT_DEGREES, this.mInnerLinesPaint);
    }

    protected void drawInnerTicks(Canvas canvas) {
        this.drawDegreeLines(canvas, R.color.control_view_inner_lines_color, R.dimen.circular_control_inner_ticks_width, INNER_TICKS_SWEEP_START_DEGREES, INNER_TICKS_SWEEP_AMOUNT_DEGREES, this.mInnerLinesPaint);
    }

    protected void drawInnerTicksRed(Canvas canvas) {
        this.drawDegreeLines(canvas, R.color.control_view_inner_lines_red_color, R.dimen.circular_control_inner_ticks_width, INNER_TICKS_RED_SWEEP_START_DEGREES, INNER_TICKS_RED_SWEEP_AMOUNT_DEGREES, this.mInnerLinesPaint);
    }

    /**
     * Draws a short horizontal mark at the inner ring's 0-degree point, at the centre's height. It
     * is as long as the inner-lines stroke width and centred on that point. With centre x 350,
     * radius 264 and width 10 it runs from x 609 to 619.
     */
    protected void drawLevelLine(Canvas canvas) {
        Resources res = this.getContext().getResources();
        float innerLinesRadius = this.mLeashLength - this.mDogRadius * 1.8F;
        int lineWidth = res.getDimensionPixelSize(R.dimen.circular_control_inner_lines_stroke_width);
        canvas.drawLine(this.mCenter.x + innerLinesRadius - (float) lineWidth / 2.0F, this.mCenter.y, this.mCenter.x + innerLinesRadius - (float) lineWidth / 2.0F + (float) lineWidth, this.mCenter.y, this.mLevelLinePaint);
    }

    /**
     * mClockwise true maps to the down string, false to up.
     */
    protected String getDirectionTextString() {
        return this.mClockwise ? this.getResources().getString(R.string.direction_down) : this.getResources().getString(R.string.direction_up);
    }

    /**
     * super.init runs first so the base setup is complete before the level-line paint is added.
     */
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        this.configPaints();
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
        // A zero radius means not yet placed; it is set from the leash length once and kept
        // afterwards.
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

        // Degree lines, ticks and level line are painted before the leash so every later element
        // draws over them.
        this.drawInnerLines(canvas);
        this.drawInnerLinesRed(canvas);
        this.drawInnerTicks(canvas);
        this.drawInnerTicksRed(canvas);
        this.drawLevelLine(canvas);
        this.drawLeash(canvas);
        if (this.mControlType == ControlView.ControlType.Normal) {
            this.mStartDogPaint.setColor(this.mStartGradientColor);
            this.mStartDogPaint.setStyle(android.graphics.Paint.Style.FILL);
            this.mStartDogPaint.setAntiAlias(true);
            this.mStartDogPaint.setAlpha(Constants.FULL_ALPHA);
            canvas.drawCircle(this.mStartDogPosition.toEuclidian(this.mCenter).x, this.mStartDogPosition.toEuclidian(this.mCenter).y, this.mDogRadius, this.mStartDogPaint);
            this.mEndDogPaint.setColor(this.mEndGradientColor);
            this.mEndDogPaint.setStyle(android.graphics.Paint.Style.FILL);
            this.mEndDogPaint.setAntiAlias(true);
            this.mEndDogPaint.setAlpha(Constants.FULL_ALPHA);
            // Both coordinates come from getEndDogPhasePosition.
            canvas.drawCircle(this.getEndDogPhasePosition().toEuclidian(this.mCenter).x, this.getEndDogPhasePosition().toEuclidian(this.mCenter).y, this.mDogRadius, this.mEndDogPaint);
        }

        this.mCameraIconsPaint.setAlpha(Constants.FULL_ALPHA);
        this.createCameraIconBitmaps();
        this.drawCameraIcons(canvas);
        // 0.62831855 rad is 36 degrees. Normal controls with dogs 36 degrees apart or less get an
        // empty arrow rectangle instead of arrows.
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
