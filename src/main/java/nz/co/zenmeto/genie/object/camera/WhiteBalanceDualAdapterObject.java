/*
 * White balance group that, right after converting its values, selects the entry equal to the auto
 * white balance mode and clears the others; if no such entry exists nothing stays selected.
 */
package nz.co.zenmeto.genie.object.camera;

import android.hardware.camera2.CameraMetadata;

import java.util.List;

public class WhiteBalanceDualAdapterObject extends DualAdapterObject {

    public WhiteBalanceDualAdapterObject(Type type, List values) {
        super(type, values);

        setSelectedValueToAuto();
    }

    public void setSelectedValueToAuto() {
        for (DualAdapterValueObject value : bottomLevelValues) {
            Integer curSize = (Integer) value.value;
            if (curSize == CameraMetadata.CONTROL_AWB_MODE_AUTO) {
                value.isSelected = true;
            } else {
                value.isSelected = false;
            }
        }
    }
}
