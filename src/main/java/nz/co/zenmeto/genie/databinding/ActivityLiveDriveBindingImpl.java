/*
 * Populates ActivityLiveDriveBinding from an inflated activity_live_drive tree and wires in the
 * nested binding of the included simple_setup_left_parameters layout. mapBindings fills a 9-slot
 * array. Slots 0 to 2 are containers with no entry in sViewsWithIds, kept privately; slot 3 is the
 * included layout's binding; slots 4 to 8 are the public views. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to the nested binding, so the two stay in
 * step, although this binding binds no expressions of its own.
 */
package nz.co.zenmeto.genie.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityLiveDriveBindingImpl extends ActivityLiveDriveBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Example: index 2 names the LinearLayout that holds the include, new int[]{3} places the
        // included binding in slot 3, and the layout id tells mapBindings which layout's binding
        // to create. The size 9 matches the array length passed to mapBindings.
        sIncludes.setIncludes(
            2, new String[]{"simple_setup_left_parameters"}, new int[]{3}, new int[]{R.layout.simple_setup_left_parameters});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_live_drive_axis_recycler_view, 4);
        sViewsWithIds.put(R.id.activity_live_drive_left_stick, 5);
        sViewsWithIds.put(R.id.activity_live_drive_spacer, 6);
        sViewsWithIds.put(R.id.activity_live_drive_right_stick, 7);
        sViewsWithIds.put(R.id.activity_live_drive_advanced_settings, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView1;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView2;
    @androidx.annotation.NonNull
    private final nz.co.zenmeto.genie.databinding.SimpleSetupLeftParametersBinding mboundView21;

    public ActivityLiveDriveBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLiveDriveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView) bindings[5]
            , (nz.co.zenmeto.genie.view.joystick.JoystickCrossHairsView) bindings[7]
            , (androidx.legacy.widget.Space) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (nz.co.zenmeto.genie.databinding.SimpleSetupLeftParametersBinding) bindings[3];
        // Registers the included binding as contained in this one, so a rebind it requests is
        // routed through this binding.
        setContainedBinding(this.mboundView21);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the nested binding before requestRebind ensures both are dirty when the
        // single rebind runs.
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, so callers that wait on
        // hasPendingBindings also wait for it.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its lifecycle-aware observation follows the
        // same lifecycle as this binding.
        mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this pass, which is the only view
        // work this method does.
        executeBindingsOn(mboundView21);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
