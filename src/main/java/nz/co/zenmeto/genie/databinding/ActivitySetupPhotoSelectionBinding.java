/*
 * Holds typed references to the activity_setup_photo_selection layout's root LinearLayout and its
 * two TypefaceButtons, and provides static factories that build the binding. The inflate overloads
 * pass R.layout.activity_setup_photo_selection to ViewDataBinding.inflateInternal, and bind passes
 * it to the inherited ViewDataBinding.bind. Every overload without a component argument forwards
 * to its deprecated version with DataBindingUtil.getDefaultComponent(). A concrete subclass finds
 * the views and hands them to the protected constructor, and the factories cast the library's
 * result to this type.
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

public abstract class ActivitySetupPhotoSelectionBinding
    extends ViewDataBinding {
    @NonNull
    public final LinearLayout mainContent;

    @NonNull
    public final TypefaceButton setupSelectionPanorama;

    @NonNull
    public final TypefaceButton setupSelectionPhoto;

    /**
     * Only assigns the given views. The two buttons have the same type, so swapped arguments would
     * still compile but mix up panorama and photo.
     */
    protected ActivitySetupPhotoSelectionBinding(Object _bindingComponent, View _root,
       int _localFieldCount, LinearLayout mainContent, TypefaceButton setupSelectionPanorama,
       TypefaceButton setupSelectionPhoto) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainContent = mainContent;
        this.setupSelectionPanorama = setupSelectionPanorama;
        this.setupSelectionPhoto = setupSelectionPhoto;
    }

    @NonNull
    public static ActivitySetupPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        // Delegates with whatever DataBindingUtil.getDefaultComponent() returns as the component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetupPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and attachToRoot go to the library as given. The cast depends on the library
        // picking the binding class by this layout id.
        return (ActivitySetupPhotoSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setup_photo_selection, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySetupPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetupPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attaching off returns a detached root that the caller must add to a
        // hierarchy.
        return (ActivitySetupPhotoSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setup_photo_selection, null, false, component);
    }

    public static ActivitySetupPhotoSelectionBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySetupPhotoSelectionBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The view must come from activity_setup_photo_selection, or the library builds no
        // matching binding and the cast fails.
        return (ActivitySetupPhotoSelectionBinding)bind(component, view, R.layout.activity_setup_photo_selection);
    }
}
