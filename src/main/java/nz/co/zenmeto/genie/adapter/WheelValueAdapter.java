/*
 * Backs a wheel-style picker list of strings and colours one highlighted row. setHighlightedValue
 * records the new position and colour, then asks the RecyclerView to rebind both the previous and
 * the new row so that the old colour is cleared.
 */
package nz.co.zenmeto.genie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.holder.WheelValueViewHolder;

public class WheelValueAdapter extends RecyclerView.Adapter<WheelValueViewHolder> {

    private List<String> mValues;
    private int highlightPosition = 0;
    private int highlightColor;

    public WheelValueAdapter(List<String> values) {
        this.mValues = values;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setHighlightedValue(int position, int color) {
        int oldHighlightPosition = highlightPosition;
        this.highlightPosition = position;
        this.highlightColor = color;

        // Both rows must be notified, because rebinding only the new one would leave the old row
        // coloured.
        notifyItemChanged(oldHighlightPosition);
        notifyItemChanged(highlightPosition);
    }

    @Override
    public void onBindViewHolder(WheelValueViewHolder wheelValueViewHolder, int position) {

        wheelValueViewHolder.setValueText(mValues.get(position));

        // Only a highlight position above 0 passes this test, so row 0 is never coloured. Every
        // other row has its colour reset, which also clears colour left on a recycled holder.
        if (highlightPosition > 0 && highlightPosition == position) {
            wheelValueViewHolder.setTextColor(highlightColor);
        } else {
            wheelValueViewHolder.resetTextColor();
        }
    }

    @Override
    public WheelValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Row height comes from the parent when the holder is created, for example 100 px rows in
        // a 300 px tall parent; a parent not yet laid out reports height 0, which gives 0 px rows.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.viewholder_wheel_value_item, parent, false);

        // Each item takes a third of the wheel's height
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getHeight() / 3
        ));

        return new WheelValueViewHolder(view);
    }
}
