package nz.co.zenmeto.genie.view.adapter;

import java.util.List;

import nz.co.zenmeto.genie.object.camera.DualAdapterValueObject;
import nz.co.zenmeto.genie.utils.ListUtils;

public class DualAdjustmentBottomLevelAdapter extends DualAdjustmentAdapter {

    public DualAdjustmentBottomLevelAdapter(OnItemClickListener itemClickListener, AdapterMode mode) {
        super(itemClickListener, mode);
    }

    /**
     * Narrows the shared dataset to its DualAdapterValueObject entries.
     */
    public List<DualAdapterValueObject> getBottomAdapterDataset() {
        return ListUtils.filter(dataset, DualAdapterValueObject.class);
    }
}
