/*
 * Holds typed references to the activity_setup_recording_type layout's root LinearLayout and its
 * seven TypefaceButtons, and provides static factories that inflate the layout or attach to an
 * existing view. Each inflate overload passes R.layout.activity_setup_recording_type to
 * ViewDataBinding.inflateInternal, and bind passes the same id to the inherited
 * ViewDataBinding.bind. The overloads without a component argument forward to their deprecated
 * versions with DataBindingUtil.getDefaultComponent(). A concrete subclass locates the eight views
 * and supplies them through the protected constructor, and the factories cast whatever the library
 * returns to this type.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;

public abstract class ActivitySetupRecordingTypeBinding
    extends ViewDataBinding {
    /**
     * The layout's main container, passed to the constructor before any of the buttons.
     */
    @NonNull
    public final LinearLayout mainContent;

    @NonNull
    public final TypefaceButton setupSelectionCamera;

    @NonNull
    public final TypefaceButton setupSelectionKeyframe;

    @NonNull
    public final TypefaceButton setupSelectionLiveDrive;

    @NonNull
    public final TypefaceButton setupSelectionPanorama;

    @NonNull
    public final TypefaceButton setupSelectionSimpleTimelapse;

    @NonNull
    public final TypefaceButton setupSelectionSimpleVideo;

    @NonNull
    public final TypefaceButton setupSelectionTurntable;

    /**
     * Assigns eight views in parameter order. All seven buttons share the TypefaceButton type, so
     * a subclass that passes them in the wrong order still compiles but wires each field to the
     * wrong button. The fields are final, so the subclass must resolve every view before calling
     * this constructor.
     */
    protected ActivitySetupRecordingTypeBinding(Object _bindingComponent, View _root,
       int _localFieldCount, LinearLayout mainContent, TypefaceButton setupSelectionCamera,
       TypefaceButton setupSelectionKeyframe, TypefaceButton setupSelectionLiveDrive,
       TypefaceButton setupSelectionPanorama, TypefaceButton setupSelectionSimpleTimelapse,
       TypefaceButton setupSelectionSimpleVideo, TypefaceButton setupSelectionTurntable) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainContent = mainContent;
        this.setupSelectionCamera = setupSelectionCamera;
        this.setupSelectionKeyframe = setupSelectionKeyframe;
        this.setupSelectionLiveDrive = setupSelectionLiveDrive;
        this.setupSelectionPanorama = setupSelectionPanorama;
        this.setupSelectionSimpleTimelapse = setupSelectionSimpleTimelapse;
        this.setupSelectionSimpleVideo = setupSelectionSimpleVideo;
        this.setupSelectionTurntable = setupSelectionTurntable;
    }

    @NonNull
    public static ActivitySetupRecordingTypeBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses whatever DataBindingUtil.getDefaultComponent() returns as the component. The inflated root joins the parent only
        // when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetupRecordingTypeBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and attachToRoot reach the library unchanged. The cast relies on the library
        // choosing the binding class from this layout id, so passing another layout id here would
        // fail at the cast.
        return (ActivitySetupRecordingTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setup_recording_type, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySetupRecordingTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the default component by going through the deprecated
        // two-argument overload.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetupRecordingTypeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null parent with attaching disabled, so the returned root has no parent and the
        // caller must add it to a view hierarchy.
        return (ActivitySetupRecordingTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setup_recording_type, null, false, component);
    }

    public static ActivitySetupRecordingTypeBinding bind(@NonNull View view) {
        // Binds an existing view using whatever DataBindingUtil.getDefaultComponent() returns as the component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySetupRecordingTypeBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The view must have been inflated from activity_setup_recording_type. The layout id tells
        // the library which binding class to build, and the cast to this type depends on it.
        return (ActivitySetupRecordingTypeBinding)bind(component, view, R.layout.activity_setup_recording_type);
    }
}
