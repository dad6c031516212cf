/*
 * Abstract binding for activity_panorama that holds thirteen views as public final fields. They
 * are a toolbar, a recycler view, a diagonal scroll view, a grid layout, five image views, a
 * joystick, its OK button and two value pickers. A concrete subclass supplies them through the
 * protected constructor after mapping the inflated tree. Callers get an instance from the static
 * inflate or bind methods. Those without a component argument pass DataBindingUtil's default and
 * delegate to the deprecated overloads, which invoke the ViewDataBinding runtime with
 * R.layout.activity_panorama and cast to this type.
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
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;
import nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView;
import nz.co.zenmeto.genie.view.picker.value.SingleValuePicker;
import nz.co.zenmeto.genie.view.scrollable.DiagonalScrollView;
import nz.co.zenmeto.genie.view.toolbar.PanoramaToolBar;

/**
 * Holds the id'd views of activity_panorama.
 */
public abstract class ActivityPanoramaBinding extends ViewDataBinding {
    /**
     * Each field is assigned once in the constructor and never changed.
     */
    @NonNull
    public final GridLayout activityPanoramaGridLayout;

    @NonNull
    public final ImageView panoramaAdditionalSettings;

    @NonNull
    public final RecyclerView panoramaAxisListRecycleView;

    @NonNull
    public final DiagonalScrollView panoramaDiagonalscrollview;

    @NonNull
    public final ImageView panoramaFocalLengthButton;

    @NonNull
    public final JoystickCrossHairsView panoramaJoystick;

    @NonNull
    public final TypefaceButton panoramaJoystickOkButton;

    @NonNull
    public final ImageView panoramaOrientationButton;

    @NonNull
    public final ImageView panoramaOverlayButton;

    @NonNull
    public final ImageView panoramaRecenterButton;

    /**
     * Two fields share the SingleValuePicker type, so the compiler cannot catch them being passed
     * in each other's place.
     */
    @NonNull
    public final SingleValuePicker panoramaToolbarSingleValuePicker;

    @NonNull
    public final SingleValuePicker panoramaValuePicker;

    @NonNull
    public final PanoramaToolBar toolbar;

    /**
     * Parameters follow alphabetical field-name order, so toolbar comes last even if a subclass
     * maps it first. Five ImageView parameters sit in a row, where a swap would also go unnoticed.
     */
    protected ActivityPanoramaBinding(Object _bindingComponent, View _root, int _localFieldCount, GridLayout activityPanoramaGridLayout, ImageView panoramaAdditionalSettings, RecyclerView panoramaAxisListRecycleView, DiagonalScrollView panoramaDiagonalscrollview, ImageView panoramaFocalLengthButton, JoystickCrossHairsView panoramaJoystick, TypefaceButton panoramaJoystickOkButton, ImageView panoramaOrientationButton, ImageView panoramaOverlayButton, ImageView panoramaRecenterButton, SingleValuePicker panoramaToolbarSingleValuePicker, SingleValuePicker panoramaValuePicker, PanoramaToolBar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityPanoramaGridLayout = activityPanoramaGridLayout;
        this.panoramaAdditionalSettings = panoramaAdditionalSettings;
        this.panoramaAxisListRecycleView = panoramaAxisListRecycleView;
        this.panoramaDiagonalscrollview = panoramaDiagonalscrollview;
        this.panoramaFocalLengthButton = panoramaFocalLengthButton;
        this.panoramaJoystick = panoramaJoystick;
        this.panoramaJoystickOkButton = panoramaJoystickOkButton;
        this.panoramaOrientationButton = panoramaOrientationButton;
        this.panoramaOverlayButton = panoramaOverlayButton;
        this.panoramaRecenterButton = panoramaRecenterButton;
        this.panoramaToolbarSingleValuePicker = panoramaToolbarSingleValuePicker;
        this.panoramaValuePicker = panoramaValuePicker;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityPanoramaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component. attachToRoot decides whether the tree joins root or
        // root only lends layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPanoramaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityPanoramaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_panorama, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPanoramaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPanoramaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent, so the caller attaches the returned root itself.
        return (ActivityPanoramaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_panorama, null, false, component);
    }

    public static ActivityPanoramaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPanoramaBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_panorama; the result is cast to this
        // type.
        return (ActivityPanoramaBinding) ViewDataBinding.bind(component, view, R.layout.activity_panorama);
    }
}
