/*
 * Holds a single keyframe as plain Realm fields: frame index, value, and ease-in and ease-out
 * amounts. It is built from a middleware KeyFrame or from the four values directly, and
 * toMiddleWareKeyFrame builds a new KeyFrame from the same four fields, so converting one way and
 * back keeps them unchanged.
 */
package nz.co.zenmeto.genie.data.preset;

import io.realm.RealmObject;

import nz.co.zenmeto.middleware.KeyFrame;

public class PresetKeyFrame extends RealmObject
{
    public long index;
    public float value;
    public long easeIn;
    public long easeOut;

    public PresetKeyFrame()
    {

    }

    public PresetKeyFrame(KeyFrame keyFrame)
    {
        // index comes from getFrame, so it holds the frame number that Preset.getEndFrameIndex
        // compares across axes.
        index = keyFrame.getFrame();
        value = keyFrame.getValue();
        easeIn = keyFrame.getEaseIn();
        easeOut = keyFrame.getEaseOut();
    }

    public PresetKeyFrame(long frame, float value, long easeIn, long easeOut)
    {
        this.index = frame;
        this.value = value;
        this.easeIn = easeIn;
        this.easeOut = easeOut;
    }

    public KeyFrame toMiddleWareKeyFrame()
    {
        KeyFrame frame = new KeyFrame(index, value, easeIn, easeOut);

        return frame;
    }

    /* Realm accessors */

    public long realmGet$index()
    {
        return this.index;
    }

    public void realmSet$index(long index)
    {
        this.index = index;
    }

    public float realmGet$value()
    {
        return this.value;
    }

    public void realmSet$value(float value)
    {
        this.value = value;
    }
}
