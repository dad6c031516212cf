/*
 * Exposes the views of the included camera section: the AutoFitTextureView preview, a
 * CameraOverlayView, a sound Visualizer, a DualValuePicker, status and record time text, a
 * recording spinner, and many ImageView controls. ActivityCameraBinding holds an instance of this
 * type as activityCameraInclude, so camera screen code reaches these views through that field. The
 * inflate overloads create the tree and bind wraps an existing one; both resolve the concrete
 * class for activity_camera_include through ViewDataBinding. Overloads without a component use the
 * default component. No binding variables are declared, so every view here is driven directly by
 * the code that holds the binding.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.github.ybq.android.spinkit.SpinKitView;

import de.hdodenhof.circleimageview.CircleImageView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.audio.Visualizer;
import nz.co.zenmeto.genie.view.canvas.CameraOverlayView;
import nz.co.zenmeto.genie.view.picker.camera.DualValuePicker;
import nz.co.zenmeto.genie.view.texture.AutoFitTextureView;

public abstract class ActivityCameraIncludeBinding extends ViewDataBinding {
    /**
     * Typed as TextView rather than a button class, so callers use text and click APIs on it.
     */
    @NonNull
    public final TextView activityCameraAdditionalSettingsButton;

    @NonNull
    public final ImageView activityCameraAudioButton;

    /**
     * This is the only Switch among these views, so it is the only one with a checked state.
     */
    @NonNull
    public final Switch activityCameraAutoManualSwitch;

    /**
     * The three LinearLayout fields are containers for other views rather than controls.
     */
    @NonNull
    public final LinearLayout activityCameraBottomButtonsContainer;

    @NonNull
    public final ImageView activityCameraBottomLeftButton;

    @NonNull
    public final ImageView activityCameraDisplayButton;

    @NonNull
    public final DualValuePicker activityCameraDualRecyclerviewPrimary;

    @NonNull
    public final ImageView activityCameraFocusButton;

    /**
     * CircleImageView comes from the circleimageview library and extends ImageView, so ImageView
     * setters apply to it.
     */
    @NonNull
    public final CircleImageView activityCameraLastCapturedImage;

    @NonNull
    public final FrameLayout activityCameraLeftContainer;

    /**
     * Typed as ImageView despite its name, so it has no checked state. Any on or off state must be
     * tracked by the caller.
     */
    @NonNull
    public final ImageView activityCameraMotionControlSwitch;

    @NonNull
    public final CameraOverlayView activityCameraOverlay;

    @NonNull
    public final ImageView activityCameraPhotoVideoToggleButton;

    @NonNull
    public final ImageView activityCameraPlayPreviewButton;

    @NonNull
    public final ImageView activityCameraPlusMinusButton;

    @NonNull
    public final ImageView activityCameraQualityButton;

    /**
     * A SpinKitView from the spinkit library, which draws an animated spinner.
     */
    @NonNull
    public final SpinKitView activityCameraRecordInProgress;

    @NonNull
    public final LinearLayout activityCameraRightContainer;

    @NonNull
    public final Visualizer activityCameraSoundMonitor;

    @NonNull
    public final ImageView activityCameraStartCaptureButton;

    @NonNull
    public final LinearLayout activityCameraStatusBar;

    @NonNull
    public final TextView activityCameraStatusText;

    /**
     * AutoFitTextureView is the preview surface, and the CameraOverlayView above draws over it in
     * the same section.
     */
    @NonNull
    public final AutoFitTextureView activityCameraTextureView;

    @NonNull
    public final TextView activityCameraVideoRecordTime;

    @NonNull
    public final ImageView activityCameraZoomButton;

    /**
     * Takes 25 views in alphabetical field order. Eleven of these parameters are plain ImageViews
     * and three are TextViews, so passing two of them in the wrong order still compiles but binds
     * the wrong control.
     */
    protected ActivityCameraIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView activityCameraAdditionalSettingsButton, ImageView activityCameraAudioButton, Switch activityCameraAutoManualSwitch, LinearLayout activityCameraBottomButtonsContainer, ImageView activityCameraBottomLeftButton, ImageView activityCameraDisplayButton, DualValuePicker activityCameraDualRecyclerviewPrimary, ImageView activityCameraFocusButton, CircleImageView activityCameraLastCapturedImage, FrameLayout activityCameraLeftContainer, ImageView activityCameraMotionControlSwitch, CameraOverlayView activityCameraOverlay, ImageView activityCameraPhotoVideoToggleButton, ImageView activityCameraPlayPreviewButton, ImageView activityCameraPlusMinusButton, ImageView activityCameraQualityButton, SpinKitView activityCameraRecordInProgress, LinearLayout activityCameraRightContainer, Visualizer activityCameraSoundMonitor, ImageView activityCameraStartCaptureButton, LinearLayout activityCameraStatusBar, TextView activityCameraStatusText, AutoFitTextureView activityCameraTextureView, TextView activityCameraVideoRecordTime, ImageView activityCameraZoomButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCameraAdditionalSettingsButton = activityCameraAdditionalSettingsButton;
        this.activityCameraAudioButton = activityCameraAudioButton;
        this.activityCameraAutoManualSwitch = activityCameraAutoManualSwitch;
        this.activityCameraBottomButtonsContainer = activityCameraBottomButtonsContainer;
        this.activityCameraBottomLeftButton = activityCameraBottomLeftButton;
        this.activityCameraDisplayButton = activityCameraDisplayButton;
        this.activityCameraDualRecyclerviewPrimary = activityCameraDualRecyclerviewPrimary;
        this.activityCameraFocusButton = activityCameraFocusButton;
        this.activityCameraLastCapturedImage = activityCameraLastCapturedImage;
        this.activityCameraLeftContainer = activityCameraLeftContainer;
        this.activityCameraMotionControlSwitch = activityCameraMotionControlSwitch;
        this.activityCameraOverlay = activityCameraOverlay;
        this.activityCameraPhotoVideoToggleButton = activityCameraPhotoVideoToggleButton;
        this.activityCameraPlayPreviewButton = activityCameraPlayPreviewButton;
        this.activityCameraPlusMinusButton = activityCameraPlusMinusButton;
        this.activityCameraQualityButton = activityCameraQualityButton;
        this.activityCameraRecordInProgress = activityCameraRecordInProgress;
        this.activityCameraRightContainer = activityCameraRightContainer;
        this.activityCameraSoundMonitor = activityCameraSoundMonitor;
        this.activityCameraStartCaptureButton = activityCameraStartCaptureButton;
        this.activityCameraStatusBar = activityCameraStatusBar;
        this.activityCameraStatusText = activityCameraStatusText;
        this.activityCameraTextureView = activityCameraTextureView;
        this.activityCameraVideoRecordTime = activityCameraVideoRecordTime;
        this.activityCameraZoomButton = activityCameraZoomButton;
    }

    @NonNull
    public static ActivityCameraIncludeBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup root,
                                                       boolean attachToRoot) {
        // Forwards with the default component. With attachToRoot false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCameraIncludeBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup root,
                                                       boolean attachToRoot,
                                                       @Nullable Object component) {
        // The cast holds because this layout id resolves to a subclass of this type.
        return (ActivityCameraIncludeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera_include, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCameraIncludeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCameraIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, so the section needs a parent before its root layout parameters take
        // effect.
        return (ActivityCameraIncludeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera_include, null, false, component);
    }

    public static ActivityCameraIncludeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCameraIncludeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_camera_include tree, because the lookup uses
        // that layout id.
        return (ActivityCameraIncludeBinding) ViewDataBinding.bind(component, view, R.layout.activity_camera_include);
    }
}
