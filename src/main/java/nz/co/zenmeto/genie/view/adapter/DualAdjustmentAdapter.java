/*
 * Shows a list of AdapterItem rows at one of two levels, fixed by the AdapterMode given at
 * construction. The mode chooses the row layout in onCreateViewHolder and which listener callback
 * a click reaches. Selection and activity live as isSelected and isActive flags on the items
 * themselves. The adapter keeps at most one item selected, and every mutating method calls
 * notifyDataSetChanged so all rows rebind through DualAdapterViewHolder.setData.
 */
package nz.co.zenmeto.genie.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.camera.AdapterItem;
import nz.co.zenmeto.genie.view.adapter.holder.DualAdapterViewHolder;

public class DualAdjustmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Decides the row layout, the click callback and how the view holder formats values.
     */
    public enum AdapterMode {
        TopLevel,
        BottomLevel
    }

    public interface OnItemClickListener {

        void onTopLevelItemClick(View view, int position, Object data);
        void onBottomLevelItemClick(View view, int position, Object data);
    }

    /**
     * Protected so the level-specific subclasses can filter it; it is created once in the
     * constructor and only cleared and refilled afterwards.
     */
    protected List<AdapterItem> dataset;
    private final OnItemClickListener itemClickListener;
    private final AdapterMode adapterMode;

    public DualAdjustmentAdapter(OnItemClickListener itemClickListener, AdapterMode adapterMode) {
        this.itemClickListener = itemClickListener;
        this.adapterMode = adapterMode;

        dataset = new ArrayList<>();
    }

    public void addToDataset(AdapterItem object) {
        dataset.add(object);
        notifyDataSetChanged();
    }

    public List<AdapterItem> getDataset() {
        return dataset;
    }

    @Override
    public int getItemCount() {
        return dataset != null ? dataset.size() : 0;
    }

    /**
     * Requires a selected item: with none, the position is -1 and List.get throws
     * IndexOutOfBoundsException.
     */
    public Object getSelectedItem() {
        int selectedItemPosition = getSelectedItemPosition();
        return dataset.get(selectedItemPosition);
    }

    /**
     * Returns the first item whose isSelected is true, or -1 when none is.
     */
    public int getSelectedItemPosition() {
        for (int i = 0; i < dataset.size(); i++) {
            if (dataset.get(i).isSelected) return i;
        }
        return -1;
    }

    public boolean hasItemSelected() {
        for (int i=0; i < dataset.size(); i++) {
            if (dataset.get(i).isSelected) return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        ((DualAdapterViewHolder) viewHolder).setData(adapterMode, dataset.get(pos));
        // The listener receives the position captured at bind time and the item at that index when
        // the click happens; a null listener makes clicks do nothing.
        viewHolder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                if (adapterMode == AdapterMode.TopLevel) {
                    itemClickListener.onTopLevelItemClick(view, pos, dataset.get(pos));

                } else if (adapterMode == AdapterMode.BottomLevel) {
                    itemClickListener.onBottomLevelItemClick(view, pos, dataset.get(pos));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = adapterMode == AdapterMode.TopLevel ? R.layout.viewholder_dual_recycle_view_top_level_item : R.layout.viewholder_dual_recycle_view_bottom_level_item;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new DualAdapterViewHolder(v);
    }

    /**
     * The parameter is a raw List, so its elements are added without a type check and are cast to
     * AdapterItem only when they are read.
     */
    public void setDataset(List dataset) {
        this.dataset.clear();
        this.dataset.addAll(dataset);
        notifyDataSetChanged();
    }

    /**
     * Sets isActive on every item of the given type, but refreshes only if at least one flag
     * actually changed, which avoids a needless full rebind.
     */
    public void setItemActive(boolean active, AdapterItem.Type type) {
        boolean didSetActive = false;

        for (AdapterItem item : dataset) {
            if (item.type.ordinal() == type.ordinal()) {
                if (item.isActive != active) {
                    didSetActive = true;
                }
                item.isActive = active;
            }
        }

        if (didSetActive) {
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the selection single. For example, with [A selected, B], toggleItem(1) leaves only B
     * selected, and calling it again leaves nothing selected.
     */
    public void toggleItem(int position) {
        if (position >= dataset.size()) return;

        // Read before the loop below clears every flag; otherwise the item could never be
        // deselected.
        boolean currentSelectionState = dataset.get(position).isSelected;

        for (int i = 0; i < dataset.size(); i++) {
            if (dataset.get(i).isSelected) dataset.get(i).isSelected = false;
        }
        dataset.get(position).isSelected = currentSelectionState ? false : true;

        notifyDataSetChanged();
    }
}
