/*
 * Holds the text view of one selector row and recolors it by selection: the accent color when the
 * item is selected, otherwise the row's own original text colors.
 */
package nz.co.zenmeto.genie.view.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.camera.AdapterItem;

public class ValueSelectorViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;
    private ColorStateList defaultTextColors;

    public ValueSelectorViewHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.viewholder_value_selector_text);
        // Captured once at construction so that a recycled holder can return to its original
        // colors after it has shown a selected item.
        defaultTextColors = textView.getTextColors();
    }

    public void setData(AdapterItem object) {
        textView.setText(object.getDisplayName());
        if (object.isSelected) {
            textView.setTextColor(itemView.getResources().getColor(R.color.colorAccent));
        } else {
            textView.setTextColor(defaultTextColors);
        }
    }
}
