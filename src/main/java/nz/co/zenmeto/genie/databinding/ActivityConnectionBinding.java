/*
 * Gives typed access to the two id'd views of the activity_connection layout. It also offers
 * static factories that build the binding, either by inflating that layout or by wrapping a view
 * already inflated from it. Every factory ends in a ViewDataBinding call keyed by
 * R.layout.activity_connection and casts the result to this type. ActivityConnectionBindingImpl
 * fills the fields through the protected constructor, and since they are final the views are fixed
 * for the life of the binding.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.loading.GenieSliderAnimationView;

/**
 * Holds the id'd views of activity_connection.
 */
public abstract class ActivityConnectionBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; ActivityConnectionBindingImpl passes the view from binding slot
     * 1.
     */
    @NonNull
    public final RecyclerView activityConnectionRecyclerView;

    @NonNull
    public final GenieSliderAnimationView activityConnectionSearchingView;

    /**
     * _localFieldCount goes straight to the base class; the subclass passes 0 because it observes
     * no fields.
     */
    protected ActivityConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView activityConnectionRecyclerView, GenieSliderAnimationView activityConnectionSearchingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityConnectionRecyclerView = activityConnectionRecyclerView;
        this.activityConnectionSearchingView = activityConnectionSearchingView;
    }

    @NonNull
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component from DataBindingUtil, so
        // callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot true, the inflated tree is added to root. The cast
        // expects the binding built for activity_connection to be of this type.
        return (ActivityConnectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_connection, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return (ActivityConnectionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_connection, null, false, component);
    }

    public static ActivityConnectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConnectionBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from activity_connection instead of inflating a new one.
        return (ActivityConnectionBinding) ViewDataBinding.bind(component, view, R.layout.activity_connection);
    }
}
