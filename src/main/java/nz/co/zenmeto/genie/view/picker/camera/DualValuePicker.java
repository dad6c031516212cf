/*
 * Pairs a list of top-level adjustment items with a value wheel that shows the values of whichever
 * item is selected. Clicking a top item changes the adapter's selection, tells the listener, and
 * then updateUIState either shows the wheel loaded with that item's values or hides it along with
 * the right separator. Scrolling the wheel comes back through onNewValueSelected and is reported
 * together with the selected top item. updateSelectedValue sets the selection flags on an item's
 * values from outside, snapping to the nearest available value when needed.
 */
package nz.co.zenmeto.genie.view.picker.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.camera.AdapterItem;
import nz.co.zenmeto.genie.object.camera.DualAdapterFloatValueObject;
import nz.co.zenmeto.genie.object.camera.DualAdapterObject;
import nz.co.zenmeto.genie.object.camera.DualAdapterValueObject;
import nz.co.zenmeto.genie.utils.ListUtils;
import nz.co.zenmeto.genie.view.adapter.DualAdjustmentAdapter;
import nz.co.zenmeto.genie.view.adapter.DualAdjustmentTopLevelAdapter;

public class DualValuePicker extends LinearLayout
		implements DualAdjustmentAdapter.OnItemClickListener, SyrpCameraValuesPicker.Listener
{

	private RecyclerView topLevelRecyclerView;
	private SyrpCameraValuesPicker valuePicker;

	private DualAdjustmentTopLevelAdapter topLevelAdapter;
	private Listener listener;
	private View rightSeparator;
	private View leftSeparator;


	public DualValuePicker(Context context)
	{
		super(context);
		init();
	}

	public DualValuePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public DualValuePicker(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	public DualValuePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * updateUIState runs last because it reads the adapter's selection and needs both the wheel
	 * and the right separator already found.
	 */
	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.dual_recyclerview, this, true);

		topLevelRecyclerView = (RecyclerView) findViewById(R.id.dual_recyclerview_top_level);

		valuePicker = (SyrpCameraValuesPicker) findViewById(R.id.dual_recyclerview_value_picker);
		valuePicker.setListener(this);

		topLevelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		rightSeparator = findViewById(R.id.dual_recyclerview_right_separator);
		leftSeparator = findViewById(R.id.dual_recyclerview_left_separator);

		topLevelAdapter = new DualAdjustmentTopLevelAdapter(this, DualAdjustmentAdapter.AdapterMode.TopLevel);
		topLevelRecyclerView.setAdapter(topLevelAdapter);

		updateUIState();
	}

	private void scrollBottomLevelToPosition(int position)
	{
		valuePicker.setValue(position);
	}

	private void updateUIState()
	{
		if (!topLevelAdapter.hasItemSelected())
		{
			valuePicker.setVisibility(GONE);
			rightSeparator.setVisibility(GONE);
		}
		else
		{
			DualAdapterObject dualAdapterObject = (DualAdapterObject) topLevelAdapter.getSelectedItem();

			// A selected item with no values hides the wheel and its separator.
			if (dualAdapterObject.bottomLevelValues.size() > 0)
			{
				valuePicker.setVisibility(VISIBLE);
				rightSeparator.setVisibility(VISIBLE);
				valuePicker.setDataset(dualAdapterObject.bottomLevelValues);
				// Moves the wheel to the first value flagged as selected, so a value set earlier,
				// including one set through updateSelectedValue, is shown again.
				scrollBottomLevelToPosition(valuePicker.getSelectedItemPosition());
			}
			else
			{
				valuePicker.setVisibility(GONE);
				rightSeparator.setVisibility(GONE);
			}
		}
	}

	public void addTopLevelItem(DualAdapterObject item)
	{
		topLevelAdapter.addToDataset(item);

		// The new item's values load onto the wheel at once, but updateUIState then swaps in the
		// selected item's values, or hides the wheel when nothing is selected.
		if (item.bottomLevelValues.size() > 0)
		{
			valuePicker.setDataset(item.bottomLevelValues);
		}

		updateUIState();
	}

	public void clearAdapter()
	{
		// A new adapter drops all items and selection. The wheel is then hidden, as nothing is selected.
		topLevelAdapter = new DualAdjustmentTopLevelAdapter(this, DualAdjustmentAdapter.AdapterMode.TopLevel);
		topLevelRecyclerView.setAdapter(topLevelAdapter);
		updateUIState();
	}

	public void hide()
	{
		setVisibility(GONE);
		leftSeparator.setVisibility(GONE);
	}

	@Override public void onBottomLevelItemClick(View view, int position, Object item)
	{

	}

	@Override
	public void onNewValueSelected(DualAdapterValueObject value)
	{
		if (listener != null)
		{
			// updateUIState shows the wheel only while a top item is selected, so this cast gives
			// the item whose values are on the wheel.
			listener.onBottomLevelItemClick((DualAdapterObject) topLevelAdapter.getSelectedItem(), value);
		}
	}

	@Override public void onTopLevelItemClick(View view, int position, Object item)
	{
		// The selection changes before the listener is called and before updateUIState, so the
		// wheel follows the new selection.
		topLevelAdapter.toggleItem(position);
		if (listener != null)
		{
			listener.onTopLevelItemClick((DualAdapterObject) item);
		}
		updateUIState();
	}

	public void resetSelections(AdapterItem.Type[] types)
	{
		for (AdapterItem.Type type : types)
		{
			topLevelAdapter.resetSelectionState(type);
		}
	}

	public void setActiveState(boolean isActive, AdapterItem.Type[] itemTypes)
	{
		for (AdapterItem.Type itemType : itemTypes)
		{
			topLevelAdapter.setItemActive(isActive, itemType);
		}
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	public void show()
	{
		setVisibility(VISIBLE);
		leftSeparator.setVisibility(VISIBLE);
	}

	/**
	 * @param type  Item type
	 * @param value raw value to update/select
	 * @return The actual value used (the closest matching)
	 */
	public float updateSelectedValue(AdapterItem.Type type, float value)
	{
		List<DualAdapterObject> topLevelItems = topLevelAdapter.getTopAdapterDataset();
		// indexOf compares with equals against a probe built from the type and a null value list;
		// if nothing matches, the input value is returned untouched.
		int typeIndex = topLevelItems.indexOf(new DualAdapterObject(type, null));
		boolean isExactMatchFound = false;

		if (typeIndex != -1)
		{
			List<DualAdapterFloatValueObject> bottomLevelItems = ListUtils
					.filter(topLevelItems.get(typeIndex).bottomLevelValues, DualAdapterFloatValueObject.class);

			for (int i = 0; i < bottomLevelItems.size(); i++)
			{
				DualAdapterValueObject item = bottomLevelItems.get(i);

				// The Float is unboxed and compared exactly, so 4.0 matches only 4.0, and every
				// examined item that differs is unflagged.
				if (value == ((Float) item.value))
				{
					isExactMatchFound = true;
					item.isSelected = true;
				}
				else
				{
					item.isSelected = false;
				}
			}

			// If exact match not found, find the closest match and select it
			if (!isExactMatchFound)
			{
				// For example, 4.5 against 2.8, 4.0 and 5.6 finds no exact match, so the item that
				// closest returns is flagged and its value is returned instead of 4.5.
				DualAdapterValueObject closest = DualAdapterFloatValueObject.closest(value, bottomLevelItems);

				if (closest != null)
				{
					closest.isSelected = true;
					value = (Float) closest.value;
				}
			}
		}

		// Only flags change here; the wheel is scrolled to them the next time updateUIState runs.
		return value;
	}

	public interface Listener
	{
		void onBottomLevelItemClick(DualAdapterObject topLevelItem, DualAdapterValueObject value);

		void onTopLevelItemClick(DualAdapterObject item);
	}

}
