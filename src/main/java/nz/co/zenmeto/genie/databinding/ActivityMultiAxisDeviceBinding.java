/*
 * Abstract binding for activity_multi_axis_device that exposes seven views as public final fields,
 * set once by the protected constructor a concrete subclass calls. The static inflate and bind
 * methods are the way in. The non-deprecated ones supply DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those call the ViewDataBinding runtime with this layout id
 * and cast the result to this type.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.AxisRowView;

/**
 * Holds the id'd views of activity_multi_axis_device.
 */
public abstract class ActivityMultiAxisDeviceBinding extends ViewDataBinding {
    /**
     * These fields are the binding's whole view API; none is reassigned after construction.
     */
    @NonNull
    public final LinearLayout axisRowContainer;

    @NonNull
    public final FrameLayout leftParametersContainer;

    @NonNull
    public final AxisRowView linearAxisRow;

    @NonNull
    public final View panningAxisDivider;

    @NonNull
    public final AxisRowView panningAxisRow;

    @NonNull
    public final View tiltingAxisDivider;

    @NonNull
    public final AxisRowView tiltingAxisRow;

    /**
     * Parameters run in field-name order. Three AxisRowView and two plain View parameters sit side
     * by side, so a swapped argument still compiles.
     */
    protected ActivityMultiAxisDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout axisRowContainer, FrameLayout leftParametersContainer, AxisRowView linearAxisRow, View panningAxisDivider, AxisRowView panningAxisRow, View tiltingAxisDivider, AxisRowView tiltingAxisRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.axisRowContainer = axisRowContainer;
        this.leftParametersContainer = leftParametersContainer;
        this.linearAxisRow = linearAxisRow;
        this.panningAxisDivider = panningAxisDivider;
        this.panningAxisRow = panningAxisRow;
        this.tiltingAxisDivider = tiltingAxisDivider;
        this.tiltingAxisRow = tiltingAxisRow;
    }

    @NonNull
    public static ActivityMultiAxisDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMultiAxisDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the tree is added to root; with false, root only supplies layout
        // parameters.
        return (ActivityMultiAxisDeviceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_multi_axis_device, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMultiAxisDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMultiAxisDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent, so the returned root is detached and has no parent layout parameters.
        return (ActivityMultiAxisDeviceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_multi_axis_device, null, false, component);
    }

    public static ActivityMultiAxisDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMultiAxisDeviceBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_multi_axis_device; the cast assumes
        // the runtime returns this layout's binding.
        return (ActivityMultiAxisDeviceBinding) ViewDataBinding.bind(component, view, R.layout.activity_multi_axis_device);
    }
}
