/*
 * Top-level adapter whose items are DualAdapterObject instances, each holding its own list of
 * bottom-level values.
 */
package nz.co.zenmeto.genie.view.adapter;

import java.util.List;

import nz.co.zenmeto.genie.object.camera.AdapterItem;
import nz.co.zenmeto.genie.object.camera.DualAdapterObject;
import nz.co.zenmeto.genie.utils.ListUtils;

public class DualAdjustmentTopLevelAdapter extends DualAdjustmentAdapter {

    public DualAdjustmentTopLevelAdapter(OnItemClickListener itemClickListener, AdapterMode mode) {
        super(itemClickListener, mode);
    }

    public List<DualAdapterObject> getTopAdapterDataset() {
        return ListUtils.filter(dataset, DualAdapterObject.class);
    }

    /**
     * Clears isSelected on the nested bottomLevelValues of every top-level object of the given
     * type, refreshes only when some flag changed, and returns whether any did.
     */
    public boolean resetSelectionState(AdapterItem.Type type) {
        boolean didResetAnySelectionState = false;

        List<DualAdapterObject> objects = getTopAdapterDataset();
        for (DualAdapterObject object : objects) {
            if (object.type.ordinal() == type.ordinal()) {
                for (AdapterItem item : object.bottomLevelValues) {
                    if (item.isSelected) {
                        item.isSelected = false;
                        didResetAnySelectionState = true;
                    }
                }
            }
        }

        if (didResetAnySelectionState) notifyDataSetChanged();
        return didResetAnySelectionState;
    }
}
