/*
 * Lets the user pick ease-in and ease-out durations in milliseconds on the combined slider,
 * turning thumb positions into times and asking an EaseInOutSliderListener to accept each change.
 * setMaxValues needs to come before the value setters, because they divide by the maxima, and the
 * mode from setPickingEaseInOut decides which thumb and label they use. While the user drags, a
 * refused value tints the thumb red and snaps it back to the last accepted value, and lifting the
 * finger restores the normal tint. Ease-in always sits on thumb 0 over the negative half; ease-out
 * uses thumb 1 only when both are picked.
 */
package nz.co.zenmeto.genie.view.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;

import org.joda.time.Duration;

import io.apptik.widget.MultiSlider;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.TimeUtils;

public class EaseInOutSliderView
    extends SyrpCombinedSliderView
{
    /**
     * Thumbs are told apart by tag rather than by index, because the ease-out thumb is index 1
     * when both are picked and index 0 otherwise; only the value setters assign these tags.
     */
    private static final String TAG_EASE_IN = "TAG_EASE_IN";

    private static final String TAG_EASE_OUT = "TAG_EASE_OUT";

    private MultiSlider.OnThumbValueChangeListener thumbValueChangeListener;

    private EaseInOutSliderListener easeInOutSliderListener;

    /**
     * Last value accepted by the listener or set by a caller, in milliseconds; a refused drag
     * snaps back to it.
     */
    private long currentEaseIn;

    private long currentEaseOut;

    /**
     * Durations reached by a thumb at the far end of its half; set by setMaxValues.
     */
    private long easeInMax;

    private long easeOutMax;

    /**
     * Raised by the value setters around their own thumb moves so the change listener ignores
     * them, which stops the snap-back after a refusal from re-entering the listener.
     */
    private boolean ignoreChanges;

    public EaseInOutSliderView(Context context)
    {
        super(context);
    }

    public EaseInOutSliderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EaseInOutSliderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ease-in positions run from RANGE_MIN to 0, so dividing by RANGE_MIN gives a positive
     * fraction: a value of -500 with easeInMax 4000 gives 0.5 * 4000 = 2000. The result is clamped
     * to 0..easeInMax.
     */
    private long getEaseInValue(int thumbIndex)
    {
        long rawEase = combinedSlider.getThumb(thumbIndex).getValue();
        long easeIn = Math.max(0, (int) (rawEase / (float) RANGE_MIN * easeInMax));
        return Math.min(easeInMax, easeIn);
    }

    /**
     * Same mapping over 0..RANGE_MAX: a value of 250 with easeOutMax 8000 gives 0.25 * 8000 =
     * 2000, and a negative position clamps to 0.
     */
    private long getEaseOutValue(int thumbIndex)
    {
        long rawEase = combinedSlider.getThumb(thumbIndex).getValue();
        long easeOut = Math.max(0, (int) (rawEase / (float) RANGE_MAX * easeOutMax));
        return Math.min(easeOutMax, easeOut);
    }

    private boolean isPickingBoth()
    {
        return pickingEaseIn && pickingEaseOut;
    }

    /**
     * Detaches the change listener so that thumb moves are neither converted nor reported until
     * enableListener puts it back.
     */
    public void disableListener()
    {
        combinedSlider.setOnThumbValueChangeListener(null);
    }

    public void enableListener()
    {
        combinedSlider.setOnThumbValueChangeListener(thumbValueChangeListener);
    }

    public long getEaseIn()
    {
        return currentEaseIn;
    }

    public long getEaseOut()
    {
        return currentEaseOut;
    }

    @Override
    protected void init()
    {
        super.init();

        setTitle(leftTitle, R.string.ease_in);
        setTitle(rightTitle, R.string.ease_out);

        thumbValueChangeListener = (slider, thumb, thumbIndex, value) ->
        {
            if (easeInOutSliderListener != null && !ignoreChanges)
            {
                if (thumb.getTag().equalsIgnoreCase(TAG_EASE_IN))
                {
                    long easeIn = getEaseInValue(thumbIndex);
                    // commit is always true here; a false return means the new ease was refused.
                    if (easeInOutSliderListener.onEaseInChanged(easeIn, true))
                    {
                        currentEaseIn = easeIn;
                        restoreSliderState(thumbIndex);
                    }
                    else
                    {
                        // Refused: the thumb turns red and moves back to the last accepted ease,
                        // and the red stays until the finger lifts.
                        setSlideToErrorState(thumbIndex);
                        setEaseInValue(currentEaseIn);
                    }

                    leftLabel.setText(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(currentEaseIn)));
                }
                else
                {
                    long easeOut = getEaseOutValue(thumbIndex);
                    if (easeInOutSliderListener.onEaseOutChanged(easeOut, true))
                    {
                        currentEaseOut = easeOut;
                        restoreSliderState(thumbIndex);
                    }
                    else
                    {
                        setSlideToErrorState(thumbIndex);
                        setEaseOutValue(currentEaseOut);
                    }

                    // When ease-out is picked alone the right label is hidden, so the value goes
                    // on the left label.
                    if (!isPickingBoth())
                    {
                        leftLabel.setText(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(currentEaseOut)));
                    }
                    else
                    {
                        rightLabel.setText(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(currentEaseOut)));
                    }
                }
            }
        };

        combinedSlider.setOnThumbValueChangeListener(thumbValueChangeListener);

        combinedSlider.setOnTrackingChangeListener(new MultiSlider.OnTrackingChangeListener()
        {
            @Override
            public void onStartTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int index)
            {
                // Not used.
            }

            @Override
            public void onStopTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int index)
            {
                // Clears any red tint when the finger lifts; ease-in is always thumb 0, and
                // ease-out is thumb 1 only when both are picked.
                if (easeInOutSliderListener != null)
                {
                    if (thumb.getTag().equalsIgnoreCase(TAG_EASE_IN))
                    {
                        restoreSliderState(0);
                    }
                    else
                    {
                        int thumbIndexToUse = isPickingBoth() ? 1 : 0;
                        restoreSliderState(thumbIndexToUse);
                    }
                }
            }
        });
    }

    @Override
    protected void onOkButtonClicked()
    {
        // The base implementation hides the view before the listener is told.
        super.onOkButtonClicked();
        if (easeInOutSliderListener != null)
        {
            easeInOutSliderListener.onEaseOkButtonClicked();
        }
    }

    private void restoreSliderState(int thumbIndex)
    {
        DrawableCompat.setTint(combinedSlider.getThumb(thumbIndex).getThumb(), sliderColour);
        DrawableCompat.setTint(combinedSlider.getThumb(thumbIndex).getRange(), sliderColour);
    }

    public void setEaseInOutSliderListener(EaseInOutSliderListener easeInOutSliderListener)
    {
        this.easeInOutSliderListener = easeInOutSliderListener;
    }

    public void setEaseInValue(long easeIn)
    {
        // While this is true the thumb listener ignores the setValue below.
        ignoreChanges = true;

        float easeInFraction = easeIn / (float) easeInMax;

        // With ease-in picked alone the slider stops at 0, leaving only the negative half.
        combinedSlider.setMin(RANGE_MIN);

        if (isPickingBoth())
        {
            combinedSlider.setMax(RANGE_MAX);
        }
        else
        {
            combinedSlider.setMax(0);
        }

        // Inverse of getEaseInValue: 2000 ms with easeInMax 4000 is fraction 0.5, placed at 0.5 *
        // -1000 = -500.
        combinedSlider.getThumb(0).setValue((int) (easeInFraction * -RANGE_MAX));
        combinedSlider.getThumb(0).setTag(TAG_EASE_IN);

        currentEaseIn = easeIn;

        setTitle(leftTitle, R.string.ease_in);

        leftLabel.setText(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(easeIn)));

        ignoreChanges = false;

        setDescription();
    }

    public void setEaseOutValue(long easeOut)
    {
        ignoreChanges = true;

        float easeOutFraction = easeOut / (float) easeOutMax;

        // With both picked, ease-out takes thumb 1 on the right half with the right label and
        // title. Alone, it takes thumb 0 on a 0..RANGE_MAX slider and reuses the left label and
        // title.
        if (isPickingBoth())
        {
            combinedSlider.setMin(RANGE_MIN);
            combinedSlider.setMax(RANGE_MAX);

            // 3000 ms with easeOutMax 6000 is fraction 0.5, placed at 500.
            combinedSlider.getThumb(1).setValue((int) (easeOutFraction * RANGE_MAX));
            combinedSlider.getThumb(1).setTag(TAG_EASE_OUT);

            rightLabel.setText(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(easeOut)));

            setTitle(rightTitle, R.string.ease_out);
        }
        else
        {
            combinedSlider.setMin(0);
            combinedSlider.setMax(RANGE_MAX);

            combinedSlider.getThumb(0).setValue((int) (easeOutFraction * RANGE_MAX));
            combinedSlider.getThumb(0).setTag(TAG_EASE_OUT);

            leftLabel.setText(TimeUtils.getElapsedTimeWithDecimalSeconds(Duration.millis(easeOut)));

            setTitle(leftTitle, R.string.ease_out);
        }

        currentEaseOut = easeOut;

        ignoreChanges = false;

        setDescription();
    }

    /**
     * Only stores the maxima; thumbs already placed are not moved.
     */
    public void setMaxValues(long easeInMax, long easeOutMax)
    {
        this.easeInMax = easeInMax;
        this.easeOutMax = easeOutMax;
    }

    private void setDescription()
    {
        // Falls back to the ease-in text whenever ease-out is not picked, including when neither
        // flag is set.
        if (isPickingBoth())
        {
            descriptionTextView.setText(R.string.keyframe_ease_in_out_description);
        }
        else if (pickingEaseOut)
        {
            descriptionTextView.setText(R.string.keyframe_ease_out_description);
        }
        else
        {
            descriptionTextView.setText(R.string.keyframe_ease_in_description);
        }
    }

    private void setSlideToErrorState(int index)
    {
        DrawableCompat.setTint(combinedSlider.getThumb(index).getThumb(), Color.RED);
        DrawableCompat.setTint(combinedSlider.getThumb(index).getRange(), Color.RED);
    }

    /**
     * Each change callback returns true to accept the new value in milliseconds, or false to make
     * the view revert it.
     */
    public interface EaseInOutSliderListener
    {
        boolean onEaseInChanged(long easeIn, boolean commit);

        boolean onEaseOutChanged(long easeOut, boolean commit);

        void onEaseOkButtonClicked();
    }
}
