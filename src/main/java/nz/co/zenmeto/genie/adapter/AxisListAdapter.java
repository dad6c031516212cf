/*
 * Shows the axes that are not switched off out of a full axis list, and tracks which shown axis is
 * selected for editing. filterForActiveAxis rebuilds the shown list from the full list, and
 * setAxisList reruns it. Every position-based query and every bind refers to the filtered list,
 * not the full one. Holders pass taps and long taps to the AxisSelectionListener given to the
 * constructor.
 */
package nz.co.zenmeto.genie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.holder.AxisViewHolder;
import nz.co.zenmeto.genie.object.axis.AxisObject;
import nz.co.zenmeto.genie.object.record.RecordingSession;

public class AxisListAdapter extends RecyclerView.Adapter<AxisViewHolder> {

    public interface AxisSelectionListener {
        void onAxisLongClicked(AxisObject axisObject, int position);
        void onAxisSelected(AxisObject axisObject, int position);
    }

    /**
     * Full list as supplied by the caller; axes holds the filtered copy that rows are built from.
     */
    private List<AxisObject> allAxes;

    private List<AxisObject> axes;

    private AxisSelectionListener axisSelectionListener;

    public AxisListAdapter(List<AxisObject> axisObjects, AxisSelectionListener listener) {
        allAxes = axisObjects;

        axes = new ArrayList<>();
        axisSelectionListener = listener;

        setHasStableIds(true);

        filterForActiveAxis();
    }

    public void filterForActiveAxis() {
        // Clears and refills the shown list. For example, a full list of [on, off, on] gives two
        // rows, at positions 0 and 1.
        axes.clear();

        for (AxisObject axisObject : allAxes) {
            if (axisObject.state != AxisObject.STATE.OFF) {
                axes.add(axisObject);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null when no shown axis is selected; the index lookup runs twice.
     */
    public AxisObject getActiveEditAxis() {
        return getActiveEditAxisIndex() != -1 ? axes.get(getActiveEditAxisIndex()) : null;
    }

    public int getActiveEditAxisIndex() {
        // Only the first selected axis counts; any later selected ones are ignored.
        for (AxisObject axis : axes) {
            if (axis.isSelected()) {
                return axes.indexOf(axis);
            }
        }

        return -1;
    }

    public List<AxisObject> getAxes() {
        return axes;
    }

    /**
     * Rechecks each axis's state, so an axis switched off since the last filter is left out here
     * and in getNumberOfEnabledAxis.
     */
    public List<AxisObject> getEnabledAxis() {
        List<AxisObject> enabledAxis = new ArrayList<>();

        for (AxisObject object : axes) {
            if (object.state != AxisObject.STATE.OFF) {
                enabledAxis.add(object);
            }
        }

        return enabledAxis;
    }

    @Override
    public int getItemCount() {
        return axes != null ? axes.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return axes.get(position).getUniqueId();
    }

    public int getNumberOfEnabledAxis() {
        int numEnabled = 0;

        for (AxisObject object : axes) {
            if (object.state != AxisObject.STATE.OFF) {
                numEnabled++;
            }
        }

        return numEnabled;
    }

    public boolean hasActiveEditAxis() {
        for (AxisObject axisObject : axes) {
            if (axisObject.isSelected()) {
                return true;
            }
        }

        return false;
    }

    @Deprecated
    public void notifyRecordSessionParameterChanged(RecordingSession.Parameter parameter) {

    }

    /**
     * Compares by reference, so only the same object instance matches.
     */
    public int indexOfAxisObject(AxisObject axisObject) {
        for (int i = 0; i < axes.size(); i++) {
            if (axisObject == axes.get(i)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Deselection happens only when more than one axis is shown, so a single axis stays selected.
     * Only rows whose deselect reports a change are redrawn.
     */
    public void resetActiveEditorObject() {
        if (axes.size() > 1) {
            for (int i = 0; i < axes.size(); i++) {
                if (axes.get(i).deselectForEditing()) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void setAxisList(List<AxisObject> axisObjects) {
        allAxes = axisObjects;
        filterForActiveAxis();

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AxisViewHolder holder, int position) {
        holder.setData(axes.get(position), position);
    }

    @Override
    public AxisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_axis_adjustment_item, parent, false);
        return new AxisViewHolder(view, axisSelectionListener);
    }
}
