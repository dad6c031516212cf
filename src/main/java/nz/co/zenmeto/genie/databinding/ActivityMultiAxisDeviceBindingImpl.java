/*
 * Concrete binding for the multi-axis layout that also owns the binding of an included
 * simple_setup_left_parameters layout. mapBindings fills nine slots: the root at 0, the container
 * holding the include at 1, the included binding at 2, and six id'd views at 3–8. Four calls on
 * this binding are passed on to the child: invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings. That way the include rebinds together with its parent.
 */
package nz.co.zenmeto.genie.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.view.text.AxisRowView;

public class ActivityMultiAxisDeviceBindingImpl extends ActivityMultiAxisDeviceBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include sits inside the view in slot 1, and its binding takes slot 2. Changing
        // either index means changing the constructor's casts too.
        sIncludes.setIncludes(1, new String[]{"simple_setup_left_parameters"}, new int[]{2}, new int[]{R.layout.simple_setup_left_parameters});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.axis_row_container, 3);
        sViewsWithIds.put(R.id.panning_axis_row, 4);
        sViewsWithIds.put(R.id.panning_axis_divider, 5);
        sViewsWithIds.put(R.id.tilting_axis_row, 6);
        sViewsWithIds.put(R.id.tilting_axis_divider, 7);
        sViewsWithIds.put(R.id.linear_axis_row, 8);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @Nullable
    private final SimpleSetupLeftParametersBinding mboundView11;

    private long mDirtyFlags;

    public ActivityMultiAxisDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root, the container, the include and six ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityMultiAxisDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (FrameLayout) bindings[1], (AxisRowView) bindings[8], (View) bindings[5], (AxisRowView) bindings[4], (View) bindings[7], (AxisRowView) bindings[6]);
        // Slot 1 is found by its layout tag, not by an id, so that tag is cleared like the root's.
        this.leftParametersContainer.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (SimpleSetupLeftParametersBinding) bindings[2];
        // Makes this binding the child's container, tying the include's rebinds to this one.
        setContainedBinding(this.mboundView11);
        this.mDirtyFlags = -1L;

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // A full invalidate also dirties the include, so one rebind refreshes both.
        this.mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts here, because executeBindings is what runs it.
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps both bindings on one lifecycle owner.
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings; this is all the rebind does.
        executeBindingsOn(mboundView11);
    }
}
