/*
 * Holds typed references to the five views of the activity_preset_selection layout: a recycler,
 * two typeface text buttons and two frame layouts. The inflate overloads pass
 * R.layout.activity_preset_selection to ViewDataBinding.inflateInternal, and bind passes the same
 * id to the inherited ViewDataBinding.bind. The overloads without a component argument forward to
 * their deprecated versions with DataBindingUtil.getDefaultComponent(). Instances come only from
 * these factories, which cast the library result to this type, while a concrete subclass finds the
 * views and supplies them through the protected constructor.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

public abstract class ActivityPresetSelectionBinding
    extends ViewDataBinding {
    @NonNull
    public final FrameLayout activityGridViewLeftSideLayout;

    @NonNull
    public final RecyclerView activityGridViewRecycler;

    @NonNull
    public final FrameLayout activityGridViewRoot;

    @NonNull
    public final TypefaceTextView activityPresetSelectionBottomButton;

    @NonNull
    public final TypefaceTextView activityPresetSelectionTopButton;

    /**
     * Assigns the views in the order the subclass supplies them. Bottom and top button share one
     * type, so if the two arguments are swapped the code still compiles but binds the wrong
     * buttons.
     */
    protected ActivityPresetSelectionBinding(Object _bindingComponent, View _root,
       int _localFieldCount, FrameLayout activityGridViewLeftSideLayout,
       RecyclerView activityGridViewRecycler, FrameLayout activityGridViewRoot,
       TypefaceTextView activityPresetSelectionBottomButton,
       TypefaceTextView activityPresetSelectionTopButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityGridViewLeftSideLayout = activityGridViewLeftSideLayout;
        this.activityGridViewRecycler = activityGridViewRecycler;
        this.activityGridViewRoot = activityGridViewRoot;
        this.activityPresetSelectionBottomButton = activityPresetSelectionBottomButton;
        this.activityPresetSelectionTopButton = activityPresetSelectionTopButton;
    }

    @NonNull
    public static ActivityPresetSelectionBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        // Delegates with whatever DataBindingUtil.getDefaultComponent() returns as the component. The caller chooses whether
        // root receives the inflated view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPresetSelectionBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and attachToRoot go to the library as given. The cast depends on the library
        // choosing the binding class from this layout id.
        return (ActivityPresetSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_preset_selection, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPresetSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPresetSelectionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Uses a null parent with attaching disabled, so the root view comes back detached and the
        // caller must place it in a hierarchy.
        return (ActivityPresetSelectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_preset_selection, null, false, component);
    }

    public static ActivityPresetSelectionBinding bind(@NonNull View view) {
        // Attaches to a view that has already been inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPresetSelectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from activity_preset_selection. Otherwise the library
        // builds no matching binding and the cast fails.
        return (ActivityPresetSelectionBinding)bind(component, view, R.layout.activity_preset_selection);
    }
}
