/*
 * Base for the value pickers: a subclass supplies the layout, title and step logic, and this class
 * wires the shared OK, plus and minus buttons and the text fields. Plus and minus both route to
 * the abstract adjustSelectedField, while OK hides the picker and then reports to the Listener
 * with the associated object. Bounds, current value, parameter and recording session are held here
 * for subclasses to use. init runs from the base constructor, so the overrides it calls run before
 * any subclass field initializers.
 */
package nz.co.zenmeto.genie.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.gesture.RepeatListener;
import nz.co.zenmeto.genie.view.button.MoreInfoButton;

public abstract class Picker extends FrameLayout {

    public interface Listener {
        boolean onPickerValueChanged(Picker picker, Object associatedObject);
        void onPickerOkButtonClicked(Picker picker, Object associatedObject);
    }

    protected Listener pickerListener;
    protected Object associatedObject;
    protected View okButton;
    protected View plusButton;
    protected View minusButton;
    protected MoreInfoButton moreInfoButton;
    private TextView parameterDescription;
    private TextView title;
    protected TextView currentUnitTextView;
    protected RecordingSession.Parameter parameter;
    protected RecordingSession recordingSession;
    protected double maximumValue;
    protected double minimumValue;
    public double currentValue;
    private boolean clockWise = true;

    public Picker(Context context) {
        super(context);
        init();
    }

    public Picker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Picker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from init during the base constructor, so an override must return its layout without
     * relying on the subclass's own fields, which are not yet set.
     */
    protected int getLayoutForInflation() {
        return R.layout.view_single_value_picker;
    }

    /**
     * The buttons are null-checked, so a layout may omit OK, plus or minus; description, title and
     * unit are looked up without checks.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutForInflation(), this, true);
        recordingSession = RecordingSession.getInstance();
        okButton = findViewById(R.id.picker_ok_button);

        if (okButton != null) {
            okButton.setOnClickListener(v -> onOkButtonClicked() );
        }

        plusButton = findViewById(R.id.picker_plus_button);
        if (plusButton != null) {
            // With fast changing, a touch listener replaces the click listener so that holding the
            // button keeps calling adjustSelectedField; the three numbers are passed straight to
            // RepeatListener.
            if (supportsFastChanging()) {
                plusButton.setOnTouchListener(new RepeatListener(150, 50, 10, v -> adjustSelectedField(true)));
            } else {
                plusButton.setOnClickListener(v -> adjustSelectedField(true));
            }
        }

        minusButton = findViewById(R.id.picker_minus_button);
        if (minusButton != null) {
            if (supportsFastChanging()) {
                minusButton.setOnTouchListener(new RepeatListener(150, 50, 10, v -> adjustSelectedField(false)));
            } else {
                minusButton.setOnClickListener(v -> adjustSelectedField(false));
            }
        }

        parameterDescription = (TextView) findViewById(R.id.picker_description);
        title = (TextView) findViewById(R.id.picker_title);
        currentUnitTextView = (TextView) findViewById(R.id.picker_current_unit);
    }

    /**
     * Subclasses return false to get one step per click; it is read only once, in init, so
     * changing it later has no effect.
     */
    protected boolean supportsFastChanging() {
        return true;
    }

    /**
     * A resource id of 0 means no text, and the current description is left as it is rather than
     * cleared.
     */
    protected void setParameterInfo(int infoStringResId) {
        if (infoStringResId != 0) {
            String infoText = getResources().getString(infoStringResId);
            setParameterInfo(infoText);
        }
    }

    protected void setParameterInfo(String infoString) {
        if (parameterDescription != null) {
            parameterDescription.setText(infoString);
        }
    }

    /**
     * Uses the arguments, not the parameter and recordingSession fields; a lookup result of 0
     * leaves the text unchanged.
     */
    protected void setParameterInfo(RecordingSession.Parameter parameter, RecordingSession recordingSession) {
        int descriptionStringResId = StringUtils.getDescriptionForParameter(parameter, recordingSession);
        setParameterInfo(descriptionStringResId);
    }

    /**
     * Unlike the three-argument setParameterInfo, this reads the fields, so it reflects whatever
     * parameter and session were set last.
     */
    protected int getParameterDescription() {
        return StringUtils.getDescriptionForParameter(parameter, recordingSession);
    }

    protected void setTitle() {
        setTitle(getTitle());
    }

    protected abstract int getTitle();


    protected abstract void adjustSelectedField(boolean increasing);

    public abstract double getCurrentValue();

    /**
     * The picker is hidden before the listener runs, so a listener that makes it visible again is
     * not undone.
     */
    protected void onOkButtonClicked() {
        dismiss();
        if (pickerListener != null) {
            pickerListener.onPickerOkButtonClicked(Picker.this, associatedObject);
        }
    }

    /**
     * INVISIBLE keeps the picker's layout space, unlike GONE.
     */
    public void dismiss() {
        setVisibility(INVISIBLE);
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public RecordingSession.Parameter getCurrentParameter() {
        return parameter;
    }

    public RecordingSession.Parameter getParameter() {
        return parameter;
    }

    public boolean isClockWise() {
        return clockWise;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    public void setClockWise(boolean enabled) {
        clockWise = enabled;
    }

    public void setDescription(int strResId) {
        parameterDescription.setText(strResId);
    }

    /**
     * Only stores the bounds; nothing in this class clamps currentValue to them.
     */
    public void setMinMax(double minimum, double maximum) {
        minimumValue = minimum;
        maximumValue = maximum;
    }

    public void setPickerListener(Listener listener) {
        pickerListener = listener;
    }

    /**
     * Replaces the singleton session taken in init.
     */
    public void setRecordingSession(RecordingSession recordingSession) {
        this.recordingSession = recordingSession;
    }

    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    /**
     * An id of 0 hides the title with GONE so it takes no space, while a nonzero id shows it and
     * sets the text. Because setTitle() passes getTitle() here, a subclass whose getTitle returns
     * 0 gets no title row.
     */
    public void setTitle(int title) {
        if (title != 0) {
            this.title.setVisibility(View.VISIBLE);
            setTitle(getResources().getString(title));
        } else {
            this.title.setVisibility(View.GONE);
        }
    }
}
