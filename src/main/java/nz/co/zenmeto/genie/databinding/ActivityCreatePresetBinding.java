/*
 * Exposes the name field, save button and toolbar of the activity_create_preset layout as typed
 * final fields, and supplies the factories that produce the binding. The inflate overloads inflate
 * R.layout.activity_create_preset with or without a parent, while bind wraps a view that already
 * holds that layout. Each returns the result of a ViewDataBinding call cast to this type.
 * ActivityCreatePresetBindingImpl supplies the three views through the protected constructor.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.text.TypefaceEditText;
import nz.co.zenmeto.genie.view.toolbar.SyrpToolbar;

/**
 * Holds the id'd views of activity_create_preset.
 */
public abstract class ActivityCreatePresetBinding extends ViewDataBinding {
    /**
     * Filled from binding slot 2 by the subclass; slot order does not follow field order.
     */
    @NonNull
    public final TypefaceEditText activityCreatePresetName;

    @NonNull
    public final TypefaceButton activityCreatePresetSaveButton;

    /**
     * Taken from slot 1, the first id'd view in the subclass's table.
     */
    @NonNull
    public final SyrpToolbar toolbar;

    /**
     * Argument order is name, save button, toolbar, and the subclass must match it when casting
     * slots.
     */
    protected ActivityCreatePresetBinding(Object _bindingComponent, View _root, int _localFieldCount, TypefaceEditText activityCreatePresetName, TypefaceButton activityCreatePresetSaveButton, SyrpToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCreatePresetName = activityCreatePresetName;
        this.activityCreatePresetSaveButton = activityCreatePresetSaveButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityCreatePresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCreatePresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given but attachToRoot is false, root still supplies layout parameters
        // while the inflated view stays detached.
        return (ActivityCreatePresetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_create_preset, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCreatePresetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCreatePresetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates the same layout with a null parent and no attach, so the caller places the
        // returned root view.
        return (ActivityCreatePresetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_create_preset, null, false, component);
    }

    public static ActivityCreatePresetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCreatePresetBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects view to be the root inflated from activity_create_preset.
        return (ActivityCreatePresetBinding) ViewDataBinding.bind(component, view, R.layout.activity_create_preset);
    }
}
