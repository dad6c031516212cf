/*
 * Groups one camera setting kind with the list of values a user can pick from, converting the raw
 * list given at construction into DualAdapterValueObject entries. The entries carry the selection
 * flags; resetSelections and updateSelectedValue change them later, and getDisplayName gives the
 * short heading for the kind. Two groups are equal when their kinds match, whatever values they
 * hold.
 */
package nz.co.zenmeto.genie.object.camera;

import android.media.CamcorderProfile;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.utils.CameraUtils;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.ListUtils;
import nz.co.zenmeto.genie.utils.StringUtils;

public class DualAdapterObject extends AdapterItem {

    // The underlying values that this holds
    public List<DualAdapterValueObject> bottomLevelValues;

    public DualAdapterObject(Type type, List values) {
        // An index of -1 selects no entry.
        this(type, values, -1);
    }

    public DualAdapterObject(Type type, List values, int valueIndex) {
        this.type = type;

        if (values == null || values.isEmpty()) {
            bottomLevelValues = new ArrayList<>();
        } else {
            bottomLevelValues = new ArrayList<>();

            // The first element decides the branch, and the branch order matters: already-wrapped
            // values and Floats are checked before the kind checks, and the grid, zoom and image
            // format kinds are checked before the generic Integer case so their values get
            // readable labels.
            if (values.get(0) instanceof DualAdapterValueObject) {
                bottomLevelValues.addAll(ListUtils.filter(values, DualAdapterValueObject.class));
            } else if (values.get(0) instanceof Float) {
                List<Float> floatValues = ListUtils.filter(values, Float.class);

                for (Float value : floatValues) {
                    bottomLevelValues.add(new DualAdapterFloatValueObject(type, value, null));
                }
            } else if (type == Type.GRID_DISPLAY) {
                List<Constants.GRID_TYPE> gridTypes = ListUtils.filter(values, Constants.GRID_TYPE.class);

                for (Constants.GRID_TYPE value : gridTypes) {
                    // Grid types are stored by enum ordinal, with their name as the label.
                    bottomLevelValues.add(new DualAdapterIntValueObject(type, value.ordinal(), StringUtils.getGridTypeName(value)));
                }

            } else if (type == Type.ZOOM_ADJUSTMENT) {
                List<Double> integerValues = ListUtils.filter(values, Double.class);

                for (Double value : integerValues) {
                    // Zoom values arrive as Doubles and are narrowed to float, keeping a zoom
                    // ratio label.
                    bottomLevelValues.add(new DualAdapterFloatValueObject(type, value.floatValue(), StringUtils.getZoomRatio(value)));
                }
            } else if (type == Type.IMAGE_FORMAT) {
                List<Integer> formatValues = ListUtils.filter(values, Integer.class);

                for (Integer value : formatValues) {
                    bottomLevelValues.add(new DualAdapterIntValueObject(type, value, StringUtils.getImageFormatName(value)));
                }
            } else if (values.get(0) instanceof Integer) {
                List<Integer> integerValues = ListUtils.filter(values, Integer.class);

                for (Integer value : integerValues) {
                    bottomLevelValues.add(new DualAdapterIntValueObject(type, value, null));
                }
            } else if (values.get(0) instanceof CamcorderProfile) {
                List<CamcorderProfile> profileValues = ListUtils.filter(values, CamcorderProfile.class);

                for (CamcorderProfile value : profileValues) {
                    // Profiles and sizes have no numeric wrapper, so the base value object holds
                    // them with a descriptive label.
                    bottomLevelValues.add(new DualAdapterValueObject(type, value, CameraUtils.getDescriptionForProfile(value)));
                }
            } else if (values.get(0) instanceof Size) {
                List<Size> sizeValues = ListUtils.filter(values, Size.class);

                for (Size value : sizeValues) {
                    bottomLevelValues.add(new DualAdapterValueObject(type, value, StringUtils.getPictureSizeString(value, true)));
                }
            }

            // An index outside the converted list leaves nothing selected.
            if (valueIndex > -1 && valueIndex < bottomLevelValues.size()) {
                bottomLevelValues.get(valueIndex).isSelected = true;
            }
        }
    }

    /**
     * Clears every entry and returns true when at least one had been selected.
     */
    public boolean resetSelections() {
        boolean hasSelected = false;

        for (DualAdapterValueObject value : bottomLevelValues) {
            if (value.isSelected) {
                hasSelected = true;
            }

            value.isSelected = false;
        }

        return hasSelected;
    }

    @Override
    public Type getType() {
        return type;
    }

    /**
     * Only ISO, EV and exposure time have a known wrapper class; every other kind returns null.
     */
    private List getObjectsForClass(Type type) {
        switch (type) {
            case ISO:
            case EXPOSURE_COMPENSATION:
                return ListUtils.filter(bottomLevelValues, DualAdapterIntValueObject.class);
            case EXPOSURE_TIME:
                return ListUtils.filter(bottomLevelValues, DualAdapterFloatValueObject.class);
        }

        return null;
    }

    /**
     * Marks each matching entry selected and clears the rest by exact comparison, so 100f matches
     * an Integer 100 but an exposure time must equal the stored float exactly. Kinds without a
     * wrapper in getObjectsForClass are ignored.
     */
    public void updateSelectedValue(Type type, float newValue) {
        List objects = getObjectsForClass(type);
        if (objects == null) {
            return;
        }

        for (int i = 0; i < objects.size(); i++) {
            DualAdapterValueObject value = (DualAdapterValueObject) objects.get(i);

            if (value.value instanceof Integer) {
                if (newValue == (int) value.value) {
                    value.isSelected = true;
                } else {
                    value.isSelected = false;
                }
            } else {
                if (newValue == (float) value.value) {
                    value.isSelected = true;
                } else {
                    value.isSelected = false;
                }
            }
        }
    }

    @Override
    public String getDisplayName() {
        // Short heading for the kind; CONTROL_MODE has no case and gets an empty string.
        String displayable = "";
        switch (type) {
            case ISO:
                displayable = "ISO";
                break;
            case EXPOSURE_COMPENSATION:
                displayable = "EV";
                break;
            case EXPOSURE_TIME:
                displayable = "S";
                break;
            case APERTURE:
                displayable = "f";
                break;
            case FOCUS_MODE_AUTO:
                displayable = "AUTO";
                break;
            case FOCUS_MODE_MANUAL:
                displayable = "MAN.";
                break;
            case ZOOM_ADJUSTMENT:
                displayable = "ZOOM";
                break;
            case PHOTO_RESOLUTION:
            case VIDEO_RESOLUTION:
                displayable = "RES";
                break;
            case WHITE_BAL:
                displayable = "WB";
                break;
            case ZEBRA_DISPLAY:
                displayable = "ZEBRA";
                break;
            case PEAK_DISPLAY:
                displayable = "PEAK.";
                break;
            case HISTOGRAM_DISPLAY:
                displayable = "HIST.";
                break;
            case GRID_DISPLAY:
                displayable = "GRID";
                break;
            case AUDIO_MODE_ENABLED:
                displayable = "AUDIO\nON";
                break;
            case AUDIO_MODE_DISABLED:
                displayable = "AUDIO\nOFF";
                break;
            case IMAGE_FORMAT:
                displayable = "FILE";
                break;
        }

        return displayable;
    }

    @Override
    public boolean equals(Object object) {
        // Equality looks only at the kind, so two groups with different values compare equal.
        return (object instanceof DualAdapterObject) && (type.ordinal() == ((DualAdapterObject) object).type.ordinal());
    }
}
