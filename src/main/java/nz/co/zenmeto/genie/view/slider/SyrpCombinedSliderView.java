/*
 * Base overlay for picking ease values. It inflates a layout with left and right titles and value
 * labels, a description and an OK button, and sets up a MultiSlider over RANGE_MIN..RANGE_MAX
 * split at 0. Thumb 0 is kept on the negative half and thumb 1 on the positive half.
 * setPickingEaseInOut reshapes this into one or two thumbs and hides the right-hand texts when
 * only one value is picked. Subclasses override init and onOkButtonClicked and share the protected
 * views, range constants and picking flags.
 */
package nz.co.zenmeto.genie.view.slider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import io.apptik.widget.MultiSlider;

import nz.co.zenmeto.genie.R;

public class SyrpCombinedSliderView
    extends FrameLayout
{
    /**
     * The track runs from -1000 to 1000, and each half, 1000 units wide, maps to one value.
     */
    protected static final int RANGE_MAX = 1000;

    protected static final int RANGE_MIN = -1000;

    protected MultiSlider combinedSlider;

    protected TextView descriptionTextView;

    protected TextView leftLabel;

    protected TextView leftTitle;

    protected TextView rightLabel;

    protected TextView rightTitle;

    /**
     * Both default to true, which matches the two-thumb layout that init builds.
     */
    protected boolean pickingEaseIn = true;

    protected boolean pickingEaseOut = true;

    /**
     * Stored by setColour so that subclasses can put the normal tint back after changing it.
     */
    protected int sliderColour;

    public SyrpCombinedSliderView(Context context)
    {
        super(context);
        init();
    }

    public SyrpCombinedSliderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SyrpCombinedSliderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each branch resets the thumb limits and assigns fresh thumb drawables. When ease-out is
     * picked alone, its single thumb may span the whole track. When neither flag is set, the
     * slider is cut to one thumb and no limits are changed.
     */
    private void setSliderStates()
    {
        if (pickingEaseIn && pickingEaseOut)
        {
            combinedSlider.setNumberOfThumbs(2);
            combinedSlider.setDrawThumbsApart(true);
            combinedSlider.setStepsThumbsApart(0);

            combinedSlider.getThumb(0).setThumb(ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb));
            combinedSlider.getThumb(0).setMax(0);
            combinedSlider.getThumb(0).setMin(RANGE_MIN);

            combinedSlider.getThumb(1).setMin(0);
            combinedSlider.getThumb(1).setMax(RANGE_MAX);
            combinedSlider.getThumb(1).setThumb(ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb));

            rightLabel.setVisibility(View.VISIBLE);
            rightTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            rightLabel.setVisibility(View.GONE);
            rightTitle.setVisibility(View.GONE);

            combinedSlider.setNumberOfThumbs(1);

            if (pickingEaseOut)
            {
                combinedSlider.getThumb(0).setMin(RANGE_MIN);
                combinedSlider.getThumb(0).setMax(RANGE_MAX);
                combinedSlider.getThumb(0).setThumb(ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb));
            }
            else if (pickingEaseIn)
            {
                // When ease-in is picked alone, the slider goes back to two thumbs but hides the
                // second, and thumb 0 is held to the negative half.
                combinedSlider.setNumberOfThumbs(2);
                combinedSlider.getThumb(1).setInvisibleThumb(true);

                combinedSlider.getThumb(0).setMin(RANGE_MIN);
                combinedSlider.getThumb(0).setMax(0);
                combinedSlider.getThumb(0).setThumb(ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb));
            }
        }
    }

    /**
     * Called from every constructor. An override has to call super.init before it touches the
     * views, as the ease slider does.
     */
    protected void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ease_in_out_slider, this, true);

        leftLabel = (TextView) findViewById(R.id.combined_slider_left_slider_text);
        rightLabel = (TextView) findViewById(R.id.combined_slider_right_slider_text);

        leftTitle = (TextView) findViewById(R.id.combined_slider_left_title);
        rightTitle = (TextView) findViewById(R.id.combined_slider_right_title);

        descriptionTextView = (TextView) findViewById(R.id.combined_slider_description);

        combinedSlider = (MultiSlider) findViewById(R.id.combined_slider_widget);
        combinedSlider.setDrawThumbsApart(true);
        combinedSlider.setStepsThumbsApart(0);
        combinedSlider.setMin(RANGE_MIN);
        combinedSlider.setMax(RANGE_MAX);
        combinedSlider.setStepsThumbsApart(0);
        // Thumb 0 is held to RANGE_MIN..0 and thumb 1 to 0..RANGE_MAX, so the two cannot cross the
        // centre.
        combinedSlider.getThumb(0).setMax(0);
        combinedSlider.getThumb(0).setMin(RANGE_MIN);

        combinedSlider.getThumb(1).setMin(0);
        combinedSlider.getThumb(1).setMax(RANGE_MAX);

        combinedSlider.getThumb(0).setThumb(ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb));
        combinedSlider.getThumb(1).setThumb(ContextCompat.getDrawable(getContext(), R.drawable.slider_thumb));

        findViewById(R.id.ok_button).setOnClickListener(view -> onOkButtonClicked());

        // A clickable view consumes touches, so taps on the overlay do not fall through to views
        // behind it.
        setClickable(true);
        setFocusable(true);
    }

    protected void onOkButtonClicked()
    {
        // Hiding is the whole default action; the ease slider adds its listener callback after
        // this.
        setVisibility(View.GONE);
    }

    /**
     * Thumb 1 is tinted only when both values are picked; with one value picked it is absent or
     * hidden.
     */
    public void setColour(int colour)
    {
        sliderColour = colour;
        DrawableCompat.setTint(combinedSlider.getThumb(0).getThumb(), colour);
        DrawableCompat.setTint(combinedSlider.getThumb(0).getRange(), colour);

        if (pickingEaseIn && pickingEaseOut)
        {
            DrawableCompat.setTint(combinedSlider.getThumb(1).getThumb(), colour);
            DrawableCompat.setTint(combinedSlider.getThumb(1).getRange(), colour);
        }
    }

    public void setPickingEaseInOut(boolean pickingEaseIn, boolean pickingEaseOut)
    {
        this.pickingEaseIn = pickingEaseIn;
        this.pickingEaseOut = pickingEaseOut;

        setSliderStates();
    }

    /**
     * Upper-cases the resource string in the default locale and styles the whole text with one
     * span.
     */
    protected void setTitle(TextView titleView, int resourceId)
    {
        String title = getContext().getResources().getString(resourceId);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(title.toUpperCase());
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_title), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
    }
}
