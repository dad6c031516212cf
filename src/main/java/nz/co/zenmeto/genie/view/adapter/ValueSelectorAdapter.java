/*
 * RecyclerView adapter that inflates one viewholder_value_selector row per ValueSelectorObject and
 * hands the object at each position to ValueSelectorViewHolder.setData for display.
 */
package nz.co.zenmeto.genie.view.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.camera.ValueSelectorObject;
import nz.co.zenmeto.genie.view.adapter.holder.ValueSelectorViewHolder;

public class ValueSelectorAdapter extends RecyclerView.Adapter<ValueSelectorViewHolder> {

    private ArrayList<ValueSelectorObject> valueObjects;

    public ValueSelectorAdapter(ArrayList<ValueSelectorObject> valueObjects) {
        // Keeps the caller's list itself rather than a copy, so changes made to it later appear
        // after the adapter is notified.
        this.valueObjects = valueObjects;
    }

    @Override
    public ValueSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.viewholder_value_selector, parent, false);
        return new ValueSelectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ValueSelectorViewHolder holder, int position) {
        // The position indexes straight into the list, so it must be below getItemCount.
        holder.setData(valueObjects.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return valueObjects != null ? valueObjects.size() : 0;
    }
}
