package nz.co.zenmeto.genie.object.setting;

import nz.co.zenmeto.genie.object.GridItemInterface;

/**
 * One row of a settings grid: a name, the current value as text, and which setting it edits.
 */
public class SettingItem implements GridItemInterface
{
    public enum SettingType
    {
        ABOUT,
        EASE_IN_OUT,
        FRAME_RATE,
        HDR,
        MOVEMENT_TYPE,
        MOVE_SHOOT_DELAY,
        PANORAMA_ASPECT_RATIO,
        PANORAMA_CAMERA_FOCAL_LENGTH,
        PANORAMA_CAMERA_SENSOR_SIZE,
        PANORAMA_MOVE_SHOOT_DELAY,
        PANORAMA_ORIENTATION,
        PANORAMA_SHOOTING_PRIORITY,
        SAVE_NEW_PRESET,
        SHUTTER_SIGNAL,
        TEST_DRIVE,
        TILTING_DANGER_ZONE,
        TURNTABLE_ORIENTATION,
        UNITS
    }

    private final String name;
    private final String detail;
    public SettingType settingType;

    public SettingItem(String name, String detail, SettingType type)
    {
        this.name = name;
        this.detail = detail;
        this.settingType = type;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDetail()
    {
        return detail;
    }

    @Override
    public TYPE getType()
    {
        return TYPE.SETTING;
    }

    /**
     * Setting rows show text only, so there is no drawable (0).
     */
    @Override
    public int getDrawableResource()
    {
        return 0;
    }
}
