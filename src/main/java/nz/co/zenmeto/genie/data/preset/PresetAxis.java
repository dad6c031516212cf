/*
 * Stores one axis of a preset: the axis type as its AxisType constant name and an ordered list of
 * keyframes. The middleware constructor copies each system keyframe into a PresetKeyFrame in the
 * order systemKeyFrames yields them, which matters because Preset.getEndFrameIndex takes the last
 * list element as the axis end.
 */
package nz.co.zenmeto.genie.data.preset;

import io.realm.RealmList;
import io.realm.RealmObject;

import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.KeyFrame;

public class PresetAxis extends RealmObject
{
    public RealmList<PresetKeyFrame> keyFrameList;
    public String axisType;

    public PresetAxis()
    {

    }

    /**
     * Starts with no keyframes; an axis left empty makes Preset.getEndFrameIndex throw.
     */
    public PresetAxis(AxisType type)
    {
        keyFrameList = new RealmList<>();
        axisType = type.toString();
    }

    public PresetAxis(Axis middlewareAxis)
    {
        keyFrameList = new RealmList<>();

        for(KeyFrame frame : middlewareAxis.systemKeyFrames())
        {
            PresetKeyFrame presetKeyFrame = new PresetKeyFrame(frame);
            keyFrameList.add(presetKeyFrame);
        }

        axisType = middlewareAxis.type().toString();
    }

    public AxisType getAxisType()
    {
        return AxisType.valueOf(axisType);
    }

    public void setAxisType(AxisType axisType)
    {
        this.axisType = axisType.toString();
    }

    /* Realm accessors */

    public RealmList<PresetKeyFrame> realmGet$keyFrameList()
    {
        return this.keyFrameList;
    }

    public String realmGet$axisType()
    {
        return this.axisType;
    }
}
