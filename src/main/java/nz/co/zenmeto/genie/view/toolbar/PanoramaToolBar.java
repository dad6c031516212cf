/*
 * Shows a three-slot status bar for panorama capture. While the session records it shows photos
 * taken out of the total and the time left. Otherwise it shows the horizontal span (only with a
 * pan axis), the vertical span (only with a tilt axis) and the wait time. Span values come from
 * the PanoramaControllerObject singleton fetched in setRecordingSession, which must run before
 * updateUI because updateUI dereferences the session at once. updateValueWithPan pushes a live
 * span value into its slot without a full refresh, and a tapped slot reports its parameter to the
 * Listener.
 */
package nz.co.zenmeto.genie.view.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.controller.PanoramaControllerObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.middleware.AxisType;

public class PanoramaToolBar extends SyrpToolbar {

    /**
     * Assigned in init, which runs from the SyrpToolbar constructor before field initializers, so
     * these fields must stay without initializers.
     */
    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;

    private RecordingSession recordingSession;
    private PanoramaControllerObject panorama;
    private Listener listener;

    public interface Listener {
        /**
         * Returns true if the tapped slot should stay highlighted.
         */
        boolean onPanoramaParameterClicked(RecordingSession.Parameter param);
    }

    public PanoramaToolBar(Context context) {
        super(context);
    }

    public PanoramaToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanoramaToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_panorama_toolbar_layout;
    }

    @Override
    protected void init() {
        super.init();

        this.setBackgroundResource(R.drawable.keyframe_toolbar_gradient);

        this.leftTextView = (TextView) this.findViewById(R.id.panorama_bar_left_text);
        this.middleTextView = (TextView) this.findViewById(R.id.panorama_bar_middle_text);
        this.rightTextView = (TextView) this.findViewById(R.id.panorama_bar_right_text);

        // Set the touch delegate for the back arrow
        final View parent = (View) this.leftIcon.getParent();
        // Deferred with post so the back arrow's hit rect is read once it has bounds; the rect is
        // then grown by the padding on every side. A view holds one TouchDelegate, so this
        // replaces any earlier one.
        parent.post(() -> {
            int delta = getResources().getDimensionPixelOffset(R.dimen.keyframe_back_button_touch_padding);
            Rect backButtonRect = new Rect();
            leftIcon.getHitRect(backButtonRect);
            backButtonRect.top -= delta;
            backButtonRect.left -= delta;
            backButtonRect.bottom += delta;
            backButtonRect.right += delta;
            parent.setTouchDelegate(new TouchDelegate(backButtonRect, leftIcon) );
        });
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    /**
     * Stores the session and fetches the panorama singleton but does not refresh the slots; call
     * updateUI afterwards.
     */
    public void setRecordingSession(RecordingSession recordingSession) {
        this.recordingSession = recordingSession;
        this.panorama = PanoramaControllerObject.getInstance();
    }

    /**
     * While a picker is open this hides the back, connection and battery icons and keeps their
     * space. On leaving it restores the icons and clears the highlighted slot. The background is
     * left unchanged.
     */
    public void setValuePickerModeEnabled(boolean enabled) {
        if (enabled) {
            this.leftIcon.setVisibility(View.INVISIBLE);
            this.rightIcon.setVisibility(View.INVISIBLE);
            this.batteryIcon.setVisibility(View.INVISIBLE);
        } else {
            this.leftIcon.setVisibility(View.VISIBLE);
            this.rightIcon.setVisibility(View.VISIBLE);
            this.batteryIcon.setVisibility(View.VISIBLE);
            deselectTextViews();
        }
        updateUI();
    }
    public void updateUI() {
        if (this.recordingSession.isRecordingInProgress()) {
            ((View) this.leftTextView.getParent()).setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.photos).toUpperCase());
            ssb.append("  ");
            ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_title), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int length = ssb.length();
            // Adds one to the current frame, so a current frame of 0 out of a count of 12 reads "1
            // / 12".
            ssb.append(String.valueOf(this.recordingSession.getCurrentFrame() + 1L));
            ssb.append(" / ");
            ssb.append(String.valueOf(this.recordingSession.getFrameCount()));
            ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_value), length, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            leftTextView.setText(ssb);

            ((View) this.middleTextView.getParent()).setVisibility(View.VISIBLE);
            ssb = new SpannableStringBuilder(getResources().getString(R.string.time_left).toUpperCase());
            ssb.append("  ");
            ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_title), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            length = ssb.length();
            ssb.append(this.recordingSession.getTimeLeftStringForRecording());
            ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_value), length, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            middleTextView.setText(ssb);
            ((View) this.rightTextView.getParent()).setVisibility(View.GONE);

        } else {

            // Each span slot is shown only for an axis the session has. Math.round turns, for
            // example, 179.6 into 180 before the degree sign is appended.
            if (this.recordingSession.getAxisCountOfType(AxisType.Pan) > 0) {
                setPanoramaParameterValue(leftTextView, RecordingSession.Parameter.PANORAMA_HORIZONTAL_SPAN, String.valueOf(Math.round(panorama.horizontalSpan())) + "\u00B0");
            } else {
                ((View) leftTextView.getParent()).setVisibility(View.GONE);
            }

            if (this.recordingSession.getAxisCountOfType(AxisType.Tilt) > 0) {
                setPanoramaParameterValue(middleTextView, RecordingSession.Parameter.PANORAMA_VERTICAL_SPAN, String.valueOf(Math.round(panorama.verticalSpan())) + "\u00B0");
            } else {
                ((View) middleTextView.getParent()).setVisibility(View.GONE);
            }

            // The wait time slot is shown whatever axes are present.
            setPanoramaParameterValue(this.rightTextView, RecordingSession.Parameter.PANORAMA_WAIT_TIME, this.recordingSession.getValueStringForParameter(RecordingSession.Parameter.PANORAMA_WAIT_TIME));
       }
    }

    /**
     * Replaces one span slot with a value from the caller, rounded as in updateUI, and makes that
     * slot visible; any other parameter is ignored.
     */
    public void updateValueWithPan(RecordingSession.Parameter param, float value) {
        if (param == RecordingSession.Parameter.PANORAMA_HORIZONTAL_SPAN) {
            setPanoramaParameterValue(leftTextView, RecordingSession.Parameter.PANORAMA_HORIZONTAL_SPAN, String.valueOf(Math.round(value)) + "\u00B0");
        } else if (param == RecordingSession.Parameter.PANORAMA_VERTICAL_SPAN) {
            setPanoramaParameterValue(middleTextView, RecordingSession.Parameter.PANORAMA_VERTICAL_SPAN, String.valueOf(Math.round(value)) + "\u00B0");
        }
    }

    private void deselectTextViews() {
        this.leftTextView.setSelected(false);
        this.middleTextView.setSelected(false);
        this.rightTextView.setSelected(false);
    }

    /**
     * Builds "TITLE  value", with the title read from the parameter's string resource. The title
     * span's EXCLUSIVE_INCLUSIVE flag lets it grow over the appended value, which the later value
     * span overlays. The click handler ignores taps on a selected slot and taps made while no
     * listener is set.
     */
    private void setPanoramaParameterValue(final TextView textView, final RecordingSession.Parameter param, final String value) {
        ((View) textView.getParent()).setVisibility(View.VISIBLE);
        String title = getResources().getString(StringUtils.getParameterName(param));
        SpannableStringBuilder ssb = new SpannableStringBuilder(title.toUpperCase());
        ssb.append("  ");
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_title), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int length = ssb.length();
        ssb.append(value);
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_value), length, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
        textView.setOnClickListener(view -> {

            if (!view.isSelected()) {
                if (listener != null) {
                    deselectTextViews();
                    if (listener.onPanoramaParameterClicked(param)) {
                        view.setSelected(true);
                    }
                }
            }
        });
    }
}
