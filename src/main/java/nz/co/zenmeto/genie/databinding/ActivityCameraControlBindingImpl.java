/*
 * Concrete binding for the camera control layout. It finds seven id-bearing views and three
 * untagged containers, and embeds a SimpleSetupLeftParametersBinding inside the second
 * LinearLayout. The layout has no variables or observed fields, so rebinding only clears its own
 * flag and then runs the embedded binding's pending work. Invalidation, pending checks and the
 * lifecycle owner are each passed on to that embedded binding.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.picker.WheelValuePicker;
import nz.co.zenmeto.genie.view.text.HelveticaThinTypefaceTextView;

public class ActivityCameraControlBindingImpl extends ActivityCameraControlBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots are reserved. setIncludes(2, ...) says the LinearLayout in slot 2 contains
        // the simple_setup_left_parameters include, whose binding is placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, new String[]{"simple_setup_left_parameters"}, new int[]{3}, new int[]{R.layout.simple_setup_left_parameters});
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 10 are found by id. Slots 0 to 2 are found by tag and are held privately as
        // mboundView0 to mboundView2.
        sViewsWithIds.put(R.id.single_axis_container, 4);
        sViewsWithIds.put(R.id.activity_camera_control_iso_title, 5);
        sViewsWithIds.put(R.id.iso_picker, 6);
        sViewsWithIds.put(R.id.activity_camera_control_aperture_title, 7);
        sViewsWithIds.put(R.id.aperture_picker, 8);
        sViewsWithIds.put(R.id.activity_camera_control_shutter_speed_title, 9);
        sViewsWithIds.put(R.id.shutter_speed_picker, 10);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final SimpleSetupLeftParametersBinding mboundView21;

    private long mDirtyFlags;

    public ActivityCameraControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 covers slots 0 through 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityCameraControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are remapped into field order. For example, the aperture title sits in slot 7 but
        // is the first constructor argument, and the ISO title in slot 5 is the second.
        super(bindingComponent, root,0, (HelveticaThinTypefaceTextView) bindings[7], (HelveticaThinTypefaceTextView) bindings[5], (HelveticaThinTypefaceTextView) bindings[9], (WheelValuePicker) bindings[8], (WheelValuePicker) bindings[6], (WheelValuePicker) bindings[10], (FrameLayout) bindings[4]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing each tag removes the marker that was used to locate the view, so the tag is not
        // left on it after binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (SimpleSetupLeftParametersBinding) bindings[3];
        // Makes the include a child binding, so a rebind it requests is routed through this
        // binding.
        setContainedBinding(this.mboundView21);
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Forces the include to rebind fully as well, since this binding holds no state that would
        // do so.
        this.mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The include's own pending work also counts as pending here.
        if (this.mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include follows the same lifecycle owner as this binding.
        this.mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The include is processed even though this binding has nothing to apply, so its pending
        // work runs in the same pass.
        executeBindingsOn(mboundView21);
    }
}
