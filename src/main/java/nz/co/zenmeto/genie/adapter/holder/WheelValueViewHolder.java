/*
 * Holds one value label of a wheel-style picker and lets the adapter set its text, change its
 * colour to highlight it, and restore it.
 */
package nz.co.zenmeto.genie.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public class WheelValueViewHolder extends RecyclerView.ViewHolder {

    private TypefaceTextView valueText;
    private int defaultColor;

    public WheelValueViewHolder(View view) {
        super(view);
        valueText = (TypefaceTextView) view.findViewById(R.id.camera_value_text);
        // Captures the layout's initial colour so resetTextColor can undo any highlight on a
        // recycled holder.
        defaultColor = valueText.getCurrentTextColor();
    }

    public void resetTextColor() {
        valueText.setTextColor(defaultColor);
    }

    public void setTextColor(int color) {
        valueText.setTextColor(color);
    }

    public void setValueText(String text) {
        valueText.setText(text);
    }

}
