/*
 * Shows one axis as a single circle label and forwards taps on the whole row to an
 * AxisSelectionListener. The constructor wires click and long-click once; setData stores the axis
 * object and index that those handlers pass on, so it must run before the first tap. setData then
 * styles the circle from the axis state and middleware mode. The label text and index suffix
 * follow the same rules as AxisConfigurationViewHolder.
 */
package nz.co.zenmeto.genie.adapter.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.AxisListAdapter;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.middleware.AxisMode;

public class AxisViewHolder
        extends RecyclerView.ViewHolder {

    private AxisObject axisAdjustmentObject;
    private int objectIndex;

    private TextView axisName;
    private ImageView axisCircle;

    private int offColor;
    private int dashWidth;
    private int dashGap;
    private int dotWidth;
    private int dotGap;
    int strokeWidth;

    Resources res;

    private AxisListAdapter.AxisSelectionListener axisSelectionListener;

    public AxisViewHolder(View itemView, AxisListAdapter.AxisSelectionListener axisSelectionListener) {
        super(itemView);

        this.axisSelectionListener = axisSelectionListener;

        this.axisName = itemView.findViewById(R.id.viewholder_axis_adjustment_name);

        res = itemView.getContext().getResources();

        // These values are read once per holder and reused on each bind.
        strokeWidth = res.getDimensionPixelOffset(R.dimen.axis_circle_stroke_width);
        dotWidth = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dot_width);
        dotGap = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dot_gap);
        dashGap = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dashed_gap);
        dashWidth = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dashed_width);
        offColor = res.getColor(R.color.axis_off_color);

        // With a null listener, taps are ignored.
        itemView.setOnClickListener(view -> {
            if (axisSelectionListener != null) {
                axisSelectionListener.onAxisSelected(axisAdjustmentObject, objectIndex);
            }
        });

        // The long click is consumed only when a listener exists; returning false otherwise leaves
        // the event unhandled.
        itemView.setOnLongClickListener(view -> {
            if (axisSelectionListener != null) {
                axisSelectionListener.onAxisLongClicked(axisAdjustmentObject, objectIndex);
                return true;
            }

            return false;
        });
    }

    public void setData(AxisObject axisAdjustmentObject, int objectIndex) {

        this.objectIndex = objectIndex;
        this.axisAdjustmentObject = axisAdjustmentObject;

        // With more than one axis of this type, the index plus one is appended, so an axis whose
        // session index is 1 shows its short name followed by 2.
        boolean multipleAxesOfType = RecordingSession.getInstance().getAxisCountOfType(axisAdjustmentObject.getAxisType()) > 1;
        int axisMode = RecordingSession.getInstance().getIndexOfAxisWithinType(axisAdjustmentObject) + 1;

        String axisShortName = axisAdjustmentObject.getShortName().toUpperCase();

        SpannableStringBuilder axisLabel = new SpannableStringBuilder(axisShortName);
        axisLabel.setSpan(new TextAppearanceSpan(itemView.getContext(), R.style.viewholder_axis_adjustment_item_name), 0, axisLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (multipleAxesOfType) {
            axisLabel.append(String.valueOf(axisMode));
            axisLabel.setSpan(new TextAppearanceSpan(itemView.getContext(), R.style.viewholder_axis_adjustment_item_index), axisShortName.length(), axisLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        axisName.setText(axisLabel);

        AxisObject.STATE currentState = axisAdjustmentObject.state;
        AxisMode currentMode = axisAdjustmentObject.getMiddlewareAxis().mode();

        // Fresh mutated drawables on each bind keep stroke and colour changes from reaching the
        // shared resource drawable.
        Drawable pathDrawable = res.getDrawable(R.drawable.axis_config_stroke_circle).mutate();
        Drawable offDrawable = res.getDrawable(R.drawable.axis_config_stroke_circle).mutate();
        Drawable dottedDrawable = res.getDrawable(R.drawable.axis_config_dash_circle).mutate();

        // SELECTED fills the circle with the axis colour as well as stroking it, which sets it
        // apart from a plain ON ring.
        if (currentState == AxisObject.STATE.SELECTED) {

            ((GradientDrawable)pathDrawable).setColor(axisAdjustmentObject.getColor(Constants.FULL_ALPHA));
            ((GradientDrawable)pathDrawable).setStroke(strokeWidth, axisAdjustmentObject.getColor(Constants.FULL_ALPHA));
            axisName.setBackground(pathDrawable);

        } else if (currentState == AxisObject.STATE.ON) {

            // ON uses a solid ring for Path and a dashed ring for Live. In any other mode no
            // background is set here, so whatever an earlier bind set stays.
            if (currentMode == AxisMode.Path) {
                ((GradientDrawable)pathDrawable).setStroke(strokeWidth, axisAdjustmentObject.getColor(Constants.FULL_ALPHA));
                axisName.setBackground(pathDrawable);

            } else if (currentMode == AxisMode.Live) {
                ((GradientDrawable)dottedDrawable).setStroke(strokeWidth, axisAdjustmentObject.getColor(Constants.FULL_ALPHA), dashWidth, dashGap);
                axisName.setBackground(dottedDrawable);
            }

        } else if (currentState == AxisObject.STATE.OFF) {

            ((GradientDrawable)offDrawable).setStroke(strokeWidth, offColor);
            axisName.setBackground(offDrawable);
        }

        // OFF labels use the off colour to match their ring; every other state, including an ON
        // axis whose background was left unchanged, uses white text.
        if (currentState == AxisObject.STATE.OFF) {
            axisName.setTextColor(offColor);
        } else {
            axisName.setTextColor(Color.WHITE);
        }
    }
}
