/*
 * Realm-persisted tuning for one axis: sensitivity, speed, and a direction stored as an enum
 * ordinal. Each row is keyed by a random UUID but compared by axisId.
 */
package nz.co.zenmeto.genie.data.axis;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import nz.co.zenmeto.genie.utils.Constants;

public class AxisSetting extends RealmObject {

    @PrimaryKey
    private String id;
    private float sensitivity;
    private float speed;
    private int direction;
    private String axisName;
    private String axisId;

    /**
     * Leaves id, axisId and axisName null and applies only the live-drive defaults.
     */
    public AxisSetting() {
        direction = Constants.LIVE_DRIVE_DEFAULT_DIRECTION_TYPE.ordinal();
        sensitivity = Constants.LIVE_DRIVE_DEFAULT_SENSITIVITY;
        speed = Constants.LIVE_DRIVE_DEFAULT_SPEED;
    }

    public AxisSetting(String axisId, String axisName) {
        this.axisId = axisId;
        this.axisName = axisName;
        // Creates a fresh random UUID on each call, so two settings for the same axisId get
        // different primary keys while still being equal under equals.
        this.id = UUID.randomUUID().toString();
        this.direction = Constants.LIVE_DRIVE_DEFAULT_DIRECTION_TYPE.ordinal();
        this.sensitivity = Constants.LIVE_DRIVE_DEFAULT_SENSITIVITY;
        this.speed = Constants.LIVE_DRIVE_DEFAULT_SPEED;
    }

    public String getAxisId() {
        return axisId;
    }

    public void setAxisId(String axisId) {
        this.axisId = axisId;
    }

    public String getAxisName() {
        return axisName;
    }

    public void setAxisName(String axisName) {
        this.axisName = axisName;
    }

    /**
     * Maps the stored ordinal back: 0 gives STANDARD and 1 gives INVERTED, while any other stored
     * value throws ArrayIndexOutOfBoundsException.
     */
    public DirectionType getDirectionType() {
        return DirectionType.values()[direction];
    }

    public void setDirectionType(DirectionType directionType) {
        direction = directionType.ordinal();
    }

    public float getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // Smoothing is stored in the sensitivity field
    public float getSmoothing() {
        return sensitivity;
    }

    /**
     * Writes the same field as setSensitivity, so smoothing and sensitivity always read back the
     * same value.
     */
    public void setSmoothing(float smoothing) {
        this.sensitivity = smoothing;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AxisSetting)) {
            return false;
        }
        // Equality rests only on axisId and ignores id, name and tuning values; saveAxisSettings
        // uses it through List.contains to decide whether to add.
        return ((AxisSetting) other).getAxisId().equals(this.getAxisId());
    }

    public enum DirectionType {
        STANDARD, INVERTED
    }
}
