/*
 * Collects ten views of activity_joysticks into typed final fields. These are an axis recycler,
 * two JoystickCrossHairsView sticks, start and end image buttons each named alongside a
 * SyrpCircularProgressView, an instruction text, an OK button and a spacer. Static factories
 * create the binding by inflating R.layout.activity_joysticks through
 * ViewDataBinding.inflateInternal, or by wrapping an existing view through ViewDataBinding.bind.
 * The shorter forms add DataBindingUtil's default component, each factory casts the result to this
 * type, and a subclass must pass all ten views to the protected constructor in parameter order.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.genie.view.progress.SyrpCircularProgressView;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

/**
 * Holds the id'd views of activity_joysticks.
 */
public abstract class ActivityJoysticksBinding extends ViewDataBinding {
    /**
     * Final and set once, so the binding holds the same view for its whole life.
     */
    @NonNull
    public final RecyclerView activityJoysticksAxisRecyclerView;

    @NonNull
    public final ImageView activityJoysticksEndButton;

    /**
     * Paired by name with activityJoysticksEndButton, but the binding itself does not link the
     * two.
     */
    @NonNull
    public final SyrpCircularProgressView activityJoysticksEndButtonProgress;

    @NonNull
    public final TypefaceTextView activityJoysticksInstruction;

    @NonNull
    public final JoystickCrossHairsView activityJoysticksLeftStick;

    @NonNull
    public final TypefaceButton activityJoysticksOkButton;

    @NonNull
    public final JoystickCrossHairsView activityJoysticksRightStick;

    /**
     * The type is androidx.legacy.widget.Space, not android.widget.Space, so only a view of the
     * imported class fits this field.
     */
    @NonNull
    public final Space activityJoysticksSpacer;

    @NonNull
    public final ImageView activityJoysticksStartButton;

    /**
     * Paired by name with activityJoysticksStartButton, and like the end pair it is stored
     * independently.
     */
    @NonNull
    public final SyrpCircularProgressView activityJoysticksStartButtonProgress;

    /**
     * The ten view parameters follow field order. A subclass passes _localFieldCount through to
     * the base class and must map each slot to the matching parameter.
     */
    protected ActivityJoysticksBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView activityJoysticksAxisRecyclerView, ImageView activityJoysticksEndButton, SyrpCircularProgressView activityJoysticksEndButtonProgress, TypefaceTextView activityJoysticksInstruction, JoystickCrossHairsView activityJoysticksLeftStick, TypefaceButton activityJoysticksOkButton, JoystickCrossHairsView activityJoysticksRightStick, Space activityJoysticksSpacer, ImageView activityJoysticksStartButton, SyrpCircularProgressView activityJoysticksStartButtonProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityJoysticksAxisRecyclerView = activityJoysticksAxisRecyclerView;
        this.activityJoysticksEndButton = activityJoysticksEndButton;
        this.activityJoysticksEndButtonProgress = activityJoysticksEndButtonProgress;
        this.activityJoysticksInstruction = activityJoysticksInstruction;
        this.activityJoysticksLeftStick = activityJoysticksLeftStick;
        this.activityJoysticksOkButton = activityJoysticksOkButton;
        this.activityJoysticksRightStick = activityJoysticksRightStick;
        this.activityJoysticksSpacer = activityJoysticksSpacer;
        this.activityJoysticksStartButton = activityJoysticksStartButton;
        this.activityJoysticksStartButtonProgress = activityJoysticksStartButtonProgress;
    }

    @NonNull
    public static ActivityJoysticksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds DataBindingUtil's default component; root and attachToRoot pass through.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityJoysticksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true and root is not null, the inflated tree becomes a child of
        // root.
        return (ActivityJoysticksBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_joysticks, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityJoysticksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityJoysticksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent and no attach, so the returned root view is detached.
        return (ActivityJoysticksBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_joysticks, null, false, component);
    }

    public static ActivityJoysticksBinding bind(@NonNull View view) {
        // Shortcut for bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityJoysticksBinding bind(@NonNull View view, @Nullable Object component) {
        // view is expected to be the root of an activity_joysticks tree; the cast throws
        // ClassCastException if the binding produced for it is of another type.
        return (ActivityJoysticksBinding) ViewDataBinding.bind(component, view, R.layout.activity_joysticks);
    }
}
