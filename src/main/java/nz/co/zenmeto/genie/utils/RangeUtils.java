/*
 * Builds the option lists that camera setting pickers show, from ranges the caller supplies:
 * control modes, exposure compensation steps, ISO steps, shutter speeds and manual focus steps.
 * Two fixed shutter tables are shared by the exposure-time methods, which filter them against a
 * range. The fraction table runs first, then the decimal one, so output runs from short to long
 * times. No state changes after class load.
 */
package nz.co.zenmeto.genie.utils;

import android.util.Range;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.object.camera.AdapterItem;
import nz.co.zenmeto.genie.object.camera.DualAdapterFloatValueObject;
import nz.co.zenmeto.genie.object.camera.DualAdapterIntValueObject;

public class RangeUtils {

    // good for shutterspeed < 1s
    private static float[] fractionShutterSpeedSequence = {
            3, 4, 5, 6, 8,
            10, 13, 15, 20, 25,
            30, 40, 50, 60, 80,
            100, 125, 160, 200, 250,
            320, 400, 500, 600, 800,
            1000, 1250, 1600, 2000, 2500,
            3200, 4000, 5000, 6400, 8000
    };

    /**
     * Exposure times in whole or tenth seconds, from 0.4 s to 30 s, used for speeds the fraction
     * table cannot express.
     */
    private static float[] decimalShutterSpeedSequence = {
            0.4f, 0.5f, 0.6f, 0.8f, 1.0f,
            1.3f, 1.6f, 2.0f, 2.5f, 3.2f,
            4.0f, 5.0f, 6.0f, 8.0f, 10.0f,
            13.0f, 15.0f, 20.0f, 25.0f, 30.0f
    };

    /**
     * Offers exactly two modes, 0 and 1, each labelled by its name from StringUtils.
     */
    public static List<DualAdapterIntValueObject> getControlModes(){
        List<DualAdapterIntValueObject> retVal = new ArrayList<>();
        retVal.add(new DualAdapterIntValueObject(AdapterItem.Type.CONTROL_MODE, 0, StringUtils.getControlModeName(0)));
        retVal.add(new DualAdapterIntValueObject(AdapterItem.Type.CONTROL_MODE, 1, StringUtils.getControlModeName(1)));
        return retVal;
    }

    public static List<DualAdapterIntValueObject> getExposureCompensationValuesForRange(Range<Integer> range){
        List<DualAdapterIntValueObject> retVal = new ArrayList<>();
        // Both bounds are inclusive and positive steps get a "+" label, so -2..2 gives -2, -1, 0,
        // +1, +2; only step 0 is preselected, and nothing is if the range excludes 0.
        for (int i = range.getLower(); i <= range.getUpper(); i++){
            DualAdapterIntValueObject item = new DualAdapterIntValueObject(AdapterItem.Type.EXPOSURE_COMPENSATION, i, i > 0 ? "+" + i : "" + i);
            if (i == 0){
                item.isSelected = true;
            }
            retVal.add(item);
        }
        return retVal;
    }

    public static List<Float> getISOValuesForRange(Range<Integer> range){
        List<Float> isoValues = new ArrayList<>();

        float current = range.getLower();
        isoValues.add(current);

        // Doubles from the lower bound while the next value stays below the upper one, so
        // 100..3200 gives 100, 200, 400, 800, 1600.
        while(current * 2.0f < range.getUpper()){
            current *= 2.0f;
            isoValues.add(current);
        }

        float max = range.getUpper();
        // Appends the upper bound unless the last step already equals it, so 3200 closes the
        // example above and 100..100 yields just one entry.
        if (isoValues.get(isoValues.size() - 1) != max){
            isoValues.add(max);
        }

        return isoValues;
    }

    public static List<Long> getExposureTimeValuesForRange(Range<Long> range){
        List<Long> exposureValues = new ArrayList<>();

        for (int i = 0; i < fractionShutterSpeedSequence.length; i++){
            float unit = 1 / fractionShutterSpeedSequence[i];
            // Converts each fraction to milliseconds with truncation, so 1/250 becomes 4 and
            // 1/3000-level speeds become 0; these are compared directly with the range bounds.
            long value = (long)(unit * 1000f);
            if (value >= range.getLower() && value <= range.getUpper()){
                exposureValues.add(value);
            }
        }

        for (int i = 0; i < decimalShutterSpeedSequence.length; i++){
            long l = (long)(decimalShutterSpeedSequence[i] * 1000f);
            if (l >= range.getLower() && l <= range.getUpper()){
                exposureValues.add(l);
            }
        }

        return exposureValues;
    }


    public static List<DualAdapterFloatValueObject> getDisplayExposureTimeValuesForRange(Range<Long> range){
        List<DualAdapterFloatValueObject> exposureValues = new ArrayList<>();

        // Range bounds are read as nanoseconds and turned into seconds, so item values and the
        // bounds are both in seconds.
        float upper = range.getUpper() / 1000000000f;
        float lower = range.getLower() / 1000000000f;

        for (int i = 0; i < fractionShutterSpeedSequence.length; i++){
            float unit = 1 / fractionShutterSpeedSequence[i];
            if (unit >= lower && unit <= upper){
                exposureValues.add(new DualAdapterFloatValueObject(AdapterItem.Type.EXPOSURE_TIME, unit, "1/" + (int)fractionShutterSpeedSequence[i]));
            }
        }
        for (int i = 0; i < decimalShutterSpeedSequence.length; i++){
            float f = decimalShutterSpeedSequence[i];
            if (f >= lower && f <= upper){
                // Labels use the float's own text, so 1.0 shows as 1.0" rather than 1".
                exposureValues.add(new DualAdapterFloatValueObject(AdapterItem.Type.EXPOSURE_TIME, f, decimalShutterSpeedSequence[i] + "\""));
            }
        }

        return exposureValues;
    }

    public static String getExposureTimeString(float value){
        DecimalFormat df = new DecimalFormat("#.#");
        // Below 1/3 s the value snaps to the nearest fraction by absolute difference; strict
        // comparison keeps the earlier, longer time on a tie.
        if (value < (1f / fractionShutterSpeedSequence[0])){
            int index = 0;
            float gap = Float.MAX_VALUE;
            for (int i = 0; i < fractionShutterSpeedSequence.length; i++){
                float diff = value - (1f / fractionShutterSpeedSequence[i]);
                if ((Math.abs(diff)) < gap){
                    gap = Math.abs(diff);
                    index = i;
                }
            }
            return "1/" + (int)fractionShutterSpeedSequence[index] + "s";
        }
        // At 1/3 s and above, one decimal place at most is kept: 0.5 gives "0.5s" and 2.0 gives
        // "2s".
        String i = df.format(value);
        return i + "s";
    }

    public static List<DualAdapterFloatValueObject> getManualFocusValuesForRange(){
        List<DualAdapterFloatValueObject> focusValues = new ArrayList<>();

        // Steps of 0.05 are added as floats, so later values drift slightly from exact multiples;
        // the loop stops before reaching 1.0.
        for (float f = 0; f < 1.0f; f += 0.05f){
            focusValues.add(new DualAdapterFloatValueObject(f));
        }

        return focusValues;
    }

}
