/*
 * A wheel picker that shows the display names of a list of value objects and keeps each object's
 * isSelected flag in step with the wheel position. setDataset must run before the other methods,
 * because they index into the stored list. The list is kept by reference, so flag changes are also
 * seen by the top-level item that owns it. User scrolls flag the new index through toggleItem and
 * are reported to the listener.
 */
package nz.co.zenmeto.genie.view.picker.camera;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.camera.DualAdapterValueObject;

public class SyrpCameraValuesPicker extends NumberPicker implements NumberPicker.OnValueChangeListener
{
    private List<DualAdapterValueObject> bottomLevelValues;
    private Listener listener;

    public SyrpCameraValuesPicker(Context context)
    {
        super(context);
        init();
    }

    public SyrpCameraValuesPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SyrpCameraValuesPicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // The typeface file name comes from a string resource and is loaded from the fonts folder
        // of the assets.
        final String path = "fonts/" + getResources().getString(R.string.font_melbourne_regular);
        final Typeface font = Typeface.createFromAsset(getContext().getAssets(), path);
        setTypeface(font);
        setOnValueChangedListener(this);
    }

    /**
     * Returns the index of the first flagged value, or -1 when none is flagged.
     */
    public int getSelectedItemPosition()
    {
        for (int i = 0; i < bottomLevelValues.size(); i++)
        {
            DualAdapterValueObject item = bottomLevelValues.get(i);

            if (item.isSelected)
            {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal)
    {
        // Flags change only when a listener is set and the index really moved; for example, moving
        // from 2 to 3 clears index 2 and flags index 3.
        if (listener != null && oldVal != newVal)
        {
            toggleItem(newVal);
            listener.onNewValueSelected(bottomLevelValues.get(newVal));
        }
    }

    public void setDataset(List<DualAdapterValueObject> values)
    {
        bottomLevelValues = values;

        String[] displayValues = new String[values.size()];

        for (int i = 0; i < values.size(); i++)
        {
            displayValues[i] = values.get(i).getDisplayName();
        }

        // n values give the range 0 to n-1, one label per index, and wrapping is off so the wheel
        // stops at both ends.
        setMaxValue(displayValues.length - 1);
        setMinValue(0);
        setDisplayedValues(displayValues);
        setWrapSelectorWheel(false);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setValue(int newValue)
    {
        super.setValue(newValue);
    }

    public void toggleItem(int position)
    {
        if (position >= bottomLevelValues.size())
        {
            return;
        }

        // The old flag is read before clearing, so toggling a position that is already flagged
        // leaves no value flagged at all.
        boolean isSelected = bottomLevelValues.get(position).isSelected;

        // Ensure nothing else is selected
        for (int i = 0; i < bottomLevelValues.size(); i++)
        {
            bottomLevelValues.get(i).isSelected = false;
        }

        bottomLevelValues.get(position).isSelected = !isSelected;
    }

    public interface Listener
    {
        void onNewValueSelected(DualAdapterValueObject value);
    }

}
