/*
 * Lists axes for configuration, with one holder per axis keyed by the axis's unique id. Each
 * holder reports a state change back to this adapter, which rebinds only that row. The remove
 * button is offered only when more than one axis is listed, so the list never offers to remove its
 * last axis.
 */
package nz.co.zenmeto.genie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.holder.AxisConfigurationViewHolder;
import nz.co.zenmeto.genie.object.axis.AxisObject;

public class AxisConfigurationListAdapter extends RecyclerView.Adapter<AxisConfigurationViewHolder> implements AxisConfigurationViewHolder.Listener {

    private List<AxisObject> axes;

    public AxisConfigurationListAdapter(List<AxisObject> axisObjects) {
        axes = axisObjects;
        // Stable ids come from getUniqueId, so axes in the list need distinct ids for RecyclerView
        // to match rows across updates.
        setHasStableIds(true);
    }

    /**
     * Returns the list that was passed in, not a copy.
     */
    public List<AxisObject> getAxis() {
        return axes;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return axes != null ? axes.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return axes.get(position).getUniqueId();
    }

    @Override
    public void onStateChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(AxisConfigurationViewHolder holder, int position) {
        boolean showRemoveButton = getItemCount() > 1;
        holder.setData(axes.get(position), position, showRemoveButton);
    }

    @Override
    public AxisConfigurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_axis_configuration_item, parent, false);
        return new AxisConfigurationViewHolder(view, this);
    }
}
