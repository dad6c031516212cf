/*
 * Exposes the camera control layout: ISO, aperture and shutter speed WheelValuePickers, each with
 * a HelveticaThinTypefaceTextView title, plus a FrameLayout named singleAxisContainer. No binding
 * variables are declared, so the pickers and titles are configured directly by the code that holds
 * this binding. As elsewhere, inflate creates the tree and bind wraps an existing one, both going
 * through ViewDataBinding by layout id. Overloads without a component use DataBindingUtil's
 * default component.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.picker.WheelValuePicker;
import nz.co.zenmeto.genie.view.text.HelveticaThinTypefaceTextView;

public abstract class ActivityCameraControlBinding extends ViewDataBinding {
    @NonNull
    public final HelveticaThinTypefaceTextView activityCameraControlApertureTitle;

    @NonNull
    public final HelveticaThinTypefaceTextView activityCameraControlIsoTitle;

    @NonNull
    public final HelveticaThinTypefaceTextView activityCameraControlShutterSpeedTitle;

    /**
     * The three pickers share one type, so only the field name tells ISO, aperture and shutter
     * speed apart.
     */
    @NonNull
    public final WheelValuePicker aperturePicker;

    @NonNull
    public final WheelValuePicker isoPicker;

    @NonNull
    public final WheelValuePicker shutterSpeedPicker;

    @NonNull
    public final FrameLayout singleAxisContainer;

    /**
     * Parameters follow the alphabetical field order, not their order in the layout. All three
     * titles share one type, as do all three pickers, so swapping two of these arguments would
     * still compile and wire the wrong view into a field.
     */
    protected ActivityCameraControlBinding(Object _bindingComponent, View _root, int _localFieldCount, HelveticaThinTypefaceTextView activityCameraControlApertureTitle, HelveticaThinTypefaceTextView activityCameraControlIsoTitle, HelveticaThinTypefaceTextView activityCameraControlShutterSpeedTitle, WheelValuePicker aperturePicker, WheelValuePicker isoPicker, WheelValuePicker shutterSpeedPicker, FrameLayout singleAxisContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCameraControlApertureTitle = activityCameraControlApertureTitle;
        this.activityCameraControlIsoTitle = activityCameraControlIsoTitle;
        this.activityCameraControlShutterSpeedTitle = activityCameraControlShutterSpeedTitle;
        this.aperturePicker = aperturePicker;
        this.isoPicker = isoPicker;
        this.shutterSpeedPicker = shutterSpeedPicker;
        this.singleAxisContainer = singleAxisContainer;
    }

    @NonNull
    public static ActivityCameraControlBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup root,
                                                       boolean attachToRoot) {
        // With attachToRoot true the tree is added to root immediately. With false, root only
        // lends layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCameraControlBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup root,
                                                       boolean attachToRoot,
                                                       @Nullable Object component) {
        // The cast holds because this layout id maps to a subclass of this type.
        return (ActivityCameraControlBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera_control, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCameraControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCameraControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The returned tree has no parent until the caller adds it.
        return (ActivityCameraControlBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera_control, null, false, component);
    }

    public static ActivityCameraControlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCameraControlBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_camera_control tree, because the lookup uses
        // that layout id.
        return (ActivityCameraControlBinding) ViewDataBinding.bind(component, view, R.layout.activity_camera_control);
    }
}
