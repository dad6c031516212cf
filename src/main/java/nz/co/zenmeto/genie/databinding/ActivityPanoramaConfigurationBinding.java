/*
 * Abstract binding for activity_panorama_configuration that exposes no view fields, only the root
 * through the inherited getRoot. The static inflate and bind overloads without a component fill in
 * DataBindingUtil's default and forward to the deprecated ones. Those call the ViewDataBinding
 * runtime with this layout id and cast the result.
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

/**
 * Binding of activity_panorama_configuration; its views carry no ids.
 */
public abstract class ActivityPanoramaConfigurationBinding extends ViewDataBinding {
    /**
     * Only forwards to the base; there are no views to store.
     */
    protected ActivityPanoramaConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityPanoramaConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPanoramaConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the tree to root; false borrows only root's layout parameters.
        return (ActivityPanoramaConfigurationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_panorama_configuration, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityPanoramaConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPanoramaConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Detached inflation, with no parent and no attach.
        return (ActivityPanoramaConfigurationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_panorama_configuration, null, false, component);
    }

    public static ActivityPanoramaConfigurationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPanoramaConfigurationBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated activity_panorama_configuration.
        return (ActivityPanoramaConfigurationBinding) ViewDataBinding.bind(component, view, R.layout.activity_panorama_configuration);
    }
}
