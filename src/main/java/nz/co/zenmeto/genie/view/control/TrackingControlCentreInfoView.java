/*
 * Overlay for the tracking control's centre: a distance label plus plus and minus buttons. init
 * inflates the layout, loads two typefaces, wires both buttons to repeat while held and shows an
 * initial 60. setDistance builds the label with separate fonts and styles for number and unit.
 * Button presses reach whatever listener setListener last stored.
 */
package nz.co.zenmeto.genie.view.control;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.font.CustomTypefaceSpan;
import nz.co.zenmeto.genie.utils.gesture.RepeatListener;

public class TrackingControlCentreInfoView extends ControlCentreInfoOverlayView {
    TextView distanceText;
    private View plusButton;
    private View minusButton;
    private Typeface unitFont;
    private Typeface distanceFont;
    private TrackingControlCentreInfoListener listener;

    public TrackingControlCentreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackingControlCentreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TrackingControlCentreInfoView(Context context) {
        super(context);
    }

    /**
     * Builds the asset path from a string resource under fonts/. Each call creates a new Typeface,
     * so init loads two.
     */
    private Typeface getTypeFace(int rsId) {
        String fontPath = "fonts/" + this.getResources().getString(rsId);
        return Typeface.createFromAsset(this.getContext().getAssets(), fontPath);
    }

    protected void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.tracking_control_view_centre_view, this, true);
        this.distanceText = (TextView) this.findViewById(R.id.control_centre_overlay_degrees);
        this.distanceFont = this.getTypeFace(R.string.font_helvetica_thin);
        this.unitFont = this.getTypeFace(R.string.font_helvetica_ultra_light);
        this.plusButton = this.findViewById(R.id.control_centre_overlay_plus_button);
        this.minusButton = this.findViewById(R.id.control_centre_overlay_minus_button);
        // The lambdas read the listener field when a repeat fires, so a listener set after init is
        // still used.
        this.plusButton.setOnTouchListener(new RepeatListener(200, 50, 10, (v) -> {
            listener.onCentreViewPlusButtonClicked();
        }));
        this.minusButton.setOnTouchListener(new RepeatListener(200, 50, 10, (v) -> {
            listener.onCentreViewMinusButtonClicked();
        }));
        this.setDistance(60.0F);
    }

    /**
     * Values of 100 or more become metres with two decimals: 250 shows 2.50 and the upper-cased
     * metre_short text. Smaller values are rounded to whole centimetres, so 99.6 shows 100 in the
     * cm branch. String.format uses the default locale, so the decimal mark may be a comma.
     */
    public void setDistance(float distance) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        int unitResId;
        // Distances of a metre or more are shown in metres, below that in centimetres
        if (distance >= 100.0F) {
            strBuilder.append(String.format("%.2f", distance / 100.0F));
            unitResId = R.string.metre_short;
        } else {
            strBuilder.append(String.format("%d", Math.round(distance)));
            unitResId = R.string.cm;
        }
        // numberLength splits the text for the spans: the number gets the thin font and distance
        // style, and the space plus unit get the ultra-light font and unit style.
        int numberLength = strBuilder.length();
        strBuilder.append(" ");
        strBuilder.append(this.getResources().getString(unitResId).toUpperCase());
        strBuilder.setSpan(new CustomTypefaceSpan("", this.distanceFont), 0, numberLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilder.setSpan(new CustomTypefaceSpan("", this.unitFont), numberLength, strBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilder.setSpan(new TextAppearanceSpan(this.getContext(), R.style.tracking_view_distance), 0, numberLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        strBuilder.setSpan(new TextAppearanceSpan(this.getContext(), R.style.tracking_view_distance_unit), numberLength, strBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.distanceText.setText(strBuilder);
    }

    public void setListener(TrackingControlCentreInfoListener listener) {
        this.listener = listener;
    }

    public interface TrackingControlCentreInfoListener {
        void onCentreViewPlusButtonClicked();

        void onCentreViewMinusButtonClicked();
    }
}
