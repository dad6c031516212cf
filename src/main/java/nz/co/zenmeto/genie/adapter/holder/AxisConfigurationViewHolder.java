/*
 * Shows one axis as a pair of Path and Live buttons, where a tap either switches the axis's mode
 * or toggles it on and off. setData must run before any tap, because the click handlers act on the
 * axis object, index and canBeDisabled flag it stores. A tap changes the axis state, and the
 * middleware mode when switching, then reports the index through Listener.onStateChanged; the
 * handlers touch no view themselves. setData builds fresh circle backgrounds and a styled label
 * from the state, the mode and the number of axes of the same type in the recording session.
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
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.middleware.AxisMode;

public class AxisConfigurationViewHolder
        extends RecyclerView.ViewHolder {

    /**
     * When false, tapping the active mode's button leaves the state unchanged, and switching mode
     * sets SELECTED rather than ON.
     */
    private boolean canBeDisabled;

    private AxisObject axisAdjustmentObject;
    private int objectIndex;

    private TextView axisNameLong;
    private ImageView deviceIcon;
    private TextView axisNormal;
    private TextView axisLiveDrive;
    private TextView deviceName;
    private ImageView axisCircle;

    private int offColor;
    private int dashWidth;
    private int dashGap;
    private int dotWidth;
    private int dotGap;
    int strokeWidth;

    Resources res;

    public AxisConfigurationViewHolder(View itemView, Listener listener) {
        super(itemView);

        res = itemView.getContext().getResources();

        axisNameLong = itemView.findViewById(R.id.viewholder_axis_configuration_name_long);
        deviceIcon = itemView.findViewById(R.id.viewholder_axis_configuration_device_icon);
        axisNormal = itemView.findViewById(R.id.viewholder_axis_configuration_normal);
        deviceName = itemView.findViewById(R.id.viewholder_axis_configuration_device_name);
        axisLiveDrive = itemView.findViewById(R.id.viewholder_axis_configuration_live_drive);

        // These sizes and the off colour are read once per holder and reused by every setData
        // call.
        strokeWidth = res.getDimensionPixelOffset(R.dimen.axis_circle_stroke_width);
        dotWidth = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dot_width);
        dotGap = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dot_gap);
        dashGap = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dashed_gap);
        dashWidth = res.getDimensionPixelOffset(R.dimen.axis_config_circle_dashed_width);
        offColor = res.getColor(R.color.axis_off_color);

        axisNormal.setOnClickListener(view -> {
            // Tapping 'Path'.

            if (axisAdjustmentObject.getMiddlewareAxis().mode() == AxisMode.Path) {
                // Axis is already in path mode.
                // Toggle on/off state if possible.
                // We don't update the UI here as the adapter will refresh it for us.

                if (canBeDisabled) {
                    // isAxisOn counts SELECTED as on, so a SELECTED axis goes to OFF here, and a
                    // later tap brings it back as ON, not SELECTED.
                    if (isAxisOn(axisAdjustmentObject)) {
                        axisAdjustmentObject.state = AxisObject.STATE.OFF;
                    } else {
                        axisAdjustmentObject.state = AxisObject.STATE.ON;
                    }
                }

            } else {
                // A different mode is enabled.
                // Switch it to path and turn the axis on.

                axisAdjustmentObject.state = canBeDisabled ? AxisObject.STATE.ON : AxisObject.STATE.SELECTED;
                // The mode change goes to the middleware axis itself, and setData reads it back
                // through mode() to decide which button shows the label.
                axisAdjustmentObject.getMiddlewareAxis().setMode(AxisMode.Path);
            }

            // Reached in every branch, including when canBeDisabled is false and the state was
            // left as it was, so the owner gets a chance to rebind after each tap.
            listener.onStateChanged(objectIndex);
        });

        axisLiveDrive.setOnClickListener(view -> {
            // Tapping 'Live'.

            if (axisAdjustmentObject.getMiddlewareAxis().mode() == AxisMode.Live) {
                // Axis is already in live mode.
                // Toggle on/off state if possible.
                // We don't update the UI here as the adapter will refresh it for us.

                if (canBeDisabled) {
                    if (isAxisOn(axisAdjustmentObject)) {
                        axisAdjustmentObject.state = AxisObject.STATE.OFF;
                    } else {
                        axisAdjustmentObject.state = AxisObject.STATE.ON;
                    }
                }

            } else {
                // A different mode is enabled.
                // Switch it to live and turn the axis on.

                axisAdjustmentObject.state = canBeDisabled ? AxisObject.STATE.ON : AxisObject.STATE.SELECTED;
                axisAdjustmentObject.getMiddlewareAxis().setMode(AxisMode.Live);
            }

            listener.onStateChanged(objectIndex);
        });
    }

    /**
     * SELECTED and ON count as on; any other state counts as off.
     */
    private boolean isAxisOn(AxisObject axisAdjustmentObject) {
        return axisAdjustmentObject.state == AxisObject.STATE.ON ||
               axisAdjustmentObject.state == AxisObject.STATE.SELECTED;
    }

    /**
     * Rebinding through this method after onStateChanged is what makes a tap visible on screen.
     */
    public void setData(AxisObject axisAdjustmentObject, int objectIndex, boolean canBeDisabled) {

        this.objectIndex = objectIndex;
        this.axisAdjustmentObject = axisAdjustmentObject;
        this.canBeDisabled = canBeDisabled;

        deviceIcon.setImageResource(axisAdjustmentObject.syrpDevice.getIconResource());
        axisNameLong.setText(axisAdjustmentObject.getName());

        int color = axisAdjustmentObject.getColor(Constants.FULL_ALPHA);
        axisNameLong.setTextColor(color);
        axisNormal.setTextColor(color);
        axisLiveDrive.setTextColor(color);

        AxisObject.STATE currentState = axisAdjustmentObject.state;
        AxisMode currentMode = axisAdjustmentObject.getMiddlewareAxis().mode();

        boolean pathVisible = false;
        boolean liveVisible = false;

        // mutate() gives each drawable its own state, so the setStroke calls below do not alter
        // the shared resource drawable used by other rows.
        Drawable pathDrawable = res.getDrawable(R.drawable.axis_config_stroke_circle).mutate();
        Drawable liveDrawable = res.getDrawable(R.drawable.axis_config_stroke_circle).mutate();
        Drawable offDrawable = res.getDrawable(R.drawable.axis_config_stroke_circle).mutate();
        Drawable dottedDrawable = res.getDrawable(R.drawable.axis_config_dash_circle).mutate();

        // When the axis is off, neither button shows text; Live gets a white stroke and Path the
        // off colour.
        if (currentState == AxisObject.STATE.OFF) {

            ((GradientDrawable)dottedDrawable).setStroke(strokeWidth, Color.WHITE, dashWidth, dashGap);
            ((GradientDrawable)pathDrawable).setStroke(strokeWidth, offColor);

        } else {

            // Axis is on

            if (currentMode == AxisMode.Path) {
                // Path mode: only Path shows the label, with a solid ring in the axis colour,
                // while Live keeps the unstyled dashed drawable.
                pathVisible = true;
                liveVisible = false;

                ((GradientDrawable)pathDrawable).setStroke(strokeWidth, axisAdjustmentObject.getColor(Constants.FULL_ALPHA));

            } else if (currentMode == AxisMode.Live) {
                // Live mode: only Live shows the label, with a dashed ring in the axis colour. A
                // mode other than Path or Live leaves both labels empty.
                liveVisible = true;
                pathVisible = false;

                ((GradientDrawable)dottedDrawable).setStroke(strokeWidth, axisAdjustmentObject.getColor(Constants.FULL_ALPHA), dashWidth, dashGap);
            }

        }

        // Whether the session holds more than one axis of this type decides both whether the label
        // gets an index suffix and whether the device name is shown.
        boolean multipleAxesOfType = RecordingSession.getInstance().getAxisCountOfType(axisAdjustmentObject.getAxisType()) > 1;
        // One is added to the session's index, so if the session returns 0 for this axis, a short
        // name "tilt" is labelled TILT1.
        int axisMode = RecordingSession.getInstance().getIndexOfAxisWithinType(axisAdjustmentObject) + 1;

        final String axisShortName = axisAdjustmentObject.getShortName().toUpperCase();

        SpannableStringBuilder axisLabel = new SpannableStringBuilder(axisShortName);
        axisLabel.setSpan(new TextAppearanceSpan(itemView.getContext(), R.style.viewholder_axis_adjustment_item_name), 0, axisLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (multipleAxesOfType) {
            axisLabel.append(String.valueOf(axisMode));
            // The second span starts at the short name's length, so it styles only the appended
            // digits.
            axisLabel.setSpan(new TextAppearanceSpan(itemView.getContext(), R.style.viewholder_axis_adjustment_item_index), axisShortName.length(), axisLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (multipleAxesOfType) {
            deviceName.setText(axisAdjustmentObject.syrpDevice.getName());
            deviceName.setVisibility(View.VISIBLE);
        } else {
            deviceName.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so no earlier device name stays in the view.
            deviceName.setText("");
        }

        axisNormal.setText(pathVisible ? axisLabel : "");
        axisLiveDrive.setText(liveVisible ? axisLabel : "");

        axisNormal.setBackground(pathDrawable);
        axisLiveDrive.setBackground(dottedDrawable);
    }

    /**
     * Receives the bound object index after a tap has changed, or tried to change, the axis.
     */
    public interface Listener {
        void onStateChanged(int index);
    }
}
