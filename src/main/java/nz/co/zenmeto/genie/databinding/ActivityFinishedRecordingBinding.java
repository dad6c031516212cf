/*
 * Wraps the activity_finished_recording layout, whose only view exposed here is the OK button, and
 * provides static ways to obtain the binding. Each inflate overload inflates
 * R.layout.activity_finished_recording through ViewDataBinding.inflateInternal. Each bind overload
 * wraps an existing view through ViewDataBinding.bind. The shorter forms fill in DataBindingUtil's
 * default component, every result is cast to this type, and the subclass sets okButton through the
 * protected constructor.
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

/**
 * Holds the id'd views of activity_finished_recording.
 */
public abstract class ActivityFinishedRecordingBinding extends ViewDataBinding {
    /**
     * The subclass fills it from slot 1 of its bindings array.
     */
    @NonNull
    public final TypefaceButton okButton;

    protected ActivityFinishedRecordingBinding(Object _bindingComponent, View _root, int _localFieldCount, TypefaceButton okButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.okButton = okButton;
    }

    @NonNull
    public static ActivityFinishedRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through unchanged, adding the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFinishedRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityFinishedRecordingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_finished_recording, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFinishedRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityFinishedRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Root is null and attachToRoot is false here, so the returned view has no parent.
        return (ActivityFinishedRecordingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_finished_recording, null, false, component);
    }

    public static ActivityFinishedRecordingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFinishedRecordingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the binding produced for view is of another type.
        return (ActivityFinishedRecordingBinding) ViewDataBinding.bind(component, view, R.layout.activity_finished_recording);
    }
}
