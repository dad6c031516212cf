/*
 * Gives typed access to the three views of the axis state configuration layout: a RecyclerView, a
 * TypefaceButton and the LinearLayout at the root. The inflate overloads build the view tree and
 * its binding in one step, and bind wraps a tree that already exists. Both routes go through
 * ViewDataBinding, which finds the concrete subclass registered for the layout id and passes the
 * located views into the protected constructor. Overloads without a component argument supply
 * DataBindingUtil's default component and forward to the overload that takes one.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.button.TypefaceButton;

public abstract class ActivityAxisStateConfigurationBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView axisConfigurationActivityRecyclerView;

    @NonNull
    public final TypefaceButton axisConfigurationOkButton;

    @NonNull
    public final LinearLayout mainContent;

    /**
     * Called by the subclass once it has located the views. _localFieldCount tells ViewDataBinding
     * how many observable slots to reserve. The view fields are final, so they keep the same views
     * for the binding's lifetime.
     */
    protected ActivityAxisStateConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView axisConfigurationActivityRecyclerView, TypefaceButton axisConfigurationOkButton, LinearLayout mainContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.axisConfigurationActivityRecyclerView = axisConfigurationActivityRecyclerView;
        this.axisConfigurationOkButton = axisConfigurationOkButton;
        this.mainContent = mainContent;
    }

    @NonNull
    public static ActivityAxisStateConfigurationBinding inflate(@NonNull LayoutInflater inflater,
                                                                @NonNull ViewGroup root,
                                                                boolean attachToRoot) {
        // With attachToRoot true the new tree is added to root. With false, root only supplies
        // layout parameters and the caller must add the returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAxisStateConfigurationBinding inflate(@NonNull LayoutInflater inflater,
                                                                @NonNull ViewGroup root,
                                                                boolean attachToRoot,
                                                                @Nullable Object component) {
        return (ActivityAxisStateConfigurationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_axis_state_configuration, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAxisStateConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAxisStateConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the tree comes back detached and the root element's layout
        // parameters are not resolved against any container.
        return (ActivityAxisStateConfigurationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_axis_state_configuration, null, false, component);
    }

    public static ActivityAxisStateConfigurationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAxisStateConfigurationBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an activity_axis_state_configuration tree, because that
        // layout id selects the binding class that is returned and cast.
        return (ActivityAxisStateConfigurationBinding) ViewDataBinding.bind(component, view, R.layout.activity_axis_state_configuration);
    }
}
