package nz.co.zenmeto.genie.object.axis;

import java.util.List;

import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.object.device.SyrpDevice;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.DisplayUtils;
import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.KeyFrame;

/**
 * Keeps a Y range symmetric about zero that grows or shrinks in fixed steps, so the largest
 * keyframe stays between 55% and 80% of the chart height.
 */
public abstract class VariableAxis extends AxisObject {
    
    public Float variableAxisMin = getDefaultAxisMin();
    public Float variableAxisMax = getDefaultAxisMax();

    public boolean allowInfiniteYAxisMin;
    public boolean allowInfiniteYAxisMax;

    private boolean isPad = DisplayUtils.isPad(SyrpApplication.getInstance());
    
    public abstract float getVariableAxisIncrement();
    
    protected abstract float getDefaultIncrement();
    
    public VariableAxis(RecordingSession recordingSession, Axis axis, SyrpDevice device) {
        super(recordingSession, axis, device);
    }
    
    /**
     * Pads show 11 labels and phones 9. Both counts are odd, so zero sits in the centre with an
     * equal number of labels either side.
     */
    private int getMaxLabelCount() {
        return isPad ? 11 : 9;
    }
    
    /**
     * Returns how many steps were applied, so zero means the current range already fits.
     */
    private int rescaleAxis(float step) {
        int iterationCount = 0;
        
        //Loop through the keyframe list, get the point which when scaled, has the greatest value
        List<KeyFrame> allKeyFrames = middlewareAxis.userKeyFrames();
        float maxItem = -Float.MAX_VALUE;
        float actualValue = -Float.MAX_VALUE;
        for (int i = 0; i < allKeyFrames.size(); i++) {
            // Keyframes are compared by their scaled magnitude, but the raw magnitude is kept so
            // it can be rescaled against each new bound.
            float scaledValue = scaleToChartValue(Math.abs(allKeyFrames.get(i).getValue()));
            if (scaledValue > maxItem) {
                actualValue = Math.abs(allKeyFrames.get(i).getValue());
                maxItem = scaledValue;
            }
        }
        //We only forcibly rescale if we are above a certain range, or below the minimum and the min/max is above the min.
        //If not, then we allow the user to move it as needed.
        //Continue to iterate until we have got the correct scaling, this is because we are using fixed scaling's as not to cause jumps in values.
        if (maxItem > Constants.LIMIT_LINE_SCALE_UP) {
            while (maxItem > Constants.LIMIT_LINE_SCALE_UP) {
                iterationCount++;
                //Increase the Y Axis by the parsed in increment min/max's
                variableAxisMax += step;
                // Min always mirrors max, so the axis stays symmetric.
                variableAxisMin = -variableAxisMax;
                
                //Rescale the maximum item
                maxItem = scaleToChartValue(actualValue);
            }
        } else if (maxItem < Constants.LIMIT_LINE_SCALE_DOWN && variableAxisMax > getDefaultAxisMax()) {
            while (maxItem < Constants.LIMIT_LINE_SCALE_DOWN && variableAxisMax > getDefaultAxisMax()) {
                iterationCount++;
                //Decrease the Y Axis by the parsed in increment min/max's
                variableAxisMax -= step;
                variableAxisMin = -variableAxisMax;
                
                //Rescale the maximum item
                maxItem = scaleToChartValue(actualValue);
            }
            // The last shrink step can overshoot below the defaults, so both bounds are clamped
            // back to at least the default range.
            variableAxisMax = Math.max(variableAxisMax, getDefaultAxisMax());
            variableAxisMin = Math.min(-variableAxisMax, getDefaultAxisMin());
        }
        
        return iterationCount;
    }
    
    /**
     * Scale to the correct size.
     * @return True if we have forced a rescale.
     */
    public boolean checkScaleInBounds() {
        float step = getVariableAxisIncrement();
        boolean forcedRescale = false;
        
        //Keep rescaling with a smaller increment until no further rescale is needed
        while ((rescaleAxis(step)) != 0) {
            forcedRescale = true;
            // Each forced pass retries with half the previous step. For example, an increment of 2
            // gives steps of 2, then 1, then 0.5.
            step /= 2;
        }
        
        return forcedRescale;
    }

    @Override
    public float getAxisMax() {
        // A null value, or one inside the default range, falls back to the default, so the shown
        // range is never narrower than the default.
        return (variableAxisMax != null && variableAxisMax > getDefaultAxisMax()) ? variableAxisMax : getDefaultAxisMax();
    }

    @Override
    public float getAxisMin() {
        return (variableAxisMin != null && variableAxisMin < getDefaultAxisMin()) ? variableAxisMin : getDefaultAxisMin();
    }

    @Override
    public float getChartLimitMax() {
        return Constants.CHART_VARIABLE_Y_MAX;
    }

    @Override
    public float getChartLimitMin() {
        return Constants.CHART_VARIABLE_Y_MIN;
    }
    
    /**
     * This is the span covered by the labels on one side of zero. For example, 9 labels with an
     * increment of 10 gives 4 * 10 = 40.
     */
    protected float getDefaultMaxIncrement() {
        return (getMaxLabelCount() - 1) * getDefaultIncrement() / 2;
    }
    
    /**
     * Get the correct increment to show X amount of label's either side of 0, taking into account a minimum scale
     */
    protected float getIncrementForLabel(float minimumScale) {
        // Example: bounds of ±100 with 9 labels allow 4 labels per side. With minimumScale 10, 10
        // multiples are needed, which is more than 4, so the increment becomes ceil(10/4) * 10 =
        // 30.
        final float maxValue = Math.max(Math.abs(getAxisMax()), Math.abs(getAxisMin()));
        double maximumAbsoluteValues = ((double) (getMaxLabelCount() - 1)) / 2;
        double multiplesNeeded = Math.ceil(maxValue / minimumScale);
        return multiplesNeeded > maximumAbsoluteValues ? (float)(Math.ceil(multiplesNeeded / maximumAbsoluteValues) * minimumScale) : minimumScale;
    }

    @Override
    public boolean updateEntryValue(AxisEntry entry, float position, boolean autoSelect) {
        return super.updateEntryValue(entry, position, autoSelect);
    }
}
