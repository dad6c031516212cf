/*
 * Wraps a middleware PanoramaController created for a recording session. It exposes the
 * controller's panorama and camera settings as separate getters and setters, and relays the
 * controller's callbacks onto the SyrpBus. Most setters fetch the current settings object, change
 * one field and hand the object back through setSettings. Several setters also save the new value
 * to SyrpPreferences, and restorePreviousSettings later reads those values back. Every method uses
 * the single panoramaController field, so after discard clears it, any further call throws a
 * NullPointerException.
 */
package nz.co.zenmeto.genie.object.controller;

import java.util.EnumSet;

import nz.co.zenmeto.genie.event.AreaAdjustedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.event.TileChangedEvent;
import nz.co.zenmeto.genie.middleware.MiddlewareManager;
import nz.co.zenmeto.genie.object.record.RecordingSession;
import nz.co.zenmeto.genie.preference.SyrpPreferences;
import nz.co.zenmeto.middleware.AspectRatio;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.CameraSettings;
import nz.co.zenmeto.middleware.ImageSensorFormat;
import nz.co.zenmeto.middleware.PanoramaAdjustmentReasons;
import nz.co.zenmeto.middleware.PanoramaController;
import nz.co.zenmeto.middleware.PanoramaControllerCallbacks;
import nz.co.zenmeto.middleware.PanoramaRecordingOrder;
import nz.co.zenmeto.middleware.PanoramaSettings;
import nz.co.zenmeto.middleware.PanoramaTile;
import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.Rectangle;

/**
 * Passes itself to PanoramaController.create as the callback receiver, so the middleware invokes
 * areaAdjusted and tileChanged on this object.
 */
public class PanoramaControllerObject extends PanoramaControllerCallbacks {
    /**
     * Assigned once in the constructor and set to null by discard.
     */
    protected PanoramaController panoramaController;

    public PanoramaControllerObject(RecordingSession recordingSession) {
        panoramaController = PanoramaController.create(recordingSession.getRecording(), this);
    }

    private CameraSettings getCameraSettings() {
        return getPanoramaSettings().cameraSettings();
    }

    /**
     * Returns the panorama instance held by the MiddlewareManager singleton; it does not construct
     * one.
     */
    public static PanoramaControllerObject getInstance() {
        return MiddlewareManager.getInstance().panorama;
    }

    private PanoramaSettings getPanoramaSettings() {
        return panoramaController.settings();
    }

    /**
     * Reads the full PanoramaSettings, replaces only its camera part and writes the whole object
     * back, so the area, spans and overlap are passed along unchanged.
     */
    private void setCameraSettings(CameraSettings cameraSettings) {
        PanoramaSettings settings = getPanoramaSettings();
        settings.setCameraSettings(cameraSettings);
        panoramaController.setSettings(settings);
    }

    private void setPanoramaSettings(PanoramaSettings panoramaSettings) {
        panoramaController.setSettings(panoramaSettings);
    }

    public Rectangle area() {
        return getPanoramaSettings().area();
    }

    /**
     * Called by the middleware when it adjusts the area; the reasons set is forwarded unchanged
     * inside an AreaAdjustedEvent for bus subscribers.
     */
    @Override
    public void areaAdjusted(EnumSet<PanoramaAdjustmentReasons> reasons) {
        SyrpBus.getInstance().post(new AreaAdjustedEvent(reasons));
    }

    public AspectRatio aspectRatio() {
        return getCameraSettings().aspectRatio();
    }

    public CameraOrientation cameraOrientation() {
        return getCameraSettings().cameraOrientation();
    }

    public void clearRecordingState() {
        panoramaController.clearRecordingState();
    }

    public long columnCount() {
        return getPanoramaSettings().columnCount();
    }

    public PanoramaRecordingOrder defaultRecordingOrder(Point direction, Point normalizedStartPoint) {
        return panoramaController.defaultRecordingOrder(direction, normalizedStartPoint);
    }

    /**
     * Releases the middleware controller and drops the reference; every other method dereferences
     * panoramaController, so calling any of them afterwards throws a NullPointerException.
     */
    public void discard() {
        panoramaController.discard();

        panoramaController = null;
    }

    public float focalLength() {
        return getCameraSettings().focalLength();
    }

    public float horizontalSpan() {
        return getPanoramaSettings().horizontalSpan();
    }

    public ImageSensorFormat imageSensorFormat() {
        return getCameraSettings().imageSensorFormat();
    }

    /**
     * Applies a fixed starting configuration: a 16:9 landscape full-frame camera with focal length
     * 16, an overlap ratio of 0.1, and row-priority order starting bottom-left. Unlike the public
     * setters, it saves none of these values to SyrpPreferences, so it leaves unchanged what
     * restorePreviousSettings reads back.
     */
    public void loadDefaultPanoramaConfiguration() {
        CameraSettings cameraSettings = getCameraSettings();
        cameraSettings.setAspectRatio(AspectRatio.SixteenByNine);
        cameraSettings.setCameraOrientation(CameraOrientation.Landscape);
        cameraSettings.setImageSensorFormat(ImageSensorFormat.FullFrame);
        cameraSettings.setFocalLength(16F);
        setCameraSettings(cameraSettings);

        PanoramaSettings panoramaSettings = getPanoramaSettings();
        panoramaSettings.setOverlapRatio(0.1f);
        setPanoramaSettings(panoramaSettings);

        panoramaController.setRecordingOrder(PanoramaRecordingOrder.RowPriorityBottomLeft);
    }

    public float maximumFocalLength() {
        return getCameraSettings().maximumFocalLength();
    }

    public float minimumFocalLength() {
        return getCameraSettings().minimumFocalLength();
    }

    public long moveShootDelay() {
        return panoramaController.moveShootDelay();
    }

    public float overlap() {
        return getPanoramaSettings().overlapRatio();
    }

    public PanoramaRecordingOrder recordingOrder() {
        return panoramaController.recordingOrder();
    }

    /**
     * Reapplies values saved by the public setters. Each preference getter receives the value
     * currently held by the controller, and its result is applied. The camera fields are collected
     * into one CameraSettings, placed into the panorama settings and written with a single
     * setSettings call together with the overlap. Wait time and move-shoot delay are then set on
     * the controller directly, and nothing is saved back to preferences here.
     */
    public void restorePreviousSettings() {
        CameraSettings cameraSettings = getCameraSettings();
        PanoramaSettings panoramaSettings = getPanoramaSettings();

        // aspectRatio() and the other getters used as arguments here still read the controller's
        // stored settings, because nothing is written to the controller until setSettings below.
        cameraSettings.setAspectRatio(SyrpPreferences.getInstance().getPanoramaAspectRatio(aspectRatio()));
        cameraSettings.setCameraOrientation(SyrpPreferences.getInstance().getPanoramaOrientation(cameraOrientation()));
        cameraSettings.setFocalLength(SyrpPreferences.getInstance().getPanoramaFocalLength(focalLength()));
        cameraSettings.setImageSensorFormat(SyrpPreferences.getInstance().getPanoramaSensorFormat(imageSensorFormat()));
        panoramaSettings.setCameraSettings(cameraSettings);

        panoramaSettings.setOverlapRatio(SyrpPreferences.getInstance().getPanoramaOverlap(overlap()));
        panoramaController.setSettings(panoramaSettings);

        panoramaController.setWaitTime(SyrpPreferences.getInstance().getPanoramaWaitTime(waitTime()));
        panoramaController.setMoveShootDelay(SyrpPreferences.getInstance().getPanoramaMoveShootDelay(moveShootDelay()));
    }

    public long rowCount() {
        return getPanoramaSettings().rowCount();
    }

    /**
     * Area, spans and recording order go to the controller only; unlike the camera, overlap,
     * wait-time and delay setters, they are not saved to SyrpPreferences.
     */
    public void setArea(Rectangle area) {
        PanoramaSettings panoramaSettings = getPanoramaSettings();
        panoramaSettings.setArea(area);
        setPanoramaSettings(panoramaSettings);
    }

    /**
     * Applies the value to the controller first, then saves it so that restorePreviousSettings can
     * bring it back.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        CameraSettings cameraSettings = getCameraSettings();
        cameraSettings.setAspectRatio(aspectRatio);
        setCameraSettings(cameraSettings);

        SyrpPreferences.getInstance().savePanoramaAspectRatio(aspectRatio);
    }

    public void setCameraOrientation(CameraOrientation cameraOrientation) {
        CameraSettings cameraSettings = getCameraSettings();
        cameraSettings.setCameraOrientation(cameraOrientation);
        setCameraSettings(cameraSettings);

        SyrpPreferences.getInstance().savePanoramaOrientation(cameraOrientation);
    }

    public void setFocalLength(float focalLength) {
        CameraSettings cameraSettings = getCameraSettings();
        cameraSettings.setFocalLength(focalLength);
        setCameraSettings(cameraSettings);

        SyrpPreferences.getInstance().savePanoramaFocalLength(focalLength);
    }

    public void setHorizontalSpan(float horizontalSpan) {
        PanoramaSettings panoramaSettings = getPanoramaSettings();
        panoramaSettings.setHorizontalSpan(horizontalSpan);
        setPanoramaSettings(panoramaSettings);
    }

    public void setImageSensorFormat(ImageSensorFormat imageSensorFormat) {
        CameraSettings cameraSettings = getCameraSettings();
        cameraSettings.setImageSensorFormat(imageSensorFormat);
        setCameraSettings(cameraSettings);

        SyrpPreferences.getInstance().savePanoramaSensorFormat(imageSensorFormat);
    }

    public void setMoveShootDelay(long delay) {
        panoramaController.setMoveShootDelay(delay);
        SyrpPreferences.getInstance().savePanoramaMoveShootDelay(delay);
    }

    public void setOverlap(float overlap) {
        PanoramaSettings panoramaSettings = getPanoramaSettings();
        panoramaSettings.setOverlapRatio(overlap);
        setPanoramaSettings(panoramaSettings);

        SyrpPreferences.getInstance().savePanoramaOverlap(overlap);
    }

    public void setRecordingOrder(PanoramaRecordingOrder recordingOrder) {
        panoramaController.setRecordingOrder(recordingOrder);
    }

    public void setVerticalSpan(float verticalSpan) {
        PanoramaSettings panoramaSettings = getPanoramaSettings();
        panoramaSettings.setVerticalSpan(verticalSpan);
        setPanoramaSettings(panoramaSettings);
    }

    public void setWaitTime(long time) {
        panoramaController.setWaitTime(time);
        SyrpPreferences.getInstance().savePanoramaWaitTime(time);
    }

    /**
     * Looks up a tile by frame index; tileAt below looks one up by column and row instead.
     */
    public PanoramaTile tile(long frame) {
        return panoramaController.tileForFrame(frame);
    }

    public PanoramaTile tileAt(long column, long row) {
        return panoramaController.tileAt(column, row);
    }

    /**
     * Called by the middleware for each changed tile; the tile is posted to SyrpBus wrapped in a
     * TileChangedEvent.
     */
    @Override
    public void tileChanged(PanoramaTile panoramaTile) {
        SyrpBus.getInstance().post(new TileChangedEvent(panoramaTile));
    }

    public long tileCount() {
        return getPanoramaSettings().tileCount();
    }

    public void triggerShutter() {
        panoramaController.triggerShutter();
    }

    public float verticalSpan() {
        return getPanoramaSettings().verticalSpan();
    }

    public long waitTime() {
        return panoramaController.waitTime();
    }
}
