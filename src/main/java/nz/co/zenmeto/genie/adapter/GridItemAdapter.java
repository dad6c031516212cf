/*
 * Binds grid items to one of two layouts: setting-type items get the setting layout and every
 * other type gets the single layout. The click and long-click listeners and the icon overlay flag
 * are handed to each holder when it is created.
 */
package nz.co.zenmeto.genie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.holder.GridItemViewHolder;
import nz.co.zenmeto.genie.object.GridItemInterface;

public class GridItemAdapter extends RecyclerView.Adapter<GridItemViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int GRID_TYPE_SINGLE = 0;
    private int GRID_TYPE_SETTING = 1;

    private boolean iconOverlayEnabled;

    private List<GridItemInterface> gridItems;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public GridItemAdapter(List<GridItemInterface> items, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.gridItems = items;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than SETTING falls back to the single layout.
        return gridItems.get(position).getType() == GridItemInterface.TYPE.SETTING ? GRID_TYPE_SETTING : GRID_TYPE_SINGLE;
    }

    @Override
    public void onBindViewHolder(GridItemViewHolder holder, int position) {
        holder.setData(gridItems.get(position));
    }

    @Override
    public GridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;

        if (viewType == GRID_TYPE_SETTING) {
            layoutId = R.layout.viewholder_grid_item_setting;
        } else {
            layoutId = R.layout.viewholder_grid_item_single;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new GridItemViewHolder(view, clickListener, longClickListener, iconOverlayEnabled);
    }

    /**
     * The flag is read only in onCreateViewHolder, so holders already created keep the old value.
     * Set it before rows are created for it to apply to all of them.
     */
    public void setIconOverlayEnabled(boolean enabled) {
        iconOverlayEnabled = enabled;
    }
}
