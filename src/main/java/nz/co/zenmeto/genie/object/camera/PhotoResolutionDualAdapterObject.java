/*
 * Resolution group whose values are camera Sizes; setSelectedValueToSize selects every entry whose
 * width and height both match the given size and clears the rest. Nothing is selected at
 * construction.
 */
package nz.co.zenmeto.genie.object.camera;

import android.util.Size;

import java.util.List;

public class PhotoResolutionDualAdapterObject extends DualAdapterObject {

    public PhotoResolutionDualAdapterObject(Type type, List values) {
        super(type, values);
    }

    public void setSelectedValueToSize(Size desiredSize) {
        for (DualAdapterValueObject value : bottomLevelValues) {
            Size curSize = (Size) value.value;
            if ((curSize.getHeight() == desiredSize.getHeight()) && (curSize.getWidth() == desiredSize.getWidth())) {
                value.isSelected = true;
            } else {
                value.isSelected = false;
            }
        }
    }
}
