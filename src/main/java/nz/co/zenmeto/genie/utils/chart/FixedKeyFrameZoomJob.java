/*
 * Each frame rebuilds the viewport matrix from the constructor values rather than adding to the
 * previous frame. run starts a 0-to-1 animator, and each update blends both scale and the top-left
 * value by that same phase. The chart's viewport handler is then refreshed twice: first to apply
 * the scale, then to apply a translation computed under that scale.
 */
package nz.co.zenmeto.genie.utils.chart;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Animates the chart viewport from its current zoom and top-left value to the target zoom,
 * centred on the zoom centre value.
 */
public class FixedKeyFrameZoomJob implements Runnable, ValueAnimator.AnimatorUpdateListener
{
    private final ViewPortHandler viewPortHandler;
    private final View chart;
    private final Transformer transformer;
    private final YAxis yAxis;
    /**
     * Full x value span, divided by the current scale to get the visible width.
     */
    private final float xAxisRange;
    /**
     * Target scales, reached at phase 1.
     */
    private final float scaleX;
    private final float scaleY;
    /**
     * Starting scales, used at phase 0.
     */
    private final float xOrigin;
    private final float yOrigin;
    /**
     * Chart value that ends up in the middle of the content area.
     */
    private final float zoomCenterX;
    private final float zoomCenterY;
    /**
     * Chart value at the content's top-left when the animation starts; the translation moves away
     * from it.
     */
    private final float zoomOriginX;
    private final float zoomOriginY;
    private final long duration;
    /**
     * Reused every frame; setScale resets it, so no state carries over between frames.
     */
    private final Matrix matrix = new Matrix();

    private FixedKeyFrameZoomJob(ViewPortHandler viewPortHandler, View chart, Transformer transformer, YAxis yAxis,
                                 float xAxisRange, float scaleX, float scaleY, float xOrigin, float yOrigin,
                                 float zoomCenterX, float zoomCenterY, float zoomOriginX, float zoomOriginY, long duration)
    {
        this.viewPortHandler = viewPortHandler;
        this.chart = chart;
        this.transformer = transformer;
        this.yAxis = yAxis;
        this.xAxisRange = xAxisRange;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
        this.zoomCenterX = zoomCenterX;
        this.zoomCenterY = zoomCenterY;
        this.zoomOriginX = zoomOriginX;
        this.zoomOriginY = zoomOriginY;
        this.duration = duration;
    }

    /**
     * xOrigin and yOrigin are the current scales; zoomOriginX and zoomOriginY the value now at the
     * top-left of the content.
     */
    public static FixedKeyFrameZoomJob getInstance(ViewPortHandler viewPortHandler, View chart, Transformer transformer,
                                                   YAxis yAxis, float xAxisRange, float scaleX, float scaleY,
                                                   float xOrigin, float yOrigin, float zoomCenterX, float zoomCenterY,
                                                   float zoomOriginX, float zoomOriginY, long duration)
    {
        return new FixedKeyFrameZoomJob(viewPortHandler, chart, transformer, yAxis, xAxisRange, scaleX, scaleY,
                xOrigin, yOrigin, zoomCenterX, zoomCenterY, zoomOriginX, zoomOriginY, duration);
    }

    @Override
    public void run()
    {
        // ValueAnimator posts its updates through the calling thread's Looper, so run must execute
        // on a thread that has one, such as the UI thread.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float phase = (float) animation.getAnimatedValue();
        // Linear blend: with xOrigin 1, scaleX 3 and phase 0.5 the scale is 2.
        float currentScaleX = xOrigin + (scaleX - xOrigin) * phase;
        float currentScaleY = yOrigin + (scaleY - yOrigin) * phase;

        // setScale drops any translation from the last frame, so each frame starts from pure
        // scale.
        matrix.setScale(currentScaleX, currentScaleY);
        // Applied without redrawing so that getScaleX and getScaleY below read this frame's scale.
        viewPortHandler.refresh(matrix, chart, false);

        // The top-left value moves from where it was to where the zoom centre ends up centred.
        float targetLeft = zoomCenterX - xAxisRange / viewPortHandler.getScaleX() / 2f;
        // Y values grow upwards, so the top is half the visible span above the centre: an axis
        // range of 100 at scale 4 shows 25, and a centre of 50 gives a top of 62.5.
        float targetTop = zoomCenterY + yAxis.mAxisRange / viewPortHandler.getScaleY() / 2f;
        // Same linear phase as the scale, so translation and zoom arrive together at phase 1.
        float[] points = {zoomOriginX + (targetLeft - zoomOriginX) * phase, zoomOriginY + (targetTop - zoomOriginY) * phase};

        // Converted in place to pixels through the scale matrix just applied.
        transformer.pointValuesToPixel(points);
        // Shifts the content so that the blended value lands exactly on the content's top-left
        // corner.
        matrix.postTranslate(viewPortHandler.contentLeft() - points[0], viewPortHandler.contentTop() - points[1]);
        // Applies the scale plus translation and redraws the chart.
        viewPortHandler.refresh(matrix, chart, true);
    }
}
