/*
 * Binds the turntable screen's views and nests a binding for an included parameters layout. A
 * static id table and an include table tell mapBindings how to fill an eight-slot array from the
 * inflated tree. The private constructor then hands four of those views to the parent's fields and
 * keeps the rest itself. Each refresh step (invalidation, the pending check, the lifecycle owner
 * and execution) is passed on to the nested binding, so both stay in step. No variables or
 * observed fields are bound, so a rebind only does the nested binding's work.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import nz.co.zenmeto.genie.R;

public class ActivityTurntableBindingImpl extends ActivityTurntableBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: 0 is the root, 1 and 2 are containers without ids, 3 holds the included
        // binding, and 4 to 7 hold the views registered by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The view in slot 2 holds the included parameters layout, and that layout's binding is
        // placed in slot 3.
        sIncludes.setIncludes(
            2
            , new String[] {"simple_setup_left_parameters"}
            , new int[] {3}
            , new int[] {R.layout.simple_setup_left_parameters});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.single_axis_container, 4);
        sViewsWithIds.put(R.id.turntable_widget, 5);
        sViewsWithIds.put(R.id.axis_time_picker, 6);
        sViewsWithIds.put(R.id.axis_value_picker, 7);
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final nz.co.zenmeto.genie.databinding.SimpleSetupLeftParametersBinding mboundView21;

    public ActivityTurntableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills the array from both tables, so the slot
        // numbers must match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityTurntableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6, 7, 4 and 5 become the parent's time picker, value picker, container and
        // turntable fields; a slot that held some other view type would fail its cast here.
        super(bindingComponent, root, 0
            , (nz.co.zenmeto.genie.view.picker.time.TimeValuePicker) bindings[6]
            , (nz.co.zenmeto.genie.view.picker.SwipePickerView) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (nz.co.zenmeto.genie.view.control.TurntableControlView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing the tag drops the layout marker that let mapping find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (nz.co.zenmeto.genie.databinding.SimpleSetupLeftParametersBinding) bindings[3];
        // Registering the included binding as a child ties it to this binding's lifecycle and
        // rebind passes.
        setContainedBinding(this.mboundView21);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated too, so a full refresh also redraws the parameters
        // layout.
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
        // Pending work in the included binding counts as pending for this binding as well.
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // The flags are taken and cleared under the lock, then the included binding runs its
        // pending bindings in the same pass.
        executeBindingsOn(mboundView21);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
