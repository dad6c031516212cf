/*
 * Exposes the camera screen layout: a FrameLayout root, a CameraSettingsOverlayView, and a nested
 * ActivityCameraIncludeBinding for the included activity_camera_include section. The included
 * views are not copied into this class; they are reached through activityCameraInclude. As in the
 * other bindings, the inflate overloads create the tree and bind wraps an existing one, and both
 * resolve the concrete class by layout id through ViewDataBinding. Overloads without a component
 * fill in the default component.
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
import nz.co.zenmeto.genie.view.settings.CameraSettingsOverlayView;

public abstract class ActivityCameraBinding extends ViewDataBinding {
    @NonNull
    public final ActivityCameraIncludeBinding activityCameraInclude;

    @NonNull
    public final FrameLayout activityCameraMainLayout;

    @NonNull
    public final CameraSettingsOverlayView activityCameraSettingsOverlay;

    protected ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount, ActivityCameraIncludeBinding activityCameraInclude, FrameLayout activityCameraMainLayout, CameraSettingsOverlayView activityCameraSettingsOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCameraInclude = activityCameraInclude;
        // Registers the include as a child of this binding. A rebind requested by the include is
        // then routed through this binding instead of running on its own.
        setContainedBinding(this.activityCameraInclude);
        this.activityCameraMainLayout = activityCameraMainLayout;
        this.activityCameraSettingsOverlay = activityCameraSettingsOverlay;
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup root,
                                                boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the returned root
        // view still has to be added by the caller.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup root,
                                                boolean attachToRoot,
                                                @Nullable Object component) {
        return (ActivityCameraBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the FrameLayout root's layout parameters are not resolved
        // until the caller attaches it.
        return (ActivityCameraBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_camera, null, false, component);
    }

    public static ActivityCameraBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCameraBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must be the root of an activity_camera tree, because the binding
        // lookup uses that layout id.
        return (ActivityCameraBinding) ViewDataBinding.bind(component, view, R.layout.activity_camera);
    }
}
