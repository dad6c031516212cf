/*
 * Shows one axis as a horizontal row of three text views (name, value with its unit, and
 * direction), with the value and direction coloured by the axis state. Each setter stores one
 * field and then calls setUI, which redraws every field that is already set and leaves the text of
 * any null field as it was. setData fills all four fields from an Axis and always resets the state
 * to AT_HOME.
 */
package nz.co.zenmeto.genie.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.utils.axis.AxisUtils;
import nz.co.zenmeto.middleware.Axis;

public class AxisRowView extends LinearLayout
{
	private String name;
	private String value;
	private Constants.AXIS_DIRECTION axisDirection;
	/**
	 * Starts at AT_HOME so the switch in setUI has a value before setAxisState is first called;
	 * switching on a null enum would throw NullPointerException.
	 */
	private Constants.AXIS_STATE axisState = Constants.AXIS_STATE.AT_HOME;

	private TextView axisNameTextView;
	private TextView axisValueTextView;
	private TextView axisDirectionTextView;




	public AxisRowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}




	public AxisRowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}




	public AxisRowView(Context context)
	{
		super(context);
		init();
	}




	private void init()
	{
		setOrientation(LinearLayout.HORIZONTAL);
		// Attaching to this view adds the layout's children to the row, so the findViewById calls
		// below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.axis_row_view, this, true);

		axisNameTextView = (TextView) findViewById(R.id.axis_row_name);
		axisValueTextView = (TextView) findViewById(R.id.axis_row_value);
		axisDirectionTextView = (TextView) findViewById(R.id.axis_row_direction);
	}




	public void setAxisDirection(Constants.AXIS_DIRECTION direction)
	{
		axisDirection = direction;
		setUI();
	}




	public void setAxisState(Constants.AXIS_STATE state)
	{
		axisState = state;
		setUI();
	}




	public void setAxisValue(String value)
	{
		this.value = value;
		setUI();
	}




	/**
	 * Each of the four setters runs setUI, so the row redraws four times. The value text first
	 * appears on the third call, once both direction and value are set.
	 */
	public void setData(Axis axis)
	{
		setName(StringUtils.getAxisName(axis));
		setAxisDirection(AxisUtils.getDirectionForAxis(axis));
		setAxisValue(AxisUtils.getCurrentAxisValue(axis));
		setAxisState(Constants.AXIS_STATE.AT_HOME);
	}




	public void setName(String name)
	{
		this.name = name;
		setUI();
	}




	public void setUI()
	{
		// Unit depends on the axis direction: degrees or cm

		if (value != null && axisDirection != null)
		{
			StringBuilder builder = new StringBuilder();
			builder.append(value);


			// Between CW and UP inclusive
			boolean isDegree = axisDirection.ordinal() >= Constants.AXIS_DIRECTION.CW.ordinal() && axisDirection.ordinal() <= Constants.AXIS_DIRECTION.UP.ordinal();
			// The test depends on the declaration order of AXIS_DIRECTION, so reordering its
			// constants changes which directions show degrees and which show cm.
			if (isDegree)
			{
				builder.append(getResources().getString(R.string.degree_symbol));
			}
			else
			{
				builder.append(getResources().getString(R.string.cm));
			}


			axisValueTextView.setText(builder);
		}


		if (name != null)
		{
			axisNameTextView.setText(name.toUpperCase());
		}


		if (axisDirection != null)
		{
			axisDirectionTextView.setText(StringUtils.getDirectionName(axisDirection));
		}


		// States other than the three named fall back to platform white. The name text keeps its
		// own colour.
		int color;
		switch (axisState)
		{
			case AT_HOME:
				color = R.color.axis_at_home;
				break;

			case AT_END:
				color = R.color.axis_at_end;
				break;

			case RECORDING:
				color = R.color.axis_recording;
				break;

			default:
				color = android.R.color.white;
				break;
		}

		axisValueTextView.setTextColor(getResources().getColor(color));
		axisDirectionTextView.setTextColor(getResources().getColor(color));
	}
}
