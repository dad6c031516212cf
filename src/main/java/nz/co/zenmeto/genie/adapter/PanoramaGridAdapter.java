/*
 * Supplies a RecyclerView with a fixed number of identical grid cells, all inflated from one
 * layout and wired to the click and long-click listeners given at construction; no per-position
 * data is bound, so cells differ only by their adapter position.
 */
package nz.co.zenmeto.genie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;

public class PanoramaGridAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    private int itemCount;

    /**
     * The count is set only here and nothing in the class changes it, so a different size needs a
     * new adapter.
     */
    public PanoramaGridAdapter(int itemCount, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super();

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.viewholder_panorama_grid_item, viewGroup, false);
        // Listeners are attached once per created view, so recycled views keep them and
        // onBindViewHolder has nothing to set.
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);

        return new PanoramaGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    private class PanoramaGridViewHolder extends RecyclerView.ViewHolder {

        public PanoramaGridViewHolder(View itemView) {
            super(itemView);
        }
    }

}
