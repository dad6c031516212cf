/*
 * Draws one closed ring around a centre overlay and ties its look to the recording state. Each
 * onDraw sizes the ring from the shorter canvas side, builds the sweep gradient on the first frame
 * only, then strokes a full circle with mLeashPaint. updateCenterInfo alone picks the paint and
 * overlay state: red with duration text while recording, the gradient with hidden text otherwise.
 * init, setupWithAxis and both touch toggles call it, and the last three then queue a redraw. The
 * camera, arrow and direction hooks do nothing or return fixed defaults.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.math.EuclideanPoint;

public class FullCircularRingView extends ControlView {
    public FullCircularRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public FullCircularRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    public FullCircularRingView(Context context) {
        super(context);
        this.init(null);
    }

    /**
     * Clearing the shader matters: a Paint with a shader ignores its solid colour, so without
     * setShader(null) the ring would keep the gradient instead of turning red.
     */
    private void configLeashToRed() {
        this.configPhaseLeashPaint();
        this.mLeashPaint.setShader(null);
        this.mLeashPaint.setColor(Color.RED);
    }

    /**
     * Colours run start, end, start at 0, 0.5 and 1, so the sweep has no seam where 360 degrees
     * meets 0. setRotate replaces the matrix read by getLocalMatrix, and a 360-degree turn about
     * the centre leaves the gradient where it was.
     */
    private void createLeashPostiveGradients(float centerx, float centery) {
        int[] colors = new int[]{this.mStartGradientColor, this.mEndGradientColor, this.mStartGradientColor};
        this.mLeashPhaseGradientPositive = new SweepGradient(centerx, centery, colors, new float[]{0.0F, 0.5F, 1.0F});
        Matrix mat = new Matrix();
        this.mLeashPhaseGradientPositive.getLocalMatrix(mat);
        mat.setRotate(360.0F, centerx, centery);
        this.mLeashPhaseGradientPositive.setLocalMatrix(mat);
    }

    /**
     * setWillNotDraw(false) lets onDraw run on this container, which holds the inflated overlay as
     * children. Colours are read by index from the controlView styleable, defaulting to green,
     * blue and DEFAULT_GRADIENT_ALPHA.
     */
    private void init(AttributeSet attrs) {
        this.setWillNotDraw(false);
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.controlView);
        this.mStartGradientColor = a.getColor(4, Color.GREEN);
        this.mEndGradientColor = a.getColor(0, Color.BLUE);
        this.mAlphaGradientColor = a.getInteger(1, DEFAULT_GRADIENT_ALPHA);
        a.recycle();
        this.initCentreInfoView();
    }

    private void initCentreInfoView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.control_view_centre_view, this, true);
        TextView degreeText = (TextView) this.findViewById(R.id.control_centre_overlay_degrees);
        degreeText.setTextColor(this.getContext().getResources().getColor(R.color.text_light_grey));
        this.findViewById(R.id.control_centre_overlay_direction).setVisibility(View.GONE);
        this.updateCenterInfo(RecordingSession.getInstance());
    }

    /**
     * The duration text is set only when this runs, so it shows the time as of the last call.
     * INVISIBLE rather than GONE keeps the label's space, so the overlay does not shift between
     * states.
     */
    private void updateCenterInfo(RecordingSession recordingSession) {
        if (recordingSession.isRecordingInProgress()) {
            this.configLeashToRed();
            this.findViewById(R.id.control_centre_overlay_degrees).setVisibility(View.VISIBLE);
            TextView centreText = (TextView) this.findViewById(R.id.control_centre_overlay_degrees);
            centreText.setText(StringUtils.getTimeSince(recordingSession.getRecording().currentRecordingDuration()));
        } else {
            this.configPhaseLeashPaintPositive();
            this.findViewById(R.id.control_centre_overlay_degrees).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Also sets mDogRadius as a side effect. For a 700 by 1000 canvas the smaller side is 700, so
     * the radius is 700 * 3 / 7 = 300, a 600-pixel ring inside the width.
     */
    protected float configuLeashLength() {
        this.mDogRadius = (float) ((double) (this.mWidth < this.mHeight ? this.mWidth : this.mHeight) * Constants.DOG_RADIUS_TO_WIDTH_RATIO);
        float controlViewRadius = (float) (this.mWidth < this.mHeight ? this.mWidth : this.mHeight);
        return controlViewRadius * 3.0F / 7.0F;
    }

    protected void configLeashGradientsForNormalType() {
    }

    protected void drawCameraIcons(Canvas canvas) {
    }

    protected void drawLeash(Canvas canvas) {
    }

    protected String getCentreTextString() {
        return null;
    }

    protected String getDirectionTextString() {
        return null;
    }

    /**
     * Both touch toggles only refresh the centre info from the stored session and queue a redraw;
     * postInvalidate may be called off the UI thread.
     */
    public void disableTouchEvent() {
        this.updateCenterInfo(this.recordingSession);
        this.postInvalidate();
    }

    public void enableTouchEvent() {
        this.updateCenterInfo(this.recordingSession);
        this.postInvalidate();
    }

    public float getActivePositionForCameraSync() {
        return 0.0F;
    }

    public int getResourceForDirectionIcon() {
        return 0;
    }

    public boolean isActiveCameraAtEnd() {
        return false;
    }

    public boolean isActiveCameraAtStart() {
        return false;
    }

    public boolean isActiveCameraOutOfRange() {
        return false;
    }

    public boolean isOnDirectionalArrow(EuclideanPoint v) {
        return false;
    }

    /**
     * mWidth and mHeight are refreshed before configuLeashLength reads them. The gradient is built
     * only while it is null, so its centre stays at the first frame's centre even if the size
     * later changes.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.mWidth = canvas.getWidth();
        this.mHeight = canvas.getHeight();
        float leashRadius = this.configuLeashLength();
        float centreX = this.mWidth / 2.0F;
        float centreY = this.mHeight / 2.0F;
        if (this.mLeashPhaseGradientPositive == null) {
            this.createLeashPostiveGradients(centreX, centreY);
            this.configPhaseLeashPaintPositive();
        }

        RectF leachRectF = new RectF(centreX - leashRadius, centreY - leashRadius, centreX + leashRadius, centreY + leashRadius);
        canvas.drawArc(leachRectF, 0.0F, 360.0F, false, this.mLeashPaint);
    }

    public void setActiveCameraIconPosition(float value) {
    }

    public void setActiveCameraIconPositionToActualPosition() {
    }

    public void setActiveCameraPositionToEnd() {
    }

    public void setActiveCameraPositionToStart() {
    }

    public void setActualCameraIconPosition(float degrees) {
    }

    /**
     * axisObject is not used; the session is kept for the touch toggles and applied at once.
     */
    public void setupWithAxis(AxisObject axisObject, RecordingSession recordingSession) {
        this.recordingSession = recordingSession;
        this.updateCenterInfo(recordingSession);
        this.postInvalidate();
    }

    public void temporarilyDisableTouchEvent() {
    }
}
