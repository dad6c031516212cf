/*
 * Keeps a one-line camera status text in step with camera service callbacks and setter calls. Each
 * callback formats its value into a cached string field, and most then call buildStatusText, which
 * joins the non-empty pieces in a fixed order with " | " separators and writes the result to the
 * status TextView. The photo/video mode flag decides which resolution piece is included, so mode
 * and resolution updates can arrive in any order.
 */
package nz.co.zenmeto.genie.object.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.media.CamcorderProfile;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.databinding.ActivityCameraIncludeBinding;
import nz.co.zenmeto.genie.service.CameraCaptureService;
import nz.co.zenmeto.genie.utils.CameraUtils;
import nz.co.zenmeto.genie.utils.RangeUtils;
import nz.co.zenmeto.genie.utils.StringUtils;

public class CameraStatusBar implements CameraCaptureService.CameraServiceListener {

    private LinearLayout parentLayout;
    private TextView statusText;
    private Context context;

    /**
     * Formatted pieces of the status line; a null or empty piece is left out of the line rather
     * than shown blank.
     */
    private String isoString;
    private String exposureString;
    private String apertureString;
    private String exposureCompensationString;
    private String focusModeString;
    private String photoResolutionString;
    private String videoResolutionString;
    private String photoImageFormatString;

    /**
     * True shows the photo resolution and image format; false shows the video resolution instead.
     */
    private boolean isInPhotoMode = true;

    public CameraStatusBar(ActivityCameraIncludeBinding binding) {
        this.parentLayout = binding.activityCameraStatusBar;
        this.statusText = binding.activityCameraStatusText;
        this.context = binding.getRoot().getContext();
    }

    private void addDividerIfNeeded(StringBuilder builder) {
        // Skips the separator when the builder already ends in " | ", whose second-to-last
        // character is the bar.
        if (builder.length() > 0 && !(Character.toString(builder.charAt(builder.length() - 2)).equalsIgnoreCase("|"))) {
            builder.append(" | ");
        }
    }

    private void buildStatusText() {
        // Pieces go in the order ISO, exposure, aperture, EV, focus mode, then one resolution; for
        // example, with only ISO and aperture set the text is the ISO piece, " | ", then the
        // aperture piece.
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(isoString)) {
            builder.append(isoString);
        }

        if (!TextUtils.isEmpty(exposureString)) {
            addDividerIfNeeded(builder);
            builder.append(exposureString);
        }

        if (!TextUtils.isEmpty(apertureString)) {
            addDividerIfNeeded(builder);
            builder.append(apertureString);
        }

        if (!TextUtils.isEmpty(exposureCompensationString)) {
            addDividerIfNeeded(builder);
            builder.append(exposureCompensationString);
        }

        if (!TextUtils.isEmpty(focusModeString)) {
            addDividerIfNeeded(builder);
            builder.append(focusModeString);
        }

        if (!TextUtils.isEmpty(photoResolutionString) && isInPhotoMode) {
            addDividerIfNeeded(builder);
            builder.append(photoResolutionString);

            if (!TextUtils.isEmpty(photoImageFormatString)) {
                // The image format is joined with a plain space, not a divider, so it reads as
                // part of the photo resolution piece.
                builder.append(" " + photoImageFormatString);
            }
        }

        if (!TextUtils.isEmpty(videoResolutionString) && !isInPhotoMode) {
            addDividerIfNeeded(builder);
            builder.append(videoResolutionString);
        }

        statusText.setText(builder);
    }

    private void showDivider(View view) {
        // Treats the child right after the given view as its divider; when the view is the last
        // child there is none to show.
        int indexOf = parentLayout.indexOfChild(view) + 1;

        //It is a divider on the top or bottom of the list, no need to show
        if (indexOf < parentLayout.getChildCount()) {
            parentLayout.getChildAt(indexOf).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMaxVideoAudioAmplitudeUpdated(int maxAmplitude) {
        // No need for this within the camera status bar
    }

    @Override
    public void onWhiteBalModeUpdated(int whiteBalMode) {
        // No need for this within the camera status bar
    }

    @Override
    public void onAutoControlModeChanged(boolean isAuto) {
        int stringRes = (isAuto) ? R.string.status_bar_auto_focus : R.string.status_bar_manual_focus;
        focusModeString = context.getResources().getString(stringRes);

        buildStatusText();
    }

    @Override
    public void onCharacteristicsAvailable(CameraCaptureService service, CameraCharacteristics characteristics) {
        // Only the first reported aperture is shown, formatted with at most one decimal under the
        // US locale: 1.8 becomes "f1.8" and 2.0 becomes "f2". No rebuild follows, so the text
        // changes at the next update that calls buildStatusText.
        float[] apertures = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);

        if (apertures != null && apertures.length > 0) {
            NumberFormat format = new DecimalFormat("#.#");
            apertureString = String.format(Locale.US, "f%s", format.format(apertures[0]));
        }
    }

    @Override
    public void onExposureCompensationUpdated(double exposureCompensation, boolean min) {
        // The sign picks the positive or negative format, and the value is cast to int, so -1.7
        // becomes -1. Like the aperture, the new text waits for the next rebuild.
        int formatString = (exposureCompensation >= 0)
                ? R.string.exposure_compensation_status_format_positive
                : R.string.exposure_compensation_status_format_negative
                ;
        exposureCompensationString = context.getResources().getString(formatString, (int) exposureCompensation);
    }

    @Override
    public void onExposureTimeUpdated(float exposureTime, boolean min) {
        // The value is divided by 1e9, turning nanoseconds into seconds: 20,000,000 becomes 0.02.
        exposureString = RangeUtils.getExposureTimeString(exposureTime / 1000000000f);

        buildStatusText();
    }

    @Override
    public void onISOUpdated(Integer currentISO, boolean min) {
        isoString = context.getResources().getString(R.string.iso_format, currentISO);

        buildStatusText();
    }

    public void onImageFormatChanged(int imageFormat) {
        photoImageFormatString = StringUtils.getImageFormatName(imageFormat);

        buildStatusText();
    }

    public void onPhotoResolutionChanged(Size desiredSize) {
        // A null size keeps the previous resolution text.
        if (desiredSize == null) {
            return;
        }

        photoResolutionString = StringUtils.getPictureSizeString(desiredSize, false);

        buildStatusText();
    }

    public void onRecordModeChanged(boolean newMode) {
        isInPhotoMode = newMode;
        buildStatusText();
    }

    public void onVideoResolutionChanged(CamcorderProfile camcorderProfile) {
        videoResolutionString = CameraUtils.getDescriptionForProfile(camcorderProfile);

        buildStatusText();
    }

    public void setVisibility(int visibility) {
        parentLayout.setVisibility(visibility);
    }
}
