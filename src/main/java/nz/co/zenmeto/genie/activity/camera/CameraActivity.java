/*
 * Runs the camera screen: it wires preview, overlay and control views to a shared
 * CameraCaptureService and turns button and picker input into calls on that service. The service
 * comes from the application singleton, but the activity only keeps it once
 * onCharacteristicsAvailable fires; that callback builds the picker adapter objects for the
 * controls the device supports and hides buttons for those it lacks. Each bottom button loads its
 * own set of top-level items into one shared DualValuePicker, and picker clicks come back through
 * onTopLevelItemClick and onBottomLevelItemClick. Service callbacks are posted to the main looper
 * before they touch views. updateUI re-derives button icons, the status bar and overlay visibility
 * from the current mode and flags.
 */
package nz.co.zenmeto.genie.activity.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.activity.gallery.SingleMediaGalleryActivity;
import nz.co.zenmeto.genie.activity.setup.simple.multi.MultiAxisActivity;
import nz.co.zenmeto.genie.application.SyrpApplication;
import nz.co.zenmeto.genie.data.gallery.Album;
import nz.co.zenmeto.genie.data.gallery.AlbumManager;
import nz.co.zenmeto.genie.data.gallery.Media;
import nz.co.zenmeto.genie.databinding.ActivityCameraBinding;
import nz.co.zenmeto.genie.event.MediaCapturedEvent;
import nz.co.zenmeto.genie.event.MediaUpdatedEvent;
import nz.co.zenmeto.genie.event.SyrpBus;
import nz.co.zenmeto.genie.object.camera.AdapterItem;
import nz.co.zenmeto.genie.object.camera.CameraStatusBar;
import nz.co.zenmeto.genie.object.camera.DualAdapterObject;
import nz.co.zenmeto.genie.object.camera.DualAdapterValueObject;
import nz.co.zenmeto.genie.object.camera.PhotoResolutionDualAdapterObject;
import nz.co.zenmeto.genie.object.camera.WhiteBalanceDualAdapterObject;
import nz.co.zenmeto.genie.service.CameraCaptureService;
import nz.co.zenmeto.genie.utils.Constants;
import nz.co.zenmeto.genie.utils.RangeUtils;
import nz.co.zenmeto.genie.utils.StringUtils;
import nz.co.zenmeto.genie.view.audio.Visualizer;
import nz.co.zenmeto.genie.view.canvas.CameraOverlayView;
import nz.co.zenmeto.genie.view.picker.camera.DualValuePicker;
import nz.co.zenmeto.genie.view.settings.CameraSettingsOverlayView;
import nz.co.zenmeto.genie.view.texture.AutoFitTextureView;

public class CameraActivity extends AppCompatActivity implements CameraCaptureService.CameraServiceListener, DualValuePicker.Listener, CameraSettingsOverlayView.Listener
{
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to tell
     * this request apart from any other.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 1;
    private CameraOverlayView cameraOverlayView;
    private AutoFitTextureView autoFitTextureView;
    private DualValuePicker primaryDualValuePicker;
    private View beginCaptureButton;
    /**
     * Flipped together with beginCaptureButton's activated state in handleVideoModeCapture, so
     * both read true while a recording runs; onTopLevelItemClick uses it to block audio changes
     * during a recording.
     */
    private boolean isRecordingVideo = false;
    private Switch autoManualSwitch;
    private ImageView photoVideoToggle;
    /**
     * Stays null until onCharacteristicsAvailable stores the service, so code that runs before
     * then has to check for null.
     */
    private CameraCaptureService cameraCaptureService;
    private ViewGroup bottomButtonContainer;
    private ImageView focusModeButton;
    private ImageView qualityAdjustmentButton;
    private ImageView zoomAdjustmentButton;
    private ImageView plusMinusButton;
    private ImageView audioSettingsButton;
    private ImageView displayModeButton;
    private ImageView playPreviewButton;
    private View switchToMotionControlActivity;
    private TextView videoRecordTimeText;
    /**
     * Wall-clock start of the current recording, read by the timer task to work out the elapsed
     * time it displays.
     */
    private long videoRecordStartTime;
    /**
     * Non-null only while a recording's one-second display timer is running; cleared when
     * recording stops and in onDestroy.
     */
    private Timer videoRecordTimeTimer;
    private ImageView bottomLeftButton;
    private FrameLayout leftSideContainer;
    private LinearLayout rightSideContainer;
    private View recordInProgressIndicator;
    private Visualizer audioVisualiser;
    private CircleImageView lastCapturedImageView;
    private View.OnClickListener bottomLeftIconClickListener;

    //Adapter Objects
    private DualAdapterObject ISOAdapterObject;
    private WhiteBalanceDualAdapterObject whiteBalanceAdapterObject;
    private DualAdapterObject exposureTimeAdapterObject;
    private DualAdapterObject exposureCompensationAdapterObject;
    private DualAdapterObject manualFocusModeAdapterObject;
    private DualAdapterObject autoFocusModeAdapterObject;
    private DualAdapterObject zoomAdapterObject;
    private DualAdapterObject videoResolutionsAdapterObject;
    private PhotoResolutionDualAdapterObject photoResolutionsAdapterObject;
    private DualAdapterObject zebraDisplayMode;
    private DualAdapterObject peakDisplayMode;
    private DualAdapterObject histogramDisplayMode;
    private DualAdapterObject gridDisplayMode;
    private DualAdapterObject audioEnabledAdapterObject;
    private DualAdapterObject audioDisableAdapterObject;
    private DualAdapterObject videoFramratesAdapterObject;
    private DualAdapterObject controlModeAdapterObject;
    private DualAdapterObject videoFormatAdapterObject;
    private DualAdapterObject imageFormatsAdapterObject;
    /**
     * Relabels the switch and forwards the new auto/manual choice to the service; the null check
     * covers toggles made before the service is known.
     */
    private CompoundButton.OnCheckedChangeListener autoManualSwitchListener = ( buttonView, isChecked ) -> {

        autoManualSwitch.setText(isChecked ? R.string.control_mode_auto : R.string.control_mode_manual );

        if( cameraCaptureService != null ) {

            cameraCaptureService.setAutoControlModeEnabled(isChecked);
        }
    };
    /**
     * Toggles showAdditionalSettingsOverlay, which updateUI turns into hiding the normal controls
     * and showing cameraSettingsOverlayView.
     */
    private TextView additionalSettingsButton;
    private CameraSettingsOverlayView cameraSettingsOverlayView;
    private boolean showAdditionalSettingsOverlay;

    /**
     * Deactivates every child of bottomButtonContainer, so opening one control section turns off
     * the highlight on whichever section was open before.
     */
    private void clearActiveStateControls() {

        for( int controlIndex = 0; controlIndex < bottomButtonContainer.getChildCount(); controlIndex++ ) {

            View control = bottomButtonContainer.getChildAt(controlIndex);
            control.setActivated(false);
        }
    }

    private void hideSideControls() {

        primaryDualValuePicker.hide();
    }

    /**
     * Falls back to photo mode while no service is attached, so icons and the audio button start
     * out in their photo-mode state.
     */
    private boolean isInPhotoMode() {

        if( cameraCaptureService != null ) {

            return cameraCaptureService.isInPhotoMode();

        } else {

            return true;
        }
    }

    /**
     * Does nothing until onCharacteristicsAvailable has set cameraCaptureService; photo mode takes a
     * still, video mode toggles recording.
     */
    private void onCaptureButtonClicked() {

        if( cameraCaptureService == null ) {

            return;
        }

        if( isInPhotoMode() ) {

            cameraCaptureService.takePicture();
        } else {

            handleVideoModeCapture();
        }
    }

    /**
     * The capture button's activated state is the recording flag: activated means recording, so
     * this click stops it, otherwise it starts one. Both the button state and isRecordingVideo are
     * flipped after the service call and before toggleVideoRecordUI, which reads the new value of
     * isRecordingVideo.
     */
    private void handleVideoModeCapture() {

        if( beginCaptureButton.isActivated() ) {

            // Stop path: hide the elapsed-time label, stop the recording, then cancel and drop the
            // timer so no further ticks post label updates.
            videoRecordTimeText.setVisibility(View.GONE);
            cameraCaptureService.stopRecordingVideo(true);

            if( videoRecordTimeTimer != null ) {

                videoRecordTimeTimer.cancel();
                videoRecordTimeTimer.purge();
                videoRecordTimeTimer = null;
            }
        } else {

            cameraCaptureService.startRecordingVideo();
            videoRecordTimeText.setVisibility(View.VISIBLE);
            // A new Timer is made for each recording because a cancelled Timer cannot be scheduled
            // again.
            videoRecordTimeTimer = new Timer();
            videoRecordStartTime = System.currentTimeMillis();
            // First tick runs at once and then every 1000 ms, so the label shows zero right away
            // and then counts up one second at a time.
            videoRecordTimeTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    // TimerTask runs on the Timer's own background thread, so the elapsed time is
                    // computed here and the TextView update is posted to the main looper, where
                    // Android allows view changes.
                    final long currentTime = System.currentTimeMillis() - videoRecordStartTime;
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        videoRecordTimeText.setText(StringUtils.getTimeSince(currentTime));
                    });
                }
            }, 0, 1 * 1000);
        }

        // Flips the activated state after the branch above has read it, so the next click takes
        // the other branch.
        beginCaptureButton.setActivated(!beginCaptureButton.isActivated());

        //update state
        isRecordingVideo ^= true;

        toggleVideoRecordUI();
    }

    private void requestCameraPermissions() {

        ActivityCompat.requestPermissions(this, Constants.getCameraPermissions(), REQUEST_CAMERA_PERMISSIONS);
    }

    /**
     * The listener is registered whether or not permission is granted, so service callbacks still
     * reach this activity; the preview and overlay views are handed to the service only once
     * camera permissions are held, and otherwise a permission request is made and this runs again
     * from onRequestPermissionsResult on a grant.
     */
    private void setCameraServiceViews() {

        SyrpApplication.getInstance().cameraCaptureService.setCameraServiceListener(this);

        if( Constants.hasCameraPermissionsGranted(this) ) {

            SyrpApplication.getInstance().cameraCaptureService.setCameraOutputViews(autoFitTextureView, cameraOverlayView);
        } else {

            requestCameraPermissions();
        }
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE nothing changes and the thumbnail keeps its current
     * visibility; with it, the album entry at index 0 is shown, or the view is made invisible when
     * the album is missing or empty.
     */
    private void showLastCapturedImage() {

        if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {

            final Album album = AlbumManager.getInstance().getSyrpAlbum();

            if( album != null && album.getCount() > 0 ) {

                final Media media = album.getMedia().get(0);
                // Glide loads the media URI as a bitmap; the media signature is part of the cache
                // key, so a changed item is not served from a stale cache entry.
                final BitmapTypeRequest<?> loader = Glide.with(lastCapturedImageView.getContext()).load(media.getUri()).asBitmap();
                loader.signature(media.getSignature());
                loader.dontAnimate();
                loader.diskCacheStrategy(DiskCacheStrategy.RESULT);
                // A half-size thumbnail request loads first and is replaced by the full result
                // when that arrives.
                loader.thumbnail(0.5f);
                loader.animate(R.anim.fade_in);
                loader.into(lastCapturedImageView);
                lastCapturedImageView.setVisibility(View.VISIBLE);

                // Points the album's current index at this media before opening the single-media
                // gallery, so the gallery opens on the item just shown.
                lastCapturedImageView.setOnClickListener(v -> {

                    AlbumManager.getInstance().getSyrpAlbum().setCurrentPhotoIndex(media);
                    startActivity(new Intent(v.getContext(), SingleMediaGalleryActivity.class));
                });

            } else {

                lastCapturedImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showSideControls() {

        primaryDualValuePicker.show();
    }

    /**
     * Hides preview, motion-control switch, quality and photo/video controls while recording and
     * shows the in-progress indicator; every line reads isRecordingVideo, so it has to be updated
     * before this is called.
     */
    private void toggleVideoRecordUI() {

        playPreviewButton.setVisibility(isRecordingVideo ? View.INVISIBLE : View.VISIBLE);
        switchToMotionControlActivity.setVisibility(!isRecordingVideo ? View.VISIBLE : View.INVISIBLE);
        qualityAdjustmentButton.setVisibility(isRecordingVideo ? View.GONE : View.VISIBLE);
        qualityAdjustmentButton.setVisibility(isRecordingVideo ? View.GONE : View.VISIBLE);
        photoVideoToggle.setVisibility(isRecordingVideo ? View.GONE : View.VISIBLE);
        recordInProgressIndicator.setVisibility(isRecordingVideo ? View.VISIBLE : View.GONE);
        photoVideoToggle.setVisibility(!isRecordingVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after nearly every state change; it recomputes the views' state from isInPhotoMode,
     * the buttons' activated flags and showAdditionalSettingsOverlay, so it can be called again at
     * any time.
     */
    private void updateUI() {

        // The audio button exists only in video mode, and its activated state is cleared on
        // entering photo mode so it cannot stay highlighted while hidden.
        audioSettingsButton.setVisibility(isInPhotoMode() ? View.GONE : View.VISIBLE);
        audioSettingsButton.setActivated(!isInPhotoMode() && audioSettingsButton.isActivated());

        // The toggle shows the icon of the mode a tap switches to: the video icon while in photo
        // mode, the camera icon while in video mode.
        photoVideoToggle.setImageResource(isInPhotoMode() ? R.drawable.ic_video_passive : R.drawable.ic_camera_white_24dp);
        cameraStatusBar.onRecordModeChanged(isInPhotoMode());

        if( cameraCaptureService != null ) {

            // Photo mode shows still size and image format, video mode the recording profile, so
            // the status bar matches the capture type in use.
            if( isInPhotoMode() ) {

                cameraStatusBar.onPhotoResolutionChanged(cameraCaptureService.getCurrentPictureSize());
                cameraStatusBar.onImageFormatChanged(cameraCaptureService.getImageFormat());
            } else {

                cameraStatusBar.onVideoResolutionChanged(cameraCaptureService.getCurrentVideoProfile());
            }
        }

        if( focusModeButton.isActivated() && cameraCaptureService != null ) {

            bottomLeftButton.setImageResource(R.drawable.ic_zoom_icon_active);
        }

        // Zero-zoom icon when the focus section is open and either manual control is on or the
        // manual-focus entry is selected; in every other case the lock icon.
        if( focusModeButton.isActivated() && (!cameraCaptureService.isAutoControlModeEnabled() || manualFocusModeAdapterObject.isSelected) ) {

            bottomLeftButton.setImageResource(R.drawable.ic_zoom_factor_zero_passive);
        } else {

            bottomLeftButton.setImageResource(R.drawable.ic_lock_icon_state_list);
        }

        // The settings overlay and the normal controls are mutually exclusive: showing one hides
        // the side containers, bottom buttons and status bar, or the overlay.
        if( showAdditionalSettingsOverlay ) {

            leftSideContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            bottomButtonContainer.setVisibility(View.GONE);
            cameraStatusBar.setVisibility(View.GONE);
            cameraSettingsOverlayView.setVisibility(View.VISIBLE);
        } else {

            leftSideContainer.setVisibility(View.VISIBLE);
            rightSideContainer.setVisibility(View.VISIBLE);
            bottomButtonContainer.setVisibility(View.VISIBLE);
            cameraStatusBar.setVisibility(View.VISIBLE);
            cameraSettingsOverlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the main looper so every view change here runs on the UI thread, whichever thread
     * the service calls from.
     */
    @Override
    public void onAutoControlModeChanged( boolean autoControlModeEnabled ) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {

            if( autoManualSwitch.isChecked() != autoControlModeEnabled ) {

                // The listener is detached while the switch is set, so mirroring a change the
                // service reported does not call setAutoControlModeEnabled on the service again.
                autoManualSwitch.setOnCheckedChangeListener(null);
                autoManualSwitch.setChecked(autoControlModeEnabled);
                autoManualSwitch.setOnCheckedChangeListener(autoManualSwitchListener);
            }

            cameraStatusBar.onAutoControlModeChanged(autoControlModeEnabled);

            if( autoControlModeEnabled ) {

                focusModeButton.setImageResource(R.drawable.ic_focus_auto_state_list);
            } else {

                focusModeButton.setImageResource(R.drawable.ic_focus_manual_state_list);
            }

            // Auto mode enables only exposure compensation; manual mode enables exposure time, ISO
            // and aperture. Each call below enables one group and disables the other.
            final AdapterItem.Type[] whenEnabled = new AdapterItem.Type[]{ AdapterItem.Type.EXPOSURE_COMPENSATION };
            final AdapterItem.Type[] whenDisabled = new AdapterItem.Type[]{ AdapterItem.Type.EXPOSURE_TIME, AdapterItem.Type.ISO, AdapterItem.Type.APERTURE };
            primaryDualValuePicker.setActiveState(autoControlModeEnabled, whenEnabled);
            primaryDualValuePicker.setActiveState(!autoControlModeEnabled, whenDisabled);

            // The disabled group's selections are reset: going auto clears manual exposure and ISO
            // picks and sets white balance back to auto, going manual clears the compensation pick
            // and white balance selections.
            if( autoControlModeEnabled ) {

                primaryDualValuePicker.resetSelections(whenDisabled);

                if( whiteBalanceAdapterObject != null ) {

                    whiteBalanceAdapterObject.setSelectedValueToAuto();
                }

            } else {

                primaryDualValuePicker.resetSelections(whenEnabled);

                if( whiteBalanceAdapterObject != null ) {

                    whiteBalanceAdapterObject.resetSelections();
                }
            }
        });
    }

    /**
     * While the settings overlay is up, Back closes it the same way its OK button does instead of
     * leaving the activity.
     */
    @Override
    public void onBackPressed() {

        if( cameraSettingsOverlayView.getVisibility() == View.VISIBLE ) {

            onOkButtonClicked();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Casts in each case must match the element type that the matching adapter object was built
     * from in onCharacteristicsAvailable or onCreate, or a ClassCastException is thrown. updateUI
     * runs after every case so the status bar and icons show the new value.
     */
    @Override
    public void onBottomLevelItemClick( DualAdapterObject parent, DualAdapterValueObject selectedObject ) {

        switch( parent.type ) {

            case ISO:

                // ISO entries are stored as Float; the value is read as a Number and truncated to
                // int for the service, so 400.0f becomes 400.
                final Number isoValue = (Float) selectedObject.value;
                cameraCaptureService.setISO(isoValue.intValue());

                break;

            case EXPOSURE_TIME:

                final float exposureTime = (float) selectedObject.value;
                cameraCaptureService.setExposureTime(exposureTime);

                break;

            case FOCUS_MODE_AUTO:

                final int focusMode = (int) selectedObject.value;
                cameraCaptureService.setAutoFocusMode(focusMode);
                focusModeButton.setImageResource(R.drawable.ic_focus_auto_state_list);

                break;

            case FOCUS_MODE_MANUAL:

                final float distance = (float) selectedObject.value;
                cameraCaptureService.setFocusDistance(distance);
                // Writes the chosen distance back into the picker so its display stays in step
                // with what was sent to the camera; zoom and exposure compensation below do the
                // same.
                primaryDualValuePicker.updateSelectedValue(AdapterItem.Type.FOCUS_MODE_MANUAL, distance);
                focusModeButton.setImageResource(R.drawable.ic_focus_manual_state_list);

                break;

            case ZOOM_ADJUSTMENT:

                final float zoom = (float) selectedObject.value;
                cameraCaptureService.setZoom(zoom);
                primaryDualValuePicker.updateSelectedValue(AdapterItem.Type.ZOOM_ADJUSTMENT, zoom);
                break;

            case EXPOSURE_COMPENSATION:

                final int exposureCompensation = (int) selectedObject.value;
                cameraCaptureService.setExposureCompensation(exposureCompensation);
                primaryDualValuePicker.updateSelectedValue(AdapterItem.Type.EXPOSURE_COMPENSATION, exposureCompensation);

                break;

            case WHITE_BAL:

                final int whiteBal = (int) selectedObject.value;
                // Marks this value as the picker's current choice; white balance, photo and video
                // resolution, grid and image format cases all do this before applying the value.
                selectedObject.isSelected = true;
                cameraCaptureService.setWhiteBal(whiteBal);

                break;

            case PHOTO_RESOLUTION:

                final Size photoResolution = (Size) selectedObject.value;
                selectedObject.isSelected = true;
                cameraCaptureService.setPhotoSize(photoResolution);
                break;

            case VIDEO_RESOLUTION:

                final CamcorderProfile videoResolution = (CamcorderProfile) selectedObject.value;
                selectedObject.isSelected = true;
                cameraCaptureService.setVideoProfile(videoResolution);
                break;

            case GRID_DISPLAY:

                // The selected value is used as an index into GRID_TYPE.values(), so 0 picks the
                // first declared grid type; it must stay within the enum's bounds.
                final Constants.GRID_TYPE gridType = Constants.GRID_TYPE.values()[(int) selectedObject.value];
                selectedObject.isSelected = true;
                cameraCaptureService.setGridDisplayType(gridType);
                break;

            case IMAGE_FORMAT :

                final int imageFormat = (int) selectedObject.value;
                selectedObject.isSelected = true;
                cameraCaptureService.setImageFormat(imageFormat);

                break;

            default:
                break;
        }

        updateUI();
    }

    /**
     * Runs once the service knows the camera's capabilities, and from then on cameraCaptureService
     * is non-null. Each adapter object is built only when the service reports the control and a
     * usable range or list, so any of them can stay null and the button handlers check for that.
     */
    @Override
    public void onCharacteristicsAvailable( CameraCaptureService service, CameraCharacteristics characteristics ) {

        cameraCaptureService = service;

        //Set top level adapters
        if( service.hasISOControls() && service.getISORange() != null ) {

            final Range<Integer> range = service.getISORange();
            ISOAdapterObject = new DualAdapterObject(AdapterItem.Type.ISO, RangeUtils.getISOValuesForRange(range));
        }

        if( service.hasExposureLengthControls() && service.getExposureTimeRange() != null ) {

            final Range<Long> range = service.getExposureTimeRange();
            exposureTimeAdapterObject = new DualAdapterObject(AdapterItem.Type.EXPOSURE_TIME, RangeUtils.getDisplayExposureTimeValuesForRange(range));

        }

        // Exposure compensation needs a range and also a non-null step value before its picker is
        // offered.
        if( service.hasEVControls() && service.getEVRange() != null && service.getEVStepValue() != null ) {

            final Range<Integer> range = service.getEVRange();
            exposureCompensationAdapterObject = new DualAdapterObject(AdapterItem.Type.EXPOSURE_COMPENSATION, RangeUtils.getExposureCompensationValuesForRange(range));
        }

        // Manual focus uses a fixed list of distances from RangeUtils, while the auto-focus picker
        // lists the modes the service reports; without focus controls the focus button is hidden.
        if( service.hasFocusControls() ) {

            manualFocusModeAdapterObject = new DualAdapterObject(AdapterItem.Type.FOCUS_MODE_MANUAL, RangeUtils.getManualFocusValuesForRange());
            autoFocusModeAdapterObject = new DualAdapterObject(AdapterItem.Type.FOCUS_MODE_AUTO, service.getAvailableAutoFocusModes());
        } else {

            focusModeButton.setVisibility(View.GONE);
        }

        // zoomAdapterObject is only built here; when zoom is unsupported the zoom button is hidden
        // instead.
        if( service.hasZoomControls() ) {

            zoomAdapterObject = new DualAdapterObject(AdapterItem.Type.ZOOM_ADJUSTMENT, service.getZoomRatios());
        } else {

            zoomAdjustmentButton.setVisibility(View.GONE);
        }

        if( service.getVideoProfiles() != null && service.getVideoProfiles().size() > 0 ) {

            videoResolutionsAdapterObject = new DualAdapterObject(AdapterItem.Type.VIDEO_RESOLUTION, service.getVideoProfiles());
        }

        if( service.getAvailablePictureSizes() != null && service.getAvailablePictureSizes().size() > 0 ) {

            photoResolutionsAdapterObject = new PhotoResolutionDualAdapterObject(AdapterItem.Type.PHOTO_RESOLUTION, service.getAvailablePictureSizes());

            // Preselects the size the service is already using so the picker opens on the active
            // resolution.
            if( service.getCurrentPictureSize() != null ) {

                photoResolutionsAdapterObject.setSelectedValueToSize(service.getCurrentPictureSize());
            }
        }

        final List<Integer> availableWhiteBalModes = service.getWhiteBalanceModes();

        // A white-balance picker is made only when there are at least two modes, since one mode
        // gives nothing to choose between.
        if( availableWhiteBalModes != null && service.getWhiteBalanceModes().size() > 1 ) {

            whiteBalanceAdapterObject = new WhiteBalanceDualAdapterObject(AdapterItem.Type.WHITE_BAL, service.getWhiteBalanceModes());
        }

        // Image format
        final List<Integer> imageFormats = new ArrayList<>();

        // JPEG is always offered at index 0, and RAW_SENSOR is added at index 1 only when the
        // service supports raw capture.
        imageFormats.add(ImageFormat.JPEG);
        if( service.supportsRaw() ) {

            imageFormats.add(ImageFormat.RAW_SENSOR);
        }

        // The preselected index follows that list order: 1 when the current format is RAW_SENSOR,
        // otherwise 0 for JPEG.
        final int selectedIndex = service.getImageFormat() == ImageFormat.RAW_SENSOR ? 1 : 0;
        imageFormatsAdapterObject = new DualAdapterObject(AdapterItem.Type.IMAGE_FORMAT, imageFormats, selectedIndex);

        cameraStatusBar.onCharacteristicsAvailable(service, characteristics);
        cameraStatusBar.onPhotoResolutionChanged(service.getCurrentPictureSize());

        if( !service.hasPrimaryControls() ) {

            autoManualSwitch.setVisibility(View.GONE);
            primaryDualValuePicker.setVisibility(View.GONE);
        }

        // The quality button is hidden when none of the exposure compensation, ISO or exposure
        // time pickers could be built.
        if( exposureCompensationAdapterObject == null && ISOAdapterObject == null && exposureTimeAdapterObject == null ) {

            qualityAdjustmentButton.setVisibility(View.GONE);
        }

        updateUI();
    }

    private CameraStatusBar cameraStatusBar;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);

        // Layout, bus registration and all view wiring happen here; setCameraServiceViews runs
        // after the texture and overlay views are looked up, because it hands those views to the
        // service.
        final ActivityCameraBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_camera );

        // Registers for the Otto media events handled by onMediaCaptured and onMediaUpdated;
        // onDestroy unregisters.
        SyrpBus.getInstance().register(this);

        primaryDualValuePicker = binding.activityCameraInclude.activityCameraDualRecyclerviewPrimary;
        primaryDualValuePicker.setListener(this);
        switchToMotionControlActivity = binding.activityCameraInclude.activityCameraMotionControlSwitch;
        switchToMotionControlActivity.setOnClickListener(view -> {

            startActivity(new Intent(view.getContext(), MultiAxisActivity.class));
        });

        cameraStatusBar = new CameraStatusBar(binding.activityCameraInclude);

        focusModeButton = binding.activityCameraInclude.activityCameraFocusButton;
        // Each bottom section button follows one pattern: if already active, hide the picker;
        // otherwise deactivate the other sections, show the picker, clear it and load this
        // section's items. Then the button's own activated state flips.
        focusModeButton.setOnClickListener(view -> {

            if( focusModeButton.isActivated() ) {

                hideSideControls();
            } else {

                clearActiveStateControls();
                showSideControls();
                primaryDualValuePicker.clearAdapter();

                if( autoFocusModeAdapterObject != null ) {

                    primaryDualValuePicker.addTopLevelItem(autoFocusModeAdapterObject);
                }

                if( manualFocusModeAdapterObject != null ) {

                    primaryDualValuePicker.addTopLevelItem(manualFocusModeAdapterObject);
                }
            }

            focusModeButton.setActivated(!focusModeButton.isActivated());
        });

        zoomAdjustmentButton = binding.activityCameraInclude.activityCameraZoomButton;
        zoomAdjustmentButton.setOnClickListener(view -> {

            if( zoomAdjustmentButton.isActivated() ) {

                hideSideControls();
            } else {

                clearActiveStateControls();
                showSideControls();
                primaryDualValuePicker.clearAdapter();
                // Marks zoom as the selected top-level item, since it is the only one this section
                // adds.
                zoomAdapterObject.isSelected = true;

                primaryDualValuePicker.addTopLevelItem(zoomAdapterObject);
            }

            zoomAdjustmentButton.setActivated(!zoomAdjustmentButton.isActivated());
        });

        plusMinusButton = binding.activityCameraInclude.activityCameraPlusMinusButton;
        plusMinusButton.setOnClickListener(view -> {

            if( plusMinusButton.isActivated() ) {

                hideSideControls();
            } else {

                clearActiveStateControls();
                showSideControls();
                primaryDualValuePicker.clearAdapter();

                if( ISOAdapterObject != null ) {

                    primaryDualValuePicker.addTopLevelItem(ISOAdapterObject);
                }

                if( exposureTimeAdapterObject != null ) {

                    primaryDualValuePicker.addTopLevelItem(exposureTimeAdapterObject);
                }

                if( exposureCompensationAdapterObject != null ) {

                    primaryDualValuePicker.addTopLevelItem(exposureCompensationAdapterObject);
                }
            }

            plusMinusButton.setActivated(!plusMinusButton.isActivated());
        });

        qualityAdjustmentButton = binding.activityCameraInclude.activityCameraQualityButton;
        qualityAdjustmentButton.setOnClickListener(view -> {

            if( qualityAdjustmentButton.isActivated() ) {

                hideSideControls();
            } else {

                clearActiveStateControls();
                showSideControls();
                primaryDualValuePicker.clearAdapter();

                // Photo mode offers still resolutions and image format, video mode only video
                // resolutions; the mode is read at click time, so reopening after a mode switch
                // loads the other set.
                if( isInPhotoMode() ) {

                    primaryDualValuePicker.addTopLevelItem(photoResolutionsAdapterObject);
                    primaryDualValuePicker.addTopLevelItem(imageFormatsAdapterObject);
                } else {

                    primaryDualValuePicker.addTopLevelItem(videoResolutionsAdapterObject);
                }

                if( whiteBalanceAdapterObject != null ) {

                    primaryDualValuePicker.addTopLevelItem(whiteBalanceAdapterObject);
                }
            }

            qualityAdjustmentButton.setActivated(!qualityAdjustmentButton.isActivated());
        });

        bottomButtonContainer = binding.activityCameraInclude.activityCameraBottomButtonsContainer;
        beginCaptureButton = binding.activityCameraInclude.activityCameraStartCaptureButton;
        beginCaptureButton.setOnClickListener(view -> onCaptureButtonClicked());
        autoManualSwitch = binding.activityCameraInclude.activityCameraAutoManualSwitch;
        // Starts in auto mode; the switch listener is attached only after this initial setChecked,
        // so the service is not called while it is still unknown.
        autoManualSwitch.setChecked(true);
        autoManualSwitch.setText(R.string.control_mode_auto );
        cameraStatusBar.onAutoControlModeChanged(true);
        autoManualSwitch.setTextIsSelectable(true);
        autoManualSwitch.setOnCheckedChangeListener(autoManualSwitchListener);

        photoVideoToggle = binding.activityCameraInclude.activityCameraPhotoVideoToggleButton;
        photoVideoToggle.setOnClickListener(view -> {

            if( cameraCaptureService == null ) {

                return;
            }

            // Switches the service to the other capture type; the following isInPhotoMode check
            // reads the mode after the switch, so the visualiser is hidden when the result is
            // photo mode.
            if( isInPhotoMode() ) {

                cameraCaptureService.switchToVideoCapture(true);
            } else {

                cameraCaptureService.switchToPhotoCapture();
            }

            if( isInPhotoMode() ) {

                audioVisualiser.setVisibility(View.GONE);
            }

            updateUI();
        });

        audioSettingsButton = binding.activityCameraInclude.activityCameraAudioButton;
        audioSettingsButton.setOnClickListener(view -> {

            if( audioSettingsButton.isActivated() ) {

                hideSideControls();
                audioVisualiser.setVisibility(View.GONE);
            } else {

                clearActiveStateControls();
                showSideControls();
                primaryDualValuePicker.clearAdapter();

                // Both audio choices go in as top-level items and their click is handled in
                // onTopLevelItemClick; opening this section also shows the level visualiser.
                primaryDualValuePicker.addTopLevelItem(audioEnabledAdapterObject);
                primaryDualValuePicker.addTopLevelItem(audioDisableAdapterObject);
                audioVisualiser.setVisibility(View.VISIBLE);
            }

            audioSettingsButton.setActivated(!audioSettingsButton.isActivated());
        });

        // These display modes and the audio choices are built with empty value lists because they
        // need no camera data, so they exist before characteristics arrive.
        zebraDisplayMode = new DualAdapterObject(AdapterItem.Type.ZEBRA_DISPLAY, new ArrayList());
        peakDisplayMode = new DualAdapterObject(AdapterItem.Type.PEAK_DISPLAY, new ArrayList());
        histogramDisplayMode = new DualAdapterObject(AdapterItem.Type.HISTOGRAM_DISPLAY, new ArrayList());
        gridDisplayMode = new DualAdapterObject(AdapterItem.Type.GRID_DISPLAY, Arrays.asList(Constants.GRID_TYPE.values()));

        audioEnabledAdapterObject = new DualAdapterObject(AdapterItem.Type.AUDIO_MODE_ENABLED, new ArrayList());
        // Audio starts out shown as enabled.
        audioEnabledAdapterObject.isSelected = true;
        audioDisableAdapterObject = new DualAdapterObject(AdapterItem.Type.AUDIO_MODE_DISABLED, new ArrayList());

        displayModeButton = binding.activityCameraInclude.activityCameraDisplayButton;
        displayModeButton.setOnClickListener(view -> {

            if( displayModeButton.isActivated() ) {

                hideSideControls();
            } else {

                clearActiveStateControls();
                showSideControls();
                primaryDualValuePicker.clearAdapter();

                primaryDualValuePicker.addTopLevelItem(zebraDisplayMode);
                primaryDualValuePicker.addTopLevelItem(peakDisplayMode);
                primaryDualValuePicker.addTopLevelItem(histogramDisplayMode);
                primaryDualValuePicker.addTopLevelItem(gridDisplayMode);
            }

            displayModeButton.setActivated(!displayModeButton.isActivated());
        });

        playPreviewButton = binding.activityCameraInclude.activityCameraPlayPreviewButton;
        videoRecordTimeText = binding.activityCameraInclude.activityCameraVideoRecordTime;
        recordInProgressIndicator = binding.activityCameraInclude.activityCameraRecordInProgress;
        audioVisualiser = binding.activityCameraInclude.activityCameraSoundMonitor;

        bottomLeftIconClickListener = view -> {
        };

        bottomLeftButton = binding.activityCameraInclude.activityCameraBottomLeftButton;
        leftSideContainer = binding.activityCameraInclude.activityCameraLeftContainer;
        rightSideContainer = binding.activityCameraInclude.activityCameraRightContainer;

        // The settings overlay is looked up from the main layout rather than from the included
        // camera layout that holds the other controls.
        cameraSettingsOverlayView = binding.activityCameraMainLayout.findViewById(R.id.activity_camera_settings_overlay);
        cameraSettingsOverlayView.setListener(this);
        additionalSettingsButton = binding.activityCameraInclude.activityCameraAdditionalSettingsButton;
        additionalSettingsButton.setOnClickListener(view -> {

            showAdditionalSettingsOverlay ^= true;
            updateUI();
        });

        // Overlay drawn above the texture view
        cameraOverlayView = binding.activityCameraInclude.activityCameraOverlay;

        // Texture view receiving the camera preview
        autoFitTextureView = binding.activityCameraInclude.activityCameraTextureView;

        setCameraServiceViews();

        lastCapturedImageView = findViewById(R.id.activity_camera_last_captured_image);
        showLastCapturedImage();

    }

    /**
     * Unregisters from the bus and cancels any recording timer so no tick posts label updates
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {

        SyrpBus.getInstance().unregister(this);

        if( videoRecordTimeTimer != null ) {

            videoRecordTimeTimer.cancel();
            videoRecordTimeTimer = null;
        }

        super.onDestroy();
    }

    /**
     * Only hardware-originated changes move the picker's selection; changes the user made through
     * the picker are left alone, while the status bar is updated in both cases.
     */
    @Override
    public void onExposureCompensationUpdated( double exposureCompensation, boolean originatedFromHardwareChange ) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {

            if( originatedFromHardwareChange ) {

                exposureCompensationAdapterObject.updateSelectedValue(AdapterItem.Type.EXPOSURE_COMPENSATION, (float) exposureCompensation);
            }

            cameraStatusBar.onExposureCompensationUpdated(exposureCompensation, originatedFromHardwareChange);
        });
    }

    @Override
    public void onExposureTimeUpdated( float exposureTime, boolean isAuto ) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {

            if( isAuto ) {

                // The reported time is divided by 10^9 before being matched to a picker entry, so
                // 33,333,333 becomes about 0.0333.
                exposureTimeAdapterObject.updateSelectedValue(AdapterItem.Type.EXPOSURE_TIME, exposureTime / 1000000000f);
            }

            cameraStatusBar.onExposureTimeUpdated(exposureTime, isAuto);
        });
    }

    /**
     * Same rule as exposure compensation: the ISO picker follows the camera only for
     * hardware-originated values.
     */
    @Override
    public void onISOUpdated( Integer iso, boolean originatedFromHardwareChange ) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {

            if( originatedFromHardwareChange ) {

                ISOAdapterObject.updateSelectedValue(AdapterItem.Type.ISO, iso.intValue());
            }

            cameraStatusBar.onISOUpdated(iso, originatedFromHardwareChange);
        });
    }

    /**
     * Forwarded straight from the caller's thread and only while the visualiser is visible, so no
     * levels are drawn when it is hidden.
     */
    @Override
    public void onMaxVideoAudioAmplitudeUpdated( int amplitude ) {

        if( audioVisualiser != null && audioVisualiser.getVisibility() == View.VISIBLE ) {

            audioVisualiser.onMaxVideoAudioAmplitudeUpdated(amplitude);
        }
    }

    /**
     * Otto delivers this after a capture; refreshing the thumbnail shows the newest album entry.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onMediaCaptured( MediaCapturedEvent ignored ) {

        showLastCapturedImage();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onMediaUpdated( MediaUpdatedEvent ignored ) {

        showLastCapturedImage();
    }

    /**
     * Clears the overlay flag and lets updateUI restore the normal controls; onBackPressed uses
     * the same path.
     */
    @Override
    public void onOkButtonClicked() {

        showAdditionalSettingsOverlay = false;
        updateUI();
    }

    /**
     * Only the first grant result is checked; on a grant the service views are attached and the
     * thumbnail is reloaded, since both were skipped without permission.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {

        if( requestCode == REQUEST_CAMERA_PERMISSIONS ) {

            if( grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                setCameraServiceViews();
                showLastCapturedImage();
            }
        } else {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        updateUI();
    }

    /**
     * Only the audio items act here, and only when no recording is running, so the audio mode
     * cannot change in the middle of a recording.
     */
    @Override
    public void onTopLevelItemClick( DualAdapterObject adapterObject ) {

        // Configure side controls state

        switch( adapterObject.type ) {

            case AUDIO_MODE_ENABLED:
            case AUDIO_MODE_DISABLED:

                if( !isRecordingVideo ) {

                    if( adapterObject.type == AdapterItem.Type.AUDIO_MODE_DISABLED ) {

                        audioVisualiser.setVisibility(View.GONE);
                        cameraCaptureService.setVideoAudioMode(Constants.AUDIO_MODE.OFF);
                    } else {

                        audioVisualiser.setVisibility(View.VISIBLE);
                        cameraCaptureService.setVideoAudioMode(Constants.AUDIO_MODE.ON);
                    }
                }


                break;

            default:
                break;
        }

        updateUI();
    }

    @Override
    public void onWhiteBalModeUpdated( int whiteBalanceMode ) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
        });
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {

        super.onWindowFocusChanged(hasFocus);
    }
}
