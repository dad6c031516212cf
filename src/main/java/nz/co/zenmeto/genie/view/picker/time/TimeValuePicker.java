/*
 * Lets the user edit a time span in milliseconds through three tappable fields, hours, minutes and
 * seconds, inside the inherited picker view. setupForRecordingSessionAdjustment reads a
 * parameter's bounds and value from a RecordingSession; setMinMax then decides whether hours and
 * minutes may appear, setCurrentTime renders the value, and ensureSelection picks the field that
 * adjustSelectedField will step. Tapping a field selects it alone and relabels the unit text.
 * adjustSelectedField adds or subtracts one step of the selected field, clamps the result to the
 * inherited bounds and asks the picker listener whether to keep it. The raw value lives in
 * currentTime, while the fields show it rounded to the current step.
 */
package nz.co.zenmeto.genie.view.picker.time;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.joda.time.Duration;
import org.joda.time.Period;

import java.text.DecimalFormat;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.object.record.RecordingSession.Parameter;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.font.CustomTypefaceSpan;
import nz.co.zenmeto.genie.view.picker.Picker;

public class TimeValuePicker extends Picker {

	private final static float DEFAULT_FRACTIONAL_INCREMENT = 0.1f;
	private TextView hoursTextView;
	private TextView minutesTextView;
	private TextView secondsTextView;
	private String hoursUnit;
	private String minutesUnit;
	private String secondsUnit;
	private String hourSuffix;
	private String minSuffix;
	private String secondsSuffix;
	private Typeface timeValueFont;
	private Typeface suffixFont;
	private boolean showFractionalSeconds = false;
	private float fractionalIncrement = DEFAULT_FRACTIONAL_INCREMENT;
	/**
	 * Raw value in milliseconds, clamped into the inherited bounds by adjustSelectedField;
	 * getCurrentTime and getCurrentValue return it unrounded, while the fields show a rounded
	 * copy.
	 */
	private long currentTime;
	/**
	 * ensureValidFields sets this from the maximum, so a picker whose maximum reaches one hour
	 * keeps hours visible even when the value is below an hour.
	 */
	private boolean alwaysShowHours;
	private boolean alwaysShowMinutes;
	/**
	 * Set true in init and never cleared, so setCurrentTime keeps the seconds field visible.
	 */
	private boolean alwaysShowSeconds;
	
	public TimeValuePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimeValuePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeValuePicker(Context context) {
		super(context);
	}
	
	/**
	 * Keeps at most one field selected; each tap handler and each reselection in ensureSelection
	 * calls this before selecting.
	 */
	private void deselectAll() {
		hoursTextView.setSelected(false);
		minutesTextView.setSelected(false);
		secondsTextView.setSelected(false);
	}
	
	/**
	 * Judges by the maximum, not the current value: a maximum of 45,000 ms is under a minute, so
	 * hours and minutes are hidden and their flags cleared, leaving seconds alone. Must run before
	 * setCurrentTime, which reads those flags.
	 */
	private void ensureValidFields() {
		Duration currentTime = Duration.millis(Math.round(maximumValue));
		if (currentTime.isShorterThan(Duration.standardHours(1L))) {
			alwaysShowHours = false;
			hoursTextView.setVisibility(View.GONE);
		} else {
			alwaysShowHours = true;
			hoursTextView.setVisibility(View.VISIBLE);
		}
		if (currentTime.isShorterThan(Duration.standardMinutes(1L))) {
			alwaysShowMinutes = false;
			minutesTextView.setVisibility(View.GONE);
		} else {
			alwaysShowMinutes = true;
			minutesTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A selection on a hidden field counts as no selection, so ensureSelection falls back to a
	 * visible field.
	 */
	private boolean hasFieldSelected() {
		return (isHourFieldSelected() && hoursTextView.getVisibility() == View.VISIBLE) || (isMinutesFieldSelected() && minutesTextView.getVisibility() == View.VISIBLE)
				|| (isSecondsFieldSelected() && secondsTextView.getVisibility() == View.VISIBLE);
	}

	private boolean isHourFieldSelected() {
		return hoursTextView.isSelected();
	}

	private boolean isMinutesFieldSelected() {
		return minutesTextView.isSelected();
	}

	private boolean isSecondsFieldSelected() {
		return secondsTextView.isSelected();
	}

	private void onHoursTapped() {
		deselectAll();
		hoursTextView.setSelected(true);
		updateUnitsText();
	}

	/**
	 * Only MSD_TIME gets a specific message; for any other parameter, reaching the maximum leaves
	 * the parameter info as it was.
	 */
	private void onMaxExceeded() {
		if (parameter != null) {
			if (parameter == Parameter.MSD_TIME) {
				setParameterInfo(R.string.parameter_move_shoot_delay_description_max_exceeded);
			}
		}
	}

	private void onMinutesTapped() {
		deselectAll();
		minutesTextView.setSelected(true);
		updateUnitsText();
	}

	private void onSecondsTapped() {
		deselectAll();
		secondsTextView.setSelected(true);
		updateUnitsText();
	}

	/**
	 * The number gets the value font and picker_value_text style, the suffix the suffix font and
	 * picker_suffix_text style; for "12" the suffix spans start at index 2.
	 */
	private void setTimeForTextView(TextView textView, String time, String suffix) {
		textView.setGravity(Gravity.CENTER);
		textView.setIncludeFontPadding(false);
		SpannableStringBuilder span = new SpannableStringBuilder();
		span.append(time);
		span.setSpan(new CustomTypefaceSpan("", timeValueFont), 0, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(getContext(), R.style.picker_value_text), 0, time.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		span.append("");
		int numStartChars = span.length();
		span.append(suffix);
		span.setSpan(new CustomTypefaceSpan("", suffixFont), numStartChars, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(getContext(), R.style.picker_suffix_text), numStartChars, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(span);
	}

	/**
	 * With nothing selected the inherited unit label keeps its previous text.
	 */
	private void updateUnitsText() {
		if (hoursTextView.isSelected()) {
			currentUnitTextView.setText(hoursUnit);
		} else if (minutesTextView.isSelected()) {
			currentUnitTextView.setText(minutesUnit);
		} else if (secondsTextView.isSelected()) {
			currentUnitTextView.setText(secondsUnit);
		}
	}

	/**
	 * Hours and minutes step down only while strictly more than one unit remains, so 90,000 ms
	 * minus a minute gives 30,000 ms but exactly 60,000 ms stays put; seconds step by 100 ms or 1
	 * s per showFractionalSeconds. With no field selected the step is zero and only clamping
	 * applies.
	 */
	@Override
	protected void adjustSelectedField(boolean addition) {
		long originalTime = currentTime;
		Duration incValue = Duration.millis(0L);
		boolean onMax = false;
		if (hoursTextView.isSelected()) {
			Duration one = Duration.standardHours(1L);

			// Same rule as minutes: 30 minutes with hours selected can grow to 1 h 30 min, but
			// subtracting leaves it unchanged.
			if (!addition && Duration.millis(currentTime).isLongerThan(one) || addition) {
				incValue = Duration.standardHours(1L);
			}
		} else if (minutesTextView.isSelected()) {
			Duration one = Duration.standardMinutes(1L);
			// Only step by one minute if we are adding or if more than one minute remains when subtracting.
			if (!addition && Duration.millis(currentTime).isLongerThan(one) || addition) {
				incValue = Duration.standardMinutes(1L);
			}
		} else if (secondsTextView.isSelected()) {
			if (showFractionalSeconds) {
				incValue = Duration.millis(100L);
			} else {
				incValue = Duration.standardSeconds(1L);
			}
		}
		if (addition) {
			currentTime += incValue.getMillis();			
		} else {
			currentTime -= incValue.getMillis();
		}
		// onMax is set only when the stepped value exceeds the maximum before clamping: with a
		// maximum of 10,000 ms, 9,500 ms plus 1 s gives 10,500 ms, which is flagged and then
		// clamped to 10,000 ms.
		currentTime = Math.max(currentTime, Math.round(minimumValue));
		if (currentTime > maximumValue) {
			onMax = true;
		}
		currentTime = Math.min(currentTime, Math.round(maximumValue));
		// supportsImmediateChange always returns true, so the listener is always consulted;
		// currentTime already holds the new value, so getCurrentValue reports it, and a false
		// answer restores both field and display to originalTime.
		if (supportsImmediateChange()) {
			if (pickerListener.onPickerValueChanged(this, associatedObject)) {
				setCurrentTime(currentTime);			
			} else {
				setCurrentTime(originalTime);
			}
		} else {
			setCurrentTime(currentTime);
		}
		if (onMax) {
			onMaxExceeded();
		} else {
			if (parameter != null) { // Didn't have a callback for on max, so set parameter info.
				setParameterInfo(parameter, recordingSession);
			}
		}
	}

	protected int getParameterDescription() {
		return StringUtils.getDescriptionForParameter(parameter, recordingSession);
	}

	private boolean supportsImmediateChange() {
		return true;
	}
	
	protected int getLayoutForInflation() {
		return R.layout.view_time_value_picker;
	}
	
	protected int getTitle() {
		return 0;
	}

	/**
	 * Takes the font file name from a string resource and loads it from the app's assets under
	 * fonts/.
	 */
	protected Typeface getTypeFace(int fontPath) {
		String path = "fonts/" + getResources().getString(fontPath);
		return Typeface.createFromAsset(getContext().getAssets(), path);
	}

	/**
	 * The three views must exist in the inflated layout. All always-show flags start true, so
	 * setCurrentTime shows every field until setMinMax clears a flag.
	 */
	protected void init() {
		super.init();
		hoursTextView = (TextView) findViewById(R.id.time_value_picker_hours);
		hoursTextView.setOnClickListener(view -> onHoursTapped());
		minutesTextView = (TextView) findViewById(R.id.time_value_picker_minutes);
		minutesTextView.setOnClickListener(view -> onMinutesTapped());
		secondsTextView = (TextView) findViewById(R.id.time_value_picker_seconds);
		secondsTextView.setOnClickListener(view -> onSecondsTapped());
		timeValueFont = getTypeFace(R.string.font_melbourne_light);
		suffixFont = getTypeFace(R.string.font_melbourne_regular);
		hourSuffix = getResources().getString(R.string.hours_suffix);
		minSuffix = getResources().getString(R.string.mins_suffix);
		secondsSuffix = getResources().getString(R.string.seconds_suffix);
		hoursUnit = getResources().getString(R.string.hours).toUpperCase();
		minutesUnit = getResources().getString(R.string.minutes).toUpperCase();
		secondsUnit = getResources().getString(R.string.seconds).toUpperCase();
		alwaysShowHours = true;
		alwaysShowMinutes = true;
		alwaysShowSeconds = true;
	}

	protected void onOkButtonClicked() {
		super.onOkButtonClicked();
	}

	public void setAssociatedObject(Object object) {
		associatedObject = object;
	}

	public void setCurrentTime(long timeMs) {
		setCurrentTime(Duration.millis(timeMs));
	}

	public void setDescription(int description) {
		super.setDescription(description);
	}

	/**
	 * Call before setCurrentTime so the hours and minutes flags match the new maximum.
	 */
	public void setMinMax(double min, double max) {
		super.setMinMax(min, max);
		ensureValidFields();
	}

	/**
	 * Only changes the step and rounding used later; setCurrentTime must run again to redraw.
	 */
	public void setShowFractionalSeconds(boolean showFractionalSeconds) {
		this.showFractionalSeconds = showFractionalSeconds;
	}

	/**
	 * Order matters: the fractional flag picks the rounding step and setMinMax sets the visibility
	 * flags, both before setCurrentTime renders, and ensureSelection runs last because it depends
	 * on which fields ended up visible. The listed parameters step by 0.1 s, all others by whole
	 * seconds.
	 */
	public void setupForRecordingSessionAdjustment(RecordingSession recordingSession, Parameter parameter) {
		setBackgroundColor(getResources().getColor(R.color.syrp_bg));
		this.recordingSession = recordingSession;
		this.parameter = parameter;
		associatedObject = parameter;
		minimumValue = Math.round(recordingSession.getMinAvailableTimeForParameter(parameter));
		if (parameter == Parameter.INTERVAL || parameter == Parameter.MSD_TIME || parameter == Parameter.PANORAMA_WAIT_TIME
				|| parameter == Parameter.TURNTABLE_WAIT_TIME || parameter == Parameter.HDR) {
			setShowFractionalSeconds(true);
		} else {
			setShowFractionalSeconds(false);
		}
		long currentParamVal = recordingSession.getValueForParameter(parameter);
		setMinMax(recordingSession.getMinAvailableTimeForParameter(parameter), recordingSession.getMaxAvailableTimeForParameter(parameter));
		setCurrentTime(Duration.millis(currentParamVal));
		ensureSelection();
		setParameterInfo(parameter, recordingSession);
		setTitle();
	}

	/**
	 * The else branch moves a selection off a hidden field: hidden seconds or hours go to minutes,
	 * and a hidden minutes field goes to seconds. The unit label is refreshed in every case.
	 */
	public void ensureSelection() {
		if (!hasFieldSelected()) {
			// Select seconds first, then minutes, then hours, whichever is visible.
			deselectAll();
			if (secondsTextView.getVisibility() == View.VISIBLE) {
				secondsTextView.setSelected(true);
			} else if (minutesTextView.getVisibility() == View.VISIBLE) {
				minutesTextView.setSelected(true);
			} else if (hoursTextView.getVisibility() == View.VISIBLE) {
				hoursTextView.setSelected(true);
			}
		} else {
			if (isSecondsFieldSelected() && secondsTextView.getVisibility() != View.VISIBLE) {
				deselectAll();
				minutesTextView.setSelected(true);
			}
			if (isHourFieldSelected() && hoursTextView.getVisibility() != View.VISIBLE) {
				deselectAll();
				minutesTextView.setSelected(true);
			}
			if (minutesTextView.isSelected() && minutesTextView.getVisibility() != View.VISIBLE) {
				deselectAll();
				secondsTextView.setSelected(true);
			}
		}
		updateUnitsText();
	}
	
	public long getCurrentTime() {
		return currentTime;
	}

	/**
	 * Returns raw milliseconds, not the on-screen figure: 59,960 ms with whole-second steps shows
	 * 1 min 0 s.
	 */
	@Override
	public double getCurrentValue() {
		return currentTime;
	}

	public void setCurrentTime(Duration time) {
		currentTime = time.getMillis();
		// Round to the shown step first, so that a carry reaches the minutes and hours: a tenth of a
		// second, or a whole second where 500ms and above counts as a whole second.
		long step = showFractionalSeconds ? 100L : 1000L;
		// With 100 ms steps, 59,960 ms becomes (59,960 + 50) / 100 * 100 = 60,000 ms and shows 1
		// minute 0 seconds instead of 59.96.
		time = Duration.millis((time.getMillis() + step / 2) / step * step);
		Period qt = new Period(time);
		if (time.isShorterThan(Duration.standardHours(1L)) && !alwaysShowHours) {
			hoursTextView.setVisibility(View.GONE);
		} else {
			hoursTextView.setVisibility(View.VISIBLE);			
		}
		if (time.isShorterThan(Duration.standardMinutes(1L)) && !alwaysShowMinutes) {
			minutesTextView.setVisibility(View.GONE);
		} else {
			minutesTextView.setVisibility(View.VISIBLE);
		}
		// Seconds are hidden only when qt.getSeconds() is zero, a larger field is visible and
		// alwaysShowSeconds is false.
		if (qt.getSeconds() == 0 && (hoursTextView.getVisibility() == View.VISIBLE || minutesTextView.getVisibility() == View.VISIBLE) && !alwaysShowSeconds) {
			secondsTextView.setVisibility(View.GONE);
		} else {
			secondsTextView.setVisibility(View.VISIBLE);
		}
		// Hours use the total standard hours of the rounded duration; minutes and seconds come
		// from the Period split.
		setTimeForTextView(hoursTextView, String.valueOf(time.getStandardHours()), hourSuffix);
		setTimeForTextView(minutesTextView, String.valueOf(qt.getMinutes()), minSuffix);
		if (showFractionalSeconds) {
			// Joins seconds with leftover milliseconds; "#.#" keeps at most one decimal and drops
			// a trailing zero, so 12,300 ms shows 12.3 and 12,000 ms shows 12.
			int millis = qt.getMillis() + qt.getSeconds() * 1000;
			float value = (float) millis / 1000;
			DecimalFormat decimalFormat = new DecimalFormat("#.#");
			setTimeForTextView(secondsTextView, decimalFormat.format(value), secondsSuffix);
		} else {
			setTimeForTextView(secondsTextView, String.valueOf(qt.getSeconds()), secondsSuffix);
		}
	}
}
