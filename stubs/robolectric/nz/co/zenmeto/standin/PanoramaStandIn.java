/*
 * Stands in for the panorama controller of the native middleware (libmiddleware.so), which cannot
 * be had. The area (pan across, tilt up and down, in degrees) is cut into tiles from the camera's
 * field of view (sensor size, aspect, orientation, focal length) and the overlap; the tiles are
 * the recording group's frames, shot row by row from the corner of the recording order.
 */
package nz.co.zenmeto.standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.TreeSet;

import nz.co.zenmeto.middleware.AspectRatio;
import nz.co.zenmeto.middleware.AxisClass;
import nz.co.zenmeto.middleware.AxisType;
import nz.co.zenmeto.middleware.CameraOrientation;
import nz.co.zenmeto.middleware.CameraSettings;
import nz.co.zenmeto.middleware.ImageSensorFormat;
import nz.co.zenmeto.middleware.PanoramaAdjustmentReasons;
import nz.co.zenmeto.middleware.PanoramaController;
import nz.co.zenmeto.middleware.PanoramaControllerCallbacks;
import nz.co.zenmeto.middleware.PanoramaFrameAttributes;
import nz.co.zenmeto.middleware.PanoramaRecordingOrder;
import nz.co.zenmeto.middleware.PanoramaSettings;
import nz.co.zenmeto.middleware.PanoramaTile;
import nz.co.zenmeto.middleware.Point;
import nz.co.zenmeto.middleware.RecordingMode;
import nz.co.zenmeto.middleware.Rectangle;
import nz.co.zenmeto.middleware.Size;

public class PanoramaStandIn extends PanoramaController implements GroupStandIn.Program {
    private final GroupStandIn group;
    private final PanoramaControllerCallbacks callbacks;
    private Settings settings = new Settings();
    private PanoramaRecordingOrder order = PanoramaRecordingOrder.RowPriorityTopLeft;
    private long waitTime = 1000;
    private long moveShootDelay = 500;
    private final TreeSet<Long> recorded = new TreeSet<>();
    private long tiles = settings.tileCount();

    PanoramaStandIn(GroupStandIn group, PanoramaControllerCallbacks callbacks) {
        this.group = group;
        this.callbacks = callbacks;
        if (group != null) {
            group.program = this;
            group.programChanged();
        }
    }

    /**
     * Horizontal and vertical field of view in degrees of a sensor area cropped to the output's
     * aspect, at the focal length.
     */
    static Size fieldOfView(Size captureArea, Size outputArea, float focalMm, CameraOrientation orientation) {
        float width = captureArea.getWidth();
        float height = captureArea.getHeight();
        float aspect = outputArea.getWidth() / outputArea.getHeight();
        if (width / height > aspect) {
            width = height * aspect;
        } else {
            height = width / aspect;
        }
        if (orientation == CameraOrientation.Portrait) {
            float swap = width;
            width = height;
            height = swap;
        }
        return new Size(angle(width, focalMm), angle(height, focalMm));
    }

    private static float angle(float size, float focalMm) {
        return (float) Math.toDegrees(2 * Math.atan(size / (2 * focalMm)));
    }

    private boolean has(AxisType type) {
        for (AxisStandIn axis : axes()) {
            if (axis.type == type) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<AxisStandIn> axes() { return group != null ? group.axes() : new ArrayList<>(); }

    private long current() { return group != null ? group.currentFrame() : 0; }

    private void tileChanged(long frame) {
        if (frame >= 0 && frame < frames()) {
            PanoramaTile tile = tileForFrame(frame);
            MiddlewareStandIn.post(() -> callbacks.tileChanged(tile));
        }
    }

    /**
     * Row and column of a frame: rows from the top or bottom, each row from the left or right.
     */
    private long[] rowColumn(long frame) {
        long rows = settings.rowCount();
        long columns = settings.columnCount();
        long row = frame / columns;
        long column = frame % columns;
        boolean bottom = order == PanoramaRecordingOrder.RowPriorityBottomLeft || order == PanoramaRecordingOrder.RowPriorityBottomRight;
        boolean right = order == PanoramaRecordingOrder.RowPriorityTopRight || order == PanoramaRecordingOrder.RowPriorityBottomRight;
        return new long[]{bottom ? rows - 1 - row : row, right ? columns - 1 - column : column};
    }

    private PanoramaTile tile(long frame, long row, long column) {
        EnumSet<PanoramaFrameAttributes> attributes = EnumSet.noneOf(PanoramaFrameAttributes.class);
        if (frame == current()) {
            attributes.add(PanoramaFrameAttributes.IsCurrent);
            if (group != null && group.recordingMode() == RecordingMode.Recording) {
                attributes.add(PanoramaFrameAttributes.IsRecording);
            }
        }
        if (recorded.contains(frame)) {
            attributes.add(PanoramaFrameAttributes.HasBeenRecorded);
        }
        if (row == 0) {
            attributes.add(PanoramaFrameAttributes.Top);
        }
        if (row == settings.rowCount() - 1) {
            attributes.add(PanoramaFrameAttributes.Bottom);
        }
        if (column == 0) {
            attributes.add(PanoramaFrameAttributes.Left);
        }
        if (column == settings.columnCount() - 1) {
            attributes.add(PanoramaFrameAttributes.Right);
        }
        return new PanoramaTile(frame, row, column, attributes);
    }

    @Override
    public long frames() { return settings.tileCount(); }

    /**
     * Pan goes to the tile's column, tilt to its row (row 0 highest), spread over the spans.
     */
    @Override
    public Float target(AxisStandIn axis, long frame) {
        Size fov = settings.fov();
        long[] rowColumn = rowColumn(frame);
        if (axis.type == AxisType.Pan) {
            float span = settings.horizontalSpan();
            long columns = settings.columnCount();
            float centre = settings.area.horizontalCenter();
            return columns == 1 ? centre : centre - span / 2 + fov.getWidth() / 2 + rowColumn[1] * (span - fov.getWidth()) / (columns - 1);
        }
        if (axis.type == AxisType.Tilt) {
            float span = settings.verticalSpan();
            long rows = settings.rowCount();
            float centre = settings.area.verticalCenter();
            return rows == 1 ? centre : centre + span / 2 - fov.getHeight() / 2 - rowColumn[0] * (span - fov.getHeight()) / (rows - 1);
        }
        return null;
    }

    @Override
    public long frameInterval() {
        Size fov = settings.fov();
        float step = Math.max(fov.getWidth(), fov.getHeight()) * (1 - settings.overlap);
        float move = 0;
        for (AxisStandIn axis : axes()) {
            if (axis.axisClass() == AxisClass.Movement) {
                move = Math.max(move, axis.limits.durationForDistance(step));
            }
        }
        return moveShootDelay + waitTime + Math.round(move);
    }

    @Override
    public void shot(long frame) {
        recorded.add(frame);
        tileChanged(frame);
    }

    @Override
    public void frameChanged(long previous, long current) {
        tileChanged(previous);
        tileChanged(current);
    }

    @Override
    public void clearRecordingState() {
        ArrayList<Long> cleared = new ArrayList<>(recorded);
        recorded.clear();
        for (long frame : cleared) {
            tileChanged(frame);
        }
    }

    @Override
    public void discard() {
        if (group != null && group.program == this) {
            group.program = null;
            group.programChanged();
        }
    }

    @Override
    public PanoramaRecordingOrder recordingOrder() { return order; }

    @Override
    public long waitTime() { return waitTime; }

    @Override
    public long moveShootDelay() { return moveShootDelay; }

    @Override
    public PanoramaSettings settings() { return settings; }

    /**
     * Takes the settings, fits the area to one photo's view, 360° and the axes there are, and
     * tells the callbacks how it was adjusted.
     */
    @Override
    public void setSettings(PanoramaSettings value) {
        settings = (Settings) value;
        EnumSet<PanoramaAdjustmentReasons> reasons = EnumSet.noneOf(PanoramaAdjustmentReasons.class);
        Size fov = settings.fov();
        float width = Math.abs(settings.area.width());
        float height = Math.abs(settings.area.height());
        if (width > 0 && width < fov.getWidth()) {
            reasons.add(PanoramaAdjustmentReasons.HorizontalNarrowSpan);
        }
        if (height > 0 && height < fov.getHeight()) {
            reasons.add(PanoramaAdjustmentReasons.VerticalNarrowSpan);
        }
        if (width > 360) {
            settings.setHorizontalSpan(360);
            reasons.add(PanoramaAdjustmentReasons.HorizontalOver360);
        }
        if (height > 180) {
            settings.setVerticalSpan(180);
            reasons.add(PanoramaAdjustmentReasons.VerticalOver360);
        }
        if (width > 0 && !has(AxisType.Pan)) {
            settings.setHorizontalSpan(0);
            reasons.add(PanoramaAdjustmentReasons.HorizontalDeviceLimitation);
        }
        if (height > 0 && !has(AxisType.Tilt)) {
            settings.setVerticalSpan(0);
            reasons.add(PanoramaAdjustmentReasons.VerticalDeviceLimitation);
        }
        if (!reasons.isEmpty()) {
            MiddlewareStandIn.post(() -> callbacks.areaAdjusted(reasons));
        }
        if (frames() != tiles) {
            tiles = frames();
            recorded.clear();
        }
        if (group != null) {
            group.programChanged();
        }
    }

    @Override
    public void setRecordingOrder(PanoramaRecordingOrder value) { order = value; }

    @Override
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
        if (group != null) {
            group.programChanged();
        }
    }

    @Override
    public void setMoveShootDelay(long value) {
        moveShootDelay = value;
        if (group != null) {
            group.programChanged();
        }
    }

    /**
     * Starts in the corner the marks began at: at the bottom when the end is higher, at the left
     * when it is further right.
     */
    @Override
    public PanoramaRecordingOrder defaultRecordingOrder(Point from, Point to) {
        boolean bottom = to.getY() >= from.getY();
        boolean left = to.getX() >= from.getX();
        if (bottom) {
            return left ? PanoramaRecordingOrder.RowPriorityBottomLeft : PanoramaRecordingOrder.RowPriorityBottomRight;
        }
        return left ? PanoramaRecordingOrder.RowPriorityTopLeft : PanoramaRecordingOrder.RowPriorityTopRight;
    }

    @Override
    public PanoramaTile tileAt(long row, long column) {
        long rows = settings.rowCount();
        long columns = settings.columnCount();
        boolean bottom = order == PanoramaRecordingOrder.RowPriorityBottomLeft || order == PanoramaRecordingOrder.RowPriorityBottomRight;
        boolean right = order == PanoramaRecordingOrder.RowPriorityTopRight || order == PanoramaRecordingOrder.RowPriorityBottomRight;
        long frame = (bottom ? rows - 1 - row : row) * columns + (right ? columns - 1 - column : column);
        return tile(frame, row, column);
    }

    @Override
    public PanoramaTile tileForFrame(long frame) {
        long[] rowColumn = rowColumn(frame);
        return tile(frame, rowColumn[0], rowColumn[1]);
    }

    @Override
    public void triggerShutter() {
        if (group != null) {
            group.triggerShutter();
        }
    }

    /**
     * The area, the camera and the overlap; spans and tile counts follow from them.
     */
    static final class Settings extends PanoramaSettings {
        RectangleStandIn area = new RectangleStandIn(0, 0, 0, 0);
        Camera camera = new Camera();
        float overlap = 0.3f;

        Size fov() {
            return fieldOfView(Camera.sensor(camera.format), Camera.aspect(camera.ratio), camera.focal, camera.orientation);
        }

        private long tiles(float span, float view) {
            return span <= view + 0.001f ? 1 : 1 + (long) Math.ceil((span - view) / (view * (1 - overlap)) - 0.0001);
        }

        @Override
        public Rectangle area() { return area; }

        @Override
        public CameraSettings cameraSettings() { return camera; }

        @Override
        public float horizontalSpan() { return Math.min(360, Math.max(Math.abs(area.width()), fov().getWidth())); }

        @Override
        public float verticalSpan() { return Math.min(180, Math.max(Math.abs(area.height()), fov().getHeight())); }

        @Override
        public float overlapRatio() { return overlap; }

        @Override
        public long rowCount() { return tiles(verticalSpan(), fov().getHeight()); }

        @Override
        public long columnCount() { return tiles(horizontalSpan(), fov().getWidth()); }

        @Override
        public long tileCount() { return rowCount() * columnCount(); }

        @Override
        public void setArea(Rectangle value) {
            area = new RectangleStandIn(value.left(), value.top(), value.right(), value.bottom());
        }

        @Override
        public void setCameraSettings(CameraSettings value) {
            camera = new Camera();
            camera.setImageSensorFormat(value.imageSensorFormat());
            camera.setFocalLength(value.focalLength());
            camera.setCameraOrientation(value.cameraOrientation());
            camera.setAspectRatio(value.aspectRatio());
        }

        /**
         * The area takes the span about its centre, keeping which side is which.
         */
        @Override
        public void setHorizontalSpan(float value) {
            float centre = area.horizontalCenter();
            float half = (area.left() <= area.right() ? value : -value) / 2;
            area.setLeft(centre - half);
            area.setRight(centre + half);
        }

        @Override
        public void setVerticalSpan(float value) {
            float centre = area.verticalCenter();
            float half = (area.top() <= area.bottom() ? value : -value) / 2;
            area.setTop(centre - half);
            area.setBottom(centre + half);
        }

        @Override
        public void setOverlapRatio(float value) { overlap = MiddlewareStandIn.clamp(value, 0f, 0.9f); }
    }

    /**
     * Sensor format, focal length (within the lens range), orientation and aspect of the photos.
     */
    static final class Camera extends CameraSettings {
        static final float MIN_FOCAL = 8;
        static final float MAX_FOCAL = 800;
        ImageSensorFormat format = ImageSensorFormat.FullFrame;
        float focal = 24;
        CameraOrientation orientation = CameraOrientation.Landscape;
        AspectRatio ratio = AspectRatio.ThreeByTwo;

        /**
         * Sensor width and height in mm.
         */
        static Size sensor(ImageSensorFormat format) {
            switch (format) {
                case MediumFormat:
                    return new Size(43.8f, 32.9f);
                case ApsH:
                    return new Size(28.7f, 19f);
                case ApsC:
                    return new Size(23.6f, 15.6f);
                case MicroFourThirds:
                    return new Size(17.3f, 13f);
                case OneInch:
                    return new Size(13.2f, 8.8f);
                default:
                    return new Size(36f, 24f);
            }
        }

        static Size aspect(AspectRatio ratio) {
            switch (ratio) {
                case OneByOne:
                    return new Size(1, 1);
                case FourByThree:
                    return new Size(4, 3);
                case SixteenByNine:
                    return new Size(16, 9);
                default:
                    return new Size(3, 2);
            }
        }

        @Override
        public ImageSensorFormat imageSensorFormat() { return format; }

        @Override
        public float focalLength() { return focal; }

        @Override
        public float minimumFocalLength() { return MIN_FOCAL; }

        @Override
        public float maximumFocalLength() { return MAX_FOCAL; }

        @Override
        public CameraOrientation cameraOrientation() { return orientation; }

        @Override
        public AspectRatio aspectRatio() { return ratio; }

        @Override
        public void setImageSensorFormat(ImageSensorFormat format) { this.format = format; }

        @Override
        public void setFocalLength(float focalLength) {
            focal = MiddlewareStandIn.clamp(focalLength, MIN_FOCAL, MAX_FOCAL);
        }

        @Override
        public void setCameraOrientation(CameraOrientation orientation) { this.orientation = orientation; }

        @Override
        public void setAspectRatio(AspectRatio ratio) { this.ratio = ratio; }
    }
}
