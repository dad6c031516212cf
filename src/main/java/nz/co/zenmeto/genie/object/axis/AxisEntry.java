/*
 * Chart point for one axis keyframe: x is the frame and y the chart-scaled value, with ease-in and
 * ease-out frame counts attached. It converts to and from the middleware Point and KeyFrame
 * through the owning AxisObject's scaleToChartValue and scaleToRealValue. frameNumber caches the
 * integer x and needs updateFrameNumber after x changes. indexOfKeyFrame is read from the
 * AxisObject only at construction.
 */
package nz.co.zenmeto.genie.object.axis;

import com.github.mikephil.charting.data.Entry;

import nz.co.zenmeto.middleware.Axis;
import nz.co.zenmeto.middleware.KeyFrame;
import nz.co.zenmeto.middleware.Point;

public class AxisEntry extends Entry implements Comparable<AxisEntry> {

    //----------------------------------------------------------------------------------------------------------------------
    // Class Variables
    //----------------------------------------------------------------------------------------------------------------------


    public AxisObject axisObject;
    public Axis middlewareAxis;

    // Variables used for easing
    private long easeInFrames;
    private long easeOutFrames;

    public int frameNumber;
    public int indexOfKeyFrame;

    /*-----------------------------------------------------------------------*\
     * CONSTRUCTOR
    \*-----------------------------------------------------------------------*/
    public AxisEntry(float x, float y, AxisObject axisObject) {
        super(x, y);
        this.middlewareAxis = axisObject.middlewareAxis;
        this.axisObject = axisObject;
        this.updateFrameNumber();
        // updateFrameNumber runs first, so frameNumber is already set when the AxisObject looks up
        // this entry's index.
        indexOfKeyFrame = axisObject.getIndexOfEntry(this);

    }//*------------------------------------------------------------------------*

    public AxisEntry(Point point, AxisObject axisObject) {
        // The point's y is in real units and is scaled to chart units; x is used unchanged.
        this(point.getX(), axisObject.scaleToChartValue(point.getY()), axisObject);
    }

    @Override
    public boolean equalTo(Entry entry) {
        // Only an exact match of both coordinates counts as equal; there is no tolerance.
        float diffX = Math.abs(entry.getX() - getX());
        float diffY = Math.abs(entry.getY() - getY());
        return diffX == 0 && diffY == 0;
    }

    @Override
    public AxisEntry copy() {
        // The copy goes through the constructor, so it looks up its own indexOfKeyFrame. The ease
        // counts and frameNumber are copied after that.
        AxisEntry entry = new AxisEntry(getX(), getY(), axisObject);
        entry.easeOutFrames = easeOutFrames;
        entry.easeInFrames = easeInFrames;
        entry.frameNumber = frameNumber;
        return entry;
    }

    public long getEaseInFrames() {
        return easeInFrames;
    }

    public long getEaseOutFrames() {
        return easeOutFrames;
    }

    /**
     * Converts this AxisEntry to a KeyFrame
     */
    public KeyFrame getKeyFrameFromEntry(int frame) {

        // The frame is passed in separately from x, so the keyframe can be placed at another
        // frame; y is scaled back to real units.
        return new KeyFrame(frame, axisObject.scaleToRealValue(getY()), easeInFrames, easeOutFrames);
    }

    public KeyFrame getKeyFrameFromEntry() {

        return getKeyFrameFromEntry(getXInt());
    }

    public Point getPoint() {
        return new Point(getX(), getY());
    }

    public float getRealValue() {

        return axisObject.scaleToRealValue(getY());
    }

    public int getXEasedIn() {
        // With x 100 and easeIn 20 this gives 80; with easeOut 30 the method below gives 130.
        return (int)(getX() - easeInFrames);
    }

    public int getXEasedOut() {
        return (int) (getX() + easeOutFrames);
    }

    public int getXInt() {

        // The cast truncates, so an x of 12.9 gives frame 12.
        return (int) getX();
    }

    public void setEaseInFrames(long easeInFrames) {
        this.easeInFrames = easeInFrames;
    }

    public void setEaseOutFrames(long easeOutFrames) {
        this.easeOutFrames = easeOutFrames;
    }

    @Override
    public String toString() {
        String description = "";
        description += "AxisEntry axis: " + axisObject.getName() + " x: " + getX() + " y: " + getY() + " rescaled Y:" + axisObject.scaleToRealValue(getY());
        description += " easeInFrames: " + easeInFrames;
        description += " easeOutFrames: " + easeOutFrames;
        description += " keyframe index: " + frameNumber;

        return description;
    }

    public void updateFrameNumber() {
        frameNumber = getXInt();
    }

    @Override
    public int compareTo(AxisEntry axisEntry) {
        // The difference is rounded, so entries less than half a frame apart compare as equal:
        // 10.2 against 10.0 gives 0.
        return Math.round(this.getX() - axisEntry.getX());
    }
}
