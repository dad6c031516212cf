/*
 * Shows a three-slot status bar for the key frame chart. updateUI fills it by priority: scrubber
 * time while scrubbing, then the edited key frame's axis value and time or frame, and otherwise a
 * summary of the recording session. The setters for session, edited key frame, scrubber mode and
 * value-picker mode store state in fields and then call updateUI, which rewrites each slot's text
 * and shows or hides the slot's parent container. Tapping an unselected slot clears every
 * highlight and asks the Listener, whose boolean answer decides whether that slot stays selected.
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

import com.github.mikephil.charting.data.Entry;

import org.joda.time.Duration;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.axis.AxisEntry;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.TimeUtils;
import nz.co.zenmeto.genie.view.chart.KeyFrameChart;
import nz.co.zenmeto.genie.view.chart.Scrubber;
import nz.co.zenmeto.middleware.ShutterMode;
import nz.co.zenmeto.middleware.UiEditorType;

public class KeyFrameToolBar extends SyrpToolbar {

    /**
     * Assigned in init, which runs inside the SyrpToolbar constructor before this class's field
     * initializers run; giving these fields an initializer, even = null, would overwrite the views
     * found there.
     */
    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;

    private KeyFrameChart chart;
    /**
     * Must be set before updateUI reaches the scrubber or key frame branches, which dereference it
     * without a null check; only the summary branch checks it for null.
     */
    private RecordingSession recordingSession;
    /**
     * When this and currentAxisObject are both non-null, updateUI takes the key frame branch. Both
     * are also read when a slot is tapped, so the listener gets the values current at tap time.
     */
    private AxisEntry currentEditKeyFrame;
    private AxisObject currentAxisObject;
    private KeyFrameToolBar.Listener listener;
    /**
     * True while a value picker is open. Through canShowBatteryIcon it also stops connection
     * updates from showing the battery icon.
     */
    private boolean isInValuePickerMode;
    /**
     * Takes precedence over the key frame and session branches of updateUI; userScrubber must be
     * non-null while this is true.
     */
    private boolean isShowingScrubberTime;
    private Scrubber userScrubber;

    /**
     * Both callbacks return whether the tapped slot should be shown as selected.
     */
    public interface Listener {
        boolean onRecordingParameterClicked(RecordingSession recordingSession, RecordingSession.Parameter param);
        boolean onKeyFrameParameterClicked(AxisObject axisObject, Entry keyFrameDataPoint, boolean isEditingKeyFrame);
    }

    public KeyFrameToolBar(Context context) {
        super(context);
    }
    public KeyFrameToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public KeyFrameToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_keyframe_toolbar_layout;
    }

    /**
     * Finds the three slot views in the inflated layout and widens the back arrow's touch area.
     */
    @Override
    protected void init() {
        super.init();

        this.setBackgroundResource(R.drawable.keyframe_toolbar_gradient);

        this.leftTextView = ((TextView) this.findViewById(R.id.keyframe_status_bar_left_text));
        this.middleTextView = ((TextView) this.findViewById(R.id.keyframe_status_bar_middle_text));
        this.rightTextView = ((TextView) this.findViewById(R.id.keyframe_status_bar_right_text));

        // Set the touch delegate for the back arrow
        final View parent = (View) this.leftIcon.getParent();
        // Deferred with post so the icon's hit rect, in parent coordinates, is read once it has
        // bounds. For example, a rect of (0,0,48,48) with a padding of 16 becomes (-16,-16,64,64).
        // A view holds one TouchDelegate, so this replaces any set earlier.
        parent.post(() -> {
            int delta = getResources().getDimensionPixelOffset(R.dimen.keyframe_back_button_touch_padding);
            Rect backButtonRect = new Rect();
            leftIcon.getHitRect(backButtonRect);
            backButtonRect.top -= delta;
            backButtonRect.left -= delta;
            backButtonRect.bottom += delta;
            backButtonRect.right += delta;
            parent.setTouchDelegate(new TouchDelegate(backButtonRect, leftIcon));
        });
    }

    /**
     * Clearing both fields drops updateUI back to the session summary, unless scrubber time mode
     * is on.
     */
    public void onKeyFrameDeselected() {
        currentEditKeyFrame = null;
        currentAxisObject = null;
        updateUI();
    }

    public void setChart(KeyFrameChart chart) {
        this.chart = chart;
    }

    /**
     * The Entry must be an AxisEntry or the cast throws ClassCastException; a null keyframe passes
     * the cast and leaves updateUI out of the key frame branch.
     */
    public void setCurrentEditKeyFrame(AxisObject axisObject, Entry keyframe) {
        currentEditKeyFrame = (AxisEntry) keyframe;
        currentAxisObject = axisObject;
        updateUI();
    }

    public void setListener(KeyFrameToolBar.Listener listener) {
        this.listener = listener;
    }

    public void setRecordingSession(RecordingSession recordingSession) {
        this.recordingSession = recordingSession;
        updateUI();
    }

    public void setValuePickerModeEnabled(boolean enabled) {
        isInValuePickerMode = enabled;

        // Entering hides the back, connection and battery icons with INVISIBLE, so their space is
        // kept. Leaving restores the gradient and icons and clears any highlighted slot.
        if(isInValuePickerMode) {
            this.setBackgroundResource(R.color.transparent); // transparent
            this.leftIcon.setVisibility(View.INVISIBLE);
            this.rightIcon.setVisibility(View.INVISIBLE);
            this.batteryIcon.setVisibility(View.INVISIBLE);
        } else {
            this.setBackgroundResource(R.drawable.keyframe_toolbar_gradient);
            this.leftIcon.setVisibility(View.VISIBLE);
            this.rightIcon.setVisibility(View.VISIBLE);
            this.batteryIcon.setVisibility(View.VISIBLE);
            deselectTextViews();
        }

        updateUI();
    }

    @Override
    protected boolean canShowBatteryIcon() {
        return !isInValuePickerMode;
    }

    /**
     * Stores the scrubber whose timeline position is read on every later updateUI call until
     * endScrubberTimeMode.
     */
    public void showScrubberTime(Scrubber scrubber) {
        userScrubber = scrubber;
        isShowingScrubberTime = true;
        updateUI();
    }

    public void endScrubberTimeMode() {
        isShowingScrubberTime = false;
        updateUI();
    }

    /**
     * Rewrites the slots from current state in priority order. If no branch applies (no scrubber
     * mode, no key frame, no session), the slots keep what they showed before.
     */
    public void updateUI() {
        if (isShowingScrubberTime) {
            ((View) this.leftTextView.getParent()).setVisibility(View.GONE);
            ((View) this.middleTextView.getParent()).setVisibility(View.VISIBLE);

            // The scrubber's timeline position is a frame number; the session converts it to play
            // time in milliseconds, which is then formatted with decimal seconds.
            String scrubberTimeString = TimeUtils.getElapsedTimeWithDecimalSeconds(
                    Duration.millis(
                            recordingSession.getPlayTimeForFrameNumber(userScrubber.getTimelinePosition())));

            // In stop-motion the time string is replaced by the session's current frame rather
            // than by the scrubber position.
            if (this.recordingSession.getUIEditorType() == UiEditorType.KeyFrameStopMotion) {
                scrubberTimeString = StringUtils.getFrameString(recordingSession, recordingSession.getCurrentFrame());
            }

            // Passed as not clickable, which removes any click listener the middle slot kept from
            // key frame mode.
            setTextViewValue(middleTextView, getResources().getString(R.string.scrubber_position),
                    scrubberTimeString, false, false);
            ((View) this.rightTextView.getParent()).setVisibility(View.GONE);

        } else if (currentEditKeyFrame != null && currentAxisObject != null) {
            ((View) this.leftTextView.getParent()).setVisibility(View.GONE);

            // Look up the system keyframe by the index of the edited keyframe.
            AxisEntry systemKeyFrame = currentAxisObject.getSystemEntryAtIndex(currentEditKeyFrame.indexOfKeyFrame);

            // When no system entry exists at that index, the middle slot keeps its previous text
            // and visibility.
            if (systemKeyFrame != null) {
                setTextViewValue(middleTextView, currentAxisObject.getName(), currentAxisObject.getStringValueFormattedWithTotalMovement(systemKeyFrame, true, true), true, false);
            }

            // The right slot shows the key frame's x as a frame in stop-motion and as a time
            // otherwise; it is the only slot passed isEditingKeyFrame true.
            if (this.recordingSession.getUIEditorType() == UiEditorType.KeyFrameStopMotion) {
                setTextViewValue(
                        rightTextView, StringUtils.getStringResource(R.string.frame),
                        StringUtils.getFrameString(recordingSession, (long) currentEditKeyFrame.getX()),
                        true, true);
            } else {
                setTextViewValue(
                        rightTextView, StringUtils.getTimeAxisName(),
                        TimeUtils.getTimeForChartEntry(currentEditKeyFrame, recordingSession),
                        true, true);
            }
        } else if (recordingSession != null) {
            // Stop-motion shows the current frame and the frame count and hides the right slot.
            if (recordingSession.getUIEditorType() == UiEditorType.KeyFrameStopMotion) {
                setRecordingSessionValue(leftTextView, RecordingSession.Parameter.CURRENT_FRAME);
                setRecordingSessionValue(middleTextView, RecordingSession.Parameter.FRAME_COUNT);
                ((View) this.rightTextView.getParent()).setVisibility(View.GONE);

            } else {
                setRecordingSessionValue(leftTextView, RecordingSession.Parameter. RECORD_TIME);
                // While recording, only the record time is shown, read as elapsed / total (see
                // setRecordingSessionValue).
                if (recordingSession.isRecordingInProgress()) {
                    ((View) this.rightTextView.getParent()).setVisibility(View.GONE);
                    ((View) this.middleTextView.getParent()).setVisibility(View.GONE);

                } else if (recordingSession.getShutterMode() == ShutterMode.Automatic) {
                    // Automatic shutter adds interval and play time. A shutter mode other than
                    // Automatic or Video leaves the middle and right slots as they were.
                    setRecordingSessionValue(middleTextView, RecordingSession.Parameter. INTERVAL);
                    setRecordingSessionValue(rightTextView, RecordingSession.Parameter. PLAY_TIME);
                    ((View) this.rightTextView.getParent()).setVisibility(View.VISIBLE);

                } else if (recordingSession.getShutterMode() == ShutterMode.Video) {
                    ((View) this.rightTextView.getParent()).setVisibility(View.GONE);
                    ((View) this.middleTextView.getParent()).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the highlight on all three slots so at most one stays selected after a tap.
     */
    private void deselectTextViews() {
        this.leftTextView.setSelected(false);
        this.middleTextView.setSelected(false);
        this.rightTextView.setSelected(false);
    }

    /**
     * Builds "NAME  value" for a session parameter. For example "INTERVAL  " has 10 characters, so
     * the value span starts at index 10. The click handler is always installed.
     */
    private void setRecordingSessionValue(final TextView textView, final RecordingSession.Parameter param) {
        ((View) textView.getParent()).setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.getNameForRecordSessionParam(param).toUpperCase());
        ssb.append("  ");
        // EXCLUSIVE_INCLUSIVE lets this title span grow over text appended at its end, so it also
        // covers the value; the value span set afterwards overlays that range.
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_title), 0, ssb.length(), Spanned. SPAN_EXCLUSIVE_INCLUSIVE);
        int length = ssb.length();

        // During recording the record time is built as the elapsed value, then " / ", then the
        // total.
        if (recordingSession.isRecordingInProgress() && param == RecordingSession.Parameter.RECORD_TIME) {
            ssb.append(recordingSession.getValueStringForParameter(RecordingSession.Parameter. ELAPSED_RECORDING_TIME));
            ssb.append(" / ");
        }

        ssb.append(recordingSession.getValueStringForParameter(param));
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_value), length, ssb.length(), Spanned. SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
        textView.setOnClickListener(view -> {

            // Taps on an already selected slot are ignored; with no listener, nothing is
            // deselected either.
            if (!view.isSelected()) {
                if (listener != null) {
                    deselectTextViews();
                    if (listener.onRecordingParameterClicked(recordingSession, param)) {
                        view.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Same span layout as setRecordingSessionValue, but with a label and value supplied by the
     * caller. Passing clickable false removes any earlier listener, so a reused slot stops firing
     * callbacks set up in a previous mode.
     */
    private void setTextViewValue(final TextView textView, final String label, final String value, final boolean clickable, final boolean isEditingKeyFrame) {
        ((View) textView.getParent()).setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(label.toUpperCase());
        ssb.append("  ");
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_title), 0, ssb.length(), Spanned. SPAN_EXCLUSIVE_INCLUSIVE);
        int length = ssb.length();
        ssb.append(value);
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.keyframe_status_bar_text_value), length, ssb.length(), Spanned. SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
        if (clickable) {
            textView.setOnClickListener(view -> {

                if (!view.isSelected()) {
                    if (listener != null) {
                        deselectTextViews();
                        // The selection follows the listener's answer; the axis and key frame come
                        // from the fields as they stand at tap time.
                        view.setSelected(listener.onKeyFrameParameterClicked(currentAxisObject, currentEditKeyFrame, isEditingKeyFrame));
                    }
                }
            });
        } else {
            textView.setOnClickListener(null);
        }
    }
}
