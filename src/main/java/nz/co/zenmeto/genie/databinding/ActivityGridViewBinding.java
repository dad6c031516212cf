/*
 * Gives typed access to five views of activity_grid_view: the root FrameLayout itself, a side
 * FrameLayout, the recycler and two text buttons. It also supplies factories for the binding.
 * Inflating goes through ViewDataBinding.inflateInternal with R.layout.activity_grid_view, and
 * binding an existing view goes through ViewDataBinding.bind. The shorter forms pass
 * DataBindingUtil's default component, every result is cast to this type, and the subclass fills
 * all five final fields in one constructor call.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.TypefaceTextView;

/**
 * Holds the id'd views of activity_grid_view.
 */
public abstract class ActivityGridViewBinding extends ViewDataBinding {
    /**
     * Filled from slot 1 of the subclass's bindings array.
     */
    @NonNull
    public final FrameLayout activityGridViewLeftSideLayout;

    /**
     * Filled from slot 4, the last id in the subclass's table.
     */
    @NonNull
    public final RecyclerView activityGridViewRecycler;

    /**
     * This is the layout's root view at slot 0. Unlike the other bindings here, which keep their
     * root private in the Impl class, this binding exposes the root publicly.
     */
    @NonNull
    public final FrameLayout activityGridViewRoot;

    /**
     * Filled from slot 3. The bottom and top buttons are passed in the reverse order of their
     * slots.
     */
    @NonNull
    public final TypefaceTextView activityPresetSelectionBottomButton;

    @NonNull
    public final TypefaceTextView activityPresetSelectionTopButton;

    /**
     * Parameter order matches field order, not slot order, so the subclass casts slots 1, 4, 0, 3,
     * 2 in that sequence.
     */
    protected ActivityGridViewBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout activityGridViewLeftSideLayout, RecyclerView activityGridViewRecycler, FrameLayout activityGridViewRoot, TypefaceTextView activityPresetSelectionBottomButton, TypefaceTextView activityPresetSelectionTopButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityGridViewLeftSideLayout = activityGridViewLeftSideLayout;
        this.activityGridViewRecycler = activityGridViewRecycler;
        this.activityGridViewRoot = activityGridViewRoot;
        this.activityPresetSelectionBottomButton = activityPresetSelectionBottomButton;
        this.activityPresetSelectionTopButton = activityPresetSelectionTopButton;
    }

    @NonNull
    public static ActivityGridViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and keeps root and attachToRoot as given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGridViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityGridViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_grid_view, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityGridViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityGridViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attach, so the caller places the returned root.
        return (ActivityGridViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_grid_view, null, false, component);
    }

    public static ActivityGridViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityGridViewBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root FrameLayout of an activity_grid_view tree.
        return (ActivityGridViewBinding) ViewDataBinding.bind(component, view, R.layout.activity_grid_view);
    }
}
