/*
 * Provides the binding type for activity_gallery. It exposes no view fields, so its use is to
 * inflate that layout or to attach a binding to an existing instance of it. The inflate overloads
 * call ViewDataBinding.inflateInternal with R.layout.activity_gallery, and the bind overloads call
 * ViewDataBinding.bind. The short forms add DataBindingUtil's default component, and each overload
 * casts the result to this type.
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
 * Binding of activity_gallery; its views carry no ids.
 */
public abstract class ActivityGalleryBinding extends ViewDataBinding {
    /**
     * Only the base state is set here; ActivityGalleryBindingImpl keeps the root view itself.
     */
    protected ActivityGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Follows LayoutInflater rules: the tree is added to root only when root is non-null and
        // attachToRoot is true.
        return (ActivityGalleryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_gallery, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Detached inflation with no parent and no attach.
        return (ActivityGalleryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_gallery, null, false, component);
    }

    public static ActivityGalleryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityGalleryBinding bind(@NonNull View view, @Nullable Object component) {
        // For a view already inflated from activity_gallery.
        return (ActivityGalleryBinding) ViewDataBinding.bind(component, view, R.layout.activity_gallery);
    }
}
