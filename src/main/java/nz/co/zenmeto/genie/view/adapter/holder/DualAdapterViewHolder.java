/*
 * Binds one AdapterItem to a row that shows text only, hiding the image view when the layout has
 * one. The row's selected and activated states mirror the item's flags. In bottom-level mode,
 * white-balance values and the ISO auto value are shown as names, and every other item shows its
 * display name.
 */
package nz.co.zenmeto.genie.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.object.camera.AdapterItem;
import nz.co.zenmeto.genie.utils.CameraUtils;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.view.adapter.DualAdjustmentAdapter;

public class DualAdapterViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;
    private ImageView imageView;

    public DualAdapterViewHolder(View itemView) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.viewholder_dual_adapter_text);
        imageView = (ImageView) itemView.findViewById(R.id.viewholder_dual_adapter_image);
    }

    private void setText(AdapterItem data) {
        textView.setText(data.getDisplayName());
    }

    /**
     * imageView may be null because the layout may not include it; text visibility and states are
     * always reset, since holders are reused across rows.
     */
    private void showText(AdapterItem data) {
        if (imageView != null) imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setSelected(data.isSelected);
        textView.setActivated(data.isActive);
    }

    public void setData(DualAdjustmentAdapter.AdapterMode adapterMode, AdapterItem data) {
        showText(data);

        // Records whether a bottom-level special case has already set the text, so that the
        // display name does not overwrite it.
        boolean serviced = false;

        if (adapterMode == DualAdjustmentAdapter.AdapterMode.BottomLevel) {

            if (data.type == AdapterItem.Type.WHITE_BAL) {
                // The cast requires white-balance values to be stored as Integer; any other type
                // throws ClassCastException.
                int whiteBalValue = (Integer) data.value;
                textView.setText(CameraUtils.getWhiteBalName(whiteBalValue).toUpperCase());
                serviced = true;

            } else if (data.type == AdapterItem.Type.ISO) {
                // The value is unboxed as Integer and widened to float before it is compared with
                // Constants.ISO_AUTO. Any other ISO value falls through to its display name.
                float isoValue = (Integer) data.value;
                if (isoValue == Constants.ISO_AUTO) {
                    textView.setText(textView.getResources().getString(R.string.auto).toUpperCase());
                    serviced = true;
                }
            }
        }

        if (!serviced) setText(data);
    }
}
